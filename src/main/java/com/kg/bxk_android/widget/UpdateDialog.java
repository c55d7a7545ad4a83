package com.kg.bxk_android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Offers a new version: a title, the server's message and the two labelled buttons. Either button
 * closes the dialog and then tells the listener, which may be set after show().
 */
public class UpdateDialog extends AlertDialog {

    private ActionDialog.ActionDialogListener listener;

    public UpdateDialog(Context context, String title, String message, String cancelText,
                        String confirmText) {
        super(context);
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        setButton(BUTTON_NEGATIVE, cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setUpdateListener(ActionDialog.ActionDialogListener listener) {
        this.listener = listener;
    }
}
