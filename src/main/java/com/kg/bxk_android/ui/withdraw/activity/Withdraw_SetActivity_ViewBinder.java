package com.kg.bxk_android.ui.withdraw.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife entry point for Withdraw_SetActivity. All view lookup happens in the
 * WithdrawSetActivity_Unbinder constructor, so the views are set once bind returns.
 */
public final class Withdraw_SetActivity_ViewBinder implements ViewBinder<Withdraw_SetActivity> {

    @SuppressWarnings("unchecked") @Override
    public Unbinder bind(final Finder finder, final Withdraw_SetActivity target, Object source) {
        return (Unbinder) this.createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(final Finder finder, final Withdraw_SetActivity target,
                                      Object source) {
        return new WithdrawSetActivity_Unbinder<>(target, finder, source);
    }
}
