/*
 * Connects twenty-five views of the user info layout to fields of the user info activity and later
 * detaches them. The constructor looks up each view by its R.id through the Finder and casts it to
 * the declared type. unbind nulls exactly the same fields in the same order and then forgets the
 * activity. The two lists must be edited together, because a field that is bound but never cleared
 * keeps its view referenced after unbind.
 */
package com.kg.bxk_android.ui.user;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.kg.bxk_android.R;
import com.kg.bxk_android.widget.IconFontTextview;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder
{
    /**
     * Set by the constructor and cleared by unbind. A null value means the bindings were already
     * released.
     */
    protected T target;

    /**
     * The target's fields must be at least package-visible, because this class writes them
     * directly from the same package.
     */
    public UserInfoActivity_ViewBinding(T target, Finder finder, Object source)
    {
        this.target = target;

        // The quoted string is used only in the exception message when a lookup fails, so it
        // should match the field name to keep errors readable.
        target.iv_left = finder.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
        target.tv_right = finder.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
        target.iv_head_img = finder.findRequiredViewAsType(source, R.id.iv_head_img, "field 'iv_head_img'", ImageView.class);
        target.tv_user_name = finder.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
        target.tv_user_id = finder.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tv_user_id'", TextView.class);
        target.ll_bxk_school = finder.findRequiredViewAsType(source, R.id.ll_bxk_school, "field 'll_bxk_school'", LinearLayout.class);
        target.tv_validity = finder.findRequiredViewAsType(source, R.id.tv_validity, "field 'tv_validity'", TextView.class);
        target.tv_yesterday_estimate_income_text = finder.findRequiredViewAsType(source, R.id.tv_yesterday_estimate_income_text, "field 'tv_yesterday_estimate_income_text'", TextView.class);
        target.tv_yesterday_estimate_income = finder.findRequiredViewAsType(source, R.id.tv_yesterday_estimate_income, "field 'tv_yesterday_estimate_income'", TextView.class);
        target.tv_deal_order_count = finder.findRequiredViewAsType(source, R.id.tv_deal_order_count, "field 'tv_deal_order_count'", TextView.class);
        target.tv_yesterday_order_info = finder.findRequiredViewAsType(source, R.id.tv_yesterday_order_info, "field 'tv_yesterday_order_info'", TextView.class);
        target.tv_wait_income_title = finder.findRequiredViewAsType(source, R.id.tv_wait_income_title, "field 'tv_wait_income_title'", TextView.class);
        target.tv_wait_income_value = finder.findRequiredViewAsType(source, R.id.tv_wait_income_value, "field 'tv_wait_income_value'", TextView.class);
        target.tv_waitincome_order_info = finder.findRequiredViewAsType(source, R.id.tv_waitincome_order_info, "field 'tv_waitincome_order_info'", TextView.class);
        target.tv_has_income_title = finder.findRequiredViewAsType(source, R.id.tv_has_income_title, "field 'tv_has_income_title'", TextView.class);
        target.tv_has_income_value = finder.findRequiredViewAsType(source, R.id.tv_has_income_value, "field 'tv_has_income_value'", TextView.class);
        target.tv_hasincome_withdraw = finder.findRequiredViewAsType(source, R.id.tv_hasincome_withdraw, "field 'tv_hasincome_withdraw'", TextView.class);
        target.ll_all_order_info = finder.findRequiredViewAsType(source, R.id.ll_all_order_info, "field 'll_all_order_info'", LinearLayout.class);
        target.tv_own_money_title = finder.findRequiredViewAsType(source, R.id.tv_own_money_title, "field 'tv_own_money_title'", TextView.class);
        target.tv_own_money_value = finder.findRequiredViewAsType(source, R.id.tv_own_money_value, "field 'tv_own_money_value'", TextView.class);
        target.tv_friend_money_title = finder.findRequiredViewAsType(source, R.id.tv_friend_money_title, "field 'tv_friend_money_title'", TextView.class);
        target.tv_friend_money_value = finder.findRequiredViewAsType(source, R.id.tv_friend_money_value, "field 'tv_friend_money_value'", TextView.class);
        // These three are looked up as the project's IconFontTextview, so the layout must declare
        // that widget or a subclass under these ids rather than a plain TextView.
        target.ift_yesterday_tips = finder.findRequiredViewAsType(source, R.id.ift_yesterday_tips, "field 'ift_yesterday_tips'", IconFontTextview.class);
        target.ift_wait_tips = finder.findRequiredViewAsType(source, R.id.ift_wait_tips, "field 'ift_wait_tips'", IconFontTextview.class);
        target.ift_has_tips = finder.findRequiredViewAsType(source, R.id.ift_has_tips, "field 'ift_has_tips'", IconFontTextview.class);
    }

    /**
     * Releases the view references so the activity no longer holds its views after this call.
     * Calling it a second time throws IllegalStateException.
     */
    @Override
    public void unbind()
    {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clears the same twenty-five fields bound above, so any field added to the constructor
        // needs a matching line here.
        target.iv_left = null;
        target.tv_right = null;
        target.iv_head_img = null;
        target.tv_user_name = null;
        target.tv_user_id = null;
        target.ll_bxk_school = null;
        target.tv_validity = null;
        target.tv_yesterday_estimate_income_text = null;
        target.tv_yesterday_estimate_income = null;
        target.tv_deal_order_count = null;
        target.tv_yesterday_order_info = null;
        target.tv_wait_income_title = null;
        target.tv_wait_income_value = null;
        target.tv_waitincome_order_info = null;
        target.tv_has_income_title = null;
        target.tv_has_income_value = null;
        target.tv_hasincome_withdraw = null;
        target.ll_all_order_info = null;
        target.tv_own_money_title = null;
        target.tv_own_money_value = null;
        target.tv_friend_money_title = null;
        target.tv_friend_money_value = null;
        target.ift_yesterday_tips = null;
        target.ift_wait_tips = null;
        target.ift_has_tips = null;

        // Dropping the target last is what makes the null check above reject a second unbind.
        this.target = null;
    }
}
