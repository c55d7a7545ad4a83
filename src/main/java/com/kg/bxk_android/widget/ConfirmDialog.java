package com.kg.bxk_android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks the user to confirm clearing the cache. Either button closes the dialog and then tells
 * the listener, which may be set after show().
 */
public class ConfirmDialog extends AlertDialog {

    private ConfirmDialogListener listener;

    public ConfirmDialog(Context context) {
        super(context);
        setMessage("确定清除缓存吗？");
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }
}
