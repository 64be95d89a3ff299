/*
 * Lets the user pick devices and, for each one, the operations to grant, then returns the picks to
 * the caller. The presenter delivers devices as an ordered map from type name to device list. The
 * device list shows them, and a side column lists the map's keys. Tapping a type scrolls the
 * device list, and scrolling moves the type highlight. Tapping an unselected device opens the
 * permission popup; confirming there marks it and adds it to selectedDeviceResults, which the
 * complete button returns.
 */
package com.pelretra.dabai.permission;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.DeviceListAdapter;
import com.pelretra.dabai.adapter.DeviceListTypeAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DeviceOperate;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.devices.devcontract.DeviceListContract;
import com.pelretra.dabai.devices.devpresenter.DeviceListPresenter;
import com.pelretra.dabai.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 选择设备
 *
 */
public class SelectDevicePermissionActivity extends BaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener,
        DeviceListContract.ClassificationView, AbsListView.OnScrollListener, DeviceListAdapter.OnDeviceSelectListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_selector)
    ListView lvSelector;
    @BindView(R.id.lv_device)
    ListView urvDevice;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    private DeviceListAdapter deviceListAdapter;
    private DeviceListTypeAdapter deviceListTypeAdapter;

    /**
     * Insertion order is kept, so the type column, built from the keys, follows the order the
     * presenter produced.
     */
    public LinkedHashMap<String, ArrayList<DeviceResult>> deviceList = new LinkedHashMap<>();
    private DeviceListPresenter mDeviceListPresenter;
    /**
     * Holds either the type position last tapped or the first visible device row from the previous
     * scroll callback; onScroll compares against it.
     */
    private int index;
    private HashMap<String, String> deviceMap;

    public ArrayList<DeviceResult> selectedDeviceResults = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_device_list_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);

        // Query parameters sent to the presenter, both on the first load and on refresh.
        deviceMap = (HashMap<String, String>) getIntent().getSerializableExtra("extra_data");
        initPresenter();
        initView();
        initData();
    }

    private void initData() {
        mDeviceListPresenter.getOwnerDeviceListClassify(deviceMap);
    }

    private void initView() {
        deviceListAdapter = new DeviceListAdapter(deviceList, true);
        urvDevice.setAdapter(deviceListAdapter);
        lvSelector.setOnItemClickListener(this);
        urvDevice.setOnScrollListener(this);
        deviceListAdapter.setOnDeviceSelectListener(this);
        tvTitle.setText("选择设备");
    }

    private void initPresenter() {
        mDeviceListPresenter = getDefaultPresenter();
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new DeviceListPresenter();
    }

    @OnClick({R.id.ib_back, R.id.btn_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_complete:
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("extra_data", selectedDeviceResults);
                // Result code 0 is the value of Activity.RESULT_CANCELED, so a caller must read
                // the extra rather than test for RESULT_OK.
                setResult(0, intent);
                finish();
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_selector:{
                // The type adapter only exists after the first successful load; before that the
                // column has no adapter and so no rows to click.
                deviceListTypeAdapter.setSelectIndex(position);
                deviceListTypeAdapter.notifyDataSetChanged();
                // index is set before setSelection, so the scroll callback that follows finds
                // index equal to the new first row and the highlight already on it, and does
                // nothing.
                index = position;
                urvDevice.setSelection(position);
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        mDeviceListPresenter.getOwnerDeviceListClassify(deviceMap);
    }

    @Override
    public void getDeviceListClassifySuccess(LinkedHashMap<String, ArrayList<DeviceResult>> datas) {
        // The map is refilled in place because the device adapter was built on this instance.
        deviceList.clear();

        deviceList.putAll(datas);
        deviceListAdapter.notifyDataSetChanged();
        Set<String> strings = datas.keySet();
        String[] types = new String[strings.size()];
        strings.toArray(types);
        // A new type adapter is built on every load, so a highlight chosen before a reload is not
        // carried over.
        deviceListTypeAdapter = new DeviceListTypeAdapter(types);
        lvSelector.setAdapter(deviceListTypeAdapter);
    }

    @Override
    public void getDeviceListClassifyFail(String string) {
        MyToast.show(getApplicationContext(), string, false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The highlight moves only when the first visible row equals the one from the previous
        // callback. Any change of first row is stored in index without moving the highlight. The
        // list calls this from its layout, so the type column is redrawn only when the highlight
        // moves: redrawing it asks for another layout, and another call.
        if (deviceListTypeAdapter != null && index == firstVisibleItem && deviceListTypeAdapter.getSelectIndex() != firstVisibleItem) {
            deviceListTypeAdapter.setSelectIndex(firstVisibleItem);
            deviceListTypeAdapter.notifyDataSetChanged();
        }
        // Example: while scrolling, the first row goes from 3 to 4. That callback only stores 4.
        // The next callback, still on row 4, moves the highlight to 4.
        index = firstVisibleItem;
    }

    @Override
    public void onDeviceSelect(DeviceResult result) {
        // Selecting is two-step: an unchecked device is marked only after the popup is confirmed,
        // while a checked device is unmarked and dropped at once.
        boolean check = result.isCheck();
        if (!check) {
            // The operation list is built fresh from the device each time it is selected, so
            // choices from an earlier selection are not reused.
            ArrayList<DeviceOperate> operates = DeviceUtil.getOperates(result);
            showPermissionSelector(operates, result);
        } else {
            result.setCheck(false);
            selectedDeviceResults.remove(result);
            deviceListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 弹出权限选择框 单个设备
     *
     * @param operates     操作权限
     * @param deviceResult 设备
     */
    public void showPermissionSelector(ArrayList<DeviceOperate> operates, DeviceResult deviceResult) {
        // No permission group is passed, so the popup labels the device by its type name.
        SelectDevicePermissionPopupWindow popupWindow = new SelectDevicePermissionPopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                operates, deviceResult, null);
        popupWindow.setOnOperateComplete(new SelectDevicePermissionPopupWindow.OnOperateComplete() {
            @Override
            public void onOperate(ArrayList<DeviceOperate> deviceOperates) {
                // Runs only when Finish is tapped; closing the popup any other way leaves the
                // device unchecked and unselected.
                deviceResult.setOperates(deviceOperates);
                deviceResult.setCheck(true);
                selectedDeviceResults.add(deviceResult);
                deviceListAdapter.notifyDataSetChanged();
            }
        });
        popupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
    }
}
