/*
 * Wires the order overview activity's layout views into its fields and later releases them,
 * following Butter Knife's Unbinder contract. The constructor resolves seven views by resource id
 * through the Finder and stores each in a field of the target. unbind must come after it; it
 * clears those same seven fields and then drops the target, so a second unbind throws.
 */
package com.kg.bxk_android.ui.user;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.kg.bxk_android.R;

public class OrderOverviewActivity_ViewBinding<T extends OrderOverviewActivity> implements Unbinder
{
    /**
     * Holds the bound activity until unbind and is null afterwards, which is how a repeated unbind
     * is detected.
     */
    protected T target;

    public OrderOverviewActivity_ViewBinding(T target, Finder finder, Object source)
    {
        this.target = target;

        // Each lookup throws an exception naming the quoted field if the id is absent or the view
        // has another type, so the searched layout must hold all seven.
        target.rc_orderoverview = finder.findRequiredViewAsType(source, R.id.rc_orderoverview, "field 'rc_orderoverview'", RecyclerView.class);
        target.srl_layout = finder.findRequiredViewAsType(source, R.id.srl_layout, "field 'srl_layout'", SwipeRefreshLayout.class);
        target.abl_order = finder.findRequiredViewAsType(source, R.id.abl_order, "field 'abl_order'", AppBarLayout.class);
        target.iv_left = finder.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
        target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_right = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
        target.rl_emptyview = finder.findRequiredViewAsType(source, R.id.rl_emptyview, "field 'rl_emptyview'", RelativeLayout.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rc_orderoverview = null;
        target.srl_layout = null;
        target.abl_order = null;
        target.iv_left = null;
        target.tv_title = null;
        target.tv_right = null;
        target.rl_emptyview = null;

        this.target = null;
    }
}
