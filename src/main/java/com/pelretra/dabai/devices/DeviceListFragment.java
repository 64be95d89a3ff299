/*
 * Shows the user's devices in a three-column drag-sortable grid, followed by placeholder cells for
 * device kinds the list lacks. DeviceListPresenter fills the grid: it loads the local list on
 * create and on resume, and the remote list on pull-to-refresh. Its callbacks replace deviceList
 * and rebuild the placeholders. A long-press drag sets status to edit mode, which drops the
 * placeholders, shows the add cell and submit button and disables refresh; submit returns to
 * browse mode. Tapping a device in browse mode loads its permission list through
 * PermissionGroupPresenter, and pos carries the tapped index from the click to the permission
 * callback.
 */
package com.pelretra.dabai.devices;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.custom_view.DragSortGridView;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.ShortcutDevicesAdapter;
import com.pelretra.dabai.base.BaseFragment;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.devices.devcontract.DeviceListContract;
import com.pelretra.dabai.devices.devpresenter.DeviceListPresenter;
import com.pelretra.dabai.permission.contract.PermissionGroupContract;
import com.pelretra.dabai.permission.presenter.PermissionGroupPresenter;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.utils.ScreenUtil;
import com.pelretra.utils.VibrateHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表
 */
public class DeviceListFragment extends BaseFragment implements ShortcutDevicesAdapter.OnItemDeleteListener, DragSortGridView.OnDragSelectListener, AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, DeviceListContract.View,PermissionGroupContract.View {
    @BindView(R.id.dsgv_product)
    DragSortGridView dsgvProduct;
    /**
     * Screen mode: 1 is edit mode (drag, delete, add cell), any other value is browse mode. After
     * changing it, call updateStatus so the grid, adapter and controls follow.
     */
    public int status;
    public ShortcutDevicesAdapter adapter;
    /**
     * Real devices, shown before the placeholders. This list is handed to the adapter in initView,
     * and every change to it here is followed by notifyDataSetChanged.
     */
    public ArrayList<DeviceResult> deviceList = new ArrayList<>();
    /**
     * Placeholder entries, at most one per missing device kind, rebuilt by updateVirtual and
     * emptied in edit mode.
     */
    public ArrayList<DeviceResult> list_data_virtual = new ArrayList<>();
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    Unbinder unbinder;
    private DeviceListPresenter mDeviceListPresenter;
    private PermissionGroupPresenter permissionGroupPresenter;
    /**
     * Index in deviceList of the device last tapped in browse mode, read back in
     * getPermissionListSuccess to open its detail screen.
     */
    private int pos;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_grid_layout_fgt, null);
        unbinder = ButterKnife.bind(this, view);
        // On KitKat and later the root view is padded by the status bar height so the grid starts
        // below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setPadding(0, ScreenUtil.getStatusHeight(getActivity()), 0, 0);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Presenters and adapter must exist before getData, because the list callbacks call
        // adapter.notifyDataSetChanged.
        initPresenter();
        initView();
        getData();
    }

    private void getData() {
        // Loads the stored list; results arrive in getDeviceListSuccess or getDeviceListFail.
        // Pull-to-refresh uses getDeviceList instead.
        mDeviceListPresenter.getLocalDeviceList();
    }

    private void initView() {
        // Drag starts after a 500 ms long press, which triggers onDragSelect and so enters edit
        // mode.
        dsgvProduct.setDragModel(1);
        dsgvProduct.setDragLongPressTime(500);
        dsgvProduct.setNumColumns(3);
        // The adapter receives both lists and shows the devices first, then the placeholders.
        adapter = new ShortcutDevicesAdapter(deviceList, list_data_virtual);
        adapter.setOnItemDeleteListener(this);
        dsgvProduct.setAdapter(adapter);
        srlRefresh.setOnRefreshListener(this);
        dsgvProduct.setOnDragSelectListener(this);
        dsgvProduct.setOnItemClickListener(this);
    }

    private void initPresenter() {
        // The default presenter is the DeviceListPresenter built by createDefaultPresenter; the
        // permission presenter is registered as an extra one.
        mDeviceListPresenter = getDefaultPresenter();
        permissionGroupPresenter = addPresenter(new PermissionGroupPresenter());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the local list each time the fragment returns to the foreground, for example
        // after the detail screen closes.
        getData();
    }

    public void addDevice(DeviceResult result) {
        deviceList.add(result);
        // Before initView has run there is no adapter yet; the device is still kept and appears
        // once the adapter is created.
        if (adapter != null) {
            updateVirtual();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new DeviceListPresenter();
    }

    /**
     * 更新状态
     */
    public void updateStatus() {
        // Entering edit mode: placeholders are dropped, one trailing footer cell is set, and the
        // phone vibrates for 100 ms. The submit button appears and pull-to-refresh is turned off.
        if (status == 1) {
            list_data_virtual.clear();
            dsgvProduct.setFootNoPositionChangeItemCount(1);
            VibrateHelp.vSimple(getActivity(), 100);
            tvSubmit.setVisibility(View.VISIBLE);
            tvHint.setText("拖动可进行自定义排序");
            srlRefresh.setEnabled(false);
        } else {
            // Browse mode: the footer count equals the number of placeholders only when real
            // devices exist. For example, with a lock and a smoke sensor the four other kinds give
            // four placeholders and a footer count of 4.
            updateVirtual();
            if (deviceList.size() > 0) {
                dsgvProduct.setFootNoPositionChangeItemCount(list_data_virtual.size());
            } else {
                dsgvProduct.setFootNoPositionChangeItemCount(0);
            }
            tvHint.setText("长按可进行管理");
            tvSubmit.setVisibility(View.GONE);
            srlRefresh.setEnabled(true);
        }
        if (adapter != null) {
            adapter.setStatus(status);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void delete(final View view, final int pos) {
        // The delete icon is disabled until the animation ends so a second tap cannot start
        // another removal at the same index.
        view.findViewById(R.id.iv_delete).setEnabled(false);
        //删除动画
        Animation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        // The view shrinks to its centre over 200 ms; fillAfter keeps it at zero size until the
        // adapter redraws the grid.
        scaleAnimation.setFillAfter(true);
        view.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.findViewById(R.id.iv_delete).setEnabled(true);
                if (adapter != null) {
                    // The device is not deleted from the database: its row is rewritten with
                    // isShow set to false, then the placeholders are rebuilt because the removed
                    // kind may now be missing.
                    DeviceResult remove = deviceList.remove(pos);
                    remove.setIsShow(false);
                    DaoManager.getInstance().getDaoSession().getDeviceResultDao().insertOrReplaceInTx(remove);
                    updateVirtual();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @OnClick({R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // Submit leaves edit mode and restores placeholders, hint text and refresh.
                status = 0;
                updateStatus();
                break;
        }
    }

    @Override
    public void onDragSelect(View mirror) {
        // Starting a drag switches to edit mode; the floating copy of the dragged cell is drawn
        // half transparent.
        status = 1;
        updateStatus();
        if (mirror != null) {
            mirror.setAlpha(0.5f);
        }
    }

    @Override
    public void onPutDown(View itemView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (status == 1) {
            // In edit mode there are no placeholders, so the cell at deviceList.size() is the add
            // cell. Request code 10086 must come back as the result code, see onActivityResult.
            if (position == deviceList.size()) {
                Intent intent = new Intent(getActivity(), AddShortcutDeviceActivity.class);
                startActivityForResult(intent, 10086);
                return;
            }
        } else {
            // In browse mode, taps on placeholder cells do nothing.
            if (position >= deviceList.size()) {
                return;
            }
            DeviceResult result = deviceList.get(position);
            pos=position;
            // With no cached permissions a progress dialog is shown and the detail screen opens
            // only in getPermissionListSuccess. Otherwise the detail opens at once while the
            // permission list is also requested.
            if (result.getPermissionList().size()==0){
                showDialog();
                permissionGroupPresenter.getDevicePermissionList(result,true);
            }else {
                permissionGroupPresenter.getDevicePermissionList(result,false);
                DeviceUtil.gotoDeviceDetail(getActivity(), result);
            }
        }
    }

    @Override
    public void getDeviceListSuccess(ArrayList data) {
        // The fetched list replaces the old one completely, then the placeholders and the refresh
        // spinner are updated.
        deviceList.clear();
        deviceList.addAll(data);
        updateVirtual();
        adapter.notifyDataSetChanged();
        srlRefresh.setRefreshing(false);
    }

    @Override
    public void getDeviceListFail(String message) {
        // On failure the current list is kept and only a toast is shown.
        MyToast.show(getActivity(), message, false);
        srlRefresh.setRefreshing(false);
    }

    @Override
    public void getDeviceSuccess(DeviceResult result) {

    }

    @Override
    public void getDeviceFail(String msg) {

    }

    @Override
    public void onRefresh() {
        mDeviceListPresenter.getDeviceList();
    }

    /**
     * 更新虚拟设备
     */
    private void updateVirtual() {
        // Each device is tested by type suffix in the order smoke, lock, water, window, infrared,
        // gate, and only its first match counts. One placeholder is then added for each kind not
        // found, with ids "1" to "6". For example, devices ending in the lock and water names give
        // smoke, window, infrared and gate placeholders with ids 2, 4, 5 and 6.
        list_data_virtual.clear();
        boolean havelock = false;
        boolean havesmoke = false;
        boolean havewater = false;
        boolean havewindow = false;
        boolean haveinfrared = false;
        boolean haveguard = false;
        for (DeviceResult result : deviceList) {
            if (result.getDevicetype().endsWith(DeviceUtil.DeviceType.SMOKE.getName())) {
                havesmoke = true;
                continue;
            } else if (result.getDevicetype().endsWith(DeviceUtil.DeviceType.LOCK.getName())) {
                havelock = true;
                continue;
            } else if (result.getDevicetype().endsWith(DeviceUtil.DeviceType.WATER.getName())) {
                havewater = true;
                continue;
            } else if (result.getDevicetype().endsWith(DeviceUtil.DeviceType.WINDOW.getName())) {
                havewindow = true;
                continue;
            } else if (result.getDevicetype().endsWith(DeviceUtil.DeviceType.INFRARED.getName())) {
                haveinfrared = true;
                continue;
            } else if (result.getDevicetype().endsWith(DeviceUtil.DeviceType.GATE.getName())) {
                haveguard = true;
            }
        }
        if (!havelock) {
            DeviceResult deviceResult = new DeviceResult();
            deviceResult.setDeviceid("1");
            deviceResult.setDevicetype(DeviceUtil.DeviceType.LOCK.getName());
            // The lock placeholder uses fixed text; the other kinds take their name from
            // DeviceUtil.getDeviceName.
            deviceResult.setNickname("智能门锁");
            list_data_virtual.add(deviceResult);
        }
        if (!havesmoke) {
            DeviceResult deviceResult = new DeviceResult();
            deviceResult.setDeviceid("2");
            deviceResult.setDevicetype(DeviceUtil.DeviceType.SMOKE.getName());
            deviceResult.setNickname(DeviceUtil.getDeviceName(DeviceUtil.DeviceType.SMOKE));
            list_data_virtual.add(deviceResult);
        }
        if (!havewater) {
            DeviceResult deviceResult = new DeviceResult();
            deviceResult.setDeviceid("3");
            deviceResult.setDevicetype(DeviceUtil.DeviceType.WATER.getName());
            deviceResult.setNickname(DeviceUtil.getDeviceName(DeviceUtil.DeviceType.WATER));
            list_data_virtual.add(deviceResult);
        }
        if (!havewindow) {
            DeviceResult deviceResult = new DeviceResult();
            deviceResult.setDeviceid("4");
            deviceResult.setDevicetype(DeviceUtil.DeviceType.WINDOW.getName());
            deviceResult.setNickname(DeviceUtil.getDeviceName(DeviceUtil.DeviceType.WINDOW));
            list_data_virtual.add(deviceResult);
        }
        if (!haveinfrared) {
            DeviceResult deviceResult = new DeviceResult();
            deviceResult.setDeviceid("5");
            deviceResult.setDevicetype(DeviceUtil.DeviceType.INFRARED.getName());
            deviceResult.setNickname(DeviceUtil.getDeviceName(DeviceUtil.DeviceType.INFRARED));
            list_data_virtual.add(deviceResult);
        }
        if (!haveguard) {
            DeviceResult deviceResult = new DeviceResult();
            deviceResult.setDeviceid("6");
            deviceResult.setDevicetype(DeviceUtil.DeviceType.NBGATE.getName());
            deviceResult.setNickname(DeviceUtil.getDeviceName(DeviceUtil.DeviceType.NBGATE));
            list_data_virtual.add(deviceResult);
        }
        if (status == 1) {
            // Edit mode keeps no placeholders and pins only the add cell.
            list_data_virtual.clear();
            dsgvProduct.setFootNoPositionChangeItemCount(1);
        } else if (deviceList.size() > 0) {
            //更新FootNoPositionChange的数量，通知DragGridView更新视图
            dsgvProduct.setFootNoPositionChangeItemCount(list_data_virtual.size());
        } else {
            // With no devices all six placeholders are built, but the footer count is 0.
            dsgvProduct.setFootNoPositionChangeItemCount(0);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result whose code equals the request code is taken, so AddShortcutDeviceActivity
        // must return 10086 and put the device under "extra_data".
        if (requestCode == resultCode) {
            DeviceResult result = data.getParcelableExtra("extra_data");
            addDevice(result);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView when the view goes away.
        unbinder.unbind();
    }

    @Override
    public void getPermissionListSuccess(ArrayList<DevicePermission> permissions) {
        hideDialog();
        // Opens the detail screen for the device tapped in onItemClick, once its permissions have
        // loaded.
        DeviceResult result = deviceList.get(pos);
        DeviceUtil.gotoDeviceDetail(getActivity(), result);
    }

    @Override
    public void getPermissionListFail(String fail) {
        // On failure the detail screen is not opened; the user can tap the device again.
        hideDialog();
        MyToast.show(getActivity(),fail,false);
    }

    /**
     * This screen takes no action on the remaining permission-group callbacks.
     */
    @Override
    public void deletePermissionState(boolean isSuccess) {

    }

    @Override
    public void postDevicePermissionState(boolean isSuccess) {

    }

    @Override
    public void updateDevicePermissionState(boolean isSuccess) {

    }

    @Override
    public void postMultiGroupState(boolean isSuccess) {

    }

    @Override
    public void updateMultiGroupState(boolean isSuccess) {

    }

    @Override
    public void getMultiGroupListState(boolean isSuccess, List<PermissionGroupResult> result) {

    }

    @Override
    public void deleteMultiGroupState(boolean isSuccess) {

    }
}
