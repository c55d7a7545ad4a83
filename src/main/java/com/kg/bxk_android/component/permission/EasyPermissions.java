package com.kg.bxk_android.component.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: checks them, asks for them (first explaining why, when the system says an
 * explanation is due) and hands the activity's permission result on to its callbacks.
 */
public class EasyPermissions {

    /**
     * What a host learns of a request: the permissions the user refused.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * True when every one of perms is granted; always true before Android 6, where permissions
     * are granted at install.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for perms. When the system says the user should first be told why (a permission was
     * refused before), the rationale dialog comes first: its OK asks, its cancel reports the
     * permissions as denied to a host that has PermissionCallbacks.
     */
    public static void requestPermissions(final Activity host, String rationale,
                                          final int requestCode, final String... perms) {
        if (hasPermissions(host, perms)) {
            return;
        }
        boolean showRationale = false;
        for (String perm : perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(host, perm)) {
                showRationale = true;
                break;
            }
        }
        if (!showRationale) {
            ActivityCompat.requestPermissions(host, perms, requestCode);
            return;
        }
        RationaleDialogArgs args = new RationaleDialogArgs(android.R.string.ok,
                android.R.string.cancel, rationale, requestCode, perms);
        args.buildDialog(host, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    ActivityCompat.requestPermissions(host, perms, requestCode);
                } else if (host instanceof PermissionCallbacks) {
                    ((PermissionCallbacks) host).onPermissionsDenied(requestCode,
                            Arrays.asList(perms));
                }
            }
        }).show();
    }

    /**
     * To be called from the activity's onRequestPermissionsResult: tells each receiver that has
     * PermissionCallbacks which permissions were refused, if any were.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults, Object... receivers) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            return;
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
            }
        }
    }

    /**
     * After a refusal: true when the system will no longer ask for one of perms ("don't ask
     * again"), so only the app's settings page can grant it.
     */
    public static boolean somePermissionPermanentlyDenied(Activity host, List<String> perms) {
        for (String perm : perms) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(host, perm)) {
                return true;
            }
        }
        return false;
    }
}
