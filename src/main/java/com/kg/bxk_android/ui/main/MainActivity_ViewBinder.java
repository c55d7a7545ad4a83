/*
 * Binds MainActivity's views for ButterKnife: bind passes finder, target and source to
 * createBinding, which builds a MainActivity_ViewBinding and returns it as the Unbinder.
 */
package com.kg.bxk_android.ui.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
  @Override
  public Unbinder bind(Finder finder, MainActivity target, Object source) {
    return createBinding(finder, target, source);
  }

  public Unbinder createBinding(Finder finder, MainActivity target, Object source) {
    return new MainActivity_ViewBinding<>(target, finder, source);
  }
}
