/*
 * Shows the user's devices in two linked lists, a category selector and a grouped device list,
 * both fed from the shared deviceList map that presenter callbacks fill. Start-up asks for
 * getLocalDeviceListClassify, while onResume, pull-to-refresh, a successful unbind and the NB-lock
 * records callback ask for getDeviceListClassify; getDeviceListClassifySuccess refills the map and
 * rebuilds the selector. Typing in the search box re-queries by name, and clearing it restores the
 * unfiltered local list. Tapping a device opens an unbind popup in edit mode for a super
 * administrator, and otherwise leads to the device detail screen, first loading permissions when
 * the device has none.
 */
package com.pelretra.dabai.devices;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.ClearEditText;
import com.pelretra.custom_view.MyToast;
import com.pelretra.custom_view.VpSwipeRefreshLayout;
import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.DeviceListAdapter;
import com.pelretra.dabai.adapter.DeviceListTypeAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.devices.devcontract.DeviceListContract;
import com.pelretra.dabai.devices.devcontract.UnbindDeviceContract;
import com.pelretra.dabai.devices.devpresenter.DeviceListPresenter;
import com.pelretra.dabai.devices.devpresenter.UnbindDevicePresenter;
import com.pelretra.dabai.devices.nblock.NBLockRecordsFragment;
import com.pelretra.dabai.devices.nblock.model.NBLockRecordsUtils;
import com.pelretra.dabai.permission.contract.PermissionGroupContract;
import com.pelretra.dabai.permission.presenter.PermissionGroupPresenter;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.log.LgUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;


