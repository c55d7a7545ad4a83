/*
 * Wraps an AlertDialog with one positive button whose click handler reads the listener field at
 * click time, so setListener may come before or after show(); with no listener set, the click only
 * closes the dialog.
 */
package com.kg.bxk_android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with one confirm button. Confirming closes the dialog and then tells the listener.
 */
public class MessageDialog extends AlertDialog {

    private MessageDialogListener listener;

    public MessageDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public void setListener(MessageDialogListener listener) {
        this.listener = listener;
    }

    public interface MessageDialogListener {
        void onConfirm();
    }
}
