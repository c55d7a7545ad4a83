package com.kg.bxk_android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kg.bxk_android.app.AppConstants;
import com.kg.bxk_android.app.KgBxkApp;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat answers here. The code of a successful auth answer goes to AppConstants.sessionId,
 * which LoginInActivity.onResume sends to the server; then this screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // An intent the SDK does not take as WeChat's answer calls no handler method.
        if (!KgBxkApp.getInstance().getWxApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            AppConstants.sessionId = ((SendAuth.Resp) resp).code;
        }
        finish();
    }
}
