/*
 * Carries the arguments of a permission rationale dialog: built from values or from a Bundle,
 * written back with toBundle, and turned into a dialog by buildDialog. The Bundle constructor and
 * toBundle use the same five keys, so a Bundle from toBundle rebuilds the same fields.
 */
package com.kg.bxk_android.component.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

class RationaleDialogArgs {
    int positiveButtonId;
    int negativeButtonId;
    String rationaleMessage;
    int requestCode;
    String[] permissions;

    RationaleDialogArgs(int positiveButtonId, int negativeButtonId, String rationaleMessage, int requestCode, String[] permissions) {
        this.positiveButtonId = positiveButtonId;
        this.negativeButtonId = negativeButtonId;
        this.rationaleMessage = rationaleMessage;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    /**
     * Reads the keys written by toBundle; a missing int key yields 0 and a missing string or array
     * key yields null.
     */
    RationaleDialogArgs(Bundle bundle) {
        this.positiveButtonId = bundle.getInt("positiveButton");
        this.negativeButtonId = bundle.getInt("negativeButton");
        this.rationaleMessage = bundle.getString("rationaleMsg");
        this.requestCode = bundle.getInt("requestCode");
        this.permissions = bundle.getStringArray("permissions");
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("positiveButton", this.positiveButtonId);
        bundle.putInt("negativeButton", this.negativeButtonId);
        bundle.putString("rationaleMsg", this.rationaleMessage);
        bundle.putInt("requestCode", this.requestCode);
        bundle.putStringArray("permissions", this.permissions);
        return bundle;
    }

    AlertDialog buildDialog(Context context, DialogInterface.OnClickListener listener) {
        // The button ids are string resource ids; cancelable is false so the user must press a
        // button, and the shared listener tells the buttons apart by its which argument.
        return (new AlertDialog.Builder(context)).setCancelable(false).setPositiveButton(this.positiveButtonId, listener).setNegativeButton(this.negativeButtonId, listener).setMessage(this.rationaleMessage).create();
    }
}
