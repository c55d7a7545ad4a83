/*
 * Creates the binding that fills the FirstPageActivity view fields from the given source and can
 * later clear them.
 */
package com.kg.bxk_android.ui.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FirstPageActivity_ViewBinder implements ViewBinder<FirstPageActivity> {
  @Override
  public Unbinder bind(Finder finder, FirstPageActivity target, Object source) {
    return new FirstPageActivity_ViewBinding<>(target, finder, source);
  }
}
