package com.kg.bxk_android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.kg.bxk_android.app.AppConstants;
import com.kg.bxk_android.model.http.ApiFactory;
import com.kg.bxk_android.model.http.ApiService;
import com.kg.bxk_android.model.http.OKHttpFactory;
import com.kg.bxk_android.model.http.StringConverterFactory;
import com.kg.bxk_android.stub.ApiServer;
import com.kg.bxk_android.ui.home.LoginInActivity;
import com.kg.bxk_android.util.LoginPrefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app in Robolectric, talking to the stub API server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiServer server;

    private static volatile String brokenCall;
    private static volatile int brokenStatus;
    private static volatile String brokenBody;

    @Before
    public void startServer() {
        server = ApiServer.get();
        server.reset();
        AppConstants.sessionId = "";
        AppConstants.shareMode = "";
        AppConstants.homePageInfo = null;
        AppConstants.userAvatar = "";
        AppConstants.userNick = "";
        AppConstants.messageType = "";
        AppConstants.bindZmxyInfo = null;
        // Glide, its disk cache and EventBus are kept across tests: drop those of earlier apps
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        ReflectionHelpers.setStaticField(DiskLruCacheWrapper.class, "wrapper", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(ApiFactory.class, "apiService", null);
        brokenCall = null;
    }

    /**
     * From now on the app's calls whose path ends with call get HTTP status with body in place of
     * the stub server's answer; status 0 fails them on the network. Other calls reach the server.
     */
    protected static void breakCall(String call, int status, String body) {
        brokenStatus = status;
        brokenBody = body;
        brokenCall = call;
        ApiService api = new Retrofit.Builder()
                .client(OKHttpFactory.INSTANCE.getOkHttpClient().newBuilder().addInterceptor(chain -> {
                    String broken = brokenCall;
                    if (broken == null || !chain.request().url().encodedPath().endsWith(broken)) {
                        return chain.proceed(chain.request());
                    }
                    if (brokenStatus == 0) {
                        throw new IOException("network down");
                    }
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(brokenStatus).message("broken")
                            .body(ResponseBody.create(MediaType.parse("application/json"), brokenBody))
                            .build();
                }).build())
                .baseUrl(System.getProperty("bxk.api.url"))
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class);
        ReflectionHelpers.setStaticField(ApiFactory.class, "apiService", api);
    }

    /**
     * Lets the app's calls reach the stub server again.
     */
    protected static void mendCall() {
        brokenCall = null;
    }

    /**
     * Runs the main looper, where the app's network answers land, until done holds.
     */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /**
     * Logs in through the app's own login screen, as WeChat's answer would, with a code that
     * the stub server's data holds.
     */
    protected static void signIn(String wechatCode) {
        AppConstants.sessionId = wechatCode;
        Robolectric.buildActivity(LoginInActivity.class).setup();
        await(LoginPrefs::isLogin);
    }
}
