/*
 * Shows a lock's open-door records in a pull-to-refresh list with sticky headers, plus a status
 * icon and an SOS button driven by recent warnings. The device comes from saved state or the
 * "extra_data" argument. Without one, the fragment stops before creating its presenter or views.
 * The presenter replies through getOpenDoorRecords (list content), getWarningRecords (icon, SOS
 * button and the isAlert flag) or getRecordsFail. Tapping the icon opens LockWarningActivity only
 * while isAlert is true. SOS goes through LockRecordsFragmentPermissionsDispatcher, which calls
 * back callPolice, callDenied or callDeniedNever.
 */
package com.pelretra.dabai.devices.lock;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import com.pelretra.dabai.adapter.OpenDoorRecordsAdapter;
import com.pelretra.dabai.base.BaseFragment;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.LockRecordResult;
import com.pelretra.dabai.devices.DeviceSettingActivity;
import com.pelretra.dabai.devices.lock.contract.LockRecordContract;
import com.pelretra.dabai.devices.lock.presenter.LockRecordPresenter;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.IntentUtils;
import com.pelretra.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LockRecordsFragment extends BaseFragment implements LockRecordContract.View, SwipeRefreshLayout.OnRefreshListener {

  /**
   * ButterKnife binding, released in onDestroyView.
   */
  Unbinder bind;
  @BindView(R.id.recycler_view)
  UltimateRecyclerView recyclerView;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.device_name)
  TextView deviceName;
  @BindView(R.id.iv_sensor_status)
  ImageView ivSensorStatus;
  @BindView(R.id.ll_status)
  LinearLayout llStatus;
  @BindView(R.id.btn_sos)
  Button btnSos;
  /**
   * This is the list shared with the adapter. Its contents are replaced through removeAllInternal
   * and insertInternal, never by assigning a new list.
   */
  private ArrayList<LockRecordResult> records = new ArrayList<>();
  private OpenDoorRecordsAdapter recordAdapter;
  private LockRecordPresenter lockRecordPresenter;
  private DeviceResult deviceResult;

  /**
   * Set to true only when the newest warning is at most ten minutes old. It decides whether
   * tapping the status icon opens the warning screen.
   */
  private boolean isAlert;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.sensor_records_layout_aty, null);
    bind = ButterKnife.bind(this, rootView);
    // Pushes the content down by the status-bar height. This is applied only on API 19 and later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      rootView.setPadding(0, ScreenUtil.getStatusHeight(getActivity()), 0, 0);
    }
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Saved state wins over the fragment arguments. The arguments are read only when the saved
    // state has no device.
    if (savedInstanceState != null) {
      deviceResult = savedInstanceState.getParcelable("extra_data");
    }
    if (deviceResult == null) {
      deviceResult = getArguments().getParcelable("extra_data");
    }
    // Every later step reads deviceResult, so without a device nothing is initialised and no
    // request is made.
    if (deviceResult == null) {
      return;
    }
    initPresenter();
    initView();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    bind.unbind();
  }

  private void initPresenter() {
    // The cast holds because createDefaultPresenter below returns a LockRecordPresenter.
    lockRecordPresenter = (LockRecordPresenter) getDefaultPresenter();
  }

  private void initView() {
    tvTitle.setText(deviceResult.getNickname());
    deviceName.setText(DeviceUtil.getDeviceNameByType(deviceResult.getDevicetype()));
    recordAdapter = new OpenDoorRecordsAdapter(records, deviceResult);
    recyclerView.setItemAnimator(null);

    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    // The decoration takes its header data from the same adapter that is set on the list.
    StickyRecyclerHeadersDecoration stickyRecyclerHeadersDecoration = new StickyRecyclerHeadersDecoration(recordAdapter);
    recyclerView.addItemDecoration(stickyRecyclerHeadersDecoration);

    recyclerView.setAdapter(recordAdapter);
    //RecyclerView监听
    recyclerView.setDefaultOnRefreshListener(this);
    // Only pull-to-refresh reloads the list. There is no paging.
    recyclerView.disableLoadmore();

    // The first load needs the "checklogs" permission. Without it a toast is shown and the list
    // stays empty. The dialog opens only when a request is actually sent, and each result callback
    // hides it.
    if (DeviceUtil.havePermission(deviceResult, "checklogs")) {
      showDialog();
      lockRecordPresenter.getRecords(deviceResult);
    } else {
      MyToast.show(getActivity().getApplicationContext(), "您无此权限", false);
    }
  }

  @Override
  protected <P extends BasePresenter> P createDefaultPresenter() {
    return (P) new LockRecordPresenter();
  }

  @OnClick({R.id.ib_back, R.id.ib_setting, R.id.iv_sensor_status, R.id.btn_sos})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ib_back:
        getActivity().finish();
        break;
      case R.id.ib_setting:
          Intent settingIntent = new Intent(getActivity(), DeviceSettingActivity.class);
          settingIntent.putExtra("extra_data", deviceResult);
          startActivity(settingIntent);
        break;
      case R.id.iv_sensor_status:
          // When no alert is active the tap is ignored.
          if (!isAlert) break;
          Intent intent = new Intent(view.getContext(), LockWarningActivity.class);
          intent.putExtra("extra_data", deviceResult);
          startActivity(intent);
        break;
      case R.id.btn_sos:
        LockRecordsFragmentPermissionsDispatcher.callPoliceWithCheck(this);
        break;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // views are already unbound after onDestroyView
    if (ivSensorStatus == null) {
      return;
    }
    Drawable drawable = ivSensorStatus.getDrawable();
    // Stops the alert animation if getWarningRecords left it running.
    if (drawable instanceof AnimationDrawable && ((AnimationDrawable) drawable).isRunning()) {
      ((AnimationDrawable) drawable).stop();
    }
  }

  @Override
  public void getRecordsFail(String error) {
    recyclerView.setRefreshing(false);
    MyToast.show(getActivity().getApplicationContext(), error, false);
    hideDialog();
  }

  @Override
  public void getOpenDoorRecords(ArrayList<LockRecordResult> datas) {
    hideDialog();
    llStatus.setVisibility(View.VISIBLE);
    recyclerView.setRefreshing(false);
    ArrayList<LockRecordResult> lockRecordResults = new ArrayList<>();
    // Sorts newest first by time. When either record has no time, the pair compares as equal.
    Collections.sort(datas, new Comparator<LockRecordResult>() {
      @Override
      public int compare(LockRecordResult o1, LockRecordResult o2) {
        if (o2.getLongTime() != null && o1.getLongTime() != null) {
          return o2.getLongTime().compareTo(o1.getLongTime());
        }
        return 0;
      }
    });

    // Keeps only records whose device id matches this lock and labels each one with the nickname,
    // adding "锁" unless it already ends with it. For example, "Front" becomes "Front锁" and "大门锁"
    // is left as it is. Records from other devices get the plain nickname but are not added to the
    // list.
    for (LockRecordResult lockOpenRecordResult : datas) {
      if (deviceResult.getDeviceid().equals(lockOpenRecordResult.getDeviceid())) {
        lockOpenRecordResult.setNickName(deviceResult.getNickname().endsWith("锁") ? deviceResult.getNickname() : deviceResult.getNickname()+"锁");
        lockRecordResults.add(lockOpenRecordResult);
      } else {
        lockOpenRecordResult.setNickName(deviceResult.getNickname());
      }

    }
    // Clears the old rows before inserting the filtered ones, so a refresh replaces the list
    // instead of adding to it.
    recordAdapter.removeAllInternal(records);
    recordAdapter.insertInternal(lockRecordResults, records);
  }

  @Override
  public void getWarningRecords(ArrayList<LockRecordResult> datas) {
    hideDialog();
    llStatus.setVisibility(View.VISIBLE);
    recyclerView.setRefreshing(false);
    // isAlert is reset first, so it stays false unless the recent-warning branch below sets it.
    isAlert = false;
    Collections.sort(datas, new Comparator<LockRecordResult>() {
      @Override
      public int compare(LockRecordResult o1, LockRecordResult o2) {
        if (o2.getLongTime() != null && o1.getLongTime() != null) {
          return o2.getLongTime().compareTo(o1.getLongTime());
        }
        return 0;
      }
    });
    btnSos.setVisibility(View.GONE);
    ivSensorStatus.setVisibility(View.VISIBLE);
    // Stops any earlier animation before the image is swapped.
    Drawable drawable = ivSensorStatus.getDrawable();
    if (drawable instanceof AnimationDrawable) {
      ((AnimationDrawable) drawable).stop();
    }
    // With no warnings the icon shows the online state, the SOS button stays hidden and isAlert
    // stays false.
    if (datas.size() == 0) {
      ivSensorStatus.setImageResource(R.drawable.smoke_online);
      return;
    }

    // After the descending sort, index 0 is the newest warning.
    LockRecordResult lockWarningRecordResult = datas.get(0);
    //产生告警后显示告警按钮，显示告警抬头
    if ((System.currentTimeMillis() - lockWarningRecordResult.getLongTime()) <= (600 * 1000)) {
      btnSos.setVisibility(View.VISIBLE);
      ivSensorStatus.setImageResource(R.drawable.sensor_alert_anim);
      // The cast assumes the resource just set loads as an AnimationDrawable.
      AnimationDrawable awesomeDrawable = (AnimationDrawable) ivSensorStatus.getDrawable();
      awesomeDrawable.start();
      isAlert = true;
    } else {
      ivSensorStatus.setImageResource(R.drawable.smoke_online);
    }
  }

  @Override
  public void onRefresh() {
    // Uses the same permission check as the first load. When permission is denied, the spinner is
    // cleared here because no callback will arrive to clear it.
    if (DeviceUtil.havePermission(deviceResult, "checklogs")) {
      lockRecordPresenter.getRecords(deviceResult);
    } else {
      recyclerView.setRefreshing(false);
      MyToast.show(getActivity().getApplicationContext(), "您无此权限", false);
    }
  }

  /**
   * Called by the dispatcher only once CALL_PHONE is granted. It dials the number chosen for this
   * device type.
   */
  void callPolice() {
    IntentUtils.goCall(getActivity(), DeviceUtil.getCallPolicePhone(deviceResult.getDevicetype()));
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    LockRecordsFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  /**
   * Used when the user refused but may still be asked again.
   */
  void callDenied() {
    MyToast.show(getActivity().getApplicationContext(), "请允许拨打电话权限", false);
  }

  /**
   * Used when the system will no longer show the request. It shows the same toast as callDenied.
   */
  void callDeniedNever() {
    MyToast.show(getActivity().getApplicationContext(), "请允许拨打电话权限", false);
  }

  @Override
  public void isAlert(boolean isOnline) {

  }

}
