/*
 * Shows the event log of one smoke detector passed in as a DeviceResult, along with its name,
 * battery level and a sensor icon that switches to an animated alert when the newest log entry is
 * a warning. After onActivityCreated resolves the device, initView sets up the sticky-header list,
 * and NBSmokePresenter loads logs that come back through the NBSmokeContract.View callbacks
 * showRecord or showFail. Pull-to-refresh reloads the logs and, through DeviceListPresenter, the
 * device itself, so getDeviceSuccess can redraw the battery. Loading logs requires the device's
 * "checklogs" permission. The SOS button dials an alarm number only once the CALL_PHONE runtime
 * permission has been granted through NBSmokeRecordsFragmentPermissionsDispatcher.
 */
package com.pelretra.dabai.devices.nbsmoke;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.pelretra.dabai.adapter.NBSmokeRecordsAdapter;
import com.pelretra.dabai.base.BaseFragment;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.NBSmokeRecordResult;
import com.pelretra.dabai.devices.DeviceSettingActivity;
import com.pelretra.dabai.devices.devcontract.DeviceListContract;
import com.pelretra.dabai.devices.devpresenter.DeviceListPresenter;
import com.pelretra.dabai.devices.nbsmoke.contract.NBSmokeContract;
import com.pelretra.dabai.devices.nbsmoke.presenter.NBSmokePresenter;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.IntentUtils;
import com.pelretra.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NBSmokeRecordsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, NBSmokeContract.View, DeviceListContract.View {

    private static final String TAG = "NBSmokeRecordsFragment";
    @BindView(R.id.recycler_view)
    UltimateRecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private NBSmokeRecordsAdapter adapter;
    /**
     * This same list object is handed to the adapter in initView, and showRecord refills it
     * through the adapter helpers, so index 0 is read as the newest entry after a load.
     */
    private ArrayList<NBSmokeRecordResult.LogRecord> records = new ArrayList<>();
    private NBSmokePresenter presenter;
    @BindView(R.id.btn_sos)
    Button btnSos;
    Unbinder bind;
    /**
     * The device whose logs are shown; it is read from saved state or arguments under "extra_data"
     * and replaced by fresh data in getDeviceSuccess.
     */
    private DeviceResult deviceResult;
    @BindView(R.id.ll_status)
    LinearLayout llStatus;

    @BindView(R.id.device_name)
    TextView deviceName;
    @BindView(R.id.iv_sensor_status)
    ImageView ivSensorStatus;
    @BindView(R.id.tv_battery)
    TextView tvtBattery;

    private DeviceListPresenter deviceListPresenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state wins over the original arguments; if neither holds a device, the method
        // returns before presenters and views are set up, so no request is sent and the list stays
        // empty.
        if (savedInstanceState != null) {
            deviceResult = savedInstanceState.getParcelable("extra_data");
        }
        if (deviceResult == null) {
            deviceResult = getArguments().getParcelable("extra_data");
        }


        if (deviceResult == null)
            return;

        initPresenter();
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nbsmoke_records_layout_aty, null);
        bind = ButterKnife.bind(this, view);

        // Pads the root by the status bar height on KitKat and later, so the title row is laid out
        // below the status bar instead of under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = ScreenUtil.getStatusHeight(getActivity());
            view.setPadding(0, statusHeight, 0, 0);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, which clears the bound view fields; that is why
        // onDestroy wraps its access to ivSensorStatus in a try block.
        bind.unbind();
    }

    void initPresenter() {
        // getDefaultPresenter supplies the NBSmokePresenter built in createDefaultPresenter below.
        presenter = getDefaultPresenter();

        deviceListPresenter = (DeviceListPresenter) addPresenter(new DeviceListPresenter());
    }


    void initView() {
        tvTitle.setText(deviceResult.getNickname());
        deviceName.setText(DeviceUtil.getDeviceNameByType(deviceResult.getDevicetype()));

        recyclerView.setItemAnimator(null);
        adapter = new NBSmokeRecordsAdapter(deviceResult.getNickname(), records);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Sticky headers are drawn from the adapter itself, so the decoration must be built with
        // the same adapter that is set on the list.
        StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecoration);

        recyclerView.setAdapter(adapter);

        recyclerView.enableDefaultSwipeRefresh(true);
        recyclerView.setDefaultOnRefreshListener(this);

        // Only users with the "checklogs" right on this device get a loading dialog and a request;
        // others get a no-permission toast and an empty list, while the battery text is still
        // filled in below.
        if (DeviceUtil.havePermission(deviceResult, "checklogs")) {
            showDialog();
            presenter.getRecords(deviceResult);
        } else {
            MyToast.show(getActivity().getApplicationContext(), "您无此权限", false);
        }


        initBattery();
    }

    private void initBattery() {
        String battery = deviceResult.getBattery();
        // An empty or null battery value shows an unknown label; otherwise a battery of "80" is
        // formatted as "电量: 80 %", where the doubled %% produces a literal percent sign.
        if (TextUtils.isEmpty(battery)) {
            tvtBattery.setText("电量: 未知");
        } else {
            tvtBattery.setText(String.format("电量: %s %%", battery));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // ivSensorStatus may already be null after the unbind in onDestroyView, so any
            // exception here is swallowed; only a running alert animation needs to be stopped.
            Drawable drawable = ivSensorStatus.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                if (((AnimationDrawable) drawable).isRunning()) {
                    ((AnimationDrawable) drawable).stop();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new NBSmokePresenter();
    }

    @OnClick({R.id.btn_sos, R.id.ib_back, R.id.ib_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_sos:
                // SOS dialing goes through the dispatcher, which calls callPolice directly if
                // CALL_PHONE is already granted and asks for the permission first otherwise.
                NBSmokeRecordsFragmentPermissionsDispatcher.callPoliceWithCheck(this);
                break;
            case R.id.ib_back:
                getActivity().finish();
                break;
            case R.id.ib_setting:
                Intent intent = new Intent(getActivity(), DeviceSettingActivity.class);
                // Passes the device under the same "extra_data" key this fragment reads in
                // onActivityCreated.
                intent.putExtra("extra_data", deviceResult);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Without the permission, no presenter callback will arrive to end the spinner, so it is
        // stopped here.
        if (DeviceUtil.havePermission(deviceResult, "checklogs")) {
            presenter.getRecords(deviceResult);
        } else {
            recyclerView.setRefreshing(false);
            MyToast.show(getActivity().getApplicationContext(), "您无此权限", false);
        }

        // Runs whether or not the user has the log permission, refreshing the device so its
        // battery can be redrawn in getDeviceSuccess.
        deviceListPresenter.getDevice(deviceResult);
    }

    @Override
    public void showRecord(ArrayList<NBSmokeRecordResult.LogRecord> data) {
        hideDialog();
        if (data != null) {
            // newest records first
            Collections.sort(data, new Comparator<NBSmokeRecordResult.LogRecord>() {
                @Override
                public int compare(NBSmokeRecordResult.LogRecord o1, NBSmokeRecordResult.LogRecord o2) {
                    // Sorts in descending order of createtime: for times 100 and 200, compare(100,
                    // 200) returns 1, so 200 sorts first.
                    if (o2.getCreatetime() > o1.getCreatetime()) {
                        return 1;
                    } else if (o2.getCreatetime() == o1.getCreatetime()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        }

        // Stops the pull-to-refresh spinner whether this load came from a refresh or from
        // initView.
        recyclerView.setRefreshing(false);
        // Old rows are removed before the new ones are inserted, so each load replaces the list
        // rather than appending to it.
        adapter.removeAllInternal(records);
        adapter.insertInternal(data, records);
        // the latest record decides whether the alarm state is shown
        if (records.size() > 0) {
            NBSmokeRecordResult.LogRecord logRecord = records.get(0);
            // A warning type of "1" shows the SOS button and starts the alert animation, then
            // returns so the normal-state lines below don't overwrite it; the cast expects
            // sensor_alert_anim to be an animation drawable.
            if ("1".equals(logRecord.getWarningtype())) {
                btnSos.setVisibility(View.VISIBLE);
                ivSensorStatus.setImageResource(R.drawable.sensor_alert_anim);
                AnimationDrawable animationDrawable = (AnimationDrawable) ivSensorStatus.getDrawable();
                animationDrawable.start();
                return;
            }
        }
        // Reached when the list is empty or the newest entry is not a warning: SOS is hidden and
        // the online icon is shown.
        btnSos.setVisibility(View.GONE);
        ivSensorStatus.setImageResource(R.drawable.smoke_online);
    }


    @Override
    public void showFail(String fail) {
        // Hides the loading dialog and stops the spinner so a failed load leaves no busy indicator
        // behind.
        hideDialog();
        MyToast.show(getActivity().getApplicationContext(), fail, false);
        recyclerView.setRefreshing(false);
    }

    void callPolice() {
        // The number dialed is chosen by device type, not per device; the method is
        // package-private so the dispatcher can call it.
        IntentUtils.goCall(getActivity().getApplicationContext(), DeviceUtil.getCallPolicePhone(deviceResult.getDevicetype()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can match its request code and choose callPolice,
        // callDenied or callDeniedNever.
        NBSmokeRecordsFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * This and callDeniedNever show the same prompt asking the user to enable the call permission.
     */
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
    public void getDeviceListFail(String string) {

    }

    @Override
    public void getDeviceSuccess(DeviceResult device) {
        // Keeps the refreshed device for later requests and for the settings screen, but only the
        // battery text is redrawn; the title and device name stay as first set.
        deviceResult = device;
        initBattery();
    }

    @Override
    public void getDeviceFail(String string) {

    }
}
