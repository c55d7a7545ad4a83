/*
 * Butter Knife view binder: bind casts the target to Withdraw_RecordActivity and returns a new
 * Withdraw_RecordActivity_ViewBinding, built from it with the finder and source, as the Unbinder.
 */
package com.kg.bxk_android.ui.withdraw.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Withdraw_RecordActivity_ViewBinder
    implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    return createUnbinder(finder, (Withdraw_RecordActivity) target, source);
  }

  public Unbinder createUnbinder(
      Finder finder, Withdraw_RecordActivity target, Object source) {
    return new Withdraw_RecordActivity_ViewBinding<>(target, finder, source);
  }
}
