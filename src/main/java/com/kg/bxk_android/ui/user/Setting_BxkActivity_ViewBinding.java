/*
 * Binds nine views of the settings screen layout into fields of the settings activity and clears
 * them again when unbind is called. The Finder decides how the given source is searched, so the
 * same binding works on whatever Butter Knife passes in. The target fields are written directly
 * from this class, so they cannot be private. The constructor must run first, then unbind at most
 * once.
 */
package com.kg.bxk_android.ui.user;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.kg.bxk_android.R;

public class Setting_BxkActivity_ViewBinding<T extends Setting_BxkActivity> implements Unbinder
{
    protected T target;

    /**
     * Assigns straight into the target's fields in the order listed. A missing or wrongly typed
     * view aborts the constructor midway and leaves the earlier fields already set.
     */
    public Setting_BxkActivity_ViewBinding(T target, Finder finder, Object source)
    {
        this.target = target;

        target.iv_left = finder.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
        target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_right = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
        target.ll_clear_cache = finder.findRequiredViewAsType(source, R.id.ll_clear_cache, "field 'll_clear_cache'", LinearLayout.class);
        target.btn_exit_bxk = finder.findRequiredViewAsType(source, R.id.btn_exit_bxk, "field 'btn_exit_bxk'", Button.class);
        target.tv_bxk_version = finder.findRequiredViewAsType(source, R.id.tv_bxk_version, "field 'tv_bxk_version'", TextView.class);
        target.tv_cache_size = finder.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tv_cache_size'", TextView.class);
        target.ll_contact_cs = finder.findRequiredViewAsType(source, R.id.ll_contact_cs, "field 'll_contact_cs'", LinearLayout.class);
        target.ll_share_2_friend = finder.findRequiredViewAsType(source, R.id.ll_share_2_friend, "field 'll_share_2_friend'", LinearLayout.class);
    }

    @Override
    public void unbind()
    {
        T target = this.target;
        // Reading the field into a local first lets the null check and the clearing act on the
        // same reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_left = null;
        target.tv_title = null;
        target.tv_right = null;
        target.ll_clear_cache = null;
        target.btn_exit_bxk = null;
        target.tv_bxk_version = null;
        target.tv_cache_size = null;
        target.ll_contact_cs = null;
        target.ll_share_2_friend = null;

        this.target = null;
    }
}
