/*
 * Connects MainActivity's eleven view fields to views found by id in source, and unbind() releases
 * them again. The target field links the two steps, so the order is: construct once, then unbind
 * at most once. The constructor's lookup list and the null list in unbind must stay in step. A
 * field added to only one of them is either never bound or still held after unbind.
 */
package com.kg.bxk_android.ui.main;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.kg.bxk_android.R;

/**
 * Binds MainActivity's views on construction, and unbind() sets those fields back to null.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Non-null from construction until the first unbind, and unbind reads it as the sign that the
   * bindings are still live.
   */
  protected T target;

  /**
   * source is passed unchanged to every lookup, so all eleven ids are resolved against the same
   * object.
   */
  public MainActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each view is required. The quoted field name appears in the exception thrown when the layout
    // lacks that id or the type does not match.
    target.rv_main_list = finder.findRequiredViewAsType(source, R.id.rv_main_list, "field 'rv_main_list'", RecyclerView.class);
    // Lookups run top to bottom. If one throws, for example at fab_fasttop, the fields assigned
    // above it stay set on target, and the caller gets no binder to unbind them.
    target.swipe_refresh = finder.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    target.abl_main = finder.findRequiredViewAsType(source, R.id.abl_main, "field 'abl_main'", AppBarLayout.class);
    target.iv_left = finder.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.et_search_key = finder.findRequiredViewAsType(source, R.id.et_search_key, "field 'et_search_key'", EditText.class);
    // iftv_clear_search and iftv_right are typed as plain TextView, so any TextView subclass at
    // these ids passes the type check.
    target.iftv_clear_search = finder.findRequiredViewAsType(source, R.id.iftv_clear_search, "field 'iftv_clear_search'", TextView.class);
    target.tv_search_cancel = finder.findRequiredViewAsType(source, R.id.tv_search_cancel, "field 'tv_search_cancel'", TextView.class);
    target.iftv_right = finder.findRequiredViewAsType(source, R.id.iftv_right, "field 'iftv_right'", TextView.class);
    target.tv_top_tips = finder.findRequiredViewAsType(source, R.id.tv_top_tips, "field 'tv_top_tips'", TextView.class);
    target.fab_fasttop = finder.findRequiredViewAsType(source, R.id.fab_fasttop, "field 'fab_fasttop'", FloatingActionButton.class);
    target.ll_guide_login = finder.findRequiredViewAsType(source, R.id.ll_guide_login, "field 'll_guide_login'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target is set to null at the end, so a second unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field assigned in the constructor is nulled here. The order of these lines does not
    // matter because none depends on another.
    target.rv_main_list = null;
    target.swipe_refresh = null;
    target.abl_main = null;
    target.iv_left = null;
    target.et_search_key = null;
    target.iftv_clear_search = null;
    target.tv_search_cancel = null;
    target.iftv_right = null;
    target.tv_top_tips = null;
    target.fab_fasttop = null;
    target.ll_guide_login = null;

    // Cleared only after every field, so the guard above trips on any later call.
    this.target = null;
  }
}
