/*
 * Shows a web page whose address comes from the "loadUrl" intent extra, using an smtt SDK WebView
 * created at runtime and placed into fl_webview. initView reads the URL, wires the back arrow to
 * finish, then builds and loads the view. The WebViewClient keeps http and https navigation inside
 * the view and swallows other schemes. It also treats any URL containing "app_zmxy_callback" as a
 * hand-off to Apply_WithDrawActivity. The lifecycle overrides pause and resume the view and switch
 * JavaScript off and on, and onDestroy destroys the view.
 */
package com.kg.bxk_android.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.kg.bxk_android.R;
import com.kg.bxk_android.app.KgBxkApp;
import com.kg.bxk_android.base.BaseActivity;
import com.kg.bxk_android.ui.withdraw.activity.Apply_WithDrawActivity;
import com.kg.bxk_android.util.AppUtils;
import com.kg.bxk_android.util.Logger;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 加载web页用
 */
public class WebViewActivity extends BaseActivity{

    /**
     * Created in setupWebView rather than bound, and set to null in onDestroy after it is
     * destroyed.
     */
    WebView webView;
    WebSettings webSettings;
    String url;
    @BindView(R.id.fl_webview)
    FrameLayout fl_webview;
    @BindView(R.id.iv_left)
    ImageView left;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.pb_loadUrl)
    ProgressBar pb_loadUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        readUrlFromIntent();
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setupWebView();
    }

    private void readUrlFromIntent() {
        url = getIntent().getStringExtra("loadUrl");
        Logger.getInstance().log(url);
    }

    private void setupWebView() {
        webView = new WebView(this);
        // Clearing the container first leaves this WebView as its only child.
        fl_webview.removeAllViews();
        fl_webview.addView(webView);
        webSettings = webView.getSettings();
        //开启缓存功能
        //启动应用缓存
        webSettings.setAppCacheEnabled(true);
        //开启DOM storage API功能
        webSettings.setDomStorageEnabled(true);
        //开启database storage API功能
        webSettings.setDatabaseEnabled(true);
        // The cache mode is chosen once at setup. When online, pages load normally; when offline,
        // only cached copies are served. The network state is not checked again later.
        if (AppUtils.isNetworkConnected()) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Opens Apply_WithDrawActivity with src "justBind", finishes this screen, and also
                // finishes every tracked activity whose local class name contains either binding
                // screen name. The URL then still goes through the scheme check below.
                if(url.contains("app_zmxy_callback")){
                    Intent intent = new Intent();
                    intent.setClass(WebViewActivity.this, Apply_WithDrawActivity.class);
                    intent.putExtra("src", "justBind");
                    startActivity(intent);
                    finish();
                    for(Activity activity : KgBxkApp.getInstance().activities){
                        if(activity.getLocalClassName().contains("Zmxy_BindActivity")
                                || activity.getLocalClassName().contains("Zmxy_BindInfoActivity")){
                            activity.finish();
                        }
                    }
                }
                // Links with schemes other than http or https are consumed without being loaded.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    return true;
                }
                // http and https links load in this same view instead of leaving the app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress bar hides at 100 and shows at any lower value.
                if (newProgress == 100) {
                    pb_loadUrl.setVisibility(View.GONE);
                } else {
                    pb_loadUrl.setVisibility(View.VISIBLE);
                }
                pb_loadUrl.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title sets both the activity title and the header text.
                setTitle(title);
                WebViewActivity.this.title.setText(title);
            }
        });

        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back steps through the page history first and closes the screen only when there is
            // no earlier page.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Turns JavaScript back on, since onStop switches it off.
        webSettings.setJavaScriptEnabled(true);
        webView.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        webView.onPause();

    }

    @Override
    protected void onStop()
    {
        super.onStop();
        webSettings.setJavaScriptEnabled(false);
    }

    @Override
    protected void onDestroy() {
        // Removing the child views before destroy, then nulling the field, means no later call
        // reaches a destroyed view through it.
        if(webView != null ) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

}
