/*
 * Lists the stored credentials of one device for the signed-in user and sends delete commands for
 * them. Rows come from the local DevicePasswordResult table, filtered by device id and username.
 * They are shown at once in initView and read again after each refresh. A refresh first fetches
 * the device through DeviceListPresenter, and then getDeviceSuccess swaps in the returned device
 * and reloads the rows. Deleting a row picks a PasswordPatchPresenter call by credential type. The
 * row is not removed here, and the success toast asks the user to refresh once the lock has
 * carried out the command.
 */
package com.pelretra.dabai.devices.nblock;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.layoutmanagers.ScrollSmoothLineaerLayoutManager;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerInterface;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.PasswordListAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DevicePasswordResult;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.database.DevicePasswordResultDao;
import com.pelretra.dabai.devices.devcontract.DeviceListContract;
import com.pelretra.dabai.devices.devcontract.PasswordPatchContract;
import com.pelretra.dabai.devices.devpresenter.DeviceListPresenter;
import com.pelretra.dabai.devices.devpresenter.PasswordPatchPresenter;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.dabai.worker.BTInstructWorkerManager;
import com.pelretra.log.LgUtil;

import java.util.ArrayList;
import java.util.List;

public class PasswordManagementActivity extends BaseActivity implements PasswordListAdapter.OnDeleteItem, PasswordPatchContract.View, DeviceListContract.View, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycler_view)
    UltimateRecyclerView recyclerView;
    /**
     * Default presenter. It sends the delete requests and answers through operateResultSuccess or
     * operateResultFail.
     */
    private PasswordPatchPresenter passwordPatchPresenter;
    private PasswordListAdapter adapter;
    /**
     * Second presenter, added beside the default one and used only for getDevice.
     */
    private DeviceListPresenter deviceListPresenter;

    /**
     * Starts as the Intent's "extra_data" device, and each getDeviceSuccess result replaces it.
     */
    private DeviceResult deviceResult;
    /**
     * Adapter's backing list. initView fills it from the database, and getDeviceSuccess replaces
     * its contents.
     */
    private List<DevicePasswordResult> records = new ArrayList<>();
    private String TAG = "PasswordManagementActivity";
    private boolean adapterType;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new PasswordPatchPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initView, which passes the value to the adapter's constructor.
        adapterType = true;
        setContentView(R.layout.password_management_layout_aty, true);
        ButterKnife.bind(this);
        deviceResult = getIntent().getParcelableExtra("extra_data");


        // deviceListPresenter must exist before initData uses it, and initView needs deviceResult
        // for its database query.
        initPresenter();
        initView();

        initData();
    }

    public void initPresenter() {
        passwordPatchPresenter = (PasswordPatchPresenter) getDefaultPresenter();
        deviceListPresenter = (DeviceListPresenter) addPresenter(new DeviceListPresenter());
    }

    public void initView() {
        ScrollSmoothLineaerLayoutManager mLayoutManager = new ScrollSmoothLineaerLayoutManager(this, LinearLayoutManager.VERTICAL, false, 500);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setDefaultOnRefreshListener(this);
        // These rows appear before any network reply and match both this device id and the current
        // username.
        List<DevicePasswordResult> list = DaoManager.getInstance().getDaoSession().getDevicePasswordResultDao()
                .queryBuilder().where(DevicePasswordResultDao.Properties.Deviceid.eq(deviceResult.getDeviceid()), DevicePasswordResultDao.Properties.Username.eq(UserUtil.getUsername())).list();
        records.addAll(list);
        adapter = new PasswordListAdapter(records,adapterType);
        // Single mode lets only one row's swipe menu stay open at a time.
        adapter.setMode(SwipeItemManagerInterface.Mode.Single);
        adapter.setOnDeleteItem(this);
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        deviceListPresenter.getDevice(deviceResult);
    }

    @OnClick(R.id.img_left)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onDeleteItem(int pos) {
        // pos indexes records, the adapter's list.
        DevicePasswordResult result = records.get(pos);

        // For a super administrator on model "RCBC20", a password starting with "00" is refused on
        // the phone with a toast to factory-reset at the lock, and no command is sent. For
        // example, "0012" is blocked but "1200" is not.
        if (deviceResult != null && deviceResult.isSuperAdministrator() && "RCBC20".equals(deviceResult.getDevicemodel())) {
            if (!TextUtils.isEmpty(result.getPassword()) && result.getPassword().startsWith("00")) {
                MyToast.show(getApplicationContext(), "管理员指纹删除，请锁端恢复出厂设置！", true);
                return;
            }
        }

        //数据类型：fingerprint--指纹; nfc:IC卡; face:人脸; idcard:身份证; digital:数字密码; threaten:胁迫指纹
        String type = result.getType();
        // The dialog opens before the request, and operateResultSuccess or operateResultFail
        // closes it.
        showDialog("正在发送删除指令...");
        LgUtil.d(TAG, ":正在发送删除指令");
        switch (type) {
            case "nfc":
                adapterType = true;
                passwordPatchPresenter.deleteNfcPassword(deviceResult, result.getPassword(), result.getNickname());
                break;
            case "face":
                adapterType = true;
                passwordPatchPresenter.deleteFacePassword(deviceResult, result.getPassword(), result.getNickname());
                break;
            case "idcard":
                adapterType = true;
                passwordPatchPresenter.deleteIdPassword(deviceResult, result.getPassword(), result.getNickname());
                break;
            case "digital":
                adapterType = true;
                passwordPatchPresenter.deleteDigitalPassword(deviceResult, result.getPassword(), result.getNickname());
                break;
            case "fingerprint":
                adapterType = true;
                LgUtil.d(TAG, ":正在发送删除指令----删除指纹");
                passwordPatchPresenter.deleteFingerprintPassword(deviceResult, result.getPassword(), result.getNickname());
                break;
            // A duress fingerprint goes through the same fingerprint delete request, but
            // adapterType is set to false.
            case "threaten":
                adapterType = false;
                LgUtil.d(TAG, ":正在发送删除胁迫指令----删除指纹");
                passwordPatchPresenter.deleteFingerprintPassword(deviceResult, result.getPassword(), result.getNickname());
                break;
        }
    }

    @Override
    public void onEdit(int pos) {
    }

    @Override
    public void operateResultSuccess() {
        hideDialog();
        // The row stays in the list. The list changes only when a later refresh reads the database
        // again.
        MyToast.show(getApplicationContext(), "指令发送成功，请等待智能门锁执行后\n再刷新此页面", true, 1);
        // Tells the shared BTInstructWorkerManager instance to continue its work once the send has
        // succeeded.
        BTInstructWorkerManager.getInstance().continueWork();
    }

    @Override
    public void operateResultFail(String msg) {
        hideDialog();
        MyToast.show(this, msg, false);
    }

    /**
     * Required by DeviceListContract.View. This screen only ever asks for a single device.
     */
    @Override
    public void getDeviceListSuccess(ArrayList data) {

    }

    @Override
    public void getDeviceListFail(String string) {

    }

    @Override
    public void getDeviceSuccess(DeviceResult result) {
        LgUtil.d(TAG, ":getDeviceSuccess:" + result.getBtname());
        // Ends a pull's spinner. The first load also arrives here.
        recyclerView.setRefreshing(false);
        // Later delete commands use this refreshed device.
        this.deviceResult = result;
        List<DevicePasswordResult> list = DaoManager.getInstance().getDaoSession().getDevicePasswordResultDao()
                .queryBuilder().where(DevicePasswordResultDao.Properties.Deviceid.eq(deviceResult.getDeviceid()), DevicePasswordResultDao.Properties.Username.eq(UserUtil.getUsername())).list();
        // Replaces the shared list's contents with the new query result, then shows or hides the
        // empty view by its size.
        adapter.removeAllInternal(records);
        adapter.insertInternal(list, records);
        if (records.size() == 0) recyclerView.showEmptyView();
        else recyclerView.hideEmptyView();
    }

    @Override
    public void getDeviceFail(String string) {
        // A failed fetch leaves the rows already shown in place.
        recyclerView.setRefreshing(false);
        MyToast.show(getApplicationContext(), string, false);
    }

    @Override
    public void onRefresh() {
        // A refresh runs the same device fetch as opening the screen.
        initData();
    }
}
