/*
 * Shows one lock's stored credentials of a single kind and lets the user add, edit or delete them.
 * The kinds are ID card, card, digital code, fingerprint, face or duress fingerprint, and the rows
 * come from the local database. The device arrives in the "extra_data" extra and the kind string
 * in "extra_data2"; initView fills the first list, then initData asks DeviceListPresenter for
 * fresh device data and getDeviceSuccess reloads the rows into the shared records list the adapter
 * shows. Deletes go through PasswordPatchPresenter; for card and digital entries the isDelete flag
 * lets deleteSuccess send a second, direct delete for the remembered entry. Add actions check
 * permissions, Bluetooth state and the device connection before opening an add screen.
 */
package com.pelretra.dabai.devices.nblock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.design.MaterialDialog;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.layoutmanagers.ScrollSmoothLineaerLayoutManager;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeItemManagerInterface;
import com.pelretra.btlib.bean.btresult.NBLockIDCardResult;
import com.pelretra.btlib.bean.btresult.NBPackageResult;
import com.pelretra.btlib.bluetooth.BlueNotifyListener;
import com.pelretra.btlib.bluetooth.BluetoothBinder;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.PasswordListAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.DevicePasswordResult;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.ParsedIDCardResult;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.database.DevicePasswordResultDao;
import com.pelretra.dabai.devices.devcontract.DeviceListContract;
import com.pelretra.dabai.devices.devcontract.PasswordPatchContract;
import com.pelretra.dabai.devices.devpresenter.DeviceListPresenter;
import com.pelretra.dabai.devices.devpresenter.PasswordPatchPresenter;
import com.pelretra.dabai.devices.gate.RemoteAddNfcPasswordActivity;
import com.pelretra.dabai.devices.nblock.model.DeletePasswordListManager;
import com.pelretra.dabai.devices.nblock.model.ParseStatusPasswordListListener;
import com.pelretra.dabai.utils.BuryPoint;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.dabai.worker.BTInstructWorkerManager;
import com.pelretra.log.LgUtil;

import java.util.ArrayList;
import java.util.List;

