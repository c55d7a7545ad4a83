package com.kg.bxk_android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks the user to confirm an action with the given message. Either button closes the dialog and
 * then tells the listener, which may be set after show().
 */
public class ActionDialog extends AlertDialog {

    private ActionDialogListener listener;

    public ActionDialog(Context context, String message) {
        this(context, message, "取消", "确定");
    }

    public ActionDialog(Context context, String message, String cancelText, String confirmText) {
        super(context);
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

    public void setListener(ActionDialogListener listener) {
        this.listener = listener;
    }

    public interface ActionDialogListener {
        void onCancel();

        void onConfirm();
    }
}
