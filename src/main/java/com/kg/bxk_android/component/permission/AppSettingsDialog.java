/*
 * Built only through Builder, which collects the activity, rationale, texts, negative listener and
 * request code and passes them to the private constructor. The constructor creates the AlertDialog
 * at once, with this object as the positive button's listener, and show only displays it. After
 * the settings page, control comes back to the activity's onActivityResult under the request code,
 * where the host can check the permission again.
 */
package com.kg.bxk_android.component.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * Tells the user a permission was refused for good and offers the app's settings page, where it
 * can still be granted. The positive button opens that page for a result under the request code.
 */
public class AppSettingsDialog implements DialogInterface.OnClickListener {

    private final Activity activity;
    private final AlertDialog dialog;
    private final int requestCode;

    private AppSettingsDialog(Activity activity, String rationale, String title,
                              String positiveText, String negativeText,
                              DialogInterface.OnClickListener negativeListener, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        // Not cancelable, so back or an outside tap cannot dismiss it; the user must press one of
        // the two buttons.
        dialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(rationale)
                .setPositiveButton(positiveText, this)
                .setNegativeButton(negativeText, negativeListener)
                .create();
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: uri selects this app's own details page in the system settings.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    public static class Builder {

        private final Activity activity;
        private final String rationale;
        private String title;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Stays 0 when setRequestCode is never called.
         */
        private int requestCode;

        public Builder(Activity activity, String rationale) {
            this.activity = activity;
            this.rationale = rationale;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /**
         * The listener may be null; the negative button then just dismisses the dialog.
         */
        public Builder setNegativeButton(String negativeText,
                                         DialogInterface.OnClickListener negativeListener) {
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * Each call creates a new dialog; a title or text that was never set is passed on as null.
         */
        public AppSettingsDialog build() {
            return new AppSettingsDialog(activity, rationale, title, positiveText, negativeText,
                    negativeListener, requestCode);
        }
    }
}
