/*
 * Creates the binding that fills the LoginInActivity view fields from the given source and can
 * later clear them.
 */
package com.kg.bxk_android.ui.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginInActivity_ViewBinder implements ViewBinder<LoginInActivity> {
  @Override
  public Unbinder bind(Finder finder, LoginInActivity target, Object source) {
    return new LoginInActivity_ViewBinding<>(target, finder, source);
  }
}
