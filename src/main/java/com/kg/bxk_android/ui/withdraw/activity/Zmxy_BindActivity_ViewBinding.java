/*
 * Binds the back image and the bind button of Zmxy_BindActivity to its fields in the constructor.
 * unbind nulls both fields and then its own target, so a second unbind throws.
 */
package com.kg.bxk_android.ui.withdraw.activity;

import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.kg.bxk_android.R;

public class Zmxy_BindActivity_ViewBinding<T extends Zmxy_BindActivity> implements Unbinder {
    protected T target;

    public Zmxy_BindActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.img_bind_left = finder.findRequiredViewAsType(source, R.id.img_bind_left, "field 'img_bind_left'", ImageView.class);
        target.btn_right_bind = finder.findRequiredViewAsType(source, R.id.btn_right_bind, "field 'btn_right_bind'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.img_bind_left = null;
        target.btn_right_bind = null;

        this.target = null;
    }
}
