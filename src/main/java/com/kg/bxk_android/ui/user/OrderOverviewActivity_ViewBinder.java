/*
 * Butter Knife ViewBinder: bind passes target, finder and source to a new
 * OrderOverviewActivity_ViewBinding and returns it as the Unbinder.
 */
package com.kg.bxk_android.ui.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderOverviewActivity_ViewBinder implements ViewBinder<OrderOverviewActivity> {
  @Override public Unbinder bind(Finder finder, OrderOverviewActivity target, Object source) {
    return new OrderOverviewActivity_ViewBinding<>(target, finder, source);
  }
}
