package com.pelretra.dabai.devices;

import android.os.Bundle;

import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.BaseFragment;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.offlinelock.GalnenixLockCreateOfflinePasswordFragment;
import com.pelretra.dabai.utils.DeviceUtil;

/**
 * Hosts the page of one device ("extra_data"), the one DeviceUtil picks for its type, with its back
 * button shown. With "extra_data2" set (from the NB lock settings) it hosts the offline password
 * page instead.
 */
public class DeviceDetailsActivity extends BaseActivity {

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_details_layout_aty, true);
        // On recreation the fragment manager restores the fragment already added; adding another
        // would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        DeviceResult deviceResult = getIntent().getParcelableExtra("extra_data");
        BaseFragment fragment;
        // Only the presence of "extra_data2" matters; its value is not read.
        if (getIntent().hasExtra("extra_data2")) {
            Bundle args = new Bundle();
            args.putParcelable("extra_data", deviceResult);
            fragment = new GalnenixLockCreateOfflinePasswordFragment();
            fragment.setArguments(args);
        } else {
            fragment = DeviceUtil.goToDeviceFragment(deviceResult);
        }
        // When DeviceUtil has no page for the device, the activity closes rather than showing an
        // empty screen.
        if (fragment == null) {
            finish();
            return;
        }
        // The "showBack" flag is set only on a fragment that already has an arguments bundle.
        if (fragment.getArguments() != null) {
            fragment.getArguments().putBoolean("showBack", true);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }
}
