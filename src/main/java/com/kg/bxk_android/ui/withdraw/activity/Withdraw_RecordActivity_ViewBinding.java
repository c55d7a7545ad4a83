/*
 * Assigns the eight views of the withdrawal-record screen to the activity's fields and clears them
 * again on unbind. These are the title-bar views, the refresh layout, the list, the app bar, the
 * empty-state layout and the tab row. The constructor does every lookup at once, so a missing or
 * wrongly typed id fails binding before the activity uses any field.
 */
package com.kg.bxk_android.ui.withdraw.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.kg.bxk_android.R;

public class Withdraw_RecordActivity_ViewBinding<T extends Withdraw_RecordActivity> implements Unbinder {
    protected T target;

    public Withdraw_RecordActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.iv_left = finder.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
        target.tv_right = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
        target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // Each view is fetched by its id from source and cast to the class passed in, so the
        // field's type and the layout's view must agree.
        target.srl_layout = finder.findRequiredViewAsType(source, R.id.srl_layout, "field 'srl_layout'", SwipeRefreshLayout.class);
        target.rc_withdraw = finder.findRequiredViewAsType(source, R.id.rc_withdraw, "field 'rc_withdraw'", RecyclerView.class);
        target.abl_record = finder.findRequiredViewAsType(source, R.id.abl_record, "field 'abl_record'", AppBarLayout.class);
        target.rl_emptyview = finder.findRequiredViewAsType(source, R.id.rl_emptyview, "field 'rl_emptyview'", RelativeLayout.class);
        target.ll_title_tab = finder.findRequiredViewAsType(source, R.id.ll_title_tab, "field 'll_title_tab'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_left = null;
        target.tv_right = null;
        target.tv_title = null;
        target.srl_layout = null;
        target.rc_withdraw = null;
        target.abl_record = null;
        target.rl_emptyview = null;
        target.ll_title_tab = null;

        // Clearing the held target last means any later unbind hits the null check above and
        // throws.
        this.target = null;
    }
}
