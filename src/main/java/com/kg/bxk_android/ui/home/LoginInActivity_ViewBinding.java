/*
 * Fills the login screen's pager, two buttons and dot container from the source by id, each
 * checked as its expected type. unbind sets all four fields and the stored activity to null.
 */
package com.kg.bxk_android.ui.home;

import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.kg.bxk_android.R;

public class LoginInActivity_ViewBinding<T extends LoginInActivity> implements Unbinder {
  protected T target;

  public LoginInActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.vp_introduce = finder.findRequiredViewAsType(source, R.id.vp_introduce, "field 'vp_introduce'", ViewPager.class);
    target.btn_wx_login = finder.findRequiredViewAsType(source, R.id.btn_wx_login, "field 'btn_wx_login'", Button.class);
    target.btn_visitor_login = finder.findRequiredViewAsType(source, R.id.btn_visitor_login, "field 'btn_visitor_login'", Button.class);
    target.guideGroup = finder.findRequiredViewAsType(source, R.id.guideGroup, "field 'guideGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran. Without this check, a second call would fail with a
    // NullPointerException instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vp_introduce = null;
    target.btn_wx_login = null;
    target.btn_visitor_login = null;
    target.guideGroup = null;

    this.target = null;
  }
}
