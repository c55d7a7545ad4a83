/*
 * Sends debug and error lines to the Android log under one shared tag through a single instance;
 * String.valueOf makes a null message print as "null".
 */
package com.kg.bxk_android.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "bxk";
    private static final Logger INSTANCE = new Logger();

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
