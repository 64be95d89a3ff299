/*
 * Shows one sensor device's log records newest first in a sticky-header list. After each load it
 * asks for the device's online state to choose the status image. The device comes from saved state
 * or the arguments under "extra_data", and without it nothing is set up. getRecords ends in
 * showRecord or showFail, and both then request getDeviceStatus. Its isOnline answer reads the
 * first sorted record to choose between the alarm animation with the SOS button and the plain
 * online or offline picture.
 */
package com.pelretra.dabai.devices.sensor;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.pelretra.dabai.adapter.SensorRecordsAdapter;
import com.pelretra.dabai.base.BaseFragment;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.SensorRecordResult;
import com.pelretra.dabai.devices.DeviceSettingActivity;
import com.pelretra.dabai.devices.sensor.contract.SensorContract;
import com.pelretra.dabai.devices.sensor.presenter.SensorPresenter;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.IntentUtils;
import com.pelretra.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 传感器记录页面
 */
public class SensorRecordsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SensorContract.View {

    private static final String TAG = "SensorRecordsFragment";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    UltimateRecyclerView recyclerView;
    @BindView(R.id.btn_sos)
    Button btnSos;
    @BindView(R.id.device_name)
    TextView deviceName;
    private DeviceResult deviceResult;
    private SensorRecordsAdapter adapter;
    /**
     * The adapter shares this list and fills and empties it. isOnline reads index 0 as the newest
     * record, which depends on the sort in showRecord.
     */
    private ArrayList<SensorRecordResult.LogRecord> records = new ArrayList<>();
    private SensorPresenter presenter;

    @BindView(R.id.iv_sensor_status)
    ImageView ivSensorStatus;

