package com.kg.bxk_android.ui.withdraw.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Returns a Zmxy_BindInfoActivity_ViewBinding that binds the views immediately. The result is what
 * later clears them.
 */
public final class Zmxy_BindInfoActivity_ViewBinder implements ViewBinder<Zmxy_BindInfoActivity> {

    @Override
    public Unbinder bind(final Finder finder, final Zmxy_BindInfoActivity target, Object source) {
        return createUnbinder(finder, target, source);
    }

    public Unbinder createUnbinder(final Finder finder, final Zmxy_BindInfoActivity target,
                                      Object source) {
        return new Zmxy_BindInfoActivity_ViewBinding<>(target, finder, source);
    }
}
