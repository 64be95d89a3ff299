/*
 * Confirms that a device remark name was changed. On creation it asks DeviceListPresenter to load
 * the device list and sets the title text. The buttons either go home or open SelectAreaActivity
 * to add a house, and every handled click then finishes this screen.
 */
package com.pelretra.lease;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.base.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.devices.devpresenter.DeviceListPresenter;
import com.pelretra.dabai.utils.IntentUtils;
import com.pelretra.lease.houserescource.house.SelectAreaActivity;

/**
 * 设备备注名称修改成功页面
 */
public class UpdateNickNameSuccessActivity extends BaseActivity {

    /**
     * Uses com.pelretra.base.R, while the layout and click ids come from com.pelretra.lfdx.R.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private DeviceListPresenter deviceListPresenter;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // onCreate casts getDefaultPresenter back to DeviceListPresenter, so the type created here
        // must stay the same.
        return (P) new DeviceListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from com.pelretra.lfdx.R, but the status color comes from the base
        // module's R imported above.
        setContentView(com.pelretra.lfdx.R.layout.update_device_nickname_result_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        deviceListPresenter = (DeviceListPresenter) getDefaultPresenter();
        //获取设备列表
        deviceListPresenter.getDeviceList();
        tvTitle.setText("备注修改成功");
    }

    @OnClick({com.pelretra.lfdx.R.id.btn_goback_home, com.pelretra.lfdx.R.id.ib_back, com.pelretra.lfdx.R.id.btn_add_house})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.pelretra.lfdx.R.id.btn_goback_home:
            // Back and the home button share one path, passing intentType "home" in a bundle to
            // IntentUtils.goHome.
            case com.pelretra.lfdx.R.id.ib_back:
                Bundle bundle = new Bundle();
                bundle.putString("intentType", "home");
                IntentUtils.goHome(this, bundle);
                break;
            case com.pelretra.lfdx.R.id.btn_add_house:
                Intent intent = new Intent(this, SelectAreaActivity.class);
                // Forwards the houseName extra this screen received; if it was absent, null is
                // passed on.
                intent.putExtra("houseName", getIntent().getStringExtra("houseName"));
                startActivity(intent);
                break;
        }
        // Runs after every handled branch, so this screen leaves the stack whether the user goes
        // home or adds a house.
        finish();
    }
}
