/*
 * Exercises the feed screen, MainActivity, as a guest or as a user logged in through signIn: the
 * first load, pull-to-refresh with its new-items tip, load-more paging to the end, the 206 logout,
 * network failures, the update offer with its download service, and the storage permission
 * request. open builds the screen and waits for the first items. scrollDown and pullToRefresh
 * stand in for the gestures. breakCall, or setApi via reflection on ApiFactory's apiService field,
 * points the app's calls at failing answers. After each test, setApi(null) puts the API back.
 */
package com.kg.bxk_android.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.kg.bxk_android.AppTestBase;
import com.kg.bxk_android.R;
import com.kg.bxk_android.component.UpdateService;
import com.kg.bxk_android.model.bean.MessageEvent;
import com.kg.bxk_android.model.http.ApiFactory;
import com.kg.bxk_android.model.http.ApiService;
import com.kg.bxk_android.model.http.OKHttpFactory;
import com.kg.bxk_android.ui.home.LoginInActivity;
import com.kg.bxk_android.ui.user.UserInfoActivity;
import com.kg.bxk_android.util.LoginPrefs;
import com.kg.bxk_android.widget.UpdateDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The feed (MainActivity) against the stub server: paging, refresh, the update offer and the
 * storage permission.
 */
public class FeedTest extends AppTestBase {

