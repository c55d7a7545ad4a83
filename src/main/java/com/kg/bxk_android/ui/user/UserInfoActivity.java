/*
 * User centre screen showing the profile and earnings summary. Every onResume requests the user
 * page; on success the response is stored in user, and showUserInfo fills the views, copies the
 * support and school URLs, and enables the tip icons. The tip icons read subtitles from user, so
 * they stay disabled until that first fill. Clicks go through one onClick switch: three order
 * entries open OrderOverviewActivity, settings forwards customerUrl, and withdraw calls
 * checkWithdraw, which opens the withdraw or the binding screen depending on certification.
 */
package com.kg.bxk_android.ui.user;

import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.kg.common.util.DateFormatter;
import com.kg.bxk_android.R;
import com.kg.bxk_android.app.AppConstants;
import com.kg.bxk_android.base.BaseActivity;
import com.kg.bxk_android.model.bean.BindZmxyInfoBean;
import com.kg.bxk_android.model.bean.UserBean;
import com.kg.bxk_android.model.http.ApiFactory;
import com.kg.bxk_android.model.http.HttpResponse;
import com.kg.bxk_android.ui.home.LoginInActivity;
import com.kg.bxk_android.ui.main.WebViewActivity;
import com.kg.bxk_android.ui.withdraw.activity.Apply_WithDrawActivity;
import com.kg.bxk_android.ui.withdraw.activity.Zmxy_BindActivity;
import com.kg.bxk_android.util.DensityUtil;
import com.kg.bxk_android.util.ImageLoader;
import com.kg.bxk_android.util.LoginPrefs;
import com.kg.bxk_android.util.Logger;
import com.kg.bxk_android.util.ToastUtils;
import com.kg.bxk_android.widget.IconFontTextview;
import com.kg.bxk_android.widget.LoadingDialog;
import com.kg.bxk_android.widget.MessageDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.iv_head_img)
    ImageView iv_head_img;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_id)
    TextView tv_user_id;
    @BindView(R.id.tv_yesterday_estimate_income_text)
    TextView tv_yesterday_estimate_income_text;
    @BindView(R.id.tv_yesterday_estimate_income)
    TextView tv_yesterday_estimate_income;
    @BindView(R.id.tv_yesterday_order_info)
    TextView tv_yesterday_order_info;
    @BindView(R.id.ift_yesterday_tips)
    IconFontTextview ift_yesterday_tips;

    // 待结算
    @BindView(R.id.tv_wait_income_title)
    TextView tv_wait_income_title;
    @BindView(R.id.tv_wait_income_value)
    TextView tv_wait_income_value;
    @BindView(R.id.tv_deal_order_count)
    TextView tv_deal_order_count;
    @BindView(R.id.tv_waitincome_order_info)
    TextView tv_waitincome_order_info;
    @BindView(R.id.ift_wait_tips)
    IconFontTextview ift_wait_tips;

    // 已结算
    @BindView(R.id.tv_has_income_title)
    TextView tv_has_income_title;
    @BindView(R.id.tv_has_income_value)
    TextView tv_has_income_value;
    @BindView(R.id.tv_hasincome_withdraw)
    TextView tv_hasincome_withdraw;
    @BindView(R.id.ift_has_tips)
    IconFontTextview ift_has_tips;

    // 自省/分享
    @BindView(R.id.tv_own_money_title)
    TextView tv_own_money_title;
    @BindView(R.id.tv_own_money_value)
    TextView tv_own_money_value;
    @BindView(R.id.tv_friend_money_title)
    TextView tv_friend_money_title;
    @BindView(R.id.tv_friend_money_value)
    TextView tv_friend_money_value;

    // 有效期
    @BindView(R.id.tv_validity)
    TextView tv_validity;


    // 查看订单详细信息
    @BindView(R.id.ll_all_order_info)
    LinearLayout ll_all_order_info;

    // 学院
    @BindView(R.id.ll_bxk_school)
    LinearLayout ll_bxk_school;

    /**
     * Both start empty until showUserInfo copies them from the loaded user, and they are passed on
     * as they stand when clicked.
     */
    String customerUrl = "";
    String schoolUrl = "";

    /**
     * The last successfully loaded page data; it is null until the first load, and the tip click
     * handlers dereference it.
     */
    UserBean user;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        // Only wires listeners here; data is fetched in onResume, which runs after creation and
        // again on every return to this screen.
        initListeners();
    }


    private void initListeners() {
        tv_right.setText("设置");
        iv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        ll_all_order_info.setOnClickListener(this);
        tv_yesterday_order_info.setOnClickListener(this);
        tv_waitincome_order_info.setOnClickListener(this);
        tv_hasincome_withdraw.setOnClickListener(this);
        ll_bxk_school.setOnClickListener(this);
        ift_wait_tips.setOnClickListener(this);
        ift_yesterday_tips.setOnClickListener(this);
        ift_has_tips.setOnClickListener(this);
        // Disabled because their click handlers read user, which is null until showUserInfo runs
        // and enables them.
        ift_wait_tips.setEnabled(false);
        ift_yesterday_tips.setEnabled(false);
        ift_has_tips.setEnabled(false);
    }

    private void loadUserInfo() {
        LoadingDialog.show(this, getString(R.string.loading), true);
        Call<HttpResponse<UserBean>> call = ApiFactory.getBxkAPI().getUserPage();
        call.enqueue(new Callback<HttpResponse<UserBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<UserBean>> call, Response<HttpResponse<UserBean>> response) {
                LoadingDialog.dismiss();
                // An HTTP error status comes with no body: handled as a failed request.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (!response.body().isSuccess()) {
                    // Code 206 marks a logged-out session: the login flag is cleared and the login
                    // screen replaces the whole task. Any other failure code returns without a
                    // message.
                    if (response.body().getCode() == 206) { // 未登录

                        // 重置登录
                        LoginPrefs.setLogin(false);
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(UserInfoActivity.this, LoginInActivity.class);
                        startActivity(intent);
                    }
                    return;
                }

                // A success with no data shows a toast and leaves the previously shown values, and
                // the user they came from, in place.
                if (response.body().getData() == null) {
                    ToastUtils.showToast(getString(R.string.loading_failed), false);
                } else {
                    // user is replaced only when data is present, so the tip dialogs keep working
                    // with the previous values after an empty reply.
                    user = response.body().getData();
                    showUserInfo();
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<UserBean>> call, Throwable t) {
                LoadingDialog.dismiss();
                ToastUtils.showToast(getString(R.string.networkweak), false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                UserInfoActivity.this.finish();
                UserInfoActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            case R.id.tv_right:
                // 设置
                Intent intent = new Intent(UserInfoActivity.this, Setting_BxkActivity.class);
                // Forwarded under the key that Setting_BxkActivity reads for its contact entry.
                intent.putExtra("contact_csUrl", customerUrl);
                startActivity(intent);
                UserInfoActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            case R.id.ift_wait_tips:
                // 待结算提示
                showTips(user.getForSettle().getSubTitle());
                break;
            case R.id.tv_yesterday_order_info:
                openOrderOverview();
                break;
            case R.id.ift_yesterday_tips:
                // 昨日预估收益提示
                showTips(user.getYesterday().getSubTitle());
                break;
            case R.id.tv_waitincome_order_info:
                openOrderOverview();
                break;
            case R.id.ift_has_tips:
                // 已结算提示
                showTips(user.getFundSum().getSubTitle());
                break;
            case R.id.tv_hasincome_withdraw:
                // 提现
                checkWithdraw();
                break;
            case R.id.ll_all_order_info:
                openOrderOverview();
                break;
            case R.id.ll_bxk_school:
                // 学院
                Intent schoolIntent = new Intent(this, WebViewActivity.class);
                schoolIntent.putExtra("loadUrl", schoolUrl);
                startActivity(schoolIntent);
                break;
        }
    }

    /**
     * Reads the nested user, yesterday, forSettle, fundSum, earnForMySelf and earnForFriend
     * objects of user without null checks, so each must be present in the response.
     */
    private void showUserInfo() {
        // 头像
        ImageLoader.loadImageTransformed(this,
                iv_head_img, user.getUser().getAvatar());
        // 用户名
        tv_user_name.setText(user.getUser().getNick());
        // 用户ID
        tv_user_id.setText("ID: " + user.getUser().getBxkId());

        // url
        this.customerUrl = user.getCustomerUrl();
        this.schoolUrl = user.getSchoolUrl();

        // 昨日预估收益
        tv_yesterday_estimate_income_text.setText(user.getYesterday().getTitle());
        tv_yesterday_estimate_income.setText(user.getYesterday().getMoney());

        //待结算
        tv_wait_income_title.setText(user.getForSettle().getTitle());
        tv_wait_income_value.setText(user.getForSettle().getMoney());
        tv_deal_order_count.setText(user.getForSettle().getValue());

        // 已结算
        tv_has_income_title.setText(user.getFundSum().getTitle());
        tv_has_income_value.setText(user.getFundSum().getMoney());

        // 自省
        tv_own_money_title.setText(user.getEarnForMySelf().getTitle());
        String ownMoney = user.getEarnForMySelf().getMoney();
        SpannableStringBuilder ownSp = new SpannableStringBuilder(ownMoney);
        // Sets only the final character of the money string to 14sp; for a five-character string
        // the span covers index 4 to 5.
        ownSp.setSpan(new AbsoluteSizeSpan(DensityUtil.spToPx(14.0F)),
                ownMoney.length() -1,
                ownMoney.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_own_money_value.setText(ownSp);

        // 好友赚
        tv_friend_money_title.setText(user.getEarnForFriend().getTitle());
        String friendMoney = user.getEarnForFriend().getMoney();
        SpannableStringBuilder friendSp = new SpannableStringBuilder(friendMoney);
        friendSp.setSpan(new AbsoluteSizeSpan(DensityUtil.spToPx(14.0F)),
                friendMoney.length() -1,
                friendMoney.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_friend_money_value.setText(friendSp);

        // 有效期
        tv_validity.setText("您的账号有效期：" +
                DateFormatter.format(DateFormatter.DATE_FORMAT, user.getUser().getValidTime()));

        // 允许按钮点击
        ift_wait_tips.setEnabled(true);
        ift_yesterday_tips.setEnabled(true);
        ift_has_tips.setEnabled(true);

    }

    private void checkWithdraw() {

        LoadingDialog.show(this, getString(R.string.loading), true);

        Call<HttpResponse<BindZmxyInfoBean>> call = ApiFactory
                .getBxkAPI().getZmxyCertAndWithdraw();
        call.enqueue(new Callback<HttpResponse<BindZmxyInfoBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<BindZmxyInfoBean>> call, Response<HttpResponse<BindZmxyInfoBean>> response) {
                LoadingDialog.dismiss();
                // An HTTP error status comes with no body: handled as a failed request.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Failure codes are ignored apart from the dialog already being dismissed; no
                // screen opens.
                if (response.body().isSuccess()) {
                    BindZmxyInfoBean bean = response.body().getData();

                    // The global bindZmxyInfo is cached only for a certified result; otherwise it
                    // keeps whatever it held before.
                    if(bean != null && bean.isCertPass()){
                        AppConstants.bindZmxyInfo = bean;
                    }

                    // A certified result records the binding in preferences and opens withdrawal,
                    // tagged with src "userInfo"; null data or no certification opens the binding
                    // screen.
                    if (bean != null && bean.isCertPass()) {
                        // 已经绑定，跳转提现界面
                        LoginPrefs.setBindZmxy(true);
                        Intent apply2 = new Intent(UserInfoActivity.this,
                                Apply_WithDrawActivity.class);
                        apply2.putExtra("src", "userInfo");
                        UserInfoActivity.this.startActivity(apply2);
                        UserInfoActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    } else {
                        // 未绑定，跳转绑定界面
                        Intent intent = new Intent(UserInfoActivity.this,
                                Zmxy_BindActivity.class);
                        UserInfoActivity.this.startActivity(intent);
                        UserInfoActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<BindZmxyInfoBean>> call, Throwable t) {
                // Failures are only logged, and unlike loadUserInfo no toast is shown.
                Logger.getInstance().log(t.toString());
                LoadingDialog.dismiss();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so values change after returning from settings, withdrawal or
        // binding.
        loadUserInfo();
    }

    /**
     * 显示提示信息
     */
    private void showTips(String content) {
        // The confirm listener adds no action of its own.
        MessageDialog dialog = new MessageDialog(this, content);
        dialog.show();
        dialog.setListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onConfirm() {

            }
        });
    }

    /**
     * 跳转订单概览界面
     */
    private void openOrderOverview() {
        // Shared by the yesterday, pending-settlement and all-orders entries.
        Intent overviewIntent = new Intent();
        overviewIntent.setClass(this, OrderOverviewActivity.class);
        startActivity(overviewIntent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }
}
