/*
 * Drives WebViewActivity under Robolectric by calling the WebChromeClient and WebViewClient that
 * the activity sets on the system WebView behind its page view. Each test opens the activity with
 * a "loadUrl" extra and then fires the callbacks a real page would fire: progress, title, link
 * taps and the back key. The last test checks that the Zhima callback link starts
 * Apply_WithDrawActivity and finishes the page along with both bind screens.
 */
package com.kg.bxk_android.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.kg.bxk_android.AppTestBase;
import com.kg.bxk_android.ui.withdraw.activity.Apply_WithDrawActivity;
import com.kg.bxk_android.ui.withdraw.activity.Zmxy_BindActivity;
import com.kg.bxk_android.ui.withdraw.activity.Zmxy_BindInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class WebViewTest extends AppTestBase {

    /**
     * Builds the activity and runs its setup with the url in the "loadUrl" extra, so the shadow
     * can check that first load.
     */
    private static WebViewActivity open(String url) {
        return Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("loadUrl", url))
                .setup().get();
    }

    /**
     * The system WebView the tbs WebView falls back to.
     */
    private static WebView system(WebViewActivity page) {
        // The shadow is read from this view, so the cast is what lets tests reach the clients the
        // activity registered and the load history.
        return (WebView) page.webView.getView();
    }

    @Test
    public void loadsItsUrlShowsProgressAndTitle() {
        String url = server.url("page/school");
        WebViewActivity page = open(url);
        ShadowWebView web = shadowOf(system(page));
        assertEquals(url, web.getLastLoadedUrl());

        // At 40 the bar is shown and carries the value. At 100 it is hidden again.
        web.getWebChromeClient().onProgressChanged(system(page), 40);
        assertEquals(View.VISIBLE, page.pb_loadUrl.getVisibility());
        assertEquals(40, page.pb_loadUrl.getProgress());
        web.getWebChromeClient().onProgressChanged(system(page), 100);
        assertEquals(View.GONE, page.pb_loadUrl.getVisibility());
        web.getWebChromeClient().onReceivedTitle(system(page), "学院");
        assertEquals("学院", page.title.getText().toString());
    }

    @Test
    public void linksOtherThanHttpAreSwallowedAndBackWalksHistory() {
        String customer = server.url("page/customer");
        WebViewActivity page = open(customer);
        ShadowWebView web = shadowOf(system(page));
        // A link that is not http returns true, which tells the WebView not to load it, so the
        // last loaded url is still the customer page.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(system(page), "weixin://dl/chat"));
        assertEquals(customer, web.getLastLoadedUrl());

        // The shadow builds no history from loads, so each finished page is pushed by hand.
        web.pushEntryToHistory(customer); // as each page finishes loading
        web.getWebViewClient().shouldOverrideUrlLoading(system(page), server.url("page/school"));
        assertEquals(server.url("page/school"), web.getLastLoadedUrl());
        web.pushEntryToHistory(server.url("page/school"));
        // Back is consumed because history has two entries: the view returns from the school page
        // to the customer page and the activity stays open. With one entry left, canGoBack becomes
        // false.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(customer, system(page).getUrl());
        assertFalse(page.webView.canGoBack());
        assertFalse(page.isFinishing());
    }

    @Test
    public void zmxyCallbackOpensWithdrawalAndClosesItselfAndBindScreens() {
        // Both bind screens are started before the page so the test can see the callback finish
        // them as well.
        Activity bind = Robolectric.buildActivity(Zmxy_BindActivity.class).setup().get();
        Activity bindInfo = Robolectric.buildActivity(Zmxy_BindInfoActivity.class).setup().get();
        WebViewActivity page = open(server.url("zmxy/cert?ticket=t"));
        shadowOf(system(page)).getWebViewClient()
                .shouldOverrideUrlLoading(system(page), server.url("zmxy/app_zmxy_callback?ticket=t"));

        Intent withdraw = shadowOf(page).getNextStartedActivity();
        assertEquals(Apply_WithDrawActivity.class.getName(), withdraw.getComponent().getClassName());
        // The "src" extra tells the withdrawal screen that it was reached straight after binding.
        assertEquals("justBind", withdraw.getStringExtra("src"));
        assertTrue(page.isFinishing());
        assertTrue(bind.isFinishing());
        assertTrue(bindInfo.isFinishing());
    }
}
