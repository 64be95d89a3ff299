/*
 * Lets the user change a gate device's refuse time. The device arrives in the launching intent
 * under "extra_data". Save sends the device and the typed text to the presenter. The presenter
 * reports back through editRefuseTimeSuccess or editRefuseTimeFail; both hide the dialog and show
 * a toast, and only success closes the screen.
 */
package com.pelretra.dabai.devices.gate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.ClearEditText;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.gate.contract.GateEditRefuseTimeContract;
import com.pelretra.dabai.devices.gate.presenter.GateEditRefuseTimePresenter;

public class GateEditRefuseTimeActivity extends BaseActivity implements GateEditRefuseTimeContract.View {
    @BindView(R.id.cet_lock_name)
    ClearEditText cetLockName;
    private GateEditRefuseTimePresenter gateEditRefuseTimePresenter;
    private DeviceResult deviceResult;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new GateEditRefuseTimePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_refuse_time_layout_aty, true);
        ButterKnife.bind(this);
        // The device is stored even if the extra is absent (null), and is passed to the presenter
        // unchanged on save.
        deviceResult = getIntent().getParcelableExtra("extra_data");
        // The cast holds because createDefaultPresenter builds a GateEditRefuseTimePresenter.
        gateEditRefuseTimePresenter = (GateEditRefuseTimePresenter) getDefaultPresenter();
    }

    @OnClick({R.id.ib_back, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_save:
                String time = cetLockName.getText().toString();
                // Only emptiness is checked here, so any non-empty text, such as a single space,
                // is sent unchanged.
                if (TextUtils.isEmpty(time)) {
                    MyToast.show(getApplicationContext(), "请输入时间", false);
                    return;
                }
                gateEditRefuseTimePresenter.editRefuseTime(deviceResult, time);
                break;
        }
    }

    @Override
    public void editRefuseTimeSuccess() {
        hideDialog();
        MyToast.show(getApplicationContext(), "修改成功", false);
        finish();
    }

    @Override
    public void editRefuseTimeFail(String msg) {
        MyToast.show(getApplicationContext(), msg, false);
        hideDialog();
    }
}
