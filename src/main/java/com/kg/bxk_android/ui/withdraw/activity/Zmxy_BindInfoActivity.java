/*
 * Collects a real name and ID card number, checks that neither is empty, and posts them as a JSON
 * string through bindZmxy. On a successful reply it reads a URL from the returned BindZmxyBean and
 * opens WebViewActivity with it. A refused result shows the server's message, and an empty body is
 * routed to the same handler as a transport error.
 */
package com.kg.bxk_android.ui.withdraw.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.kg.bxk_android.R;
import com.kg.bxk_android.base.BaseActivity;
import com.kg.bxk_android.model.bean.BindZmxyBean;
import com.kg.bxk_android.model.http.ApiFactory;
import com.kg.bxk_android.model.http.HttpResponse;
import com.kg.bxk_android.ui.main.WebViewActivity;
import com.kg.bxk_android.util.StringUtil;
import com.kg.bxk_android.util.ToastUtils;
import com.kg.bxk_android.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class Zmxy_BindInfoActivity extends BaseActivity {

    @BindView(R.id.iv_finish)
    ImageView iv_finish; // 返回
    @BindView(R.id.et_bind_name)
    EditText et_bind_name; // 输入姓名
    @BindView(R.id.et_idcard_no)
    EditText et_idcard_no; // 输入身份证号码
    @BindView(R.id.btn_bind_next)
    Button btn_bind_next; // 下一步

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zmxy_bind_info;
    }

    @Override
    protected void initView() {
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_bind_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, as StringUtil.isEmpty decides it. The name is checked
                // before the ID number, so only one toast shows per tap.
                if (StringUtil.isEmpty(et_bind_name.getText().toString())) {
                    ToastUtils.showToast("姓名不能为空", false);
                } else if (StringUtil.isEmpty(et_idcard_no.getText().toString())) {
                    ToastUtils.showToast("身份证号不能为空", false);
                } else {
                    submitBindInfo();
                }
            }
        });
    }

    private void submitBindInfo() {
        // The dialog shown here is closed by whichever callback runs, onResponse or onFailure.
        LoadingDialog.show(this, getString(R.string.loading), true);
        Map<String, Object> params = new HashMap<>();
        params.put("name", et_bind_name.getText().toString());
        params.put("idCard", et_idcard_no.getText().toString());
        // The map becomes one JSON object string with the name and idCard keys. Key order follows
        // HashMap iteration and is not fixed.
        ApiFactory.getBxkAPI().bindZmxy(new Gson().toJson(params)).enqueue(new Callback<HttpResponse<BindZmxyBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<BindZmxyBean>> call, Response<HttpResponse<BindZmxyBean>> response) {
                LoadingDialog.dismiss();
                // An HTTP error status comes with no body: handled as a failed request.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // isSuccess false means the server answered but refused the data; its msg is shown
                // as it is.
                if (!response.body().isSuccess()) {
                    ToastUtils.showToast(response.body().getMsg(), false);
                } else {
                    BindZmxyBean mBean = response.body().getData();
                    // 跳转网页
                    Intent bindIntent = new Intent(Zmxy_BindInfoActivity.this, WebViewActivity.class);
                    // The URL travels as the loadUrl extra. This activity is not finished, so
                    // leaving the web page returns to the filled-in form.
                    bindIntent.putExtra("loadUrl", mBean.getUrl());
                    startActivity(bindIntent);
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<BindZmxyBean>> call, Throwable t) {
                // Failure closes the dialog and shows a toast, and the form keeps its input for
                // another attempt.
                LoadingDialog.dismiss();
                ToastUtils.showToast(getString(R.string.networkweak), false);
            }
        });
    }
}
