/*
 * Builds one Retrofit instance at first use of INSTANCE, on top of OKHttpFactory's client.
 */
package com.kg.bxk_android.model.http;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public enum RetrofitClient {
    INSTANCE;

    private final Retrofit retrofit;

    RetrofitClient() {
        // Converter factories are asked in the order added: StringConverterFactory takes String
        // results and returns null for others, which then fall to Gson.
        retrofit = new Retrofit.Builder()
                .client(OKHttpFactory.INSTANCE.getOkHttpClient())
                // The address stays the default; the setting bxk.api.url points the app elsewhere.
                .baseUrl(System.getProperty("bxk.api.url", "https://api.example/taoke/"))
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }


}
