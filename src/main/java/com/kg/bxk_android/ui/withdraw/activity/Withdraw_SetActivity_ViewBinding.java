/*
 * Connects Withdraw_SetActivity's seven view fields (an ImageView, three TextViews, two EditTexts
 * and a Button) to views found by id in source, and unbind() clears them again. Construction must
 * come first and unbind may run at most once, with the target field linking the two. Each lookup
 * is required, so a missing id or a view of the wrong class throws during construction.
 */
package com.kg.bxk_android.ui.withdraw.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.kg.bxk_android.R;

public class Withdraw_SetActivity_ViewBinding<T extends Withdraw_SetActivity> implements Unbinder {
    protected T target;

    public Withdraw_SetActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // If a lookup throws, for example at et_zfb_account, the three fields assigned above it
        // stay set on target.
        target.iv_finish = finder.findRequiredViewAsType(source, R.id.iv_finish, "field 'iv_finish'", ImageView.class);
        target.tv_zfb_account_set_tips = finder.findRequiredViewAsType(source, R.id.tv_zfb_account_set_tips, "field 'tv_zfb_account_set_tips'", TextView.class);
        target.tv_bind_name = finder.findRequiredViewAsType(source, R.id.tv_bind_name, "field 'tv_bind_name'", TextView.class);
        target.tv_idcard_no = finder.findRequiredViewAsType(source, R.id.tv_idcard_no, "field 'tv_idcard_no'", TextView.class);
        // Both account inputs are requested as EditText, so each of these ids must hold an
        // EditText or a subclass of it.
        target.et_zfb_account = finder.findRequiredViewAsType(source, R.id.et_zfb_account, "field 'et_zfb_account'", EditText.class);
        target.et_zfb_account_confirm = finder.findRequiredViewAsType(source, R.id.et_zfb_account_confirm, "field 'et_zfb_account_confirm'", EditText.class);
        target.btn_save_zfb_account = finder.findRequiredViewAsType(source, R.id.btn_save_zfb_account, "field 'btn_save_zfb_account'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Mirrors the constructor field by field. A field bound there but left out here keeps its
        // view on the activity after unbind.
        target.iv_finish = null;
        target.tv_zfb_account_set_tips = null;
        target.tv_bind_name = null;
        target.tv_idcard_no = null;
        target.et_zfb_account = null;
        target.et_zfb_account_confirm = null;
        target.btn_save_zfb_account = null;

        // Set to null after the fields so the guard above trips on any later call.
        this.target = null;
    }
}