    @BindView(R.id.ll_status)
    LinearLayout llStatus;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so layout params from the container are not
        // applied to the root.
        View view = inflater.inflate(R.layout.sensor_records_layout_aty, null);
        bind = ButterKnife.bind(this, view);
        // On KitKat and newer the root is padded by the status bar height, so the top content
        // starts below the status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            view.setPadding(0, ScreenUtil.getStatusHeight(getActivity()), 0, 0);
        }
        return view;
    }

    Unbinder bind;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state takes precedence, so a restored fragment keeps its device; the arguments are
        // only a fallback.
        if (savedInstanceState != null) {
            deviceResult = savedInstanceState.getParcelable("extra_data");
        }
        if (deviceResult == null) {
            deviceResult = getArguments().getParcelable("extra_data");
        }
        // Without a device, setup stops here: no presenter is fetched and no request is made.
        if (deviceResult == null) {
            return;
        }
        // The presenter must exist before initView, because initView may start the first request.
        initPresenter();
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        tvTitle.setText(deviceResult.getNickname());
        deviceName.setText(DeviceUtil.getDeviceNameByType(deviceResult.getDevicetype()));
        recyclerView.setItemAnimator(null);
        // The adapter wraps the same records list, so changes made through removeAllInternal and
        // insertInternal are seen by both.
        adapter = new SensorRecordsAdapter(deviceResult.getNickname(), deviceResult.getDevicetype(), records);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The decoration draws sticky headers from the adapter, which therefore has to supply
        // header ids and header views.
        StickyRecyclerHeadersDecoration stickyRecyclerHeadersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(stickyRecyclerHeadersDecoration);
        recyclerView.setAdapter(adapter);
        recyclerView.enableDefaultSwipeRefresh(true);
        recyclerView.setDefaultOnRefreshListener(this);
        // Records load only with the "checklogs" permission. Without it a toast is shown and the
        // list stays empty, and no status request follows either, because that request is chained
        // from the record callbacks.
        if (DeviceUtil.havePermission(deviceResult, "checklogs")) {
            showDialog();
            presenter.getRecords(deviceResult);
        } else {
            MyToast.show(getActivity().getApplicationContext(), "您无此权限", false);
        }
    }

    /**
     * 初始化presenter
     */
    private void initPresenter() {
        // The cast matches the SensorPresenter returned by createDefaultPresenter below.
        presenter = (SensorPresenter) getDefaultPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A running alarm animation is stopped before the views are unbound.
        Drawable viewDrawable = ivSensorStatus.getDrawable();
        if (viewDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) viewDrawable).stop();
        }
        bind.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // ButterKnife's unbind in onDestroyView clears the bound fields, so the image view may
        // already be null here.
        Drawable drawable = ivSensorStatus != null ? ivSensorStatus.getDrawable() : null;
        if (drawable instanceof AnimationDrawable && ((AnimationDrawable) drawable).isRunning()) {
            ((AnimationDrawable) drawable).stop();
        }
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new SensorPresenter();
    }

    @OnClick({R.id.ib_back, R.id.btn_sos, R.id.ib_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                getActivity().finish();
                break;
            case R.id.btn_sos:
                // Dialling happens only once the CALL_PHONE permission is held or granted, as
                // decided by the dispatcher.
                SensorRecordsFragmentPermissionsDispatcher.callPoliceWithCheck(SensorRecordsFragment.this);
                break;
            case R.id.ib_setting:
                Intent intent = new Intent(getActivity(), DeviceSettingActivity.class);
                // The device is passed on under the same "extra_data" key that this fragment
                // reads.
                intent.putExtra("extra_data", deviceResult);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (DeviceUtil.havePermission(deviceResult, "checklogs")) {
            presenter.getRecords(deviceResult);
        } else {
            // Without permission, the refresh spinner has to be turned off here, because no
            // presenter callback will do it.
            recyclerView.setRefreshing(false);
            MyToast.show(getContext().getApplicationContext(), "您无此权限", false);
        }
    }

    @Override
    public void showRecord(final ArrayList data) {
        hideDialog();
        if (data != null) {
            // Sorts by creation time in descending order. For example, times 300, 100 and 200
            // become 300, 200 and 100, so index 0 is the newest record.
            Collections.sort(data, new Comparator<SensorRecordResult.LogRecord>() {
                @Override
                public int compare(SensorRecordResult.LogRecord o1, SensorRecordResult.LogRecord o2) {
                    if (o2.getCreatedat() > o1.getCreatedat()) {
                        return 1;
                    } else if (o2.getCreatedat() == o1.getCreatedat()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        }
        recyclerView.setRefreshing(false);
        // The list contents are replaced in two steps through the adapter, which updates the
        // shared records list itself.
        adapter.removeAllInternal(records);
        adapter.insertInternal(data, records);
        // Status is requested only after the records are in place, because isOnline bases its
        // picture on the newest record.
        presenter.getDeviceStatus(deviceResult);
    }


    @Override
    public void showFail(String fail) {
        hideDialog();
        MyToast.show(getActivity().getApplicationContext(), fail, false);
        recyclerView.setRefreshing(false);
        // Status is still requested after a failure, and isOnline then works from whatever records
        // remain from the previous load.
        presenter.getDeviceStatus(deviceResult);
    }

    @Override
    public void isOnline(boolean online) {
        hideDialog();
        llStatus.setVisibility(View.VISIBLE);
        btnSos.setVisibility(View.GONE);
        // Any animation is stopped first, so that a new image or a fresh start begins from a
        // stopped state.
        Drawable drawable = ivSensorStatus.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            if (((AnimationDrawable) drawable).isRunning()) {
            }
            ((AnimationDrawable) drawable).stop();
        }

        // With no records, only the online or offline picture can be shown.
        if (records.size() == 0) {
            if (!online) {
                ivSensorStatus.setImageResource(R.drawable.smoke_offline);
            } else {
                ivSensorStatus.setImageResource(R.drawable.smoke_online);
            }
        } else {
            SensorRecordResult.LogRecord record = records.get(0);
            // Infrared devices count as alerting when the newest record is at most 1000 * 60 * 11
            // = 660000 ms old. A record made 10 minutes ago therefore still shows the alarm
            // animation and the SOS button, while one made 12 minutes ago falls back to the online
            // or offline picture.
            if (deviceResult.getDevicetype().equals(DeviceUtil.DeviceType.INFRARED.getName())) {
                if (System.currentTimeMillis() - record.getCreatedat() <= 1000 * 60 * 11) {
                    btnSos.setVisibility(View.VISIBLE);
                    ivSensorStatus.setImageResource(R.drawable.sensor_alert_anim);
                    AnimationDrawable animationDrawable = (AnimationDrawable) ivSensorStatus.getDrawable();
                    animationDrawable.start();
                } else {
                    if (!online) {
                        ivSensorStatus.setImageResource(R.drawable.smoke_offline);
                    } else {
                        ivSensorStatus.setImageResource(R.drawable.smoke_online);
                    }
                }
            } else {
                // Other device types alert only when the newest record's type is "alert", however
                // old it is.
                if ("alert".equals(record.getMt())) {
                    btnSos.setVisibility(View.VISIBLE);
                    ivSensorStatus.setImageResource(R.drawable.sensor_alert_anim);
                    AnimationDrawable animationDrawable = (AnimationDrawable) ivSensorStatus.getDrawable();
                    animationDrawable.start();
                } else {
                    if (!online) {
                        ivSensorStatus.setImageResource(R.drawable.smoke_offline);
                    } else {
                        ivSensorStatus.setImageResource(R.drawable.smoke_online);
                    }
                }
            }

        }
    }

    /**
     * This method is required by the view contract, but this screen shows no silent state.
     */
    @Override
    public void isSilent(boolean isSilent) {

    }


    /**
     * 拨打报警电话
     */
    void callPolice() {
        // Dials the alarm number that DeviceUtil picks for this device's type.
        IntentUtils.goCall(getActivity(), DeviceUtil.getCallPolicePhone(deviceResult.getDevicetype()));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded so that the dispatcher can call callPolice, callDenied or
        // callDeniedNever.
        SensorRecordsFragmentPermissionsDispatcher.onRequestPermissionsResult(SensorRecordsFragment.this, requestCode, grantResults);
    }


    /**
     * 已经拒绝
     */
    void callDenied() {
        // Called when the user refused the call permission this time but can still be asked again.
        MyToast.show(getActivity().getApplicationContext(), "请打开拨打电话权限", false);
    }

    /**
     * 禁止
     */
    void callDeniedNever() {
        // Called when the system will no longer show the permission prompt.
        MyToast.show(getActivity().getApplicationContext(), "请打开拨打电话权限", false);
    }
}
