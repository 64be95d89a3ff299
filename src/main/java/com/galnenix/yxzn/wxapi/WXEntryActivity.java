/*
 * Handles responses sent back to this callback activity: a response of type 19 has its error code
 * and text logged and shown as a toast, and every response ends by closing the activity.
 */
package com.galnenix.yxzn.wxapi;

import com.pelretra.custom_view.MyToast;
import com.pelretra.log.LgUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onResp(BaseResp resp) {
        // 19: response type of a launched WeChat mini program
        if (resp.getType() == 19) {
            LgUtil.i("WXEntryActivity", resp.errCode + "," + resp.errStr);
            MyToast.show(getApplicationContext(), resp.errStr + "," + resp.errCode, false);

        }
        finish();
    }
}
