package com.kg.bxk_android.ui.withdraw.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife entry point for Withdraw_SetActivity. All view lookup happens in the
 * Withdraw_SetActivity_ViewBinding constructor, so the views are set once bind returns.
 */
public final class Withdraw_SetActivity_ViewBinder implements ViewBinder<Withdraw_SetActivity> {

    @Override
    public Unbinder bind(final Finder finder, final Withdraw_SetActivity target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(final Finder finder, final Withdraw_SetActivity target,
                                      Object source) {
        return new Withdraw_SetActivity_ViewBinding<>(target, finder, source);
    }
}
