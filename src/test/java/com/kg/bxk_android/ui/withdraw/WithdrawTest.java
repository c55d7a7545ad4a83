/*
 * Walks through the withdrawal screens against the test server: Apply_WithDrawActivity, the
 * account form Withdraw_SetActivity, Withdraw_RecordActivity with its paged list, and the Zhima
 * binding form. Tests sign in with signInAs, which also drains the intents sign-in started, and
 * build screens with helpers that wait for their loads: openApply until the withdraw button is
 * enabled, and openRecords until rows or the empty view appear. Failing answers are staged with
 * breakCall before the step they target. awaitCalls holds a test until OkHttp has no running call,
 * and awaitNetworkToast holds it until the networkweak toast shows.
 */
package com.kg.bxk_android.ui.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.kg.bxk_android.AppTestBase;
import com.kg.bxk_android.R;
import com.kg.bxk_android.model.http.OKHttpFactory;
import com.kg.bxk_android.ui.main.WebViewActivity;
import com.kg.bxk_android.ui.withdraw.activity.Apply_WithDrawActivity;
import com.kg.bxk_android.ui.withdraw.activity.Withdraw_RecordActivity;
import com.kg.bxk_android.ui.withdraw.activity.Withdraw_SetActivity;
import com.kg.bxk_android.ui.withdraw.activity.Zmxy_BindActivity;
import com.kg.bxk_android.ui.withdraw.activity.Zmxy_BindInfoActivity;
import com.kg.bxk_android.widget.ActionDialog;
import com.kg.bxk_android.widget.MessageDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import okhttp3.Dispatcher;

/**
 * Withdrawing to Alipay, setting the account, the records and the Zhima binding, against the stub
 * server.
 */
public class WithdrawTest extends AppTestBase {

    @Test
    public void withdrawShowsAccountAndSubmitsOpeningRecords() {
        signInAs("code-activated");
        Apply_WithDrawActivity apply = openApply().get();
        // The activated user's balance, 66.8 yuan, is shown in the amount field.
        assertEquals("余额66.8元", text(apply, R.id.et_apply_money));
        assertEquals("张三", text(apply, R.id.tv_zfb_name));
        assertEquals("zhangsan@example.com", text(apply, R.id.tv_zfb_account));

        TextView tips = apply.findViewById(R.id.tv_apply_withdraw_tips);
        ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class)[0].onClick(tips);
        assertTrue(assertStarted(apply, WebViewActivity.class).getStringExtra("loadUrl").endsWith("withdraw_help.html"));
        apply.findViewById(R.id.tv_right).performClick();
        assertStarted(apply, Withdraw_RecordActivity.class);
        apply.findViewById(R.id.rl_2_set_zfb_account).performClick();
        assertStarted(apply, Withdraw_SetActivity.class);

