/*
 * Creates the binding that fills the VerifyCodeActivity view fields from the given source and can
 * later clear them.
 */
package com.kg.bxk_android.ui.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VerifyCodeActivity_ViewBinder implements ViewBinder<VerifyCodeActivity> {
  @Override
  public Unbinder bind(Finder finder, VerifyCodeActivity target, Object source) {
    return new VerifyCodeActivity_ViewBinding<>(target, finder, source);
  }
}
