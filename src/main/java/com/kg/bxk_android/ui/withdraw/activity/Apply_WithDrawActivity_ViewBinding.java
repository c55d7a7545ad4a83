/*
 * Binds the withdrawal-application screen's nine view fields to views in its layout and later
 * clears them. The constructor looks up each id in source through the Finder and stores the result
 * in the matching field of the activity. unbind sets the same fields to null and then drops its
 * own reference to the activity. The activity can use these fields only after binding, and they
 * are null again after unbind.
 */
package com.kg.bxk_android.ui.withdraw.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.kg.bxk_android.R;

public class Apply_WithDrawActivity_ViewBinding<T extends Apply_WithDrawActivity> implements Unbinder {
    protected T target;

    public Apply_WithDrawActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view is not of the given
        // class. The quoted field name is used in that error message.
        target.iv_left = finder.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
        target.tv_apply_withdraw_tips = finder.findRequiredViewAsType(source, R.id.tv_apply_withdraw_tips, "field 'tv_apply_withdraw_tips'", TextView.class);
        target.tv_zfb_name = finder.findRequiredViewAsType(source, R.id.tv_zfb_name, "field 'tv_zfb_name'", TextView.class);
        target.tv_zfb_account = finder.findRequiredViewAsType(source, R.id.tv_zfb_account, "field 'tv_zfb_account'", TextView.class);
        target.tv_fill_zfb_account = finder.findRequiredViewAsType(source, R.id.tv_fill_zfb_account, "field 'tv_fill_zfb_account'", TextView.class);
        target.btn_apply_withdraw = finder.findRequiredViewAsType(source, R.id.btn_apply_withdraw, "field 'btn_apply_withdraw'", Button.class);
        target.rl_2_set_zfb_account = finder.findRequiredViewAsType(source, R.id.rl_2_set_zfb_account, "field 'rl_2_set_zfb_account'", RelativeLayout.class);
        target.tv_right = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
        target.et_apply_money = finder.findRequiredViewAsType(source, R.id.et_apply_money, "field 'et_apply_money'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is cleared at the end, so a second unbind lands here and throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_left = null;
        target.tv_apply_withdraw_tips = null;
        target.tv_zfb_name = null;
        target.tv_zfb_account = null;
        target.tv_fill_zfb_account = null;
        target.btn_apply_withdraw = null;
        target.rl_2_set_zfb_account = null;
        target.tv_right = null;
        target.et_apply_money = null;

        this.target = null;
    }
}
