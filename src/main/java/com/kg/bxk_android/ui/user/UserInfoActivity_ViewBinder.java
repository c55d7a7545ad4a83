/*
 * Butter Knife ViewBinder: bind passes target, finder and source to a new
 * UserInfoActivity_ViewBinding, returned as the Unbinder.
 */
package com.kg.bxk_android.ui.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserInfoActivity_ViewBinder implements ViewBinder<UserInfoActivity> {
  @Override public Unbinder bind(Finder finder, UserInfoActivity target, Object source) {
    return new UserInfoActivity_ViewBinding<>(target, finder, source);
  }
}
