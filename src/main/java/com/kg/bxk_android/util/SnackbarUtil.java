/*
 * Shows a short Snackbar with the given message, found from the given view.
 */
package com.kg.bxk_android.util;

import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Snackbar工具类
 */

public class SnackbarUtil {

    public static void showSnackbar(View parent, String msg) {
        Snackbar.make(parent, msg, Snackbar.LENGTH_SHORT).show();
    }

}
