package com.kg.bxk_android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Tells what was copied: a title, the copied content and one button. Tapping the button closes
 * the dialog and tells the listener.
 */
public class ShareDialog extends AlertDialog {

    private OnConfirmListener onConfirmListener;

    public ShareDialog(Context context, String title, String content, String buttonText) {
        super(context);
        setTitle(title);
        setMessage(content);
        setButton(BUTTON_POSITIVE, buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
