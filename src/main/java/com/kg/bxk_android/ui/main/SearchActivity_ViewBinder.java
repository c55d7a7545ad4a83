package com.kg.bxk_android.ui.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point that casts the target and returns a SearchActivity_ViewBinding for it.
 */
public final class SearchActivity_ViewBinder implements ViewBinder {
  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    return bindActivity(finder, (SearchActivity) target, source);
  }

  public Unbinder bindActivity(Finder finder, SearchActivity target, Object source) {
    return new SearchActivity_ViewBinding<>(target, finder, source);
  }
}
