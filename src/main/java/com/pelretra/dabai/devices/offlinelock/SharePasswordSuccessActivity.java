/*
 * Shows the screen that follows a shared password and offers two exits. The back button only
 * closes this screen, while the go-home button opens the home screen through IntentUtils and then
 * closes this one.
 */
package com.pelretra.dabai.devices.offlinelock;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.utils.IntentUtils;

/**
 * 分享密码成功界面
 */

public class SharePasswordSuccessActivity extends BaseActivity {
    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // This screen has no presenter, so null is returned to the base class.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offlinelock_sharekey_result_layout_aty, true);
        // Binding must come after setContentView so the two click targets exist in the inflated
        // layout.
        ButterKnife.bind(this);
    }


    @OnClick({R.id.ib_back, R.id.btn_goback_home})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_goback_home:
                IntentUtils.goHome(this);
                // Finishing after goHome keeps this screen out of the back stack.
                finish();
                break;
        }
    }
}