public class DeviceList2Activity extends BaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        DeviceListContract.ClassificationView, PermissionGroupContract.View, TextWatcher,
        AbsListView.OnScrollListener, DeviceListAdapter.OnDeviceSelectListener, UnbindDeviceContract.View, NBLockRecordsFragment.NBLockRecordsListener {
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    /**
     * Handed to DeviceListAdapter once in initView and afterwards only cleared and refilled, never
     * reassigned, so the adapter keeps working with this same map object.
     */
    public LinkedHashMap<String, ArrayList<DeviceResult>> deviceList = new LinkedHashMap<>();


    @BindView(R.id.ed_search)
    ClearEditText edSearch;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.lv_device)
    ListView urvDevice;
    @BindView(R.id.lv_selector)
    ListView lvSelector;
    @BindView(R.id.vrl_layout)
    VpSwipeRefreshLayout vrlLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private DeviceListTypeAdapter deviceListTypeAdapter;
    private DeviceListAdapter deviceListAdapter;
    private DeviceListContract.Presenter mDeviceListPresenter;
    private PermissionGroupContract.Presenter mPermissionGroupPresenter;
    private UnbindDeviceContract.Presenter unbindDevicePresenter;
    /**
     * Remembers the last tapped device so getPermissionListSuccess can open its detail screen once
     * the asynchronous permission load returns.
     */
    private DeviceResult deviceResult;
    /**
     * Holds either the last tapped selector position or the first visible row from the previous
     * onScroll call; onScroll compares against it.
     */
    private int index;
    private String TAG = "DeviceList2Activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_list_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        // Views must be bound before initView touches them, and presenters created before initData
        // issues its first request.
        ButterKnife.bind(this);
        initPresenter();
        initView();
        initData();
        // Registers this activity with NBLockRecordsFragment so its setDatas callback can trigger
        // a reload here.
        NBLockRecordsFragment.setNBLockRecordsInterface(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LgUtil.d(TAG, " onResume()");
        // The watcher is detached while the text is cleared so onTextChanged does not fire an
        // extra local lookup, then reattached for the user's next input.
        if (!TextUtils.isEmpty(edSearch.getText().toString())) {
            edSearch.removeTextChangedListener(this);
            edSearch.setText(null);
            edSearch.addTextChangedListener(this);
        }
        mDeviceListPresenter.getDeviceListClassify();
        edSearch.clearFocus();  // 让edittext失去焦点

    }

    private void initData() {
        mDeviceListPresenter.getLocalDeviceListClassify();
    }

    private void initView() {
        vrlLayout.setOnRefreshListener(this);
        deviceListAdapter = new DeviceListAdapter(deviceList, false);
        urvDevice.setAdapter(deviceListAdapter);
        edSearch.addTextChangedListener(this);
        lvSelector.setOnItemClickListener(this);
        urvDevice.setOnScrollListener(this);
        deviceListAdapter.setOnDeviceSelectListener(this);
        tvTitle.setText(R.string.text_smart_devices);
    }

    private void initPresenter() {
        // The cast holds only while createDefaultPresenter below returns a DeviceListPresenter.
        mDeviceListPresenter = (DeviceListContract.Presenter) getDefaultPresenter();
        mPermissionGroupPresenter = (PermissionGroupContract.Presenter) addPresenter(new PermissionGroupPresenter());
        unbindDevicePresenter = (UnbindDeviceContract.Presenter) addPresenter(new UnbindDevicePresenter());
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new DeviceListPresenter();
    }

    @OnClick({R.id.ib_back, R.id.tv_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_edit:
                if (deviceListAdapter == null) {
                    return;
                }
                //编辑
                if (deviceListAdapter.isEdit()) {
                    tvEdit.setText("编辑");
                    deviceListAdapter.setEdit(false);
                } else {
                    tvEdit.setText("完成");
                    deviceListAdapter.setEdit(true);
                }
                deviceListAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_selector:
                // The tapped category position is passed straight to setSelection on the device
                // list, so the jump lands on the matching group only when each group fills one row
                // of that list.
                deviceListTypeAdapter.setSelectIndex(position);
                deviceListTypeAdapter.notifyDataSetChanged();
                index = position;
                urvDevice.setSelection(position);
                break;
            default:
                break;
        }
    }


    @Override
    public void onRefresh() {
        // Same silent reset of the search box as in onResume, so the refresh shows the unfiltered
        // list.
        edSearch.removeTextChangedListener(this);
        edSearch.setText(null);
        edSearch.clearFocus();
        edSearch.addTextChangedListener(this);
        mDeviceListPresenter.getDeviceListClassify();
    }

    @Override
    public void getPermissionListSuccess(ArrayList<DevicePermission> result) {
        hideDialog();
        // Runs after the permission load started by onDeviceSelect for a device with an empty
        // permission list; an IndexOutOfBoundsException from the navigation becomes a load-failed
        // toast instead of a crash.
        try {
            DeviceUtil.gotoDeviceDetail(this, deviceResult);
        } catch (IndexOutOfBoundsException e) {
            MyToast.show(this, "加载失败", false);
        }
    }

    @Override
    public void getPermissionListFail(String fail) {
        hideDialog();
        MyToast.show(this, fail, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops any progress dialog left showing when the screen goes into the background.
        hideDialog();
    }

    @Override
    public void deletePermissionState(boolean permissionState) {

    }


    @Override
    public void postDevicePermissionState(boolean permissionState) {

    }


    @Override
    public void updateDevicePermissionState(boolean permissionState) {

    }

    @Override
    public void postMultiGroupState(boolean result) {

    }

    @Override
    public void updateMultiGroupState(boolean result) {

    }

    @Override
    public void getMultiGroupListState(boolean state, List<PermissionGroupResult> permissionGroupResult) {

    }

    @Override
    public void deleteMultiGroupState(boolean state) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty query restores the full local list; any other text, even one character, filters
        // by name, so each keystroke triggers a new lookup.
        if (TextUtils.isEmpty(s)) {
            mDeviceListPresenter.getLocalDeviceListClassify();
        } else {
            mDeviceListPresenter.getLocalDeviceListClassifyByName(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void getDeviceListClassifySuccess(LinkedHashMap<String, ArrayList<DeviceResult>> datas) {
        // Stops the pull-to-refresh spinner before the data is swapped in.
        vrlLayout.setRefreshing(false);
        // Clearing before putAll keeps the insertion order of datas, so the category keys used
        // below come out in the same order as the groups in the list.
        deviceList.clear();
        deviceList.putAll(datas);
        NBLockRecordsUtils.doDeviceResult(deviceList);
        deviceListAdapter.notifyDataSetChanged();
        Set<String> strings = datas.keySet();
        String[] data = new String[strings.size()];
        strings.toArray(data);
        // A new selector adapter is built on every success, so the selector highlight starts again
        // from that adapter's default while index keeps its old value.
        deviceListTypeAdapter = new DeviceListTypeAdapter(data);
        lvSelector.setAdapter(deviceListTypeAdapter);
    }

    @Override
    public void getDeviceListClassifyFail(String fail) {
        vrlLayout.setRefreshing(false);
        MyToast.show(getApplicationContext(), fail, false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The highlight only moves when the top row equals the value from the previous callback;
        // scrolling from row 0 to 2 through callbacks 1, 2, 2 updates the selector on the third
        // call.
        if (deviceListTypeAdapter != null && index == firstVisibleItem) {
            deviceListTypeAdapter.setSelectIndex(firstVisibleItem);
            deviceListTypeAdapter.notifyDataSetChanged();
        }
        index = firstVisibleItem;
    }

    @Override
    public void onDeviceSelect(DeviceResult result) {
        // The tapped device is stored before branching so the permission callback can use it
        // later.
        if (result == null) {
            return;
        }
        deviceResult = result;
        // Only a super administrator in edit mode gets the unbind popup; every other tap heads
        // toward the detail screen.
        if (deviceListAdapter != null && deviceListAdapter.isEdit() && deviceResult.isSuperAdministrator()) {
            showRecoverDialog(result);
        } else {
            // With no permissions cached, navigation waits for getPermissionListSuccess behind a
            // progress dialog; otherwise the list is refreshed with false and the detail screen
            // opens immediately.
            if (result.getPermissionList().size() == 0) {
                // 先加载权限，成功后再跳转
                showDialog();
                mPermissionGroupPresenter.getDevicePermissionList(result, true);
            } else {
                mPermissionGroupPresenter.getDevicePermissionList(result, false);
                //跳转
                DeviceUtil.gotoDeviceDetail(this, result);
            }
        }
    }

    /**
     * The popup is centred over the root layout; Unbind shows a progress dialog and starts the
     * request before dismissing, and the outcome arrives in showUnbindDeviceSuccess or
     * showUnbindDeviceFail.
     */
    private void showRecoverDialog(DeviceResult deviceResult) {
        UnBindLockPopWindow unBindLockPopWindow = new UnBindLockPopWindow(this, MATCH_PARENT, WRAP_CONTENT);
        unBindLockPopWindow.showAtLocation(clParent, Gravity.CENTER, 0, 0);
        unBindLockPopWindow.setOnOperateListener(new UnBindLockPopWindow.OnOperateListener() {
            @Override
            public void onCancel() {
                unBindLockPopWindow.dismiss();
            }

            @Override
            public void onUnbind() {
                showDialog("正在解绑...,请稍后");
                unbindDevicePresenter.unbindDevice(deviceResult);
                unBindLockPopWindow.dismiss();
            }
        });
    }


    @Override
    public void showUnbindDeviceSuccess() {
        hideDialog();
        // Reloads the device list after a successful unbind.
        mDeviceListPresenter.getDeviceListClassify();
    }

    @Override
    public void showUnbindDSuccess() {

    }

    @Override
    public void showUnbindDeviceFail() {
        hideDialog();
        MyToast.show(getApplicationContext(), "解绑失败", false);
    }

    @Override
    public void setDatas() {
        // Called through the NBLockRecordsListener registered in onCreate; it reloads the device
        // list.
        mDeviceListPresenter.getDeviceListClassify();

    }
}
