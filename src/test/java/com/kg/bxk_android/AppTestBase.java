package com.kg.bxk_android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.kg.bxk_android.app.AppConstants;
import com.kg.bxk_android.stub.ApiServer;
import com.kg.bxk_android.ui.home.LoginInActivity;
import com.kg.bxk_android.util.LoginPrefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * The app in Robolectric, talking to the stub API server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.get();
        server.reset();
        AppConstants.sessionId = "";
        AppConstants.shareMode = "";
        AppConstants.homePageInfo = null;
        AppConstants.userId = "";
        AppConstants.token = "";
        AppConstants.messageType = "";
        AppConstants.bindZmxyInfo = null;
        // Glide, its disk cache and EventBus are kept across tests: drop those of earlier apps
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        ReflectionHelpers.setStaticField(DiskLruCacheWrapper.class, "wrapper", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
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
