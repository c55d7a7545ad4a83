package com.kg.bxk_android.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one loading dialog of the app: a new show replaces the one showing.
 */
public class LoadingDialog {

    private static ProgressDialog dialog;

    public static void show(Context context) {
        show(context, null, true);
    }

    public static void show(Context context, boolean cancelable) {
        show(context, null, cancelable);
    }

    public static void show(Context context, String text, boolean cancelable) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Dismisses and lets go of the dialog, and with it of its activity.
     */
    public static void release() {
        dismiss();
        dialog = null;
    }
}
