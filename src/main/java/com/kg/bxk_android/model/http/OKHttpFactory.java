/*
 * Builds the app's single OkHttpClient when INSTANCE is first used and hands it to RetrofitClient
 * through getOkHttpClient. Requests pass the logging interceptor, then HeaderInterceptor carrying
 * ApiConfig's token, and use a disk cache and TLS checked against the device's default trust
 * store.
 */
package com.kg.bxk_android.model.http;

import com.kg.bxk_android.app.KgBxkApp;
import com.kg.bxk_android.model.http.header.HeaderInterceptor;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public enum OKHttpFactory {
    INSTANCE;

    /**
     * Both timeouts are in seconds, applied with TimeUnit.SECONDS below.
     */
    private final static int TIMEOUT_CONNECTION = 20;
    private final static int TIMEOUT_READ = 20;
    private OkHttpClient okHttpClient = null;

    /**
     * The cache lives in the application's cache directory, so KgBxkApp must exist before INSTANCE
     * is touched; 1024 * 1024 * 10 gives 10,485,760 bytes.
     */
    OKHttpFactory() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

        /**
         * 本地缓存
         */
        Cache cache = new Cache(KgBxkApp.getInstance().getCacheDir(), 1024 * 1024 * 10);
        SSLContext sslContext;
        try {
            // 使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            // The first trust manager is cast to X509TrustManager because sslSocketFactory needs
            // that type next to the socket factory.
            X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            okHttpClient = new OkHttpClient.Builder()
                    // 加入Log拦截器
                    .addInterceptor(loggingInterceptor)
                    // 加入自定义header拦截器
                    .addInterceptor(new HeaderInterceptor(ApiConfig.getAppToken()))
                    // 加入自定义缓存
                    .cache(cache)
                    .sslSocketFactory(sslContext.getSocketFactory(), trustManager).retryOnConnectionFailure(true)
                    // 自定义超时时间
                    .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                    .build();
        } catch (Exception e) {
            // If any step throws, the trace is printed and okHttpClient keeps its null start
            // value, which getOkHttpClient then returns.
            e.printStackTrace();
        }
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
