/*
 * Keeps the one Application object reachable through a static, creates and registers the WeChat
 * api under AppConstants.WX_APP_ID when the app starts, and follows every activity through
 * lifecycle callbacks. The search-history store is created only when getDatabase is first called.
 */
package com.kg.bxk_android.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.kg.bxk_android.model.db.UserSearchDao;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class KgBxkApp extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the system has created the Application.
     */
    private static KgBxkApp instance;

    /**
     * The live activities, in the order they were created.
     */
    public final List<Activity> activities = new ArrayList<>();

    private IWXAPI wxApi;
    private UserSearchDao database;

    public static KgBxkApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The api is created and then registered under the same id.
        wxApi = WXAPIFactory.createWXAPI(this, AppConstants.WX_APP_ID, false);
        wxApi.registerApp(AppConstants.WX_APP_ID);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Activity does not override equals, so removal matches this exact instance and
                // takes out the entry its onActivityCreated added.
                activities.remove(activity);
            }
        });
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * The search-history store, opened on first use.
     */
    public UserSearchDao getDatabase() {
        // Created on the first call and reused on every later call.
        if (database == null) {
            database = new UserSearchDao(this);
        }
        return database;
    }
}
