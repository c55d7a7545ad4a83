/*
 * Collects a payout account typed twice and sends it to the server with the name and ID card
 * number held in the static AppConstants.bindZmxyInfo. initView only calls initContent.
 * initContent colours phrases in the tips text, shows the bound identity when present, and wires
 * the back and save buttons. Saving runs the checks in the click handler and only then calls
 * submitAlipayAccount, which shows a loading dialog, posts a JSON body and closes the screen on a
 * successful reply. bindZmxyInfo is read again at save time instead of relying on what was seen at
 * setup.
 */
package com.kg.bxk_android.ui.withdraw.activity;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.kg.bxk_android.R;
import com.kg.bxk_android.app.AppConstants;
import com.kg.bxk_android.base.BaseActivity;
import com.kg.bxk_android.model.bean.FillZfbInfoBean;
import com.kg.bxk_android.model.http.ApiFactory;
import com.kg.bxk_android.model.http.HttpResponse;
import com.kg.bxk_android.util.Logger;
import com.kg.bxk_android.util.StringUtil;
import com.kg.bxk_android.util.ToastUtils;
import com.kg.bxk_android.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 设置提现
 */
public class Withdraw_SetActivity extends BaseActivity {

    @BindView(R.id.iv_finish)
    ImageView iv_finish;
    @BindView(R.id.tv_zfb_account_set_tips)
    TextView tv_zfb_account_set_tips; // 设置提示
    @BindView(R.id.tv_bind_name)
    TextView tv_bind_name;
    @BindView(R.id.tv_idcard_no)
    TextView tv_idcard_no;
    @BindView(R.id.et_zfb_account)
    EditText et_zfb_account; // 账号输入
    @BindView(R.id.et_zfb_account_confirm)
    EditText et_zfb_account_confirm; // 账号确定
    @BindView(R.id.btn_save_zfb_account)
    Button btn_save_zfb_account;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_set;
    }

    @Override
    protected void initView() {
        initContent();
    }

    private void initContent() {
        String mString = getString(R.string.withdraw_account_set_tips);
        SpannableStringBuilder mSBuild = new SpannableStringBuilder(mString);
        // Each span runs from indexOf(phrase) to that index plus the phrase length, for example
        // plus 4 for the four-character phone phrase. For the third span, a match of 为邮箱 at 10
        // colours characters 11 and 12, the two after 为. The tips string must contain every
        // phrase, because a missing one gives -1 and setSpan rejects a negative start.
        mSBuild.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_blue)), mString.indexOf("手机号码"), mString.indexOf("手机号码") + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // “邮箱” 两个字颜色
        mSBuild.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_blue)), mString.indexOf("邮箱"), mString.indexOf("邮箱") + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // “为邮箱” 中 “邮箱” 的颜色
        mSBuild.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_blue)), mString.indexOf("为邮箱") + 1, mString.indexOf("为邮箱") + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_zfb_account_set_tips.setText(mSBuild);

        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so that leaving through the back image uses the
                // left_in and left_out animations instead of the default ones.
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        // 显示绑定的真实姓名和身份证号码
        if (null != AppConstants.bindZmxyInfo) {
            // Filled only if the identity info is present when the screen is built; otherwise
            // these two views keep their layout text.
            tv_bind_name.setText(AppConstants.bindZmxyInfo.getName());
            tv_idcard_no.setText(AppConstants.bindZmxyInfo.getIdCard());
        }

        btn_save_zfb_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account must be non-empty and typed identically in both fields, and the bound
                // identity info must be there, before any request is sent.
                if (StringUtil.isEmpty(et_zfb_account.getText().toString())){
                    ToastUtils.showToast("支付宝账号不能为空", false);
                } else if (!et_zfb_account.getText().toString().equals(et_zfb_account_confirm.getText().toString())){
                    ToastUtils.showToast("两次输入的账号不相同", false);
                } else if (null == AppConstants.bindZmxyInfo) {
                    ToastUtils.showToast("请先完成芝麻信用认证", false);
                } else {
                    // Reached only when all three checks pass, so bindZmxyInfo is non-null when
                    // submitAlipayAccount dereferences it.
                    submitAlipayAccount();
                }
            }
        });
    }

    /**
     * Sends name, idCard and alipayAccount as one Gson-encoded JSON string to setAccount and
     * handles the reply asynchronously in the callback below.
     */
    private void submitAlipayAccount() {
        LoadingDialog.show(this, getString(R.string.loading), true);
        Map<String, Object> params = new HashMap<>();
        params.put("name", AppConstants.bindZmxyInfo.getName());
        params.put("idCard", AppConstants.bindZmxyInfo.getIdCard());
        // The confirm field is sent; it equals the first field because the click handler compared
        // them.
        params.put("alipayAccount", et_zfb_account_confirm.getText().toString());
        ApiFactory.getBxkAPI().setAccount(new Gson().toJson(params)).enqueue(new Callback<HttpResponse<FillZfbInfoBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<FillZfbInfoBean>> call, Response<HttpResponse<FillZfbInfoBean>> response) {
                LoadingDialog.dismiss();
                // An HTTP error status comes with no body: handled as a failed request.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A reply with isSuccess false shows the server's msg and leaves the form open.
                // Success closes the screen with plain finish, without the custom animation.
                if (!response.body().isSuccess()) {
                    ToastUtils.showToast(response.body().getMsg(), false);
                } else {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<FillZfbInfoBean>> call, Throwable t) {
                LoadingDialog.dismiss();
                // Transport errors are logged and shown, and the screen stays open with the entered
                // values.
                Logger.getInstance().log(t.toString());
                ToastUtils.showToast(getString(R.string.networkweak), false);
            }
        });
    }
}
