/*
 * Finds the six views of the invite code screen by id, each checked against its expected type, and
 * stores them in the activity's fields. unbind sets all six fields and the stored activity to
 * null, and a second unbind throws IllegalStateException.
 */
package com.kg.bxk_android.ui.home;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.kg.bxk_android.R;

public class VerifyCodeActivity_ViewBinding<T extends VerifyCodeActivity> implements Unbinder {
  protected T target;

  public VerifyCodeActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.iv_finish = finder.findRequiredViewAsType(source, R.id.iv_finish, "field 'iv_finish'", ImageView.class);
    target.et_verify_code = finder.findRequiredViewAsType(source, R.id.et_verify_code, "field 'et_verify_code'", EditText.class);
    target.btn_verify = finder.findRequiredViewAsType(source, R.id.btn_verify, "field 'btn_verify'", Button.class);
    target.tv_warn = finder.findRequiredViewAsType(source, R.id.tv_warn, "field 'tv_warn'", TextView.class);
    target.tv_warn_content = finder.findRequiredViewAsType(source, R.id.tv_warn_content, "field 'tv_warn_content'", TextView.class);
    target.tv_instruction = finder.findRequiredViewAsType(source, R.id.tv_instruction, "field 'tv_instruction'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails with a clear message
    // instead of a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_finish = null;
    target.et_verify_code = null;
    target.btn_verify = null;
    target.tv_warn = null;
    target.tv_warn_content = null;
    target.tv_instruction = null;

    this.target = null;
  }
}
