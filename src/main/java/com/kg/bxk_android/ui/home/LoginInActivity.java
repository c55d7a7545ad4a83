/*
 * Login screen with a swipeable pager of five guide images and a row of indicator dots. The
 * visitor button goes straight to the main screen, and the WeChat button starts WeChat
 * authorization. onResume treats a non-empty AppConstants.sessionId as the WeChat code and posts
 * it to the login API. A successful reply saves the token and user details in LoginPrefs, then
 * opens either the invite code screen or the main screen.
 */
package com.kg.bxk_android.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.kg.bxk_android.R;
import com.kg.bxk_android.app.AppConstants;
import com.kg.bxk_android.base.BaseActivity;
import com.kg.bxk_android.model.bean.LoginBean;
import com.kg.bxk_android.model.http.ApiFactory;
import com.kg.bxk_android.model.http.HttpResponse;
import com.kg.bxk_android.ui.main.MainActivity;
import com.kg.bxk_android.util.LoginPrefs;
import com.kg.bxk_android.util.SnackbarUtil;
import com.kg.bxk_android.util.StringUtil;
import com.kg.bxk_android.util.ToastUtils;
import com.kg.bxk_android.util.WeChatHelper;
import com.kg.bxk_android.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.HttpException;

/**
 * 登录界面LoginInActivity
 */
public class LoginInActivity extends BaseActivity {

    @BindView(R.id.vp_introduce)
    ViewPager vp_introduce;
    @BindView(R.id.btn_wx_login)
    Button btn_wx_login;
    @BindView(R.id.btn_visitor_login)
    Button btn_visitor_login;
    @BindView(R.id.guideGroup)
    LinearLayout guideGroup;

