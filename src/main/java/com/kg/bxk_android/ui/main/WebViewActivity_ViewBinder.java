package com.kg.bxk_android.ui.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point that casts the target and returns a WebViewActivity_ViewBinding for it.
 */
public final class WebViewActivity_ViewBinder implements ViewBinder {
  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    return bindActivity(finder, (WebViewActivity) target, source);
  }

  public Unbinder bindActivity(Finder finder, WebViewActivity target, Object source) {
    return new WebViewActivity_ViewBinding<>(target, finder, source);
  }
}
