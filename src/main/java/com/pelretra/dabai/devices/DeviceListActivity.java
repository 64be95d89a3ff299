/*
 * Shows the user's shortcut devices in a draggable three-column grid, followed by placeholder
 * tiles for the device groups the user has no device of. DeviceListPresenter loads the list: the
 * local copy at creation, a remote copy on resume and on pull-to-refresh, and a nickname-filtered
 * local copy on each search edit. Lists that come back replace deviceList, and updateVirtual then
 * rebuilds the placeholders. A drag long-press sets status to editing until the submit button
 * resets it. In normal mode, tapping a real device opens its detail screen, fetching its
 * permissions first when none are stored.
 */
package com.pelretra.dabai.devices;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.ClearEditText;
import com.pelretra.custom_view.DragSortGridView;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.ShortcutDevicesAdapter;
import com.pelretra.dabai.base.BaseActivity;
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
import com.pelretra.utils.VibrateHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示已添加的快捷设备列表的界面
 *
 */
public class DeviceListActivity extends BaseActivity implements ShortcutDevicesAdapter.OnItemDeleteListener,
        DragSortGridView.OnDragSelectListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, DeviceListContract.View,PermissionGroupContract.View,TextWatcher {

    /**
     * Real devices shown first in the grid. This list and virtualDeviceList are handed to the
     * adapter in initView, and each change to them is followed by notifyDataSetChanged.
     */
    public ArrayList<DeviceResult> deviceList = new ArrayList<>();
    /**
     * Placeholder entries, at most one per device group, built only by updateVirtual and emptied
     * while editing.
     */
    public ArrayList<DeviceResult> virtualDeviceList = new ArrayList<>();

    public ShortcutDevicesAdapter adapter;

    /**
     * Read by updateStatus, updateVirtual and onItemClick to switch between normal and editing
     * behaviour.
     */
    public int status; // 0:正常 1:编辑中

    @BindView(R.id.ed_search)
    ClearEditText edSearch;
    @BindView(R.id.dsgv_product)
    DragSortGridView dsgvProduct;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    private DeviceListPresenter mDeviceListPresenter;
    private PermissionGroupPresenter getPermissionPresenter;//获取权限


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_grid_layout_aty, true);
        // Binding must come first, because initView and the presenter callbacks use the bound
        // views.
        ButterKnife.bind(this);
        initPresenter();
        initView();
        initData();
    }


    private void initData() {
        // Gives the grid stored content to show before the remote fetch started in onResume
        // returns.
        mDeviceListPresenter.getLocalDeviceList();
    }

    private void initView() {
        //拖拽模式
        dsgvProduct.setDragModel(1);
        //拖拽启动时间
        dsgvProduct.setDragLongPressTime(500);
        dsgvProduct.setNumColumns(3);
        adapter = new ShortcutDevicesAdapter(deviceList, virtualDeviceList);
        adapter.setOnItemDeleteListener(this);
        dsgvProduct.setAdapter(adapter);

        srlRefresh.setOnRefreshListener(this);

        dsgvProduct.setOnDragSelectListener(this);
        dsgvProduct.setOnItemClickListener(this);
        edSearch.addTextChangedListener(this);
    }

    private void initPresenter() {
        mDeviceListPresenter = (DeviceListPresenter) getDefaultPresenter();
        getPermissionPresenter= (PermissionGroupPresenter) addPresenter(new PermissionGroupPresenter());
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Clears any leftover search with the watcher detached, so setText(null) does not fire
        // onTextChanged and start a nickname query alongside the full fetch below.
        if(!TextUtils.isEmpty( edSearch.getText().toString())){
            edSearch.removeTextChangedListener(this);
            edSearch.setText(null);
            edSearch.addTextChangedListener(this);
        }

        // The spinner is turned off again by getDeviceListSuccess or getDeviceListFail.
        srlRefresh.setRefreshing(true);
        mDeviceListPresenter.getDeviceList();

        edSearch.clearFocus();
    }


    /**
     * Called with the device returned by the add screen; the placeholders are rebuilt so the new
     * device's group loses its placeholder.
     */
    public void addDevice(DeviceResult bean) {
        deviceList.add(bean);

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
     * Editing empties the placeholders and passes 0 to the grid's trailing-item count, vibrates
     * for 100 ms, shows the submit button and disables pull-to-refresh. Normal mode rebuilds the
     * placeholders and passes their count when at least one real device exists.
     */
    public void updateStatus() {
        if (status == 1) {// 编辑中
            virtualDeviceList.clear();
            dsgvProduct.setFootNoPositionChangeItemCount(0);
            VibrateHelp.vSimple(this, 100);
            tvSubmit.setVisibility(View.VISIBLE);
            tvHint.setText("拖动可进行自定义排序");
            srlRefresh.setEnabled(false);
        } else {
            updateVirtual();
            if (deviceList.size() > 0) {
                dsgvProduct.setFootNoPositionChangeItemCount(virtualDeviceList.size());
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
        // Disabled for the 200 ms shrink animation so a second tap cannot start another delete,
        // and re-enabled when it ends.
        view.findViewById(R.id.iv_delete).setEnabled(false);
        ScaleAnimation animation = new ScaleAnimation(1f, 0f, 1f, 0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.findViewById(R.id.iv_delete).setEnabled(true);
                if (adapter != null) {
                    // The device is removed from the grid, but it is written back with isShow
                    // false through insertOrReplaceInTx, so it stays stored and is only hidden.
                    // Rebuilding the placeholders then restores the group's placeholder, for
                    // example the lock tile after the only lock is removed.
                    DeviceResult toUpdate = deviceList.remove(pos);
                    toUpdate.setIsShow(false);
                    DaoManager.getInstance().getDaoSession().getDeviceResultDao().insertOrReplaceInTx(toUpdate);
                    updateVirtual();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @OnClick({R.id.ib_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            // Leaves editing mode and restores the placeholders.
            case R.id.tv_submit:
                status = 0;
                updateStatus();
                break;
        }
    }


    @Override
    public void onDragSelect(View mirror) {
        // Any drag start switches to editing; the dragged mirror view is shown at half opacity.
        status = 1;
        updateStatus();
        if (mirror != null) {
            mirror.setAlpha(.5f);
        }
    }

    @Override
    public void onPutDown(View itemView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (status == 1) {
            // In editing mode only the index just past the real devices reacts, opening the add
            // screen; onActivityResult later receives the chosen device.
            if (position == deviceList.size()) {
                //添加
                Intent intent = new Intent(DeviceListActivity.this, AddShortcutDeviceActivity.class);
                startActivityForResult(intent, 10086);
            }
        } else {

            // Indexes at or past deviceList.size() belong to placeholders and are ignored in
            // normal mode.
            if(position >= deviceList.size()){
                return;
            }
            DeviceResult result = deviceList.get(position);
            // Saved for getPermissionListSuccess, which looks the device up again by this index.
            pos=position;
            //当本地权限为空，请求权限，然后跳转界面，否则直接跳进界面，不多余等待获取权限
            if (result.getPermissionList().size()==0){
                showDialog();
                getPermissionPresenter.getDevicePermissionList(result,true);
            }else {
                getPermissionPresenter.getDevicePermissionList(result,false);
                DeviceUtil.gotoDeviceDetail(this, deviceList.get(position));
            }
        }
    }

    //设备列表 回调
    @Override
    public void getDeviceListSuccess( ArrayList deviceResults) {
        // The whole list is replaced, whether it came from the remote fetch or a nickname search.
        deviceList.clear();
        deviceList.addAll(deviceResults);
        updateVirtual();
        adapter.notifyDataSetChanged();
        srlRefresh.setRefreshing(false);
    }

    @Override
    public void getDeviceListFail(String s) {
        MyToast.show(getApplicationContext(),s,false);
        srlRefresh.setRefreshing(false);
    }

    //设备详情 回调
    @Override
    public void getDeviceSuccess(DeviceResult deviceResult) {

    }
    @Override
    public void getDeviceFail(String s) {
    }

    @Override
    public void onRefresh() {


        // The search box is cleared with the watcher detached so that only the full remote fetch
        // runs; SwipeRefreshLayout shows its own spinner on a pull.
        edSearch.removeTextChangedListener(this);
        edSearch.setText(null);
        edSearch.clearFocus();
        edSearch.addTextChangedListener(this);


        mDeviceListPresenter.getDeviceList();
    }

    /**
     * Sets one flag per group for the real devices, by matching the end of the device type against
     * each group name in a fixed order, so each device sets at most one flag. GATE and NBGATE both
     * count as the guard group. A placeholder is added for each unset flag. For example, a lock
     * and a GATE device leave smoke, water, window and infrared, so four placeholders with ids 2
     * to 5 are made, and in normal mode the trailing count becomes 4. With no real devices, all
     * six placeholders are added and the count is 0.
     */
    private void updateVirtual() {
        virtualDeviceList.clear();

        boolean haveLock = false;
        boolean haveSmoke = false;
        boolean haveWater = false;
        boolean haveWindow = false;
        boolean haveInfrared = false;
        boolean haveGuard = false;
        for (DeviceResult bean : deviceList) {
            if (bean.getDevicetype().endsWith(DeviceUtil.DeviceType.SMOKE.getName())) {
                haveSmoke = true;
            } else if (bean.getDevicetype().endsWith(DeviceUtil.DeviceType.LOCK.getName())) {
                haveLock = true;
            } else if (bean.getDevicetype().endsWith(DeviceUtil.DeviceType.WATER.getName())) {
                haveWater = true;
            } else if (bean.getDevicetype().endsWith(DeviceUtil.DeviceType.WINDOW.getName())) {
                haveWindow = true;
            } else if (bean.getDevicetype().endsWith(DeviceUtil.DeviceType.INFRARED.getName())) {
                haveInfrared = true;
            } else if (bean.getDevicetype().endsWith(DeviceUtil.DeviceType.GATE.getName())) {
                haveGuard = true;
            } else if (bean.getDevicetype().endsWith(DeviceUtil.DeviceType.NBGATE.getName())) {
                haveGuard = true;
            }
        }

        if (!haveLock) {
            DeviceResult bean = new DeviceResult();
            bean.setDeviceid("1");
            bean.setDevicetype(DeviceUtil.DeviceType.LOCK.getName());
            bean.setNickname("智能门锁");
            virtualDeviceList.add(bean);
        }
        if (!haveSmoke) {
            DeviceResult bean = new DeviceResult();
            bean.setDeviceid("2");
            bean.setDevicetype(DeviceUtil.DeviceType.SMOKE.getName());
            bean.setNickname(DeviceUtil.getDeviceName(DeviceUtil.DeviceType.SMOKE));
            virtualDeviceList.add(bean);
        }
        if (!haveWater) {
            DeviceResult bean = new DeviceResult();
            bean.setDeviceid("3");
            bean.setDevicetype(DeviceUtil.DeviceType.WATER.getName());
            bean.setNickname(DeviceUtil.getDeviceName(DeviceUtil.DeviceType.WATER));
            virtualDeviceList.add(bean);
        }
        if (!haveWindow) {
            DeviceResult bean = new DeviceResult();
            bean.setDeviceid("4");
            bean.setDevicetype(DeviceUtil.DeviceType.WINDOW.getName());
            bean.setNickname(DeviceUtil.getDeviceName(DeviceUtil.DeviceType.WINDOW));
            virtualDeviceList.add(bean);
        }
        if (!haveInfrared) {
            DeviceResult bean = new DeviceResult();
            bean.setDeviceid("5");
            bean.setDevicetype(DeviceUtil.DeviceType.INFRARED.getName());
            bean.setNickname(DeviceUtil.getDeviceName(DeviceUtil.DeviceType.INFRARED));
            virtualDeviceList.add(bean);
        }
        if (!haveGuard) {
            DeviceResult bean = new DeviceResult();
            bean.setDeviceid("6");
            // The guard placeholder always uses the NBGATE type, even though a GATE device also
            // suppresses it.
            bean.setDevicetype(DeviceUtil.DeviceType.NBGATE.getName());
            bean.setNickname(DeviceUtil.getDeviceName(DeviceUtil.DeviceType.NBGATE));
            virtualDeviceList.add(bean);
        }


        if (deviceList.size() > 0 && status == 0) {
            dsgvProduct.setFootNoPositionChangeItemCount(virtualDeviceList.size());
        } else {
            dsgvProduct.setFootNoPositionChangeItemCount(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The device is added only when the returned result code equals the request code, so the
        // add screen must finish with 10086 as its result code and put the device under
        // extra_data.
        if (requestCode == resultCode) {
            DeviceResult bean = data.getParcelableExtra(
                    "extra_data");
            addDevice(bean);
        }
    }

    /**
     * Index in deviceList of the device tapped last in normal mode.
     */
    private int pos;
    @Override
    public void getPermissionListSuccess(ArrayList<DevicePermission> ps) {
        hideDialog();
        try {
            // deviceList may have been replaced by a refresh or search between the tap and this
            // callback, so pos can be out of range. That case shows a load-failure toast instead
            // of opening the detail screen.
            DeviceResult result = deviceList.get(pos);
            DeviceUtil.gotoDeviceDetail(this, result);
        } catch (IndexOutOfBoundsException e) {
            MyToast.show(this,"加载失败",false);
        }

    }

    @Override
    public void getPermissionListFail(String fail) {
        hideDialog();
        MyToast.show(this,fail,false);
    }


    /**
     * The permission-group callbacks from here on are required by PermissionGroupContract.View and
     * have no effect on this screen.
     */
    @Override
    public void getMultiGroupListState(boolean result, List<PermissionGroupResult> list) {

    }

    @Override
    public void postDevicePermissionState(boolean result) {

    }

    @Override
    public void deletePermissionState(boolean result) {

    }

    @Override
    public void updateDevicePermissionState(boolean result) {

    }

    @Override
    public void postMultiGroupState(boolean result) {

    }

    @Override
    public void updateMultiGroupState(boolean result) {

    }

    @Override
    public void deleteMultiGroupState(boolean result) {

    }



    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count)
    {
        // Runs a local nickname query on every edit; clearing the box sends an empty string, which
        // the presenter handles.
        mDeviceListPresenter.getLocalDeviceListByNickName(charSequence.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
