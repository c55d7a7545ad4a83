/*
 * Signs each outgoing OkHttp request and rebuilds it with a fixed user agent, a millisecond
 * timestamp, the signature and, when a login token is stored, the token header, then passes the
 * new request on down the chain.
 */
package com.kg.bxk_android.model.http.header;

import com.kg.bxk_android.util.LoginPrefs;
import com.kg.bxk_android.util.StringUtil;
import com.kg.common.util.SignUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 自定义Header拦截
 */
public class HeaderInterceptor implements Interceptor {

    private final String userAgent;

    public HeaderInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        StringBuilder sb = new StringBuilder();
        // One timestamp string feeds both the signed text and the X-BXK-Timestamp header.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The signed text is the full URL, then the timestamp, then a fixed string, joined with no
        // separators.
        sb.append(original.url());
        sb.append(timestamp).append("YOUR_SIGN_SALT");
        String sign = SignUtil.sign(sb.toString());

        String token = LoginPrefs.getToken();
        Request request;

        if (!StringUtil.isEmpty(token)){

            // Removing first leaves a single User-Agent value, because addHeader alone would
            // append a second one.
            request = original.newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent)
                    .addHeader("X-BXK-Timestamp",timestamp)
                    .addHeader("X-BXK-Sign",sign)
                    .addHeader("X-BXK-TOKEN", token)
                    .build();

        } else {

            request = original.newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent)
                    .addHeader("X-BXK-Timestamp",timestamp)
                    .addHeader("X-BXK-Sign",sign)
                    .build();

        }


        return chain.proceed(request);
    }
}
