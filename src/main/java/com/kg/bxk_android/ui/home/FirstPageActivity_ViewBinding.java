/*
 * Looks up the splash image view by id, checked as an ImageView, and stores it in the activity.
 * unbind clears that field and may run only once.
 */
package com.kg.bxk_android.ui.home;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.kg.bxk_android.R;

public class FirstPageActivity_ViewBinding<T extends FirstPageActivity> implements Unbinder {
  protected T target;

  public FirstPageActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.vp_img = finder.findRequiredViewAsType(source, R.id.vp_img, "field 'vp_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vp_img = null;

    this.target = null;
  }
}