        // 66.8 yuan is 50 or more: submitted with no dialog
        apply.findViewById(R.id.btn_apply_withdraw).performClick();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() instanceof ActionDialog);
        awaitStarted(apply, Withdraw_RecordActivity.class);
        // The server's request log holds the withdraw call.
        assertTrue(server.requests().contains("/taoke/1.0/fund/fundWithdraw"));
    }

    @Test
    public void setAccountShowsCertifiedPairAndSavedAccountShowsOnReturn() {
        signInAs("code-activated");
        // The controller is kept so the screen can be paused and resumed after the account is
        // saved.
        ActivityController<Apply_WithDrawActivity> apply = openApply();
        Withdraw_SetActivity set = Robolectric.buildActivity(Withdraw_SetActivity.class).setup().get();
        assertEquals("张三", text(set, R.id.tv_bind_name));
        // The form shows the certified name and ID number.
        assertEquals("11010119900307123X", text(set, R.id.tv_idcard_no));

        saveAccount(set, "13800000000");
        // Resuming reloads the account, so the saved one appears.
        apply.pause().resume();
        await(() -> "13800000000".equals(text(apply.get(), R.id.tv_zfb_account)));
    }

    @Test
    public void recordsCarryAccountAndStateColours() {
        signInAs("code-activated");
        openApply();
        Withdraw_RecordActivity records = openRecords();
        // The records title ends with the account.
        assertTrue(text(records, R.id.tv_title).endsWith("zhangsan@example.com"));
        RecyclerView list = records.findViewById(R.id.rc_withdraw);
        assertEquals(3, list.getAdapter().getItemCount());
        // newest first: in progress, paid, refused
        int[] colours = {R.color.button_blue, R.color.zmxy_color, R.color.withdraw_back_color};
        for (int i = 0; i < 3; i++) {
            TextView state = list.getChildAt(i).findViewById(R.id.tv_withdraw_state);
            // Colours are compared as resolved ints from the activity's resources.
            assertEquals(records.getResources().getColor(colours[i]), state.getCurrentTextColor());
        }
        assertEquals("已到账", ((TextView) list.getChildAt(1).findViewById(R.id.tv_withdraw_state)).getText().toString());
        // The second record is paid, and its amount is shown with two decimals.
        assertEquals("￥19.00", ((TextView) list.getChildAt(1).findViewById(R.id.tv_withdraw_money)).getText().toString());
    }

    @Test
    public void zhimaBindingOpensTheReturnedPage() {
        signInAs("code-uncertified");
        Zmxy_BindActivity bind = Robolectric.buildActivity(Zmxy_BindActivity.class).setup().get();
        bind.findViewById(R.id.btn_right_bind).performClick();
        // The intent that opens the form is used to build it, so the form gets the same extras.
        Intent form = assertStarted(bind, Zmxy_BindInfoActivity.class);
        Zmxy_BindInfoActivity info = Robolectric.buildActivity(Zmxy_BindInfoActivity.class, form).setup().get();
        submitBindInfo(info);
        String url = awaitStarted(info, WebViewActivity.class).getStringExtra("loadUrl");
        // The url is also the failure message, so a failed check shows what was opened.
        assertTrue(url, url.startsWith(server.url("zmxy/cert?ticket=")));
    }

    @Test
    public void formsRefuseEmptyOrMismatchedInput() {
        signInAs("code-activated");
        Zmxy_BindInfoActivity info = Robolectric.buildActivity(Zmxy_BindInfoActivity.class).setup().get();
        // An empty name is refused first. Once a name is given, the empty ID number is refused.
        info.findViewById(R.id.btn_bind_next).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) info.findViewById(R.id.et_bind_name)).setText("李四");
        info.findViewById(R.id.btn_bind_next).performClick();
        assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());

        openApply();
        Withdraw_SetActivity set = Robolectric.buildActivity(Withdraw_SetActivity.class).setup().get();
        set.findViewById(R.id.btn_save_zfb_account).performClick();
        assertEquals("支付宝账号不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) set.findViewById(R.id.et_zfb_account)).setText("a@example.com");
        ((TextView) set.findViewById(R.id.et_zfb_account_confirm)).setText("b@example.com");
        set.findViewById(R.id.btn_save_zfb_account).performClick();
        assertEquals("两次输入的账号不相同", ShadowToast.getTextOfLatestToast());
        // None of the refused forms reached the server.
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("setAccount") || r.contains("bindZmxy")));
    }

    @Test
    public void certifiedWithoutAccountGetsToastAndEmptyRecords() {
        // certify leaves the user certified but with no Alipay account.
        certify();
        Apply_WithDrawActivity apply = openApply().get();
        assertEquals("请填写支付宝账号", text(apply, R.id.tv_fill_zfb_account));
        apply.findViewById(R.id.btn_apply_withdraw).performClick();
        assertEquals("请填写支付宝账号", ShadowToast.getTextOfLatestToast());

        Withdraw_RecordActivity records = openRecords();
        assertEquals(View.VISIBLE, records.findViewById(R.id.rl_emptyview).getVisibility());
        // With no records, the empty view shows and the title tab is hidden.
        assertEquals(View.GONE, records.findViewById(R.id.ll_title_tab).getVisibility());
    }

    @Test
    public void balanceUnderFiftyAsksToConfirmTheFee() {
        certify();
        openApply();
        // Saving an account makes a withdrawal possible. The second openApply then reads the saved
        // account.
        saveAccount(Robolectric.buildActivity(Withdraw_SetActivity.class).setup().get(), "lisi@example.com");
        Apply_WithDrawActivity apply = openApply().get();
        apply.findViewById(R.id.btn_apply_withdraw).performClick();
        AlertDialog fee = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(fee instanceof ActionDialog);
        // The fee dialog states the amount actually paid out, and no withdraw request is sent
        // before the user confirms.
        assertTrue(shadowOf(fee).getMessage().toString().contains("实际到账金额为29.0元"));
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("fundWithdraw")));
        // Confirming submits the withdrawal and opens the records.
        fee.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitStarted(apply, Withdraw_RecordActivity.class);
    }

    @Test
    public void spentBalanceIsRefusedByServerThenByMessageDialog() {
        signInAs("code-activated");
        // Two apply screens load the same balance, and the other one spends it first.
        ActivityController<Apply_WithDrawActivity> stale = openApply();
        Apply_WithDrawActivity other = openApply().get();
        other.findViewById(R.id.btn_apply_withdraw).performClick();
        awaitStarted(other, Withdraw_RecordActivity.class);

        // still showing 66.8 yuan: the server refuses and its message is shown
        stale.get().findViewById(R.id.btn_apply_withdraw).performClick();
        // The stale screen submits the old balance. The server refuses, its message is toasted,
        // and no screen starts.
        await(() -> "余额大于1元，才能提现".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(stale.get()).getNextStartedActivity());

        // After a reload the balance reads 0.0, and the click now shows a MessageDialog with the
        // same text.
        stale.pause().resume();
        await(() -> "余额0.0元".equals(text(stale.get(), R.id.et_apply_money)));
        stale.get().findViewById(R.id.btn_apply_withdraw).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog instanceof MessageDialog);
        assertEquals("余额大于1元，才能提现", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void refusedRecordShowsItsReasonOnTap() {
        signInAs("code-activated");
        openApply();
        RecyclerView list = openRecords().findViewById(R.id.rc_withdraw);
        // Tapping a paid record opens no MessageDialog.
        list.getChildAt(1).findViewById(R.id.ll_qt).performClick();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() instanceof MessageDialog);
        View refused = list.getChildAt(2);
        // A refused record shows its icon, and tapping it shows the refusal reason.
        assertEquals(View.VISIBLE, refused.findViewById(R.id.ift_qt).getVisibility());
        refused.findViewById(R.id.ll_qt).performClick();
        assertEquals("支付宝账号与认证姓名不一致",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void failedOrEmptyAccountLoadKeepsWithdrawOff() {
        signInAs("code-activated");
        for (int status : new int[] {500, 200}) {
            // Both a 500 and a 200 answer get the same body with null data. Either way the button
            // stays disabled.
            breakCall("1.0/fund/getCertAndWithdraw", status, "{\"code\":200,\"msg\":\"ok\",\"data\":null}");
            Apply_WithDrawActivity apply = Robolectric.buildActivity(Apply_WithDrawActivity.class).setup().get();
            // The wait lets the answer be handled before the button is read.
            awaitCalls();
            assertFalse(apply.findViewById(R.id.btn_apply_withdraw).isEnabled());
        }
    }

    @Test
    public void httpErrorsOnSubmitShowNetworkToast() {
        signInAs("code-activated");
        Apply_WithDrawActivity apply = openApply().get();
        breakCall("1.0/fund/fundWithdraw", 500, "");
        apply.findViewById(R.id.btn_apply_withdraw).performClick();
        awaitNetworkToast();
        // A failed submit shows the toast and starts no screen.
        assertNull(shadowOf(apply).getNextStartedActivity());

        breakCall("1.0/user/setAccount", 500, "");
        Withdraw_SetActivity set = Robolectric.buildActivity(Withdraw_SetActivity.class).setup().get();
        ((TextView) set.findViewById(R.id.et_zfb_account)).setText("a@example.com");
        ((TextView) set.findViewById(R.id.et_zfb_account_confirm)).setText("a@example.com");
        set.findViewById(R.id.btn_save_zfb_account).performClick();
        awaitNetworkToast();
        // A failed save shows the toast and leaves the form open.
        assertFalse(set.isFinishing());

        breakCall("1.0/user/bindZmxy", 500, "");
        Zmxy_BindInfoActivity info = Robolectric.buildActivity(Zmxy_BindInfoActivity.class).setup().get();
        submitBindInfo(info);
        awaitNetworkToast();
        // A failed bind shows the toast and opens no web page.
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void failedNextPageIsAskedForAgain() {
        signInAs("code-activated");
        openApply();
        RecyclerView list = openRecords().findViewById(R.id.rc_withdraw);
        // Status 0, HTTP 500, and code 400 inside a 200 body.
        String[][] answers = {{"0", ""}, {"500", ""}, {"200", "{\"code\":400,\"msg\":\"x\",\"data\":null}"}};
        for (String[] answer : answers) {
            breakCall("1.0/fund/getWithdrawList", Integer.parseInt(answer[0]), answer[1]);
            scrollDown(list);
            awaitCalls();
        }
        mendCall();
        scrollDown(list);
        // Once mended, the next scroll asks for offset 20. The list still has three rows, so the
        // failures added nothing.
        await(() -> server.requests().stream().anyMatch(r -> r.contains("getWithdrawList") && r.contains("\"offset\":20")));
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void screensWithoutBindInfoDoNotCrash() {
        signInAs("code-uncertified");
        openApply();
        Withdraw_SetActivity set = Robolectric.buildActivity(Withdraw_SetActivity.class).setup().get();
        ((TextView) set.findViewById(R.id.et_zfb_account)).setText("a@example.com");
        ((TextView) set.findViewById(R.id.et_zfb_account_confirm)).setText("a@example.com");
        set.findViewById(R.id.btn_save_zfb_account).performClick();
        assertEquals("请先完成芝麻信用认证", ShadowToast.getTextOfLatestToast());
        // An uncertified user's records title is the heading followed by an empty account line.
        assertEquals("提现记录\n", text(openRecords(), R.id.tv_title));
    }

    /**
     * Signs in and forgets the screens the sign-in started.
     */
    private static void signInAs(String code) {
        signIn(code);
        // Sign-in can start screens on the application. They are taken off the queue so later
        // reads see only a test's own starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }

    /**
     * Signs in the uncertified user and binds Zhima credit through the form.
     */
    private void certify() {
        signInAs("code-uncertified");
        Zmxy_BindInfoActivity info = Robolectric.buildActivity(Zmxy_BindInfoActivity.class).setup().get();
        submitBindInfo(info);
        // Binding is done once the Zhima web page has been started.
        awaitStarted(info, WebViewActivity.class);
    }

    private static void submitBindInfo(Zmxy_BindInfoActivity info) {
        ((TextView) info.findViewById(R.id.et_bind_name)).setText("李四");
        ((TextView) info.findViewById(R.id.et_idcard_no)).setText("110101199001011234");
        info.findViewById(R.id.btn_bind_next).performClick();
    }

    private static void saveAccount(Withdraw_SetActivity set, String account) {
        ((TextView) set.findViewById(R.id.et_zfb_account)).setText(account);
        ((TextView) set.findViewById(R.id.et_zfb_account_confirm)).setText(account);
        set.findViewById(R.id.btn_save_zfb_account).performClick();
        // The form finishes itself only after a successful save.
        await(set::isFinishing);
    }

    /**
     * The withdraw screen once its account load has enabled the button.
     */
    private static ActivityController<Apply_WithDrawActivity> openApply() {
        ActivityController<Apply_WithDrawActivity> apply = Robolectric.buildActivity(Apply_WithDrawActivity.class).setup();
        // The withdraw button is enabled only once the account load has landed.
        await(() -> apply.get().findViewById(R.id.btn_apply_withdraw).isEnabled());
        return apply;
    }

    private static Withdraw_RecordActivity openRecords() {
        Withdraw_RecordActivity records = Robolectric.buildActivity(Withdraw_RecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.rc_withdraw);
        // Loading is over when either the empty view shows or rows have been laid out.
        await(() -> records.findViewById(R.id.rl_emptyview).getVisibility() == View.VISIBLE
                || list.getChildCount() > 0);
        return records;
    }

    /**
     * Waits until no API call is running and its answer has been handled.
     */
    private static void awaitCalls() {
        // The dispatcher of the app's shared OkHttp client counts the calls in flight, and zero
        // means none is running.
        Dispatcher dispatcher = OKHttpFactory.INSTANCE.getOkHttpClient().dispatcher();
        await(() -> dispatcher.runningCallsCount() == 0);
        // Idling then runs the answer callbacks posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitNetworkToast() {
        String weak = RuntimeEnvironment.getApplication().getString(R.string.networkweak);
        await(() -> weak.equals(ShadowToast.getTextOfLatestToast()));
        // Reset so the next wait needs a new toast.
        ShadowToast.reset();
    }

    private static void scrollDown(RecyclerView list) {
        // dispatchOnScrolled is not public, so it is called by reflection. It fires the scroll
        // listeners with dy 10 without any layout.
        ReflectionHelpers.callInstanceMethod(list, "dispatchOnScrolled",
                ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 10));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent assertStarted(Activity from, Class<?> screen) {
        // Reads without waiting, for screens that a click starts at once. It throws if nothing was
        // started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent awaitStarted(Activity from, Class<?> screen) {
        Intent[] started = new Intent[1];
        // Polls instead, for screens started after a network answer.
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }
}
