package com.kg.bxk_android.widget;

import android.content.Context;

/**
 * Offers a new version: a title, the server's message and the two labelled buttons. Either button
 * closes the dialog and then tells the listener, which may be set after show().
 */
public class UpdateDialog extends ActionDialog {

    public UpdateDialog(Context context, String title, String message, String cancelText,
                        String confirmText) {
        super(context, message, cancelText, confirmText);
        setTitle(title);
    }

    public void setUpdateListener(ActionDialog.ActionDialogListener listener) {
        setListener(listener);
    }
}
