/*
 * Butter Knife ViewBinder: bind passes target, finder and source to a new
 * Setting_BxkActivity_ViewBinding and returns it as the Unbinder.
 */
package com.kg.bxk_android.ui.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Setting_BxkActivity_ViewBinder implements ViewBinder<Setting_BxkActivity> {
  @Override public Unbinder bind(Finder finder, Setting_BxkActivity target, Object source) {
    return new Setting_BxkActivity_ViewBinding<>(target, finder, source);
  }
}
