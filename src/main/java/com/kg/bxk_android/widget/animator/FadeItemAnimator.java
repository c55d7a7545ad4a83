package com.kg.bxk_android.widget.animator;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The lists' item animator: added items fade in, removed ones fade out and the rest slide to
 * their new places.
 */
public class FadeItemAnimator extends DefaultItemAnimator {
}
