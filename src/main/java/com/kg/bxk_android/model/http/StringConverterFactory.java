/*
 * Lets Retrofit calls declared to return String receive the raw response text; for any other type
 * it declines so a later factory, such as Gson, converts it.
 */
package com.kg.bxk_android.model.http;

import com.kg.bxk_android.util.Logger;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class StringConverterFactory extends Converter.Factory {

    public static Converter.Factory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Logs every type Retrofit asks about, including those it then declines.
        Logger.getInstance().log("type: " + type);
        if (type == String.class) {
            return StringResponseConverter.INSTANCE;
        } else {
            return null;
        }
    }

    /**
     * 将ResponseBody转为String
     */
    static class StringResponseConverter implements Converter<ResponseBody, String> {
        private static final StringResponseConverter INSTANCE = new StringResponseConverter();

        @Override
        public String convert(ResponseBody value) throws IOException {
            return readString(value);
        }

        public String readString(ResponseBody body) throws IOException {
            // string() reads the whole body into memory and closes it, so the body cannot be read
            // again.
            return body.string();
        }
    }
}
