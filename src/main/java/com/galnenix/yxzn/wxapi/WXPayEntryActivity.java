package com.galnenix.yxzn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this with the result of a payment the app asked for; it hands the result's code
 * on to the paying screen as the local broadcast ACTION_WX_PAY_RESULT ("extra_data": 0 paid, -1
 * failed, -2 cancelled) and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The payment result is read from the intent that launched this activity, which closes
        // straight after.
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode is passed unchanged. Receivers must register for this exact action string, whose
        // prefix is not this class's package.
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("com.pelretra.dabai.ACTION_WX_PAY_RESULT").putExtra("extra_data", resp.errCode));
    }
}
