package com.pelretra.dabai.devices.nbdoorsensor;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.NBDoorSensorRecordsAdapter;
import com.pelretra.dabai.base.BaseFragment;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.NBDoorSensorRecordResult;
import com.pelretra.dabai.devices.DeviceSettingActivity;
import com.pelretra.dabai.devices.devcontract.DeviceListContract;
import com.pelretra.dabai.devices.devpresenter.DeviceListPresenter;
import com.pelretra.dabai.devices.nbdoorsensor.presenter.NBDoorSensorPresenter;
import com.pelretra.dabai.devices.sensor.contract.SensorContract;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.IntentUtils;
import com.pelretra.utils.ScreenUtil;

import java.util.ArrayList;

/**
 * Shows an NB door sensor's battery, alarm state and log records, and refreshes the device details
 * alongside the records.
 */
public class NBDoorSensorRecordsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SensorContract.View, DeviceListContract.View {
    private static final java.lang.String TAG = "NBDoorSensorRecordsFragment";
    Unbinder bind;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.device_name)
    TextView deviceName;
    @BindView(R.id.iv_sensor_status)
    ImageView ivSensorStatus;
    @BindView(R.id.tv_battery)
    TextView tvBattery;
    @BindView(R.id.recycler_view)
    UltimateRecyclerView recyclerView;
    private NBDoorSensorRecordsAdapter adapter;
    private DeviceResult deviceResult;
    private NBDoorSensorPresenter nbDoorSensorPresenter;
    private ArrayList<NBDoorSensorRecordResult.LogRecord> records = new ArrayList<>();
    @BindView(R.id.ll_status)
    LinearLayout llStatus;
    private DeviceListPresenter deviceListPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent means the layout's root layout parameters are not applied from a
        // container.
        View view = inflater.inflate(R.layout.nb_door_sensor_records_layout_aty, null);
        bind = ButterKnife.bind(this, view);
        // The top padding keeps the content below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setPadding(0, ScreenUtil.getStatusHeight(getActivity()), 0, 0);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A saved state takes priority over the fragment arguments. Both use the "extra_data" key.
        if (savedInstanceState != null) {
            deviceResult = savedInstanceState.getParcelable("extra_data");
        }
        if (deviceResult == null) {
            deviceResult = getArguments().getParcelable("extra_data");
        }
        if (deviceResult == null) {
            // Without a device nothing is set up, so views, presenters and data stay
            // uninitialised.
            return;
        }
        initView();
        initPresenter();
        initData();
    }

    private void initView() {
        tvBattery.setText(String.format("电量:%s%%", deviceResult.getBattery()));
        tvTitle.setText(deviceResult.getNickname());
        deviceName.setText(DeviceUtil.getDeviceNameByType(deviceResult.getDevicetype()));

        recyclerView.setItemAnimator(null);
        // The adapter works on the records list in place, so showRecord must change that same list
        // and never replace it.
        adapter = new NBDoorSensorRecordsAdapter(deviceResult.getNickname(), deviceResult.getDevicetype(), records);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // 添加时间需要放在setAdapter前面
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        // The sticky header decoration is added before setAdapter, as the existing comment
        // requires.
        recyclerView.addItemDecoration(headersDecor);
        recyclerView.setAdapter(adapter);
        recyclerView.enableDefaultSwipeRefresh(true);
        recyclerView.setDefaultOnRefreshListener(this);
    }

    private void initData() {
        // Records are fetched only with the "checklogs" permission. The device details below are
        // fetched either way.
        if (DeviceUtil.havePermission(deviceResult, "checklogs")) {
            showDialog();
            nbDoorSensorPresenter.getRecords(deviceResult);
        } else {
            MyToast.show(getActivity().getApplicationContext(), "您无此权限", false);
        }
        // Called on every pull-to-refresh as well, so battery and title are refreshed each time.
        deviceListPresenter.getDevice(deviceResult);
    }

    private void initPresenter() {
        // The default presenter is created by createDefaultPresenter, so this cast holds.
        nbDoorSensorPresenter = (NBDoorSensorPresenter) getDefaultPresenter();
        deviceListPresenter = (DeviceListPresenter) addPresenter(new DeviceListPresenter());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bind.unbind();

        // The status icon field is checked before use after unbinding.
        if (ivSensorStatus == null) {
            return;
        }
        Drawable drawable = ivSensorStatus.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            if (((AnimationDrawable) drawable).isRunning()) {
                ((AnimationDrawable) drawable).stop();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ivSensorStatus == null) {
            return;
        }
        Drawable drawable = ivSensorStatus.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            if (((AnimationDrawable) drawable).isRunning()) {
                ((AnimationDrawable) drawable).stop();
            }
        }
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new NBDoorSensorPresenter();
    }

    @OnClick({R.id.ib_back, R.id.ib_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                getActivity().finish();
                break;
            case R.id.ib_setting:
                Intent intent = new Intent(getActivity(), DeviceSettingActivity.class);
                intent.putExtra("extra_data", deviceResult);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void showRecord(ArrayList data) {
        hideDialog();
        recyclerView.setRefreshing(false);
        // Replaces the list contents in place rather than appending to them.
        adapter.removeAllInternal(records);
        adapter.insertInternal(data, records);
        llStatus.setVisibility(View.VISIBLE);

        // Any running alarm animation is stopped before the icon is chosen again.
        Drawable drawable = ivSensorStatus.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            if (((AnimationDrawable) drawable).isRunning()) {
                ((AnimationDrawable) drawable).stop();
            }else {
                ((AnimationDrawable) drawable).stop();
            }
        }
        // Only the first record decides the icon: alarm 1 plays the alert animation, anything
        // else, or an empty list, shows the normal icon.
        if (!records.isEmpty() && 1 == records.get(0).getAlarm()) {
            ivSensorStatus.setImageResource(R.drawable.sensor_alert_anim);
            // The cast holds because sensor_alert_anim was just set as the image.
            AnimationDrawable animationDrawable = (AnimationDrawable) ivSensorStatus.getDrawable();
            animationDrawable.start();
        }else {
            ivSensorStatus.setImageResource(R.drawable.smoke_online);

        }
    }

    @Override
    public void showFail(String fail) {
        hideDialog();
        MyToast.show(getActivity().getApplicationContext(), fail, false);
        recyclerView.setRefreshing(false);
    }

    @Override
    public void isOnline(boolean online) {
    }

    @Override
    public void isSilent(boolean isSilent) {
    }

    /**
     * Called only through the dispatcher once the call permission is held.
     */
    void callPolice() {
        IntentUtils.goCall(getActivity(), DeviceUtil.getCallPolicePhone(deviceResult.getDevicetype()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NBDoorSensorRecordsFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void callDenied() {
        MyToast.show(getActivity().getApplicationContext(), "请打开拨打电话权限", false);
    }

    void callDeniedNever() {
        MyToast.show(getActivity().getApplicationContext(), "请打开拨打电话权限", false);
    }

    @Override
    public void getDeviceListSuccess(ArrayList data) {
    }

    @Override
    public void getDeviceListFail(String fail) {
    }

    /**
     * A null result keeps the current device. Otherwise later settings intents carry the refreshed
     * device.
     */
    @Override
    public void getDeviceSuccess(DeviceResult result) {
        if (result == null) {
            return;
        }
        deviceResult = result;
        tvBattery.setText(String.format("电量:%s%%", result.getBattery()));
        tvTitle.setText(deviceResult.getNickname());
    }

    @Override
    public void getDeviceFail(String msg) {
    }
}