    /**
     * One per test instance, since JUnit builds a new instance for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void serverBack() throws Exception {
        // Runs even when a test fails, so a closed-port API from one test never reaches the next.
        setApi(null);
    }

    @Test
    public void feedLoadsRefreshesAndPagesForAUser() throws Exception {
        signIn("code-activated"); // last refresh 100 minutes ago: items 1 and 2 are new
        MainActivity feed = open();
        // Expects the search hint and a hidden top tip after the first load.
        assertEquals("连衣裙", feed.et_search_key.getHint().toString());
        assertEquals(View.GONE, feed.tv_top_tips.getVisibility());

        server.reset(); // the user's last refresh back to 100 minutes ago, the session gone
        // Logs in again, since the reset dropped the session; the starts this makes are cleared
        // just below.
        signIn("code-activated");
        shadowOf(app).clearNextStartedActivities();
        pullToRefresh(feed.swipe_refresh);
        await(() -> feed.tv_top_tips.getVisibility() == View.VISIBLE);
        // The count 2 matches the two items newer than the user's last refresh.
        assertEquals("又有2件宝贝上新啦", feed.tv_top_tips.getText().toString());

        scrollDown(feed);
        // The first page holds 5 items; the load-more at offset 5 adds 2, giving 7. The following
        // scroll finds no more and shows the nomore snackbar.
        await(() -> feed.homeItems.size() == 7);
        assertTrue(server.requests().contains("/taoke/1.0/home?data={\"offset\":5,\"pageSize\":5}"));
        scrollDown(feed);
        await(() -> feed.isNoMore);
        assertEquals(feed.getString(R.string.nomore), snackbarText(feed));

        // The fast-top button must bring adapter position 0 back as the first child.
        feed.fab_fasttop.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, feed.rv_main_list.getChildAdapterPosition(feed.rv_main_list.getChildAt(0)));
        feed.iftv_right.performClick();
        assertStarted(UserInfoActivity.class);
    }

    @Test
    public void guestAtTheEndGetsTheLoginBarInsteadOfMore() {
        MainActivity feed = open();
        scrollDown(feed);
        // A guest at the end of the list gets the login bar, and no second home request is made.
        assertEquals(View.VISIBLE, feed.ll_guide_login.getVisibility());
        assertEquals(1L, homeRequests());

        feed.ll_guide_login.performClick();
        Intent login = assertStarted(LoginInActivity.class);
        // The login screen is started with FLAG_ACTIVITY_CLEAR_TASK, so the feed does not stay
        // below it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        feed.iftv_right.performClick();
        assertStarted(LoginInActivity.class);
    }

    @Test
    public void code206LogsOutToLoginAndNetworkFailureToasts() throws Exception {
        signIn("code-activated");
        server.reset(); // the session is gone: 206
        shadowOf(app).clearNextStartedActivities();
        // With the session gone, the feed's load must send the user to login and clear the
        // logged-in state.
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertStarted(LoginInActivity.class);
        assertFalse(LoginPrefs.isLogin());

        // Binds an ephemeral loopback port and closes it at the end of the try, so the API aimed
        // at it is refused at once and the feed must toast networkweak.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            setApi(new Retrofit.Builder()
                    .baseUrl("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                            + closed.getLocalPort() + "/taoke/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(ApiService.class));
        }
        MainActivity feed = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(feed.getString(R.string.networkweak), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRefreshOrLoadMoreLetsPagingGoOn() throws Exception {
        signIn("code-activated");
        MainActivity feed = open();
        // Three failure shapes: HTTP 500, no network (status 0), and HTTP 200 whose body code is
        // 500. Each must end both the refresh and the load-more, and leave offset at 0, so paging
        // can start over.
        String[][] answers = {{"500", ""}, {"0", ""}, {"200", "{\"code\":500,\"msg\":\"busy\",\"data\":null}"}};
        for (String[] answer : answers) {
            breakCall("1.0/home", Integer.parseInt(answer[0]), answer[1]);
            pullToRefresh(feed.swipe_refresh);
            await(() -> !feed.swipe_refresh.isRefreshing());
            scrollDown(feed);
            await(() -> !feed.isLoadingMore);
            assertEquals(0, feed.offset);
        }
        mendCall();
        scrollDown(feed);
        // Once mended, the load-more pages on normally, to 7 items.
        await(() -> feed.homeItems.size() == 7);
        feed.rv_main_list.scrollBy(0, 100000); // a load-more, overtaken by a refresh
        pullToRefresh(feed.swipe_refresh);
        // Only needs isLoadingMore to fall back to false after the overtaken load-more.
        await(() -> !feed.isLoadingMore);
    }

    @Test
    public void destroyedFeedLetsLateAnswerAndDelayedCopyGo() throws Exception {
        // A guest feed is destroyed while a refresh is in flight and a MessageEvent is posted. The
        // test waits until OkHttp runs no calls and advances 2 s, passing if nothing throws on the
        // dead screen.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity feed = screen.get();
        await(() -> !feed.homeItems.isEmpty());
        pullToRefresh(feed.swipe_refresh);
        EventBus.getDefault().post(new MessageEvent("MainActivity", "friendship"));
        screen.pause().stop().destroy();
        await(() -> OKHttpFactory.INSTANCE.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    @Test
    public void acceptedUpdateIsDownloadedAndOfferedForInstall() throws Exception {
        open();
        // The stub offers an update to a guest feed as well; the dialog shows the server's release
        // notes.
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog offer = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("1. 修复已知问题\n2. 分享图片更清晰", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the update starts a service whose updateUrl is the stub's download URL.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(server.url("download/app-1.1.apk"), start.getStringExtra("updateUrl"));

        // Runs the IntentService's work on this thread, so the download and the install intent are
        // done when it returns.
        Robolectric.buildIntentService(UpdateService.class, start).create().handleIntent();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "bxk_update.apk");
        // An APK is a ZIP archive, so the downloaded file must begin with the ZIP signature "PK".
        assertEquals("PK", new String(Files.readAllBytes(apk.toPath()), "UTF-8").substring(0, 2));
        assertEquals("content://com.kg.bxk_android.fileprovider/update/bxk_update.apk",
                install.getDataString()); // readable by the installer through the FileProvider
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void storageRefusedForGoodOffersTheAppSettings() {
        MainActivity feed = open();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Opening the feed asks for storage with request code 124.
        assertEquals(124, shadowOf(feed).getLastRequestedPermission().requestCode);
        assertEquals(storage[0], shadowOf(feed).getLastRequestedPermission().requestedPermissions[0]);

        // A denial delivered for code 124 must bring up a dialog whose positive button opens this
        // app's details in system settings.
        feed.onRequestPermissionsResult(124, storage, new int[]{PackageManager.PERMISSION_DENIED});
        android.support.v7.app.AlertDialog settings =
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(feed).clearNextStartedActivities(); // the system's permission screen
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(feed).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
    }

    @Test
    public void storageRequestExplainsFirstWhenRefusedBefore() {
        // When the system says to explain first, the feed must show the apply_permission dialog
        // and request code 124 only after it is accepted.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MainActivity feed = open();
        assertNull(shadowOf(feed).getLastRequestedPermission());
        // The update offer is also shown, so the rationale is picked out as the first AlertDialog
        // among shown dialogs.
        Dialog rationale = ShadowDialog.getShownDialogs().stream() // not the update offer
                .filter(d -> d instanceof android.support.v7.app.AlertDialog).findFirst().get();
        assertEquals(feed.getString(R.string.apply_permission),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        ((android.support.v7.app.AlertDialog) rationale).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(124, shadowOf(feed).getLastRequestedPermission().requestCode);
    }

    private MainActivity open() {
        // Clears earlier starts, so later assertStarted calls see only this screen's.
        shadowOf(app).clearNextStartedActivities();
        MainActivity feed = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> !feed.homeItems.isEmpty());
        return feed;
    }

    private static void scrollDown(MainActivity feed) {
        // Goes to the top and then to the bottom, so the list moves down again even when it was
        // already at the end; idling runs the work this posts.
        feed.rv_main_list.scrollBy(0, -100000);
        feed.rv_main_list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The end of a pull on the list: the spinner shows and its listener runs (after an animation
     * Robolectric does not draw, so the listener is called here).
     */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The listener is kept in SwipeRefreshLayout's private mListener field, and
        // setRefreshing(true) alone does not call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private long homeRequests() {
        // Counts only home-feed requests, by their path prefix.
        return server.requests().stream().filter(r -> r.startsWith("/taoke/1.0/home?")).count();
    }

    private Intent assertStarted(Class<?> screen) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String snackbarText(MainActivity feed) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = feed.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Puts the app's API at another server, or back at the stub one with null.
     */
    private static void setApi(ApiService api) throws Exception {
        // Writes the static field directly, so the API object is replaced without building the
        // app's own.
        Field field = ApiFactory.class.getDeclaredField("apiService");
        field.setAccessible(true);
        field.set(null, api);
    }
}
