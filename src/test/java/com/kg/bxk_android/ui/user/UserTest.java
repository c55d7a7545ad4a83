/*
 * Tests the user page, the order overview and the settings screen against the test server. Each
 * test signs in with a code, starts a screen, waits for its network answer through await, and
 * reads the views the activities expose as fields. started() and drainStarted() read the
 * activity's queue of started intents, which earlier loads may already have filled, so each
 * assertion sees the intent its own click produced. Order paging is checked against the server's
 * request log through orderCalls(), and failing answers are staged with breakCall before the step
 * they target.
 */
package com.kg.bxk_android.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kg.bxk_android.AppTestBase;
import com.kg.bxk_android.R;
import com.kg.bxk_android.app.AppConstants;
import com.kg.bxk_android.ui.home.LoginInActivity;
import com.kg.bxk_android.ui.main.WebViewActivity;
import com.kg.bxk_android.ui.withdraw.activity.Apply_WithDrawActivity;
import com.kg.bxk_android.ui.withdraw.activity.Zmxy_BindActivity;
import com.kg.bxk_android.util.LoginPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class UserTest extends AppTestBase {

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup creates, starts and resumes the activity before returning it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T start(Class<T> type) {
        // The default intent names only the class.
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * The next screen the app starts, once its network answer has landed.
     */
    private static Intent started(Activity activity) {
        // The one-element array lets the lambda keep the intent it polled. The same call both
        // tests for an intent and takes it off the queue.
        Intent[] seen = new Intent[1];
        await(() -> (seen[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return seen[0];
    }

    private static void drainStarted(Activity activity) {
        // Empties the queue. Otherwise screens started during loading would be returned by the
        // next started() call.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // earlier screens
        }
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void userPageShowsFiguresTipsAndOpensItsScreens() {
        signIn("code-activated");
        UserInfoActivity page = start(UserInfoActivity.class);
        // A filled-in user name shows that the page's load has landed.
        await(() -> page.tv_user_name.length() > 0);
        drainStarted(page);
        assertEquals("ID: BXK10001", text(page.tv_user_id));
        assertEquals("42.75元", text(page.tv_wait_income_value));
        assertEquals("2笔订单", text(page.tv_deal_order_count));
        // The validity date is shown as a four-digit year followed by two-digit month and day.
        assertTrue(text(page.tv_validity).matches("您的账号有效期：\\d{4}-\\d\\d-\\d\\d"));

        page.ift_wait_tips.performClick();
        assertEquals("已付款和已收货、尚未结算的订单佣金。",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        page.tv_yesterday_order_info.performClick();
        assertEquals(OrderOverviewActivity.class.getName(), started(page).getComponent().getClassName());
        page.ll_bxk_school.performClick();
        Intent school = started(page);
        assertEquals(WebViewActivity.class.getName(), school.getComponent().getClassName());
        assertEquals(server.url("page/school"), school.getStringExtra("loadUrl"));
        page.tv_right.performClick();
        Intent settings = started(page);
        assertEquals(Setting_BxkActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(server.url("page/customer"), settings.getStringExtra("contact_csUrl"));

        page.tv_hasincome_withdraw.performClick();
        Intent withdraw = started(page);
        assertEquals(Apply_WithDrawActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("userInfo", withdraw.getStringExtra("src"));
        // After the withdraw click, an activated user leaves bindZmxyInfo holding a passed
        // certification.
        assertTrue(AppConstants.bindZmxyInfo.isCertPass());
    }

    @Test
    public void userPageKeepsItsFiguresThroughHttpErrorsAndAnEmptyReload() {
        signIn("code-activated");
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity page = controller.get();
        await(() -> page.tv_user_name.length() > 0);
        drainStarted(page);
        breakCall("1.0/fund/getCertAndWithdraw", 500, "");
        page.tv_hasincome_withdraw.performClick();
        // With a 500 answer the loader closes and no screen starts.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(page).getNextStartedActivity());

        // A pause and resume reloads the page. A 200 answer with null data shows the
        // loading_failed toast, and the tip icons still open their dialogs.
        breakCall("1.1/user/getMyPage", 200, "{\"code\":200,\"msg\":\"ok\",\"data\":null}");
        controller.pause().resume();
        await(() -> page.getString(R.string.loading_failed).equals(ShadowToast.getTextOfLatestToast()));
        page.ift_has_tips.performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // A 500 reload shows networkweak, and the figures already shown stay in place.
        breakCall("1.1/user/getMyPage", 500, "");
        controller.pause().resume();
        await(() -> page.getString(R.string.networkweak).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ID: BXK10001", text(page.tv_user_id));
    }

    @Test
    public void withdrawOpensBindingForUncertifiedUser() {
        signIn("code-uncertified");
        UserInfoActivity page = start(UserInfoActivity.class);
        await(() -> page.tv_user_name.length() > 0);
        drainStarted(page);
        page.tv_hasincome_withdraw.performClick();
        assertEquals(Zmxy_BindActivity.class.getName(), started(page).getComponent().getClassName());
        // An uncertified user is sent to binding, and bindZmxyInfo stays null.
        assertNull(AppConstants.bindZmxyInfo);
    }

    @Test
    public void code206OnUserPageOpensLoginInFreshTask() {
        // Only the login flag is set, with no signIn. The page's first answer then opens the login
        // screen with CLEAR_TASK and clears the flag.
        LoginPrefs.setLogin(true);
        UserInfoActivity page = start(UserInfoActivity.class);
        Intent login = started(page);
        assertEquals(LoginInActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(LoginPrefs.isLogin());
    }

    private static RecyclerView laidOut(RecyclerView list, int height) {
        // Measured exactly 480 pixels wide and at the given height, then laid out, so the list
        // binds holders for the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        return list;
    }

    private static String badge(RecyclerView list, int position) {
        // A 4000-pixel height gives row 2 a bound holder too.
        return text(laidOut(list, 4000).findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tv_order_status));
    }

    /**
     * The order/list calls the server has had, with their paging values.
     */
    private List<String> orderCalls() {
        List<String> calls = new ArrayList<>();
        for (String request : server.requests()) {
            // Only order list calls are kept. Each request string carries its paging values, so
            // tests can match on "offset".
            if (request.startsWith("/taoke/1.0/order/list")) {
                calls.add(request);
            }
        }
        return calls;
    }

    @Test
    public void ordersShowWithStatusBadgesAndPullToRefreshReloads() {
        signIn("code-activated");
        OrderOverviewActivity orders = start(OrderOverviewActivity.class);
        // The first page brings six orders.
        await(() -> orders.adapter.getItemCount() == 6);
        assertEquals("已付款", badge(orders.rc_orderoverview, 0));
        assertEquals("已失效", badge(orders.rc_orderoverview, 2));
        assertEquals(View.GONE, orders.rl_emptyview.getVisibility());

        // SwipeRefreshLayout has no getter for its listener, so the field is read by reflection.
        // Refreshing is set first, so the wait ends only when the reload clears it.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(orders.srl_layout, "mListener");
        orders.srl_layout.setRefreshing(true);
        pull.onRefresh();
        await(() -> !orders.srl_layout.isRefreshing());
        // Two calls: the first load and the refresh.
        assertEquals(2, orderCalls().size());
        // The refresh starts again at offset 0, and the list still has six rows, replaced rather
        // than appended to.
        assertTrue(orderCalls().get(1).contains("\"offset\":0"));
        assertEquals(6, orders.adapter.getItemCount());
    }

    @Test
    public void scrollingLoadsNextPageUntilOneComesBackEmpty() {
        signIn("code-activated");
        OrderOverviewActivity orders = start(OrderOverviewActivity.class);
        await(() -> orders.adapter.getItemCount() == 6);
        // A 300-pixel height is shorter than the rows, so scrolling 50 pixels moves the list and
        // triggers the next-page load.
        laidOut(orders.rc_orderoverview, 300).scrollBy(0, 50);
        await(() -> orders.isNoMore);
        // The second call asks for offset 20, although the first page brought only six rows. Its
        // empty answer sets isNoMore.
        assertTrue(orderCalls().get(1).contains("\"offset\":20"));
        assertEquals(6, orders.adapter.getItemCount());
        orders.rc_orderoverview.scrollBy(0, 50);
        shadowOf(Looper.getMainLooper()).idle();
        // Once isNoMore is set, a further scroll sends no request.
        assertEquals(2, orderCalls().size());
    }

    @Test
    public void aFailedPageIsAskedForAgainOnTheNextScroll() {
        signIn("code-activated");
        OrderOverviewActivity orders = start(OrderOverviewActivity.class);
        await(() -> orders.adapter.getItemCount() == 6);
        // Three kinds of failed page: HTTP 500, status 0, and code 500 inside a 200 body.
        String[][] answers = {{"500", ""}, {"0", ""}, {"200", "{\"code\":500,\"msg\":\"busy\"}"}};
        for (String[] answer : answers) {
            breakCall("1.0/order/list", Integer.parseInt(answer[0]), answer[1]);
            laidOut(orders.rc_orderoverview, 300).scrollBy(0, 50);
            // Each failure clears isLoading, so the next scroll may ask again.
            await(() -> !orders.isLoading);
        }
        mendCall();
        orders.rc_orderoverview.scrollBy(0, 50);
        await(() -> orders.isNoMore);
        // After mendCall the next scroll loads again: the second order call asks for offset 20,
        // and the list still has six rows.
        assertTrue(orderCalls().get(1).contains("\"offset\":20"));
        assertEquals(6, orders.adapter.getItemCount());
    }

    @Test
    public void noOrdersShowTheEmptyView() {
        signIn("code-fresh");
        OrderOverviewActivity orders = start(OrderOverviewActivity.class);
        await(() -> orders.rl_emptyview.getVisibility() == View.VISIBLE);
        // A user signed in with "code-fresh" has no orders, so the empty view shows and the
        // adapter stays empty.
        assertEquals(0, orders.adapter.getItemCount());
    }

    @Test
    public void settingsShowVersionCacheAndOpenTheirScreens() {
        LoginPrefs.setLogin(true);
        Setting_BxkActivity settings = start(Setting_BxkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Setting_BxkActivity.class)
                        .putExtra("contact_csUrl", server.url("page/customer")));
        // The shown version ends with the app's version name.
        assertTrue(text(settings.tv_bxk_version).endsWith("BXK v1.0"));
        assertEquals("0.0B", text(settings.tv_cache_size));

        settings.ll_contact_cs.performClick();
        // The contact row opens a web page with the url passed in "contact_csUrl".
        assertEquals(server.url("page/customer"), started(settings).getStringExtra("loadUrl"));
        settings.ll_share_2_friend.performClick();
        Intent chooser = started(settings);
        // Sharing to a friend wraps the send intent in a chooser. The inner intent carries the app
        // link as its text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://app.example", share.getStringExtra(Intent.EXTRA_TEXT));
        settings.btn_exit_bxk.performClick();
        // Exit clears the login flag and then opens the login screen.
        assertFalse(LoginPrefs.isLogin());
        assertEquals(LoginInActivity.class.getName(), started(settings).getComponent().getClassName());
    }

    @Test
    public void clearCacheAsksThenEmptiesGlideCacheAndShowsNewSize() throws Exception {
        // The file is written into Glide's photo cache directory so settings counts it in the
        // shown size.
        File cached = new File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), "photo.0");
        Files.write(cached.toPath(), new byte[8192]);
        Setting_BxkActivity settings = start(Setting_BxkActivity.class);
        assertEquals("2.00KB", text(settings.tv_cache_size));

        settings.ll_clear_cache.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The file disappearing shows the clear has run. A further second of main-looper time then
        // passes before the new size is read.
        await(() -> !cached.exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("0.0B", text(settings.tv_cache_size));
    }
}