public class PasswordListActivity extends BaseActivity implements PasswordListAdapter.OnDeleteItem, PasswordPatchContract.View, DeviceListContract.View,
        SwipeRefreshLayout.OnRefreshListener, ParseStatusPasswordListListener, BlueNotifyListener {

    /**
     * The four view fields are filled by ButterKnife.bind in onCreate and are null before that
     * call.
     */
    @BindView(R.id.recycler_view)
    UltimateRecyclerView recyclerView;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ib_add)
    ImageButton ib_add;
    private PasswordPatchPresenter passwordPatchPresenter;
    private DeviceResult deviceResult;
    private String passwordType;
    /**
     * Type value used in the database query: "threaten" maps to "fingerprint", since duress
     * entries are fingerprint rows marked with compel "1"; every other kind is queried under its
     * own name.
     */
    private String threatenPasswordType;
    /**
     * Passed to the adapter constructor and later changed in place through
     * removeAllInternal/insertInternal, so the positions given to onDeleteItem and onEdit index
     * this same list.
     */
    private List<DevicePasswordResult> records = new ArrayList<>();
    /**
     * Entry picked by the latest onDeleteItem; deleteSuccess reads it for the direct follow-up
     * call, so it stays set until the presenter reports back.
     */
    private DevicePasswordResult result;
    private PasswordListAdapter adapter;
    /**
     * False only for the "threaten" kind; handed to the adapter constructor to pick its row style.
     */
    private boolean adapterType = true;
    /**
     * Set true only by the nfc and digital delete branches, and deleteSuccess acts only while it
     * is true; onStop and onDestroy clear it.
     */
    private boolean isDelete = false;
    private DeviceListPresenter deviceListPresenter;


    private DeletePasswordListManager deletePasswordListManager;

    private String TAG = "PasswordListActivity";

    /**
     * The base class builds this presenter; initPresenter fetches the same instance through
     * getDefaultPresenter.
     */
    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new PasswordPatchPresenter();
    }

    /**
     * Order matters: views must be bound before initView touches tvTitle and recyclerView, and
     * passwordType must be non-null because initView switches on it (a switch on a null String
     * throws NullPointerException). bluetoothBinder is set last; it is read only by click
     * handlers, which run after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_management_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        deviceResult = getIntent().getParcelableExtra("extra_data");
        passwordType = getIntent().getStringExtra("extra_data2");
        initPresenter();
        initView();
        initData();
        initManager();
        bluetoothBinder = BluetoothBinder.getInstance(getApplicationContext(), 2);
    }

    private BluetoothBinder bluetoothBinder;

    /**
     * addPresenter registers the second presenter and returns it, kept for initData's device
     * request.
     */
    public void initPresenter() {
        passwordPatchPresenter = getDefaultPresenter();
        deviceListPresenter= addPresenter(new DeviceListPresenter());
    }

    /**
     * The activity is passed as both context and ParseStatusPasswordListListener; the manager is
     * released in onDestroy.
     */
    private void initManager() {
        deletePasswordListManager = new DeletePasswordListManager(this, deviceResult, this);
    }

    /**
     * Sets the title and row style from passwordType; an unlisted kind keeps adapterType true and
     * leaves the title as the layout set it.
     */
    public void initView() {
        switch (passwordType) {
            case "idcard":
                adapterType = true;
                tvTitle.setText("身份证");
                break;
            case "nfc":
                adapterType = true;
                tvTitle.setText("磁卡");
                break;
            case "digital":
                adapterType = true;
                tvTitle.setText("数字密码");
                break;
            case "fingerprint":
                adapterType = true;
                tvTitle.setText("指纹");
                break;
            case "face":
                adapterType = true;
                tvTitle.setText("人脸");
                break;
            case "threaten":
                adapterType = false;
                tvTitle.setText("胁迫指纹");
                break;
        }
        ScrollSmoothLineaerLayoutManager mLayoutManager = new ScrollSmoothLineaerLayoutManager(this, LinearLayoutManager.VERTICAL, false, 500);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(mLayoutManager);
        // Pull-to-refresh calls onRefresh, which asks the presenter for the device again.
        recyclerView.setDefaultOnRefreshListener(this);
        if (passwordType.equals("threaten")) {
            threatenPasswordType = "fingerprint";
        } else {
            threatenPasswordType = passwordType;
        }

        // Rows are filtered by device id, mapped type and current username. Example for
        // "threaten": fingerprint rows with compel "1", "0" and null give one row here, while the
        // "fingerprint" screen shows all three; the null check keeps equals from being called on
        // null.
        List<DevicePasswordResult> list1 = DaoManager.getInstance().getDaoSession().getDevicePasswordResultDao().queryBuilder().where(DevicePasswordResultDao.Properties.Deviceid.eq(deviceResult.getDeviceid()), DevicePasswordResultDao.Properties.Type.eq(threatenPasswordType), DevicePasswordResultDao.Properties.Username.eq(UserUtil.getUsername())).list();
        if(passwordType.equals("threaten")){
            for(int i=0;i<list1.size();i++){
                LgUtil.d(TAG, "List<DevicePasswordResult> compel :"+list1.get(i).getCompel());
                if(list1.get(i).getCompel()!=null&&list1.get(i).getCompel().equals("1")){
                    records.add(list1.get(i));
                }
            }
        }else{
            records.addAll(list1);
        }
        // Mode.Single lets only one row's swipe menu be open at a time.
        adapter = new PasswordListAdapter(records, adapterType);
        adapter.setMode(SwipeItemManagerInterface.Mode.Single);
        adapter.setOnDeleteItem(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Outcome arrives through the getDeviceSuccess or getDeviceFail view callbacks, which rebuild
     * the list or show the error.
     */
    private void initData() {
        deviceListPresenter.getDevice(deviceResult);
    }

    /**
     * Back closes the screen; add runs a different check sequence per kind before launching the
     * matching add screen, and any failed check shows a toast and returns without navigating.
     */
    @OnClick({R.id.ib_back, R.id.ib_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_add:
                switch (passwordType) {
                    case "nfc":
                        BuryPoint.functionBuriedPoint(getApplicationContext(), deviceResult, "add_nfc_card");

                        // Gate devices take a separate remote flow that needs only the
                        // "remoteaddnfcpassword" permission and skips the Bluetooth checks below.
                        if(DeviceUtil.DeviceType.NBGATE.getName().equals(deviceResult.getDevicetype())){
                            if (!DeviceUtil.havePermission(deviceResult, "remoteaddnfcpassword")) {
                                MyToast.show(getApplicationContext(), "您无添加磁卡密码权限", false);
                                return;
                            }
                            Intent remoteAddNfcPasswordIntent = new Intent(this, RemoteAddNfcPasswordActivity.class);
                            remoteAddNfcPasswordIntent.putExtra("extra_data", deviceResult);
                            startActivity(remoteAddNfcPasswordIntent);
                            return;
                        }


                        if (!DeviceUtil.havePermission(deviceResult, "addnfcpassword")) {
                            MyToast.show(getApplicationContext(), "您无添加磁卡密码权限", false);
                            return;
                        }
                        // enableBluetooth only requests the radio and returns at once, so the user
                        // must tap add again once Bluetooth is on.
                        if (!bluetoothBinder.isEnable()) {
                            bluetoothBinder.enableBluetooth(true);
                            MyToast.show(this, "请至手机系统的设置中打开蓝牙功能", false);
                            return;
                        }
                        if (!bluetoothBinder.isConnectedDevice(deviceResult.getMac())) {
                            MyToast.show(this, "未连接到该设备，无法进行后续操作！", false);
                            return;
                        }
                        Intent addintent1 = new Intent(this, AddOtherPasswordActivity.class);
                        addintent1.putExtra("extra_data", deviceResult);
                        // The add screen receives the raw kind, so the duress list passes
                        // "threaten" rather than "fingerprint".
                        addintent1.putExtra("extra_data2", passwordType);
                        startActivity(addintent1);
                        break;
                    case "idcard":
                        BuryPoint.functionBuriedPoint(getApplicationContext(), deviceResult, "add_id_card");
                        if (!DeviceUtil.havePermission(deviceResult, "addidpassword")) {
                            MyToast.show(getApplicationContext(), "您无添加身份证密码权限", false);
                            return;
                        }
                        if (!bluetoothBinder.isEnable()) {
                            bluetoothBinder.enableBluetooth(true);
                            MyToast.show(this, "请至手机系统的设置中打开蓝牙功能", false);
                            return;
                        }
                        if (!bluetoothBinder.isConnectedDevice(deviceResult.getMac())) {
                            MyToast.show(this, "未连接到该设备，无法进行后续操作！", false);
                            return;
                        }

                        Intent intent = new Intent(this, AddOtherPasswordActivity.class);
                        intent.putExtra("extra_data", deviceResult);
                        intent.putExtra("extra_data2", passwordType);
                        startActivity(intent);
                        break;
                    case "threaten":
                    // Fingerprint and duress fingerprint adds check no permission, only Bluetooth
                    // state and connection.
                    case "fingerprint":
                        BuryPoint.functionBuriedPoint(getApplicationContext(), deviceResult, "add_fingerprint");
                        if (!bluetoothBinder.isEnable()) {
                            bluetoothBinder.enableBluetooth(true);
                            MyToast.show(this, "请至手机系统的设置中打开蓝牙功能", false);
                            return;
                        }
                        if (!bluetoothBinder.isConnectedDevice(deviceResult.getMac())) {
                            MyToast.show(this, "未连接到该设备，无法进行后续操作！", false);
                            return;
                        }

                        Intent addintent = new Intent(this, AddOtherPasswordActivity.class);
                        addintent.putExtra("extra_data", deviceResult);
                        addintent.putExtra("extra_data2", passwordType);
                        startActivity(addintent);
                        break;
                    // Face checks Bluetooth before permission, the reverse of the card and ID card
                    // order.
                    case "face":
                        BuryPoint.functionBuriedPoint(getApplicationContext(), deviceResult, "add_face");
                        if (!bluetoothBinder.isEnable()) {
                            bluetoothBinder.enableBluetooth(true);
                            MyToast.show(this, "请至手机系统的设置中打开蓝牙功能", false);
                            return;
                        }
                        if (!bluetoothBinder.isConnectedDevice(deviceResult.getMac())) {
                            MyToast.show(this, "未连接到该设备，无法进行后续操作！", false);
                            return;
                        }
                        if (!DeviceUtil.havePermission(deviceResult, "addfacepassword")) {
                            MyToast.show(getApplicationContext(), "您无添加人脸密码权限", false);
                            return;
                        }
                        Intent addfaceintent = new Intent(this, AddOtherPasswordActivity.class);
                        addfaceintent.putExtra("extra_data", deviceResult);
                        addfaceintent.putExtra("extra_data2", passwordType);
                        startActivity(addfaceintent);
                        break;
                    case "digital":
                        BuryPoint.functionBuriedPoint(getApplicationContext(), deviceResult, "add_digital");
                        // Two permissions give four cases: neither shows a toast; both open the
                        // choice popup; only local goes through the Bluetooth checks to
                        // AddDigitPasswordActivity; only remote opens
                        // RemoteAddDigitPasswordActivity without Bluetooth checks.
                        if (!DeviceUtil.havePermission(deviceResult, "adddigitalpassword") && !DeviceUtil.havePermission(deviceResult, "remoteadddigitalpassword")) {
                            MyToast.show(getApplicationContext(), "您无添加数字密码权限", false);
                            return;
                        }
                        if (DeviceUtil.havePermission(deviceResult, "adddigitalpassword") && DeviceUtil.havePermission(deviceResult, "remoteadddigitalpassword")) {
                            showAddType();
                        } else if (DeviceUtil.havePermission(deviceResult, "adddigitalpassword") && !DeviceUtil.havePermission(deviceResult, "remoteadddigitalpassword")) {
                            if (!bluetoothBinder.isEnable()) {
                                bluetoothBinder.enableBluetooth(true);
                                MyToast.show(this, "请至手机系统的设置中打开蓝牙功能", false);
                                return;
                            }
                            if (!bluetoothBinder.isConnectedDevice(deviceResult.getMac())) {
                                MyToast.show(this, "未连接到该设备，无法进行后续操作！", false);
                                return;
                            }
                            Intent bluetoothIntent = new Intent(this, AddDigitPasswordActivity.class);
                            bluetoothIntent.putExtra("extra_data", deviceResult);
                            startActivity(bluetoothIntent);
                        } else if (!DeviceUtil.havePermission(deviceResult, "adddigitalpassword") && DeviceUtil.havePermission(deviceResult, "remoteadddigitalpassword")) {
                            Intent intent1 = new Intent(this, RemoteAddDigitPasswordActivity.class);
                            intent1.putExtra("extra_data", deviceResult);
                            startActivity(intent1);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * pos indexes records. Super administrators on models RCBC20 and RCBC21 may not delete an
     * entry whose password starts with "00"; the two checks differ only in the model string.
     * Example: password "0012" on RCBC21 shows the factory-reset toast and sends nothing.
     */
    @Override
    public void onDeleteItem(int pos) {
        result = records.get(pos);
        if (deviceResult != null && deviceResult.isSuperAdministrator() && "RCBC20".equals(deviceResult.getDevicemodel())
                && (!TextUtils.isEmpty(result.getPassword()) && result.getPassword().startsWith("00"))) {
            MyToast.show(getApplicationContext(), "管理员指纹删除，请锁端恢复出厂设置！", true);
            return;
        }
        if (deviceResult != null && deviceResult.isSuperAdministrator() && "RCBC21".equals(deviceResult.getDevicemodel())
                && (!TextUtils.isEmpty(result.getPassword()) && result.getPassword().startsWith("00"))) {
            MyToast.show(getApplicationContext(), "管理员指纹删除，请锁端恢复出厂设置！", true);
            return;
        }
        // Type comes from the row, not from passwordType; duress rows were queried as
        // "fingerprint", so they reach the fingerprint branch. The type must be non-null for the
        // switch.
        String type = result.getType();
        // The progress dialog is shown before the type switch. The face branch hides it when it
        // returns on a missing permission, and an unknown type leaves it showing.
        showDialog("正在发送删除指令...");
        LgUtil.d("PasswordListActivity",":000正在发送删除指令-deviceid="+deviceResult.getDeviceid());
        LgUtil.d("PasswordListActivity",":result.getPassword="+(TextUtils.isEmpty(result.getPassword()) ? "" : "***"));
        LgUtil.d("PasswordListActivity",":result.getNickname()="+result.getNickname());
        switch (type) {
            case "nfc":
                BuryPoint.functionBuriedPoint(getApplicationContext(), deviceResult, "delete_nfc_card");
                // Only this branch and the digital one set isDelete, so only card and digital
                // deletes get the direct follow-up in deleteSuccess.
                isDelete = true;
                passwordPatchPresenter.deleteNfcPassword(deviceResult, result.getPassword(), result.getNickname());
                break;
            case "idcard":
                BuryPoint.functionBuriedPoint(getApplicationContext(), deviceResult, "delete_id_card");
                passwordPatchPresenter.deleteIdPassword(deviceResult, result.getPassword(), result.getNickname());
                break;
            case "digital":
                BuryPoint.functionBuriedPoint(getApplicationContext(), deviceResult, "delete_digital");
                isDelete = true;
                passwordPatchPresenter.deleteDigitalPassword(deviceResult, result.getPassword(), result.getNickname());
                break;
            case "threaten":
            case "fingerprint":
                LgUtil.d("PasswordListActivity",":111正在发送删除指令");
                BuryPoint.functionBuriedPoint(getApplicationContext(), deviceResult, "delete_fingerprint");
                passwordPatchPresenter.deleteFingerprintPassword(deviceResult, result.getPassword(), result.getNickname());
                break;
            case "face":
                BuryPoint.functionBuriedPoint(getApplicationContext(), deviceResult, "delete_face");
                if (!DeviceUtil.havePermission(deviceResult, "deletefacepassword")) {
                    hideDialog();
                    MyToast.show(getApplicationContext(), "您无删除人脸密码权限", false);
                    return;
                }
                passwordPatchPresenter.deleteFacePassword(deviceResult, result.getPassword(), result.getNickname());
                break;
        }
    }

    /**
     * Hands the row's password and nickname plus the screen's kind to the update screen; on the
     * duress list the kind sent is "threaten".
     */
    @Override
    public void onEdit(int pos) {
        Intent intent = new Intent(this, UpdatePasswordActivity.class);
        intent.putExtra("extra_data", deviceResult);
        intent.putExtra("extra_data2", passwordType);
        intent.putExtra("password", records.get(pos).getPassword());
        intent.putExtra("nickName", records.get(pos).getNickname());
        startActivity(intent);
    }

    /**
     * Hides the progress dialog, shows the "command sent" dialog whose confirm button reloads the
     * list, and lets the shared BTInstructWorkerManager go on with its queued work.
     */
    @Override
    public void operateResultSuccess() {
        hideDialog();
        showOperateResultDialog();
        BTInstructWorkerManager.getInstance().continueWork();
    }

    @Override
    public void operateResultFail(String msg) {
        hideDialog();
        MyToast.show(this, msg, false);
    }

    /**
     * Left empty; this screen requests a single device through getDevice.
     */
    @Override
    public void getDeviceListSuccess(ArrayList data) {

    }

    @Override
    public void getDeviceListFail(String string) {

    }

    /**
     * Keeps the fresh DeviceResult for later calls, reruns the same query and filter as initView,
     * and swaps the result into records.
     */
    @Override
    public void getDeviceSuccess(DeviceResult result) {
        recyclerView.setRefreshing(false);
        deviceResult = result;
        List<DevicePasswordResult> list = new ArrayList<>();

        if (passwordType.equals("threaten")) {
            threatenPasswordType = "fingerprint";
        } else {
            threatenPasswordType = passwordType;
        }

        list.clear();
        LgUtil.d(TAG, "List<DevicePasswordResult> list :" + threatenPasswordType);
        List<DevicePasswordResult> list2 = DaoManager.getInstance().getDaoSession().getDevicePasswordResultDao().queryBuilder().where(DevicePasswordResultDao.Properties.Deviceid.eq(deviceResult.getDeviceid()), DevicePasswordResultDao.Properties.Type.eq(threatenPasswordType), DevicePasswordResultDao.Properties.Username.eq(UserUtil.getUsername())).list();
        if (passwordType.equals("threaten")) {
            for (int i = 0; i < list2.size(); i++) {
                LgUtil.d(TAG, "List<DevicePasswordResult> compel :" + list2.get(i).getCompel());
                if (list2.get(i).getCompel() != null && list2.get(i).getCompel().equals("1")) {
                    list.add(list2.get(i));
                }
            }
        } else {
            list.addAll(list2);
        }
        for (int i = 0; i < list.size(); i++) {
            LgUtil.d(TAG, "List<DevicePasswordResult> list nickname= :" + list.get(i).getNickname());
        }

        // Removing then inserting through the adapter rewrites records in place, keeping the
        // adapter's list and the activity's list the same object.
        adapter.removeAllInternal(records);
        adapter.insertInternal(list, records);

        // The add button hides once the list holds two or more entries on models RCNBG26 or
        // RCNBG28, whatever the kind. Example: RCNBG26 with two cards hides it; with one card it
        // shows.
        if (records.size() >= 2 && ("RCNBG26".equals(result.getDevicemodel()) || "RCNBG28".equals(result.getDevicemodel()))) {
            ib_add.setVisibility(View.GONE);
        } else {
            ib_add.setVisibility(View.VISIBLE);
        }
        // An empty list shows the recycler view's empty view instead of rows.
        if (records.size() == 0) {
            recyclerView.showEmptyView();
        } else {
            recyclerView.hideEmptyView();

        }
    }

    @Override
    public void getDeviceFail(String msg) {
        // Stops the refresh spinner so a failed reload does not leave it running.
        recyclerView.setRefreshing(false);
        MyToast.show(getApplicationContext(), msg, false);
    }

    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * Popup offering remote or Bluetooth entry of a digital code. The lambda's result is the
     * chosen option string, not the result field. A failed Bluetooth check returns before dismiss,
     * so the popup stays open for another try.
     */
    public void showAddType() {
        AddDigitalTypePopupWindow payTypePopupWindow = new AddDigitalTypePopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        payTypePopupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
        payTypePopupWindow.addOnTypeSelectedListener((result) -> {
            switch (result) {
                case "remote":
                    Intent intent1 = new Intent(this, RemoteAddDigitPasswordActivity.class);
                    intent1.putExtra("extra_data", deviceResult);
                    startActivity(intent1);
                    payTypePopupWindow.dismiss();
                    break;
                case "bluetooth":
                    if (!bluetoothBinder.isEnable()) {
                        bluetoothBinder.enableBluetooth(true);
                        MyToast.show(getApplicationContext(), "请至手机系统的设置中打开蓝牙功能", false);
                        return;
                    }
                    if (!bluetoothBinder.isConnectedDevice(deviceResult.getMac())) {
                        MyToast.show(getApplicationContext(), "未连接到该设备，无法进行后续操作！", false);
                        return;
                    }
                    Intent bluetoothIntent = new Intent(getApplicationContext(), AddDigitPasswordActivity.class);
                    bluetoothIntent.putExtra("extra_data", deviceResult);
                    startActivity(bluetoothIntent);
                    payTypePopupWindow.dismiss();
                    break;
            }
        });
    }

    /**
     * Reloads when an intent is delivered to this instance; the new intent's extras are not read,
     * so the device and kind stay as set in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData();
    }

    /**
     * Releases the delete manager built in initManager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDelete = false;
        deletePasswordListManager.release();
    }

    /**
     * Tells the user the command was sent and the lock must act before a refresh; the confirm
     * button dismisses the dialog and calls initData to reload.
     */
    private void showOperateResultDialog() {
        new MaterialDialog.Builder(this)
                .setTitle(R.string.text_dialog_hint)
                .setCanceledOnTouchOutside(true)
                .setMessage("指令发送成功，请等待智能门锁执行\n再刷新此页面")
                .setCancelable(false)
                .setPositiveButton(R.string.text_yes, (dialog, which) -> {
                    dialog.dismiss();
                    initData();
                    return false;
                })
                .show();
    }


    /**
     * Runs only after a card or digital delete set isDelete and stored result; it then sends the
     * matching direct delete for that entry, and any other type does nothing.
     */
    @Override
    public void deleteSuccess() {
        if (result == null) {
            return;
        }
        if (!isDelete) {
            return;
        }
        String type = result.getType();
        LgUtil.d("PasswordListActivity",":deleteSuccess() -deviceid="+deviceResult.getDeviceid());
        LgUtil.d("PasswordListActivity",":deleteSuccess() :type="+type);
        LgUtil.d("PasswordListActivity",":deleteSuccess() .getNickname()="+result.getNickname());
        switch (type) {
            case "nfc":
                passwordPatchPresenter.deleteNFCPasswordDirect(deviceResult, result.getPassword(), result.getNickname());
                break;
            case "digital":
                passwordPatchPresenter.deleteDigitalPasswordDirect(deviceResult, result.getPassword(), result.getNickname());
                break;
        }
    }

    @Override
    public void heardSuccess() {

    }

    /**
     * Handles only message what 7, whose obj must be an NBPackageResult for the cast to succeed,
     * and within it only instruct 25, read as an ID card status; statuses 3 and 0 are logged.
     */
    @Override
    public void onNotify(Message message) {
        switch (message.what) {
            case 7:
                NBPackageResult nbPackageResult = (NBPackageResult) message.obj;
                LgUtil.d(TAG, "onNotify=" + (int) nbPackageResult.getInstruct());
                switch (nbPackageResult.getInstruct()) {
                    case 25:
                        NBLockIDCardResult nbLockIDCardResult = new NBLockIDCardResult(nbPackageResult.getData(),false);
                        if (nbLockIDCardResult.getStatus() == 3) {
                            LgUtil.e(TAG,"蓝牙返回可以开始");
                        }else if (nbLockIDCardResult.getStatus() == 0){
                            LgUtil.e(TAG,"蓝牙返回解析失败/超时");
                        }else if(nbLockIDCardResult.getStatus()==1){
                            //结果返回
                            ParsedIDCardResult resultnbLockIDCardResult = new ParsedIDCardResult();
                        }else if (nbLockIDCardResult.getStatus() == 2){
                            //回显已经制发卡的证件信息
                            byte[] data = nbLockIDCardResult.getData();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Clearing isDelete means a deleteSuccess arriving after the screen stops sends no direct
     * follow-up.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isDelete = false;
    }
}
