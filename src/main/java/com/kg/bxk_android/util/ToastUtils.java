/*
 * Shows a toast on the application context, so it needs no activity; isLong picks the long or
 * short duration.
 */
package com.kg.bxk_android.util;

import android.widget.Toast;

import com.kg.bxk_android.app.KgBxkApp;

public class ToastUtils {

    public static void showToast(String text, boolean isLong) {
        Toast.makeText(KgBxkApp.getInstance(), text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
