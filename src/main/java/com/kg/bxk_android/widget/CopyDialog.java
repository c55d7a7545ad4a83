package com.kg.bxk_android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Offers to copy a long-pressed text: one button labelled with the given text. Tapping it closes
 * the dialog and tells the listener.
 */
public class CopyDialog extends AlertDialog {

    private OnCopyListener onCopyListener;

    public CopyDialog(Context context, String buttonText) {
        super(context);
        setCanceledOnTouchOutside(true);
        setButton(BUTTON_POSITIVE, buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onCopyListener != null) {
                    onCopyListener.onCopy();
                }
            }
        });
    }

    public void setOnCopyListener(OnCopyListener onCopyListener) {
        this.onCopyListener = onCopyListener;
    }

    public interface OnCopyListener {
        void onCopy();
    }
}
