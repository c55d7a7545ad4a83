/*
 * Supplies the token OKHttpFactory hands to HeaderInterceptor, taken from
 * AppUtils.getVersionInfo().
 */
package com.kg.bxk_android.model.http;

import com.kg.bxk_android.util.AppUtils;

public class ApiConfig {

    public static String getAppToken() {
        return AppUtils.getVersionInfo();
    }
}
