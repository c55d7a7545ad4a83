package com.kg.bxk_android.widget;

import android.content.Context;

/**
 * Asks the user to confirm clearing the cache. Either button closes the dialog and then tells
 * the listener, which may be set after show().
 */
public class ConfirmDialog extends ActionDialog {

    public ConfirmDialog(Context context) {
        super(context, "确定清除缓存吗？");
    }

    public interface ConfirmDialogListener extends ActionDialogListener {
    }
}
