/*
 * Binds the web screen's title, left icon, progress bar and web container to fields of a
 * WebViewActivity, failing at construction if any id is missing, and clears them on unbind.
 */
package com.kg.bxk_android.ui.main;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.kg.bxk_android.R;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  protected T target;

  public WebViewActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The first two field names differ from their ids: title comes from tv_title and left from
    // iv_left.
    target.title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.left = finder.findRequiredViewAsType(source, R.id.iv_left, "field 'left'", ImageView.class);
    target.pb_loadUrl = finder.findRequiredViewAsType(source, R.id.pb_loadUrl, "field 'pb_loadUrl'", ProgressBar.class);
    target.fl_webview = finder.findRequiredViewAsType(source, R.id.fl_webview, "field 'fl_webview'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.left = null;
    target.pb_loadUrl = null;
    target.fl_webview = null;

    this.target = null;
  }
}
