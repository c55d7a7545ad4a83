/*
 * Invite code screen, reached after a WeChat login whose reply still requires a code. It reads the
 * LoginBean passed by LoginInActivity and shows its title, subtitle and remark, followed by a
 * colored customer WeChat id. On submit it posts the trimmed code to bindInviteCode; on success it
 * sets the login flag and opens the main screen.
 */
package com.kg.bxk_android.ui.home;

import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.kg.bxk_android.R;
import com.kg.bxk_android.base.BaseActivity;
import com.kg.bxk_android.model.bean.LoginBean;
import com.kg.bxk_android.model.bean.VerifyCodeBean;
import com.kg.bxk_android.model.http.ApiFactory;
import com.kg.bxk_android.model.http.HttpResponse;
import com.kg.bxk_android.ui.main.MainActivity;
import com.kg.bxk_android.util.LoginPrefs;
import com.kg.bxk_android.util.SnackbarUtil;
import com.kg.bxk_android.util.StringUtil;
import com.kg.bxk_android.util.ToastUtils;
import com.kg.bxk_android.widget.LoadingDialog;
import com.kg.common.util.CodeTransformation;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.HttpException;

/**
 * 登录界面VerifyCodeActivity，输入激活码Activity
 */
public class VerifyCodeActivity extends BaseActivity {

    @BindView(R.id.iv_finish)
    ImageView iv_finish;

    @BindView(R.id.et_verify_code)
    EditText et_verify_code;

    @BindView(R.id.btn_verify)
    Button btn_verify;

    @BindView(R.id.tv_warn)
    TextView tv_warn;

    @BindView(R.id.tv_warn_content)
    TextView tv_warn_content;

    @BindView(R.id.tv_instruction)
    TextView tv_instruction;

    /**
     * Set only from the "loginbean" intent extra; it stays null if the intent lacks that extra.
     */
    LoginBean loginBean = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_code;
    }

    @Override
    protected void initView() {

        // loadLoginBean must run before initListeners, which reads loginBean for the warning and
        // instruction texts.
        loadLoginBean();
        initEditText();
        initListeners();

    }

    private void loadLoginBean () {

        loginBean = (LoginBean) this.getIntent().getSerializableExtra("loginbean");

    }

    private void initEditText() {

        // Changes only how the typed code is displayed; getText still returns the raw input that
        // is sent.
        et_verify_code.setTransformationMethod(new CodeTransformation());
        // All three watcher methods are empty, so typing triggers no checks.
        et_verify_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        
    }

    private void initListeners() {

        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing returns to the login screen, which LoginInActivity keeps open on the
                // back stack.
                VerifyCodeActivity.this.finish();
            }
        });

        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (StringUtil.isEmpty(et_verify_code.getText().toString())) {

                    SnackbarUtil.showSnackbar(btn_verify, "请输入激活码！");

                } else {

                    verifyInviteCode();

                }

            }

        });

        tv_warn.setText(loginBean.getTitle());
        tv_warn_content.setText(loginBean.getSubTitle());

        StringBuilder builder=new StringBuilder();
        builder.append(loginBean.getRemark());
        // The last full-width colon "：" marks where the customer WeChat id starts.
        builder.append("\n开通账号，请添加客服微信号：").append(loginBean.getCustomerWXId());

        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(builder.toString());

        // The span runs from just after the last "：" to the end. Example: remark "Hi" and id
        // "abc" put "：" at index 16, so indices 17 to 20 ("abc") are colored.
        spannableBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_blue)),
                builder.toString().lastIndexOf("：") + 1, builder.toString().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_instruction.setText(spannableBuilder);

    }

    private void verifyInviteCode() {

        // Each callback branch below closes the dialog opened here.
        LoadingDialog.show(this, getString(R.string.loading), true);

        HashMap<String, String> paramsMap = new HashMap<>();
        // The code is trimmed and then wrapped as the JSON string {"inviteCode": code}.
        paramsMap.put("inviteCode", et_verify_code.getText().toString().trim());

        Call<HttpResponse<VerifyCodeBean>> call = ApiFactory.getBxkAPI().bindInviteCode(new Gson().toJson(paramsMap));

        call.enqueue(new retrofit2.Callback<HttpResponse<VerifyCodeBean>>(){

            @Override
            /**onResponse指服务器请求到数据----关闭加载框*/
            public void onResponse(Call<HttpResponse<VerifyCodeBean>> call, retrofit2.Response<HttpResponse<VerifyCodeBean>> response) {

                // An HTTP error status comes with no body: handled as a failed request.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // The server message is shown whether the check succeeds or fails.
                ToastUtils.showToast(response.body().getMsg(), false);
                LoadingDialog.dismiss();

                // On success the login flag is set and the main screen is opened, but this screen
                // is not finished. The token was already saved by LoginInActivity.
                if (response.body().isSuccess()) {

                    LoginPrefs.setLogin(true);
                    Intent intent = new Intent(VerifyCodeActivity.this, MainActivity.class);
                    startActivity(intent);

                }

            }

            @Override
            /**请求失败----关闭加载框*/
            public void onFailure(Call<HttpResponse<VerifyCodeBean>> call, Throwable t) {
                LoadingDialog.dismiss();
                ToastUtils.showToast(getString(R.string.networkweak), false);
            }

        });

    }

}
