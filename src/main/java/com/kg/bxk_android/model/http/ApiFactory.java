/*
 * Hands out one Retrofit-generated ApiService, created on the first getBxkAPI call from
 * RetrofitClient's Retrofit and reused afterwards.
 */
package com.kg.bxk_android.model.http;

public enum ApiFactory {

    /**
     * 全局访问入口
     */
    INSTANCE;

    private static ApiService apiService;

    public static ApiService getBxkAPI() {

        if (apiService == null) {
            apiService = RetrofitClient.INSTANCE.getRetrofit().create(ApiService.class);
        }

        return apiService;
    }
}
