/*
 * Butter Knife view binder: bind casts the target to Apply_WithDrawActivity and returns a new
 * Apply_WithDrawActivity_ViewBinding, built from it with the finder and source, as the Unbinder.
 */
package com.kg.bxk_android.ui.withdraw.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Apply_WithDrawActivity_ViewBinder
    implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createUnbinder(finder, (Apply_WithDrawActivity) target, source);
  }

  public Unbinder createUnbinder(
      Finder finder, Apply_WithDrawActivity target, Object source) {
    return new Apply_WithDrawActivity_ViewBinding<>(target, finder, source);
  }
}
