/*
 * Tenant home screen that gets one position fix, caches and reports it, shows weather for the
 * located district code, and lists the tenant's devices in a pull-to-refresh list.
 * onActivityCreated runs initLocation, initView, initPresenter and getData in that order, and
 * initView already asks for a fix through TenantHomeFragmentPermissionsDispatcher, which calls
 * back arrowLocation or one of the denial methods. Each fix reaches onLocationChanged, which hands
 * coordinates and the district code to the presenters and caches position and city data through
 * UserUtil. Presenter callbacks then fill the weather text views and refill records, the list
 * shared with the adapter. selectPos carries the clicked row from onItemClick to the asynchronous
 * getPermissionListSuccess.
 */
package com.pelretra.lease.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.ServiceSettings;
import com.common.design.MaterialDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.integration.android.IntentIntegrator;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.layoutmanagers.ScrollSmoothLineaerLayoutManager;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.adapter.TenantDeviceAdapter;
import com.pelretra.dabai.base.BaseFragment;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.AreaResult;
import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.bean.result.WeatherResult;
import com.pelretra.dabai.database.AreaResultDao;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.devices.QrCodeAddDevicesActivity;
import com.pelretra.dabai.devices.devcontract.DeviceListContract;
import com.pelretra.dabai.devices.devpresenter.DeviceListPresenter;
import com.pelretra.dabai.devices.nblock.NBLockRecordsFragment;
import com.pelretra.dabai.devices.nblock.model.NBLockRecordsUtils;
import com.pelretra.dabai.permission.contract.PermissionGroupContract;
import com.pelretra.dabai.permission.presenter.PermissionGroupPresenter;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.home.contract.LocationPostContract;
import com.pelretra.lease.home.contract.WeatherContract;
import com.pelretra.lease.home.presenter.LocationPostPresenter;
import com.pelretra.lease.home.presenter.WeatherPresenter;
import com.pelretra.lease.houserescource.house.QRCodeAddressShowActivity;
import com.pelretra.lease.houserescource.house.QrCodeAddressScanActivity;
import com.pelretra.lease.identity.RealNameAuthActivity;
import com.pelretra.lease.search.SearchHouseResourceActivity;
import com.pelretra.lfdx.R;
import com.pelretra.log.LgUtil;
import com.pelretra.utils.AppUtil;
import com.pelretra.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TenantHomeFragment extends BaseFragment implements AMapLocationListener, WeatherContract.View, SwipeRefreshLayout.OnRefreshListener, DeviceListContract.View, TenantDeviceAdapter.OnItemClickListener, PermissionGroupContract.View, LocationPostContract.View, NBLockRecordsFragment.NBLockRecordsListener {

    private static final String TAG = "TenantHomeFragment";
    /**
     * Set in onCreateView and released in onDestroyView, so the bound views are only valid between
     * those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_weather)
    TextView tvWeather;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.urv_device)
    UltimateRecyclerView urvDevice;

    private AMapLocationClient mLocationClient;
    private WeatherPresenter weatherPresenter;
    private DeviceListPresenter deviceListPresenter;
    private PermissionGroupPresenter getPermissionPresenter;
    private LocationPostPresenter locationPostPresenter;

    private TenantDeviceAdapter tenantDeviceAdapter;
    /**
     * Index into records of the last clicked device, kept because the permission list comes back
     * asynchronously and getPermissionListSuccess must find the same row again.
     */
    private int selectPos;

    /**
     * Backing list handed to the adapter in initView; each successful device load empties and
     * refills it in place rather than replacing the object.
     */
    private ArrayList<DeviceResult> records = new ArrayList<>();

    /**
     * The same two location permissions the dispatcher requests; here they only decide whether
     * initLocation shows the explanatory tips dialog first.
     */
    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflating with a null parent means the layout root's own layout_* attributes are not
        // applied against the container.
        View view = inflater.inflate(R.layout.tenant_home_layout_fgt, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: the location client must exist before initView triggers a fix, and
        // presenters must exist before getData uses deviceListPresenter.
        super.onActivityCreated(savedInstanceState);
        initLocation();
        initView();
        initPresenter();
        getData();
    }


    private void initLocation() {
        // Returns true as soon as either permission is missing, so the explanation appears before
        // the system permission prompt that initView triggers.
        if (lacksPermissions(getActivity(), permissions)) {
            showTipsDialog("当前服务需要访问您的位置信息，以便为您提供更准确的周边服务，和天气提示服务，以及蓝牙连接");
        }
        // Registers this fragment as the static listener so lock-record changes call setDatas and
        // reload the device list.
        NBLockRecordsFragment.setNBLockRecordsInterface(this);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // The client is created at most once per fragment view. If construction throws,
        // mLocationClient stays null and arrowLocation does nothing.
        if (mLocationClient == null) {
            try {
                //隐私合规
                ServiceSettings.updatePrivacyShow(getActivity(),true,true);
                ServiceSettings.updatePrivacyAgree(getActivity(),true);
                mLocationClient = new AMapLocationClient(getActivity());
                //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //获取一次定位结果
                mLocationOption.setOnceLocation(true);
                //给定位客户端对象设置定位参数
                mLocationClient.setLocationOption(mLocationOption);
                // With once-location set, each startLocation delivers a single result, which is
                // why refresh and the search button start location again.
                mLocationClient.setLocationListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //动态申请权限的结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dismisses the tips dialog first, because it was shown while the system prompt was
        // pending and is no longer needed whatever the outcome.
        dimmsTipsDialog();
        TenantHomeFragmentPermissionsDispatcher.onRequestPermissionsResult(TenantHomeFragment.this, requestCode, grantResults);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        //停止；释放占用的资源
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            // Clearing the field lets initLocation's null check build a fresh client when the view
            // is created again.
            mLocationClient = null;
        }
    }

    private void initView() {
        tenantDeviceAdapter = new TenantDeviceAdapter(records);
        // Item animations are turned off, so the remove-then-insert refill in getDeviceListSuccess
        // redraws without animating.
        urvDevice.setItemAnimator(null);
        urvDevice.setDefaultOnRefreshListener(this);
        urvDevice.disableLoadmore();
        // Adds 50dp of bottom padding inside the list, converted to pixels for the current screen
        // density.
        urvDevice.mRecyclerView.setPadding(0, 0, 0, ScreenUtil.dp2px(getActivity(), 50));
        ScrollSmoothLineaerLayoutManager mLayoutManager = new ScrollSmoothLineaerLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false, 500);
        urvDevice.setHasFixedSize(false);
        urvDevice.setLayoutManager(mLayoutManager);
        urvDevice.setAdapter(tenantDeviceAdapter);
        tenantDeviceAdapter.setOnItemClickListener(this);

        // Starts location at once if both permissions are held; otherwise the system prompt is
        // shown and onRequestPermissionsResult continues the flow.
        TenantHomeFragmentPermissionsDispatcher.arrowLocationWithCheck(this);
    }

    private void initPresenter() {

        weatherPresenter = (WeatherPresenter) addPresenter(new WeatherPresenter());
        // The base class builds this one through createDefaultPresenter, so the cast to
        // DeviceListPresenter holds.
        deviceListPresenter = (DeviceListPresenter) getDefaultPresenter();
        getPermissionPresenter = (PermissionGroupPresenter) addPresenter(new PermissionGroupPresenter());
        locationPostPresenter = (LocationPostPresenter) addPresenter(new LocationPostPresenter());

    }

    private void getData() {
        // Both requests are issued in this order, and the list is filled by whichever result
        // reaches getDeviceListSuccess.
        deviceListPresenter.getLocalDeviceList();
        deviceListPresenter.getDeviceList();
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // Unchecked cast: it only holds because getDefaultPresenter's result is read back as
        // DeviceListPresenter in initPresenter.
        return (P) new DeviceListPresenter();
    }

    /**
     * Each button handler dismisses the dialog itself and returns false; the positive one first
     * opens real-name verification.
     */
    public void showAuth() {
        new MaterialDialog.Builder(getActivity())
                .setTitle(R.string.text_dialog_hint)
                .setCanceledOnTouchOutside(true)
                .setMessage(getString(R.string.text_auth_hint))
                .setCancelable(true)
                .setPositiveButton(R.string.text_go_auth, (dialog, which) -> {
                    Intent intent = new Intent(getActivity(), RealNameAuthActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                    return false;
                })
                .setNegativeButton(R.string.text_cancel, (dialog, which) -> {
                    dialog.dismiss();
                    return false;
                })
                .show();
    }

    /**
     * Reached only through the dispatcher once permission is held; with no client, from a failed
     * construction or after onDestroyView, it does nothing.
     */
    void arrowLocation() {

        if (null != mLocationClient) {
            mLocationClient.startLocation();
        }
    }

    /**
     * Called when location permission is denied but the system would still show a rationale, so
     * asking again later is possible.
     */
    void disArrowLocation() {
        dimmsTipsDialog();
        MyToast.show(VApplication.getInstance(), "请允许定位服务", false);
    }

    void disArrowLocationNever() {
        // Used when the denial is final: the Snackbar action opens this app's system details page,
        // where location can be enabled by hand.
        Snackbar.make(clParent, "请在权限管理中允许您的位置", Snackbar.LENGTH_LONG)
                .setAction("去开启", v -> {
                    Intent mIntent = new Intent();
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri mUri = Uri.fromParts("package", AppUtil.getPackageName(VApplication.getInstance()), null);
                    mIntent.setData(mUri);
                    startActivity(mIntent);
                }).show();
    }

    /**
     * Shown for location error code 4; the positive button opens the general system settings
     * screen.
     */
    private void showSettingWIFIDialog() {
        new MaterialDialog.Builder(getActivity())
                .setTitle(R.string.text_dialog_hint)
                .setCanceledOnTouchOutside(true)
                .setMessage("请打开网络")
                .setCancelable(true)
                .setPositiveButton(R.string.text_go_setting, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                    dialog.dismiss();
                    return false;
                })
                .setNegativeButton(R.string.text_cancel, (dialog, which) -> {
                    dialog.dismiss();
                    return false;
                })
                .show();
    }

    /**
     * Shown for location error code 12; the positive button opens the location source settings.
     */
    private void showSettingGPSDialog() {
        new MaterialDialog.Builder(getActivity())
                .setTitle(R.string.text_dialog_hint)
                .setCanceledOnTouchOutside(true)
                .setMessage("更新天气需要打开gps服务")
                .setCancelable(true)
                .setPositiveButton(R.string.text_go_setting, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                    dialog.dismiss();
                    return false;
                })
                .setNegativeButton(R.string.text_cancel, (dialog, which) -> {
                    dialog.dismiss();
                    return false;
                })
                .show();
    }

    private void gotoScanQRCode() {
        // Built from the activity rather than the fragment, so a scan result goes to the
        // activity's onActivityResult, not to this fragment's.
        IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
        intentIntegrator.setCaptureActivity(QrCodeAddDevicesActivity.class);
        intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        intentIntegrator.setPrompt("请将设备的二维码置于扫描框内");
        intentIntegrator.setCameraId(0);
        intentIntegrator.setOrientationLocked(true); // 设置false则，扫描可以旋转
        intentIntegrator.setDesiredBarcodeFormats(); // 设置要解析的条形码格式
        intentIntegrator.setBeepEnabled(true);
        intentIntegrator.setBarcodeImageEnabled(false);
        intentIntegrator.initiateScan();
    }

    @OnClick(R.id.iv_scan)
    void gotoScanQRCodeAddress() {
        // forSupportFragment routes the result back to this fragment's onActivityResult under
        // request code 1.
        IntentIntegrator.forSupportFragment(this)
                .setCaptureActivity(QrCodeAddressScanActivity.class)
                .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                .setPrompt("请将房屋二维码置于扫描框内")
                .setCameraId(0)
                .setOrientationLocked(true) // 设置false则，扫描可以旋转
                .setDesiredBarcodeFormats() // 设置要解析的条形码格式
                .setRequestCode(1)//结果回调到onActivityResult
                .setBeepEnabled(true)
                .setBarcodeImageEnabled(false)
                .initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫描房屋二维码成功后跳转到地址展示页
        if (requestCode == 1 && resultCode == 1) {
            if (getActivity() != null) {
                // The result Intent is reused with a new target class, so whatever extras the scan
                // activity returned travel on to the address page.
                data.setClass(getActivity(), QRCodeAddressShowActivity.class);
                startActivity(data);
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Any loading dialog is hidden before the null check, so it closes even when no location
        // object arrives.
        hideDialog();
        if (aMapLocation == null) {
            return;
        }

        if (aMapLocation.getErrorCode() == 0) {
            //可在其中解析amapLocation获取相应内容。
            saveLocation(aMapLocation);
            // The position is posted only when neither coordinate is exactly 0.0; for example
            // longitude 116.4 and latitude 39.9 are sent as "116.4,39.9" along with the address.
            if (aMapLocation.getLongitude() != 0.0 && aMapLocation.getLatitude() != 0.0) {
                locationPostPresenter.postLocation(aMapLocation.getLongitude() + "," + aMapLocation.getLatitude(), aMapLocation.getAddress());
            }

            // Shown as city·district; a null part prints as "null".
            tvLocation.setText(String.format("%s·%s", aMapLocation.getCity(), aMapLocation.getDistrict()));
            weatherPresenter.getWeather(aMapLocation.getAdCode());
            // City data is written only while no city code is cached, so later fixes never
            // overwrite it; the district code itself is saved before the database lookup.
            if (TextUtils.isEmpty(UserUtil.getCityCode())) {
                String adCode = aMapLocation.getAdCode();
                if (TextUtils.isEmpty(adCode)) {
                    return;
                }
                UserUtil.saveAdCode(adCode);
                // unique() yields null when no area row has this code, and then no city is saved.
                AreaResult area = DaoManager.getInstance()
                        .getCityDaoSession()
                        .getAreaResultDao()
                        .queryBuilder()
                        .where(AreaResultDao.Properties.Code.eq(adCode))
                        .unique();
                if (area != null) {
                    // A level-2 area is saved as the city itself, a level-3 area saves its
                    // parent's code and name, and other levels save nothing.
                    if (area.getLevel() == 2) {
                        UserUtil.saveCityCode(area.getCode());
                        UserUtil.saveCityName(area.getName());
                    } else if (area.getLevel() == 3) {
                        AreaResult parent = area.getParent();
                        UserUtil.saveCityCode(parent.getCode());
                        UserUtil.saveCityName(parent.getName());
                    }
                }
            }
        } else if (aMapLocation.getErrorCode() == 12) {
            //定位失败
            showSettingGPSDialog();
        } else if (aMapLocation.getErrorCode() == 4) {
            showSettingWIFIDialog();
        } else {
            //定位失败
            LgUtil.e("AmapError", "location Error, ErrCode:"
                    + aMapLocation.getErrorCode() + ", errInfo:"
                    + aMapLocation.getErrorInfo());
        }
    }

    private void saveLocation(AMapLocation aMapLocation) {
        // Stored as "longitude,latitude", the same format postLocation receives.
        UserUtil.saveGps(aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
        try {
            JSONObject jsonObject = new JSONObject();
            // putOpt skips a pair when the value is null, so missing address parts are left out of
            // the JSON rather than stored as null.
            jsonObject.putOpt("country", aMapLocation.getCountry());//国家
            jsonObject.putOpt("province", aMapLocation.getProvince());//省份
            jsonObject.putOpt("city", aMapLocation.getCity());//城市名称
            jsonObject.putOpt("district", aMapLocation.getDistrict());//区域名称
            jsonObject.putOpt("road", aMapLocation.getRoad());//道路名称
            jsonObject.putOpt("street", aMapLocation.getStreet());//街道名称
            jsonObject.putOpt("number", aMapLocation.getStreetNum());//街道门牌号
            jsonObject.putOpt("poiname", aMapLocation.getPoiName());//Poi名称
            UserUtil.saveLocationJson(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getWeatherSuccess(WeatherResult weatherResult) {
        hideDialog();
        // Only the first lives entry is shown; for example winddirection "北", windpower "≤3" and
        // humidity "45" give "北≤3 | 湿度 45%".
        if (weatherResult != null && weatherResult.getLives() != null && weatherResult.getLives().size() > 0) {
            WeatherResult.LivesBean livesBean = weatherResult.getLives().get(0);
            tvTemperature.setText(livesBean.getTemperature());
            tvWeather.setText(livesBean.getWeather());
            tvDescription.setText(livesBean.getWinddirection() + livesBean.getWindpower() + " | 湿度 " + livesBean.getHumidity() + "%");
        }
    }

    @Override
    public void getWeatherFail(String fail) {
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh asks for a new fix and reloads devices; the refresh spinner stops in
        // getDeviceListSuccess or getDeviceListFail.
        TenantHomeFragmentPermissionsDispatcher.arrowLocationWithCheck(this);
        deviceListPresenter.getDeviceList();
    }

    @Override
    public void getDeviceListSuccess(ArrayList data) {
        urvDevice.setRefreshing(false);
        LgUtil.d(TAG, "getDeviceListSuccess:" + data.size());
        hideDialog();

        // The fresh list is passed to NBLockRecordsUtils before it is shown, so anything that call
        // changes is what gets displayed.
        NBLockRecordsUtils.doTenantDeviceResult(data);

        // Removing everything and inserting the new data keeps records, the adapter's own list,
        // equal to data after each load.
        tenantDeviceAdapter.removeAllInternal(records);
        tenantDeviceAdapter.insertInternal(data, records);

    }

    @Override
    public void getDeviceListFail(String string) {
        urvDevice.setRefreshing(false);
        MyToast.show(TenantHomeFragment.this, string, false);
    }


    @Override
    public void getDeviceSuccess(DeviceResult result) {

    }

    @Override
    public void getDeviceFail(String msg) {

    }

    /**
     * 获取设备权限数组
     *
     * @param deviceResult
     */
    @Override
    public void onItemClick(DeviceResult deviceResult, int pos) {
        //选择隐藏的设备  所以要获取当前点击的设备的pos
        selectPos = pos;
        // 没有权限数据时  需要获取
        if (deviceResult.getPermissionList().size() == 0) {
            showDialog();
            getPermissionPresenter.getDevicePermissionList(deviceResult, true);
        } else {
            getPermissionPresenter.getDevicePermissionList(deviceResult, false);
            DeviceUtil.gotoDeviceDetail(getActivity(), deviceResult);
        }
    }

    @Override
    public void getPermissionListSuccess(ArrayList<DevicePermission> datas) {
        hideDialog();
        try {
            // Re-reads the row by selectPos; if the list has shrunk since the click, the catch
            // turns the out-of-range read into a toast.
            DeviceResult deviceResult = records.get(selectPos);
            DeviceUtil.gotoDeviceDetail(getActivity(), deviceResult);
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
    public void deletePermissionState(boolean isSuccess) {

    }

    @Override
    public void postDevicePermissionState(boolean isSuccess) {

    }

    @Override
    public void updateDevicePermissionState(boolean isSuccess) {

    }

    @Override
    public void postMultiGroupState(boolean succe) {

    }

    @Override
    public void updateMultiGroupState(boolean succe) {

    }

    @Override
    public void getMultiGroupListState(boolean succe, List<PermissionGroupResult> datas) {

    }

    @Override
    public void deleteMultiGroupState(boolean succe) {

    }

    @OnClick(R.id.ll_search)
    public void onViewClicked() {
        // Search needs a cached city code; without one it requests a fix, which can cache the
        // city, and returns, so the user must tap again.
        if (TextUtils.isEmpty(UserUtil.getCityCode())) {
            TenantHomeFragmentPermissionsDispatcher.arrowLocationWithCheck(TenantHomeFragment.this);
            return;
        }
        Intent intent = new Intent(getActivity(), SearchHouseResourceActivity.class);
        startActivity(intent);
    }

    @Override
    public void postLocationSuccess() {
        LgUtil.i(TAG, "上报坐标成功");
    }

    @Override
    public void postLocationFail(String fail) {
        LgUtil.e(TAG, fail);
    }

    @Override
    public void setDatas() {
        // Lock-record listener callback; it reloads only the device list from the network.
        deviceListPresenter.getDeviceList();
    }

    /**
     * 判断是否缺少其中任一权限
     *
     * @param permissions
     * @return
     */
    public boolean lacksPermissions(Context mContexts, String[] permissions) {
        // Returns true on the first missing permission; an empty array returns false.
        for (String permission : permissions) {
            if (lacksPermission(mContexts, permission)) {
                return true;
            }
        }
        return false;
    }

    // 判断是否缺少权限
    private boolean lacksPermission(Context mContexts, String permission) {
        // Only an explicit PERMISSION_DENIED counts as missing.
        return ContextCompat.checkSelfPermission(mContexts, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
