package com.kg.bxk_android.ui.withdraw.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands ButterKnife a Zmxy_BindActivity_ViewBinding. Its constructor assigns the views, and the
 * returned object later clears them.
 */
public final class Zmxy_BindActivity_ViewBinder implements ViewBinder<Zmxy_BindActivity> {

    @Override
    public Unbinder bind(final Finder finder, final Zmxy_BindActivity target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(final Finder finder, final Zmxy_BindActivity target,
                                      Object source) {
        return new Zmxy_BindActivity_ViewBinding<>(target, finder, source);
    }
}
