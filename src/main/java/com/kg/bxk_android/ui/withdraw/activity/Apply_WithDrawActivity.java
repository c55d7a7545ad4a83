/*
 * Lets the user request a withdrawal of their balance, and tapping the account row opens
 * Withdraw_SetActivity. Each onResume calls loadAccountInfo, which fills the balance and account
 * labels, stores certified info in AppConstants.bindZmxyInfo and enables the apply button. The
 * balance field that loadAccountInfo sets is what onClick checks. A tap on apply first checks for
 * an account and then the balance: 1 or less is refused, under 50 asks through showTipDialog to
 * accept a 1 yuan fee, and anything higher calls submitWithdraw directly. The title's right text
 * opens the record screen, and a link in the tips text opens a help page.
 */
package com.kg.bxk_android.ui.withdraw.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.kg.bxk_android.R;
import com.kg.bxk_android.app.AppConstants;
import com.kg.bxk_android.base.BaseActivity;
import com.kg.bxk_android.model.bean.BindZmxyInfoBean;
import com.kg.bxk_android.model.bean.Withdraw2ZfbBean;
import com.kg.bxk_android.model.http.ApiFactory;
import com.kg.bxk_android.model.http.HttpResponse;
import com.kg.bxk_android.ui.main.WebViewActivity;
import com.kg.bxk_android.util.Logger;
import com.kg.bxk_android.util.StringUtil;
import com.kg.bxk_android.util.ToastUtils;
import com.kg.bxk_android.widget.ActionDialog;
import com.kg.bxk_android.widget.LoadingDialog;
import com.kg.bxk_android.widget.MessageDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class Apply_WithDrawActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.rl_2_set_zfb_account)
    RelativeLayout rl_2_set_zfb_account;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tv_fill_zfb_account)
    TextView tv_fill_zfb_account;
    @BindView(R.id.btn_apply_withdraw)
    Button btn_apply_withdraw;
    @BindView(R.id.et_apply_money)
    TextView et_apply_money;
    @BindView(R.id.tv_zfb_name)
    TextView tv_zfb_name;
    @BindView(R.id.tv_zfb_account)
    TextView tv_zfb_account;
    @BindView(R.id.tv_apply_withdraw_tips)
    TextView tv_apply_withdraw_tips;
    /**
     * Holds the most recent fee dialog; each showTipDialog call replaces it with a new one.
     */
    private ActionDialog actionDialog;
    /**
     * Last balance received by loadAccountInfo; onClick compares it against 1 and 50. It stays 0
     * until the first successful load.
     */
    private float balance;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_withdraw;
    }

    @Override
    protected void initView() {
        tv_right.setText("提现记录");
        iv_left.setOnClickListener(this);
        rl_2_set_zfb_account.setOnClickListener(this);
        btn_apply_withdraw.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        // Stays disabled until the first successful loadAccountInfo, so onClick never runs its
        // checks on the starting 0. A failed or unsuccessful first load leaves it disabled.
        btn_apply_withdraw.setEnabled(false);
        setupRulesText();
    }

    /**
     * Colours the text from 《 through 》 and makes it tappable; the +1 takes in the closing mark.
     * The resource string must hold both marks, 《 first, for the span range to be valid.
     */
    private void setupRulesText() {
        String text = getString(R.string.withdraw_rules);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_blue)), text.indexOf("《"), text.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new WithdrawRulesSpan(), text.indexOf("《"), text.indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_apply_withdraw_tips.setText(spannableStringBuilder);
        // Without LinkMovementMethod the ClickableSpan gets no taps, and the transparent highlight
        // hides the press tint on the span.
        tv_apply_withdraw_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_apply_withdraw_tips.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so after returning from the account settings screen the name,
        // account and balance are current.
        loadAccountInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_2_set_zfb_account:
                startActivity(new Intent(this, Withdraw_SetActivity.class));
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            case R.id.btn_apply_withdraw:
                // The empty-account check runs only when bindZmxyInfo is set, which
                // loadAccountInfo does only for a passed certification. Otherwise the checks go
                // straight on to the balance.
                if (AppConstants.bindZmxyInfo != null) {
                    if (StringUtil.isEmpty(AppConstants.bindZmxyInfo.getAlipayAccount())) {
                        ToastUtils.showToast("请填写支付宝账号", false);
                        break;
                    }
                }
                // Worked cases: balance 1.0 shows the message dialog; 30.0 shows the fee dialog
                // stating 30.0 and 29.0 to be received; 50.0 or more submits at once. From the fee
                // dialog, only its confirm leads on to submitWithdraw.
                if (balance <= 1) {
                    MessageDialog dialog = new MessageDialog(this, "余额大于1元，才能提现");
                    dialog.show();
                    dialog.setListener(new MessageDialog.MessageDialogListener() {
                        @Override
                        public void onConfirm() {

                        }
                    });
                    break;
                }

                if (balance > 1 && balance < 50) {
                    showTipDialog("因可提现余额为" + balance + "元(低于50元)，提现需手续费1元，实际到账金额为" + (balance - 1) + "元)");
                    break;
                }
                submitWithdraw();


                break;
            case R.id.iv_left:
                finish();
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            case R.id.tv_right:
                startActivity(new Intent(this, Withdraw_RecordActivity.class));
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
        }
    }

    /**
     * The request carries no amount. The loading dialog is dismissed on both outcomes. Success
     * opens the record screen, a server error shows its message, and a network failure is logged
     * and shown as a toast.
     */
    private void submitWithdraw() {
        LoadingDialog.show(this, getString(R.string.loading), true);
        Call<HttpResponse<Withdraw2ZfbBean>> call = ApiFactory.getBxkAPI().getFundWithdraw();
        call.enqueue(new Callback<HttpResponse<Withdraw2ZfbBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<Withdraw2ZfbBean>> call, Response<HttpResponse<Withdraw2ZfbBean>> response) {
                // An HTTP error status comes with no body: handled as a failed request.
                if (response.body() == null) {
                    // onFailure dismisses the loading dialog, so this path needs no dismiss of its
                    // own.
                    onFailure(call, new HttpException(response));
                    return;
                }
                LoadingDialog.dismiss();
                if (!response.body().isSuccess()) {
                    ToastUtils.showToast(response.body().getMsg(), false);
                    return;
                }
                // On success the record screen is opened on top, and this screen stays on the back
                // stack.
                Intent intent = new Intent(Apply_WithDrawActivity.this, Withdraw_RecordActivity.class);
                startActivity(intent);
            }

            @Override
            public void onFailure(Call<HttpResponse<Withdraw2ZfbBean>> call, Throwable t) {
                LoadingDialog.dismiss();
                Logger.getInstance().error(t.toString());
                ToastUtils.showToast(getString(R.string.networkweak), false);
            }
        });
    }

    /**
     * Runs without a loading dialog. A failure only logs and toasts, leaving the button and labels
     * as they were.
     */
    private void loadAccountInfo() {
        Call<HttpResponse<BindZmxyInfoBean>> call = ApiFactory.getBxkAPI().getZmxyCertAndWithdraw();
        call.enqueue(new Callback<HttpResponse<BindZmxyInfoBean>>() {
            @Override
            public void onResponse(Call<HttpResponse<BindZmxyInfoBean>> call, Response<HttpResponse<BindZmxyInfoBean>> response) {
                // An HTTP error status comes with no body: handled as a failed request.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // With no data the balance is unknown, so the button stays as it was.
                if (!response.body().isSuccess() || response.body().getData() == null) {
                    return;
                }

                BindZmxyInfoBean data = response.body().getData();
                // The shared bindZmxyInfo is replaced only when certification passed. Otherwise it
                // keeps whatever value it had, possibly null, and that value is what onClick and
                // the record screen's title read.
                if (data.isCertPass()) {
                    AppConstants.bindZmxyInfo = data;

                }

                // The balance is shown and the button enabled whether or not certification passed.
                et_apply_money.setText("余额" + data.getBalance() + "元");
                balance = data.getBalance();
                btn_apply_withdraw.setEnabled(true);

                // With no account the name and number are blanked and the prompt is shown.
                // Otherwise the prompt is blanked, so the two never show together.
                if (null == data || StringUtil.isEmpty(data.getAlipayAccount())) {
                    tv_zfb_name.setText("");
                    tv_zfb_account.setText("");
                    tv_fill_zfb_account.setText("请填写支付宝账号");

                } else {
                    tv_zfb_name.setText(data.getName());
                    tv_zfb_account.setText(data.getAlipayAccount());
                    tv_fill_zfb_account.setText("");
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<BindZmxyInfoBean>> call, Throwable t) {
                Logger.getInstance().error(t.toString());
                ToastUtils.showToast(getString(R.string.networkweak), false);
            }
        });
    }

    /**
     * Cancel does nothing here. Confirm sends the withdrawal through the same submitWithdraw used
     * for larger balances.
     */
    private void showTipDialog(String msg) {
        actionDialog = new ActionDialog(this, msg);
        actionDialog.show();
        actionDialog.setListener(new ActionDialog.ActionDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                submitWithdraw();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Span on the rules link: a tap opens the withdrawal help page in WebViewActivity, passing the
     * page as the loadUrl extra.
     */
    private class WithdrawRulesSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(Apply_WithDrawActivity.this, WebViewActivity.class);
            intent.putExtra("loadUrl", "http://static1.example/docs/withdraw_help.html");
            startActivity(intent);
        }

          /**
           * Applies the default link drawing and then removes the underline.
           */
          @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
