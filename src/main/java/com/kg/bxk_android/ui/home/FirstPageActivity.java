/*
 * Splash screen that shows a background image and, after 2.5 seconds, opens the login screen or
 * the main screen depending on the stored login flag. It then finishes itself, so back never
 * returns here.
 */
package com.kg.bxk_android.ui.home;

import android.content.Intent;
import android.os.Handler;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.kg.bxk_android.R;
import com.kg.bxk_android.base.BaseActivity;
import com.kg.bxk_android.ui.main.MainActivity;
import com.kg.bxk_android.util.LoginPrefs;

/**
 * 加载引导页，图片启动页FirstPageActivity
 */
public class FirstPageActivity extends BaseActivity {

    @BindView(R.id.vp_img)
    ImageView vp_img;

    @Override
    protected int getLayoutId() {
        // Reuses the single-image page layout that the guide pager in LoginInActivity also
        // inflates for each page.
        return R.layout.vp_intro_item;
    }

    @Override
    protected void initView() {
        Glide.with(this).load(R.drawable.splash_bg).into(vp_img);

        /**使用Handler的postDelayed方法延时2.5秒执行跳转操作*/
        new Handler().postDelayed(new Runnable() {

            @Override
            /**run()在主线程中执行--跳转*/
            public void run() {

                // Left with back during the delay: no screen opens.
                if (isFinishing()) {
                    return;
                }

                // The login flag, not the token, chooses the target. LoginInActivity sets it only
                // when no invite code is needed, and VerifyCodeActivity sets it after a successful
                // code check.
                if ( !LoginPrefs.isLogin() ) {

                    Intent intent = new Intent();
                    intent.setClass(FirstPageActivity.this, LoginInActivity.class);
                    startActivity(intent);

                } else {

                    Intent intent = new Intent();
                    intent.setClass(FirstPageActivity.this, MainActivity.class);
                    startActivity(intent);

                }

                // Finishing after startActivity removes the splash from the back stack.
                FirstPageActivity.this.finish();

            }

        }, 2500); /**设置延时长度为2500毫秒*/



    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
