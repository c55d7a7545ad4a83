/*
 * Assigns Zmxy_BindInfoActivity's four view fields from ids looked up through finder in source,
 * and nulls them again in unbind(). The target reference ties the two steps together: it is set
 * once on construction and cleared at the end of the only unbind allowed.
 */
package com.kg.bxk_android.ui.withdraw.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.kg.bxk_android.R;

/**
 * Binds Zmxy_BindInfoActivity's back icon, two input fields and next button. The arguments come
 * from Zmxy_BindInfoActivity_ViewBinder.createUnbinder.
 */
public class Zmxy_BindInfoActivity_ViewBinding<T extends Zmxy_BindInfoActivity> implements Unbinder {
    protected T target;

    public Zmxy_BindInfoActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // Every lookup is required. The first missing id or class mismatch throws, and the fields
        // assigned above it remain set.
        target.iv_finish = finder.findRequiredViewAsType(source, R.id.iv_finish, "field 'iv_finish'", ImageView.class);
        target.et_bind_name = finder.findRequiredViewAsType(source, R.id.et_bind_name, "field 'et_bind_name'", EditText.class);
        target.et_idcard_no = finder.findRequiredViewAsType(source, R.id.et_idcard_no, "field 'et_idcard_no'", EditText.class);
        target.btn_bind_next = finder.findRequiredViewAsType(source, R.id.btn_bind_next, "field 'btn_bind_next'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag: it stays non-null until the first unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clears the same four fields the constructor set. Keep both lists in step so that no view
        // outlives unbind.
        target.iv_finish = null;
        target.et_bind_name = null;
        target.et_idcard_no = null;
        target.btn_bind_next = null;

        // Cleared after the fields, so the guard above trips on any later call.
        this.target = null;
    }
}
