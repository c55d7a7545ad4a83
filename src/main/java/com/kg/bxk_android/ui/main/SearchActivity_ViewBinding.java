/*
 * Binds each view the search screen's layout declares to the matching field of a SearchActivity,
 * and clears those fields again on unbind. The constructor looks up every view in source through
 * the Finder at bind time, so all of them must exist in the inflated layout. unbind then drops the
 * references so the activity no longer holds its views, and it may run only once per binding.
 */
package com.kg.bxk_android.ui.main;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.kg.bxk_android.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  /**
   * Lookup happens once, here. findRequiredViewAsType throws an exception naming the quoted field
   * if an id is absent or its view is not of the given class. Any layout change must keep every id
   * below.
   */
  public SearchActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.abl_search = finder.findRequiredViewAsType(source, R.id.abl_search, "field 'abl_search'", AppBarLayout.class);
    target.iv_left = finder.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.et_search_key = finder.findRequiredViewAsType(source, R.id.et_search_key, "field 'et_search_key'", EditText.class);
    target.iftv_clear_search = finder.findRequiredViewAsType(source, R.id.iftv_clear_search, "field 'iftv_clear_search'", TextView.class);
    target.tv_empty_margin = finder.findRequiredViewAsType(source, R.id.tv_empty_margin, "field 'tv_empty_margin'", TextView.class);
    // The field name differs from the layout id here: swipe_refresh is bound from srl_layout.
    target.swipe_refresh = finder.findRequiredViewAsType(source, R.id.srl_layout, "field 'swipe_refresh'", SwipeRefreshLayout.class);
    target.rc_search_list = finder.findRequiredViewAsType(source, R.id.rc_search_list, "field 'rc_search_list'", RecyclerView.class);
    target.rc_title_list = finder.findRequiredViewAsType(source, R.id.rc_title_list, "field 'rc_title_list'", RecyclerView.class);
    target.rl_search_empty = finder.findRequiredViewAsType(source, R.id.rl_search_empty, "field 'rl_search_empty'", LinearLayout.class);
    target.tv_submit_warn = finder.findRequiredViewAsType(source, R.id.tv_submit_warn, "field 'tv_submit_warn'", TextView.class);
    target.tv_submit_key = finder.findRequiredViewAsType(source, R.id.tv_submit_key, "field 'tv_submit_key'", TextView.class);
    target.tv_search_cancel = finder.findRequiredViewAsType(source, R.id.tv_search_cancel, "field 'tv_search_cancel'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.abl_search = null;
    target.iv_left = null;
    target.et_search_key = null;
    target.iftv_clear_search = null;
    target.tv_empty_margin = null;
    target.swipe_refresh = null;
    target.rc_search_list = null;
    target.rc_title_list = null;
    target.rl_search_empty = null;
    target.tv_submit_warn = null;
    target.tv_submit_key = null;
    target.tv_search_cancel = null;

    this.target = null;
  }
}