    /**设置欢迎界面*/
    private GuidePagerAdapter guideAdapter;
    /**
     * Holds one dot view per guide image, in page order; onPageSelected uses the list index to
     * mark the matching dot.
     */
    private List <View> guideViews = new ArrayList<>();
    /**
     * Drawable ids of the guide pages. getCount and instantiateItem read this array, so initView
     * fills it before initViewPager attaches the adapter.
     */
    int[] guideImages;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_in;
    }

    @Override
    protected void initView() {
        /**引导图片资源*/
        guideImages = new int[] { R.drawable.guideone, R.drawable.guidetwo,
                R.drawable.guidethree,   R.drawable.guidefour,R.drawable.guidefive };

        /**初始化引导数据*/
        initViewPager();

        /**游客登录按钮*/
        btn_visitor_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Visitor entry writes nothing to LoginPrefs; it only opens the main screen and
                // finishes this one.
                Intent intent = new Intent();
                intent.setClass(LoginInActivity.this, MainActivity.class);
                startActivity(intent);
                LoginInActivity.this.finish();

            }

        });

        /**微信授权登录按钮*/
        btn_wx_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without WeChat installed, only a snackbar appears and no loading dialog is
                // opened.
                if (!WeChatHelper.isWeChatInstalled()) {

                    SnackbarUtil.showSnackbar(btn_wx_login, getString(R.string.wxuninstall));

                } else {

                    // This dialog is closed in onResume when the user comes back to this screen,
                    // or in onStop.
                    LoadingDialog.show(LoginInActivity.this, getString(R.string.logining), true);

                    /**启动微信授权*/
                    WeChatHelper.loginWithWeChat();

                }

            }

        });

    }

    /**初始化引导数据*/
    private void  initViewPager() {

        guideAdapter = new GuidePagerAdapter(this);         //创建PagerAdapter
        vp_introduce.setAdapter(guideAdapter);              //给ViewPager设置适配器
        vp_introduce.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {         //设置ViewPager的滑动监听，主要是设置点点的背景
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Exactly one dot ends up selected after each page change, since every dot is set
                // and only index position matches.
                for (int i = 0; i < guideViews.size(); i++) {

                    guideViews.get(i).setSelected(position == i);//设置相应位置点点的状态

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        vp_introduce.setCurrentItem(0); //设置ViewPager当前位置
        // The dots start with index 0 selected, matching setCurrentItem(0) above.
        addGuideDots(guideGroup, guideImages);  //添加底部引导点

    }

    /**添加底部引导点*/
    private void addGuideDots(LinearLayout content, int[] imageIds) {

        // An empty array adds no dots and leaves the existing list untouched.
        if (imageIds.length > 0) { //有几张图就添加几个点
            guideViews.clear();

            for (int i = 0; i < imageIds.length; i++) {

                View guideView = new View(this); //每个点就是一个View
                guideView.setBackgroundResource(R.drawable.selector_guide_bg);//点的背景是一个选择器
                guideView.setSelected(i == 0);   //默认选中第一个点

                LinearLayout.LayoutParams guideParams = new LinearLayout.LayoutParams(
                        getResources().getDimensionPixelSize(R.dimen.gudieview_width),
                        getResources().getDimensionPixelSize(R.dimen.gudieview_heigh));

                // Only a 10 pixel left margin is set, so the first dot is also indented by 10
                // pixels.
                guideParams.setMargins(10,0,0,0);   /**引导点左、上、右、下的间距*/
                content.addView(guideView, guideParams);
                guideViews.add(guideView);

            }

        }

    }

    /**引导图片数据适配器*/
    private class GuidePagerAdapter extends PagerAdapter {

        private Context context;
        private LayoutInflater inflater;

        public GuidePagerAdapter(Context context) {

            this.context = context;
            inflater = LayoutInflater.from(this.context);

        }

        @Override
        public int getCount() {

            return guideImages.length;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            // Pages are the inflated views themselves, so the key returned by instantiateItem is
            // compared directly to the view.
            return view.equals(object);

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Pages leaving the pager's kept range are removed here and inflated again by
            // instantiateItem if the user returns to them.
            container.removeView((View) object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated with attachToRoot false and then added explicitly, so the view itself can
            // be returned as the page key.
            View pageView = inflater.inflate(R.layout.vp_intro_item, container, false);

            if (pageView != null) {

                ImageView guideImage = (ImageView) pageView.findViewById(R.id.vp_img);
                container.addView(pageView);
                Glide.with(LoginInActivity.this)
                        .load(guideImages[position])
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(guideImage);

            }

            return pageView;

        }

        @Override
        public Parcelable saveState() {

            // No pager state is saved, and restoreState ignores whatever it receives.
            return null;

        }

        /**
         * Drops the adapter's context and inflater references; onDestroy calls it.
         */
        public void release() {

            inflater = null;
            context = null;

        }

    }

    @Override
    protected void onResume() {
        // onResume runs on first display and again whenever the user returns to this screen.
        // Dismissing here closes the dialog opened by the WeChat button before any login request
        // starts.
        super.onResume();
        /**关闭进度框*/
        LoadingDialog.dismiss();
        /**微信授权登录，返回code码时*/
        if (!StringUtil.isEmpty(AppConstants.sessionId)) {

            loginWithCode();

        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the dialog if the screen is left while a request is still pending.
        LoadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingDialog.dismiss();
        LoadingDialog.release();

        if(guideAdapter != null) {

            guideAdapter.release();
            guideAdapter = null;

        }

    }

    /**根据code进行登录请求*/
    private void loginWithCode () {

        // The code is sent as a one-field JSON string built with Gson, {"code": sessionId}.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("code", AppConstants.sessionId);

        LoadingDialog.show(this, getString(R.string.loading), true);
        Call<HttpResponse<LoginBean>> call = ApiFactory.getBxkAPI().login(new Gson().toJson(paramsMap));

        call.enqueue(new retrofit2.Callback<HttpResponse<LoginBean>>() {

            @Override
            /**onResponse指服务器请求到数据----关闭加载框*/
            public void onResponse(Call<HttpResponse<LoginBean>> call,
                                   retrofit2.Response<HttpResponse<LoginBean>> response) {

                LoadingDialog.dismiss();

                // An HTTP error status comes with no body: handled as a failed request.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // A body with isSuccess false only shows the server's message; sessionId is left
                // set, so the next onResume sends the same code again.
                if (!response.body().isSuccess()) {

                    ToastUtils.showToast(response.body().getMsg(), false);

                } else {

                    /**根据LoginBean中的needInviteCode判断是否请求激活码*/
                    LoginBean mCodeInfo = response.body().getData();
                    // Token and user details are saved before the invite code branch, so later
                    // requests carry the token header even while the login flag is still false.
                    LoginPrefs.saveToken(mCodeInfo.getUserToken());
                    LoginPrefs.saveUserId (String.valueOf(mCodeInfo.getUser().getUserId()));

                    LoginPrefs.saveAvatar(mCodeInfo.getUser().getAvatar());
                    LoginPrefs.saveNick (mCodeInfo.getUser().getNick());

                    // Cleared once used, so a later onResume does not post the same code again.
                    AppConstants.sessionId = "";

                    // When an invite code is still needed, the LoginBean is passed as a
                    // Serializable extra and this screen is not finished, so back returns here.
                    if (mCodeInfo.isNeedInviteCode()) {

                        Intent intent = new Intent(LoginInActivity.this, VerifyCodeActivity.class);
                        intent.putExtra("loginbean", mCodeInfo);
                        startActivity(intent);

                    } else {

                        // On this screen the login flag is set only on this path;
                        // FirstPageActivity reads it to skip the login screen on the next launch.
                        LoginPrefs.setLogin(true);
                        Intent intent = new Intent(LoginInActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();

                    }

                }

            }

            @Override
            /**请求失败----关闭加载框*/
            public void onFailure(Call<HttpResponse<LoginBean>> call, Throwable t) {
                LoadingDialog.dismiss();
                // The code is not sent again on resume: a new WeChat login gets a new one.
                AppConstants.sessionId = "";
                ToastUtils.showToast(getString(R.string.networkweak), false);
            }

        });

    }

}
