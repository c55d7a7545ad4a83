/*
 * Settings screen that shows the app version and image cache size and routes every click through
 * one onClick switch keyed by view id. Clearing the cache asks for confirmation, clears the Glide
 * cache and re-reads the size after one second. Contacting support opens WebViewActivity with the
 * URL received in the "contact_csUrl" extra, which UserInfoActivity supplies. Sharing sends plain
 * text through a chooser. Logging out clears the stored login data and starts the login screen in
 * a new, cleared task.
 */
package com.kg.bxk_android.ui.user;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.kg.bxk_android.R;
import com.kg.bxk_android.base.BaseActivity;
import com.kg.bxk_android.ui.home.LoginInActivity;
import com.kg.bxk_android.ui.main.WebViewActivity;
import com.kg.bxk_android.util.ImageFileUtil;
import com.kg.bxk_android.util.LoginPrefs;
import com.kg.bxk_android.util.StringUtil;
import com.kg.bxk_android.widget.ConfirmDialog;
import com.kg.bxk_android.widget.LoadingDialog;

public class Setting_BxkActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.ll_clear_cache)
    LinearLayout ll_clear_cache;
    @BindView(R.id.ll_share_2_friend)
    LinearLayout ll_share_2_friend;
    @BindView(R.id.ll_contact_cs)
    LinearLayout ll_contact_cs;
    @BindView(R.id.btn_exit_bxk)
    Button btn_exit_bxk;
    @BindView(R.id.tv_bxk_version)
    TextView tv_bxk_version;
    @BindView(R.id.tv_cache_size)
    TextView tv_cache_size;

    /**
     * Filled in initView from the launching intent; it stays null if the extra is absent and is
     * forwarded unchanged as "loadUrl".
     */
    String contactCsUrl;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        iv_left.setOnClickListener(this);
        tv_title.setText("设置");
        tv_right.setVisibility(View.GONE);
        ll_clear_cache.setOnClickListener(this);
        btn_exit_bxk.setOnClickListener(this);
        ll_contact_cs.setOnClickListener(this);
        ll_share_2_friend.setOnClickListener(this);
        // 显示APP信息
        tv_bxk_version.setText(StringUtil.getAppVersionLabel());
        // 缓存大小
        tv_cache_size.setText(ImageFileUtil.getCacheSize());
        loadContactUrl();
    }

    private void loadContactUrl() {
        // This key must match the one the caller uses; UserInfoActivity puts customerUrl under it.
        this.contactCsUrl = getIntent().getStringExtra("contact_csUrl");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                Setting_BxkActivity.this.finish();
                Setting_BxkActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            case R.id.ll_clear_cache:
                // 一键清除
                final ConfirmDialog confirmDialog = new ConfirmDialog(this);
                // Only onConfirm acts; cancelling leaves the cache untouched.
                confirmDialog.show();
                confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        clearCache();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.ll_contact_cs:
                Intent csIntent = new Intent(this, WebViewActivity.class);
                csIntent.putExtra("loadUrl", this.contactCsUrl);
                startActivity(csIntent);
                break;
            case R.id.ll_share_2_friend:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://app.example");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "缤享客");
                shareIntent.setType("text/plain");
                // createChooser makes the system show the app picker on each share, instead of
                // reusing a default target.
                startActivity(Intent.createChooser(shareIntent, "分享到"));
                break;
            case R.id.btn_exit_bxk:
                // 退出
                // 清理本地数据
                LoginPrefs.clearLoginData();
                // 跳转至登陆界面
                Intent intent = new Intent();
                // CLEAR_TASK together with NEW_TASK removes every activity in the task, so
                // pressing back on the login screen cannot return to logged-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(this, LoginInActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 清理缓存
     */
    private void clearCache() {
        // 清理文件
        LoadingDialog.show(Setting_BxkActivity.this, "正在清理缓存...", false);
        // The size label is re-read after a fixed 1000 ms delay, and the loading dialog stays up
        // until then.
        ImageFileUtil.clearGlideCache();

        // A Handler built with no arguments on the main thread posts to the main looper, so run
        // already executes on the UI thread and runOnUiThread runs its block at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_cache_size.setText(ImageFileUtil.getCacheSize());
                    }
                });
                LoadingDialog.dismiss();
            }
        }, 1000);
    }
}
