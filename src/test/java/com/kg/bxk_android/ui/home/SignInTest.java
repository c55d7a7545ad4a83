/*
 * Drives the sign-in flow end to end against the stub server: the splash screen, the login screen
 * with its guide pages, WeChat's answer played into WXEntryActivity, and the invite-code screen
 * for users who still need activation. The tests set AppConstants.sessionId to a code and build
 * LoginInActivity, which then sends the login request. They then advance the main looper or await
 * a condition, and check started intents, toasts, snackbars, LoginPrefs and the request paths the
 * server recorded. breakCall and mendCall from the base class swap chosen calls for HTTP errors or
 * network failures.
 */
package com.kg.bxk_android.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.kg.bxk_android.AppTestBase;
import com.kg.bxk_android.R;
import com.kg.bxk_android.app.AppConstants;
import com.kg.bxk_android.ui.main.MainActivity;
import com.kg.bxk_android.util.LoginPrefs;
import com.kg.bxk_android.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SignInTest extends AppTestBase {

    /**
     * Codes the stub server's data knows: ACTIVATED logs a user fully in, PENDING leads to the
     * invite-code screen.
     */
    private static final String ACTIVATED = "code-activated";
    private static final String PENDING = "code-pending";

    @Test
    public void splashShowsImageThenOpensLoginWhenNobodyIsLoggedIn() {
        long start = SystemClock.uptimeMillis();
        FirstPageActivity splash = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
        await(() -> splash.vp_img.getDrawable() != null);

        // Advances the looper until 2490 ms have passed since start, whatever the image wait used;
        // if await took 40 ms this idles 2450 ms. Nothing may start yet, and the 200 ms below
        // (2690 ms in all) must bring the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 2490 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertStarted(LoginInActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginScreenDotsFollowGuidePagesAndGuestOpensFeed() {
        LoginInActivity login = Robolectric.buildActivity(LoginInActivity.class).setup().get();
        // Five guide pages, and assertSelectedDot checks that exactly the dot of the shown page is
        // selected, before and after paging.
        assertEquals(5, login.vp_introduce.getAdapter().getCount());
        assertSelectedDot(login, 0);
        login.vp_introduce.setCurrentItem(3);
        assertSelectedDot(login, 3);

        // The guest button opens the feed and finishes login without logging anyone in.
        login.btn_visitor_login.performClick();
        assertStarted(MainActivity.class);
        assertTrue(login.isFinishing());
        assertFalse(LoginPrefs.isLogin());
    }

    @Test
    public void weChatLoginOfActivatedUserOpensFeedAndStaysLoggedIn() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers a package named com.tencent.mm, so the app finds WeChat installed;
        // snackbarsForMissingWeChatAndEmptyInviteCode leaves it out and gets the wxuninstall
        // snackbar instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        ActivityController<LoginInActivity> controller = Robolectric.buildActivity(LoginInActivity.class).setup();
        LoginInActivity login = controller.get();

        login.btn_wx_login.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent toWeChat = shadowOf(login).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The login screen goes to the background while WeChat is in front, and resumes below once
        // WeChat has answered.
        controller.pause().stop();

        // The test expects the login below to carry this answer's code, though nothing here sets
        // sessionId.
        assertTrue(answerFromWeChat(ACTIVATED, BaseResp.ErrCode.ERR_OK, true).isFinishing());
        controller.restart().start().resume();
        await(LoginPrefs::isLogin);
        // The server records each request as its path plus the unencoded data query, so the JSON
        // appears literally.
        assertTrue(server.requests().contains("/taoke/1.0/login?data={\"code\":\"code-activated\"}"));
        assertFalse(LoginPrefs.getToken().isEmpty());
        assertFalse(LoginPrefs.getUserId().isEmpty());
        assertStarted(MainActivity.class);
        assertTrue(login.isFinishing());

        // A second splash after a successful login must lead to the feed rather than the login
        // screen after the same 2.5 s wait.
        FirstPageActivity splash = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertStarted(MainActivity.class);
    }

    @Test
    public void inviteCodeScreenShowsServerTextsAndSendsTrimmedCode() {
        VerifyCodeActivity verify = openInviteCodeScreen();
        assertEquals("账号尚未激活", verify.tv_warn.getText().toString());
        assertEquals("本应用目前只对受邀用户开放", verify.tv_warn_content.getText().toString());
        Spanned instruction = (Spanned) verify.tv_instruction.getText();
        assertTrue(instruction.toString().startsWith("请输入邀请人给您的激活码。\n"));
        // The first colour span of the instruction must cover exactly the contact id, painted in
        // button_blue.
        ForegroundColorSpan span = instruction.getSpans(0, instruction.length(), ForegroundColorSpan.class)[0];
        assertEquals("kefu_0001", instruction.subSequence(instruction.getSpanStart(span),
                instruction.getSpanEnd(span)).toString());
        assertEquals(verify.getResources().getColor(R.color.button_blue), span.getForegroundColor());

        // Leading and trailing spaces are dropped before sending, as the recorded request shows
        // "abc1". The stub rejects this code, so the screen stays, starts nothing and nobody is
        // logged in.
        verify.et_verify_code.setText("  abc1 ");
        verify.btn_verify.performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("激活码无效，请联系客服开通账号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().contains("/taoke/1.0/user/bindInviteCode?data={\"inviteCode\":\"abc1\"}"));
        assertFalse(LoginPrefs.isLogin());
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    @Test
    public void newUserIsSentToInviteCodeScreenWithTokenButNotLoggedIn() {
        // code-new is a user the server asks to activate. Login keeps a token but not the
        // logged-in state, passes the login answer as "loginbean", clears sessionId and stays open
        // behind the invite-code screen.
        AppConstants.sessionId = "code-new";
        LoginInActivity login = Robolectric.buildActivity(LoginInActivity.class).setup().get();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = assertStarted(VerifyCodeActivity.class);
        assertNotNull(next.getSerializableExtra("loginbean"));
        assertFalse(LoginPrefs.getToken().isEmpty());
        assertFalse(LoginPrefs.isLogin());
        assertEquals("", AppConstants.sessionId);
        assertFalse(login.isFinishing());
    }

    @Test
    public void failedCancelledOrForgedWeChatAnswersGiveNoCode() {
        // Three answers that must give no code: a user cancel, an ERR_OK whose check value was
        // made from other text than the content, and an entry screen started with no extras at
        // all. Each closes at once, and sessionId stays empty.
        assertTrue(answerFromWeChat("code-x", BaseResp.ErrCode.ERR_USER_CANCEL, true).isFinishing());
        assertTrue(answerFromWeChat("code-y", BaseResp.ErrCode.ERR_OK, false).isFinishing());
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
        assertEquals("", AppConstants.sessionId);

        // With an empty sessionId the login screen must send nothing at all.
        Robolectric.buildActivity(LoginInActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void snackbarsForMissingWeChatAndEmptyInviteCode() {
        LoginInActivity login = Robolectric.buildActivity(LoginInActivity.class).setup().get();
        login.btn_wx_login.performClick();
        // No WeChat package is registered in this test, so the click only shows a snackbar.
        assertEquals(login.getString(R.string.wxuninstall), snackbarText(login));
        assertNull(shadowOf(login).getNextStartedActivity());

        VerifyCodeActivity verify = openInviteCodeScreen();
        verify.btn_verify.performClick();
        assertEquals("请输入激活码！", snackbarText(verify));
        // The one request is the login made by openInviteCodeScreen; the empty code must not reach
        // the server.
        assertEquals(1, server.requests().size());
    }

    @Test
    public void signInCallsAnsweredWithHttpErrorOrNoNetworkToastAndCloseTheDialog() {
        // The suffix "1.0/login" matches the app's "/taoke/1.0/login" path; 500 with an empty body
        // must toast networkweak and leave the user logged out.
        breakCall("1.0/login", 500, "");
        AppConstants.sessionId = ACTIVATED;
        LoginInActivity login = Robolectric.buildActivity(LoginInActivity.class).setup().get();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.networkweak), ShadowToast.getTextOfLatestToast());
        assertFalse(LoginPrefs.isLogin());

        // The login inside openInviteCodeScreen must reach the stub again.
        mendCall();
        VerifyCodeActivity verify = openInviteCodeScreen();
        verify.et_verify_code.setText("abc");
        // First an HTTP 500, then status 0, which breakCall turns into an IOException. The toast
        // is reset each round, so await waits for this round's toast, and the progress dialog must
        // be closed either way.
        for (int status : new int[] {500, 0}) {
            ShadowToast.reset();
            breakCall("1.0/user/bindInviteCode", status, "");
            verify.btn_verify.performClick();
            await(() -> ShadowToast.getLatestToast() != null);
            assertEquals(verify.getString(R.string.networkweak), ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void inviteCodeFieldShowsTypedLettersInUpperCase() {
        VerifyCodeActivity verify = openInviteCodeScreen();
        verify.et_verify_code.setText("ab1c");
        // The field shows letters upper-cased through its transformation method, while the text
        // itself keeps what was typed.
        assertEquals("AB1C", verify.et_verify_code.getTransformationMethod()
                .getTransformation(verify.et_verify_code.getText(), verify.et_verify_code).toString());
        assertEquals("ab1c", verify.et_verify_code.getText().toString());
    }

    /**
     * Signs in as a user who still needs activation and opens the screen the login one starts.
     */
    private VerifyCodeActivity openInviteCodeScreen() {
        AppConstants.sessionId = PENDING;
        LoginInActivity login = Robolectric.buildActivity(LoginInActivity.class).setup().get();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Replays the intent the login screen started, so the invite-code screen gets the same
        // extras.
        return Robolectric.buildActivity(VerifyCodeActivity.class, assertStarted(VerifyCodeActivity.class))
                .setup().get();
    }

    /**
     * Plays WeChat's answer to the auth request into the app's WXEntryActivity.
     */
    private static WXEntryActivity answerFromWeChat(String code, int errCode, boolean signed) {
        // Builds WeChat's reply as a bundle holding the response fields, the content URI with the
        // app's WX_APP_ID, the SDK version, the sender package and the token.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + AppConstants.WX_APP_ID;
        extras.putString(ConstantsAPI.CONTENT, content);
        extras.putInt(ConstantsAPI.SDK_VERSION, Build.SDK_INT);
        extras.putString(ConstantsAPI.APP_PACKAGE, "com.tencent.mm");
        extras.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // The CHECK_SUM extra comes from the content when signed is true, and from a "forged"
        // prefix plus the content when it is false, so only then does it disagree with the CONTENT
        // extra.
        extras.putByteArray(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(
                signed ? content : "forged" + content, Build.SDK_INT, "com.tencent.mm"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    private static Intent assertStarted(Class<? extends Activity> screen) {
        // Takes the next start off the application's record and removes it, so successive calls
        // walk the starts in order.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void assertSelectedDot(LoginInActivity login, int page) {
        assertEquals(5, login.guideGroup.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(i == page, login.guideGroup.getChildAt(i).isSelected());
        }
    }

    /**
     * Idles first, so a snackbar posted by the click is attached; null means none is shown.
     */
    private static String snackbarText(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
