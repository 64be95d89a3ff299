/*
 * Shows a gate device's records as two tabs ("开门记录" and "陌生人") over a ViewPager. The device is
 * read first from saved state and then from the fragment arguments. Without a device the tabs are
 * never built. The settings button opens DeviceSettingActivity with the same device under the same
 * "extra_data" key. The refresh, device-list and tab callbacks have empty bodies, so those events
 * do nothing here.
 */
package com.pelretra.dabai.devices.gate;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseFragment;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.DeviceSettingActivity;
import com.pelretra.dabai.devices.devcontract.DeviceListContract;

import java.util.ArrayList;

public class GateRecordsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, DeviceListContract.View, TabLayout.BaseOnTabSelectedListener {
    private DeviceResult deviceResult;
    @BindView(R.id.tab_host)
    TabLayout tabHost;
    private Unbinder bind;
    @BindView(R.id.vp_details)
    ViewPager vpDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params from XML are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.gate_records_layout_aty, null);
        bind = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state takes priority; arguments are only consulted when it yields no device.
        if (savedInstanceState != null) {
            deviceResult = savedInstanceState.getParcelable("extra_data");
        }
        if (deviceResult == null && getArguments() != null) {
            deviceResult = getArguments().getParcelable("extra_data");
        }
        // If neither source holds a device, initView is skipped, leaving the tabs unbuilt and the
        // settings button with a null extra.
        if (deviceResult == null) {
            return;
        }
        initView();
    }

    private void initView() {
        // The first tab is added selected at index 0; the second at index 1 unselected.
        tabHost.addTab(tabHost.newTab().setText("开门记录"), 0, true);
        tabHost.addTab(tabHost.newTab().setText("陌生人"), 1, false);
        tabHost.setupWithViewPager(vpDetails);
        // This listener is removed in onDestroyView, pairing the registration with the view's
        // lifetime.
        tabHost.addOnTabSelectedListener(this);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // No presenter is created for this fragment, so the contract callbacks below are never
        // driven by one.
        return null;
    }

    @Override
    public void getDeviceListSuccess(ArrayList list) {

    }

    @Override
    public void getDeviceListFail(String msg) {

    }

    @Override
    public void getDeviceSuccess(DeviceResult deviceResult) {

    }

    @Override
    public void getDeviceFail(String msg) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed before unbinding, so TabLayout holds no reference to the
        // fragment after its view is gone.
        tabHost.removeOnTabSelectedListener(this);
        // Releases the ButterKnife bindings made in onCreateView, which are tied to the
        // now-destroyed view.
        bind.unbind();
    }

    @OnClick({R.id.ib_back, R.id.ib_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                getActivity().finish();
                break;
            case R.id.ib_setting:
                Intent intent_setting = new Intent(getActivity(), DeviceSettingActivity.class);
                // The settings screen receives the device under the same key this fragment reads,
                // so it may be null if no device was found.
                intent_setting.putExtra("extra_data", deviceResult);
                startActivity(intent_setting);
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
