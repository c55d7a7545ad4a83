package com.kg.bxk_android.ui.withdraw.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands ButterKnife a ZmxyBindActivity_Unbinder. Its constructor assigns the views, and the
 * returned object later clears them.
 */
public final class Zmxy_BindActivity_ViewBinder implements ViewBinder<Zmxy_BindActivity> {

    @SuppressWarnings("unchecked") @Override
    public Unbinder bind(final Finder finder, final Zmxy_BindActivity target, Object source) {
        return (Unbinder) this.createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(final Finder finder, final Zmxy_BindActivity target,
                                      Object source) {
        return new ZmxyBindActivity_Unbinder<>(target, finder, source);
    }
}
