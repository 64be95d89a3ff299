/*
 * Runs the landlord home screen: it binds a banner pager, a drag-sortable five-column grid of
 * shortcut tiles and a location label, loads banners and shortcuts through presenters, and starts
 * a one-shot location fix behind a location permission check. The locationType field carries the
 * purpose of each fix from arrowLocation to onLocationChanged. A value of 1 updates the city
 * label, 2 opens the QR scanner, and 3 resolves a city and opens house search. Presenter callbacks
 * fill the shortcut list and the banner adapter and stop the refresh spinner. Tile and button taps
 * open other screens, some only for real-name-verified users, and send analytics events through
 * buriedPoint.
 */
package com.pelretra.lease.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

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
import com.pelretra.custom_view.BannerIndicator;
import com.pelretra.custom_view.DragSortGridView;
import com.pelretra.custom_view.MyToast;
import com.pelretra.custom_view.VpSwipeRefreshLayout;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.adapter.AdvertPagerAdapter;
import com.pelretra.dabai.adapter.SecurityShortcutItemAdapter;
import com.pelretra.dabai.banner.contract.BannerContract;
import com.pelretra.dabai.banner.presenter.BannerPresenter;
import com.pelretra.dabai.base.BaseFragment;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.AreaResult;
import com.pelretra.dabai.bean.result.BannerListResult;
import com.pelretra.dabai.bean.result.SecurityShortcutResult;
import com.pelretra.dabai.database.AreaResultDao;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.devices.DeviceList2Activity;
import com.pelretra.dabai.devices.QrCodeAddDevicesActivity;
import com.pelretra.dabai.home.ShortcutContract;
import com.pelretra.dabai.permission.PermissionGroupListActivity;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.dabai.video.VideoListActivity;
import com.pelretra.lease.CheckInGuideActivity;
import com.pelretra.lease.home.contract.LocationPostContract;
import com.pelretra.lease.home.presenter.LocationPostPresenter;
import com.pelretra.lease.home.presenter.ShortcutPresenter;
import com.pelretra.lease.houserescource.house.HouseListActivity;
import com.pelretra.lease.houserescource.house.QRCodeAddressShowActivity;
import com.pelretra.lease.houserescource.house.SelectAreaActivity;
import com.pelretra.lease.houserescource.lease.DepositListActivity;
import com.pelretra.lease.houserescource.lease.LeaseListActivity;
import com.pelretra.lease.houserescource.lease.RentalListActivity;
import com.pelretra.lease.identity.RealNameAuthActivity;
import com.pelretra.lease.search.SearchHouseResourceActivity;
import com.pelretra.lfdx.R;
import com.pelretra.log.LgUtil;
import com.pelretra.utils.AppUtil;
import com.pelretra.utils.DateUtil;
import com.pelretra.utils.VibrateHelp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotation pairs this class with LandlordHomeFragmentPermissionsDispatcher. Its
 * arrowLocationWithCheck runs arrowLocation only when both location permissions are granted, and
 * otherwise routes to disArrowLocation or disArrowLocationNever.
 */
@RuntimePermissions
public class LandlordHomeFragment extends BaseFragment implements DragSortGridView.OnDragSelectListener, AdapterView.OnItemClickListener, ShortcutContract.ShortcutView, BannerContract.View, SwipeRefreshLayout.OnRefreshListener, AMapLocationListener, LocationPostContract.View {

    private final String TAG = "LandlordHomeFragment";
    @BindView(R.id.vp_advert)
    ViewPager vpAdvert;
    @BindView(R.id.dsgv_product)
    DragSortGridView dsgvProduct;
    @BindView(R.id.srl_refresh)
    VpSwipeRefreshLayout srlRefresh;
    @BindView(R.id.bi_advert)
    BannerIndicator biAdvert;
    @BindView(R.id.tv_location)
    TextView tvLocation;

    /**
     * Created in initView over shortcutResults, so each grid position maps to the same index in
     * that list.
     */
    public SecurityShortcutItemAdapter adapter;
    private ShortcutContract.Presenter shortcutPresenter;
    private BannerContract.Presenter bannerPresenter;
    /**
     * Refilled in place by getShortcutListSuccess rather than replaced, because this same instance
     * was handed to the adapter; onItemClick bounds-checks taps against its size.
     */
    private ArrayList<SecurityShortcutResult> shortcutResults = new ArrayList<>();
    private AdvertPagerAdapter advertPagerAdapter;
    Unbinder unbinder;
    private AMapLocationClient aMapLocationClient;
    /**
     * Written by arrowLocation from its argument just before startLocation and read back in
     * onLocationChanged. getLocation passes 1, the scan tile 2 and the search button 3.
     */
    private int locationType = 1;//1 刷新城市信息 2扫码 3 选择房源
    private LocationPostContract.Presenter locationPostPresenter;
    private ArrayList<BannerListResult.BannerResult> bannerData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.landlord_home_layout_fgt, null);
        // Binds the annotated view fields to this layout; the Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters. initLocation must run before getLocation because arrowLocation starts a
        // fix only when aMapLocationClient is non-null. initView must run before getData because
        // the success callbacks write into the adapters it creates.
        initLocation();
        initView();
        initPresenter();
        getData();
        getLocation();
    }

    private void initLocation() {
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // Builds the client once; a later call keeps the existing one. If the constructor throws,
        // the exception is only printed and aMapLocationClient stays null, so arrowLocation starts
        // no fix and no callback arrives.
        if (null == aMapLocationClient) {
            try {

                // The map SDK's privacy shown and agreed flags are set before the client is
                // constructed.
                ServiceSettings.updatePrivacyShow(getActivity(), true, true);
                ServiceSettings.updatePrivacyAgree(getActivity(), true);
                aMapLocationClient = new AMapLocationClient(getActivity());
                //设置高精度
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //只获取一次定位
                mLocationOption.setOnceLocation(true);
                //对定位请求信息进行设置
                aMapLocationClient.setLocationOption(mLocationOption);
                // Fixes are delivered to onLocationChanged on this fragment.
                aMapLocationClient.setLocationListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getLocation() {
        // The tips dialog stays up until arrowLocation, a denial handler or
        // onRequestPermissionsResult dismisses it. Type 1 means a successful fix rewrites the city
        // label.
        showTipsDialog("当前服务需要访问您的位置信息，以便为您提供更准确的周边服务，和天气提示服务，以及蓝牙连接");
        LandlordHomeFragmentPermissionsDispatcher.arrowLocationWithCheck(this, 1);
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        if (null != aMapLocationClient) {
            // Stops any fix still running when the view goes away; the client itself is kept for
            // reuse.
            aMapLocationClient.stopLocation();
        }
        if (null != advertPagerAdapter) {
            advertPagerAdapter.onDestroy();
        }
        super.onDestroyView();
    }

    private void initView() {
        srlRefresh.setOnRefreshListener(this);
        // Tiles begin dragging after a 500 ms long press.
        dsgvProduct.setDragModel(1);
        dsgvProduct.setDragLongPressTime(500);
        int numColumns = 5;
        dsgvProduct.setNumColumns(numColumns);
        adapter = new SecurityShortcutItemAdapter(getActivity().getApplicationContext(), shortcutResults);
        dsgvProduct.setAdapter(adapter);
        dsgvProduct.setOnDragSelectListener(this);
        dsgvProduct.setOnItemClickListener(this);
        advertPagerAdapter = new AdvertPagerAdapter(getContext());
        vpAdvert.setAdapter(advertPagerAdapter);
        // The indicator starts with zero pages; getBannerListSuccess attaches it again with the
        // real banner count.
        biAdvert.setUpWidthViewPagerWithScroll(vpAdvert, 0);

    }

    private void initPresenter() {
        // The cast relies on createDefaultPresenter always returning a ShortcutPresenter.
        shortcutPresenter = (ShortcutContract.Presenter) getDefaultPresenter();
        bannerPresenter = addPresenter(new BannerPresenter());
        locationPostPresenter = addPresenter(new LocationPostPresenter());
    }

    private void getData() {
        // Both requests go out together. Each success or failure callback stops the refresh
        // spinner, so whichever finishes first hides it.
        bannerPresenter.getEnableBanners();
        shortcutPresenter.getShortcutList();
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // BaseFragment gets its default presenter here; initPresenter reads it back through
        // getDefaultPresenter and casts it.
        return (P) new ShortcutPresenter();
    }

    /**
     * 拖动选中时震动反馈
     */
    private void updateStatus() {
        VibrateHelp.vSimple(VApplication.getInstance(), 100);
    }

    @Override
    public void onDragSelect(View mirror) {
        updateStatus();
        // Pull-to-refresh is switched off while a tile is held so the gesture moves the tile
        // rather than refreshing; onPutDown switches it back on. The dragged mirror is drawn at
        // half opacity.
        srlRefresh.setEnabled(false);
        if (null != mirror) {
            mirror.setAlpha(0.5f);
        }
    }

    @Override
    public void onPutDown(View itemView) {
        srlRefresh.setEnabled(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int shortcutSize = shortcutResults.size();
        // Taps past the end of the list are ignored: with 3 shortcuts, a tap at position 3 or
        // beyond does nothing.
        if (position >= shortcutSize) {
            return;
        }
        Intent intent = null;
        // Unknown type codes leave intent null, so nothing starts. The 1006 tile starts no screen
        // here; it requests a type-2 fix, and the scanner opens from onLocationChanged once that
        // fix succeeds with an adCode.
        switch (shortcutResults.get(position).getType()) {
            case "1002"://入驻设备管理
                buriedPoint("device_list");
                intent = new Intent(getActivity(), DeviceList2Activity.class);
                break;
            case "1006":// 扫码绑定
                LandlordHomeFragmentPermissionsDispatcher.arrowLocationWithCheck(this, 2);
                buriedPoint("bind_device");
                break;
            case "1005":// 入住指导
                intent = new Intent(getActivity(), CheckInGuideActivity.class);
                buriedPoint("check_in_guide");
                break;
            case "1008":// 新增房间
                buriedPoint("add_house");
                // An unverified user gets the real-name prompt instead of the area picker.
                if (!UserUtil.isAuth()) {
                    showAuth();
                } else {
                    intent = new Intent(getActivity(), SelectAreaActivity.class);
                }
                break;
            case "1009"://房间列表
                buriedPoint("house_manager");
                // The package "com.pelretra.yunsuo" skips the real-name check for the house list;
                // every other package needs auth first.
                if (AppUtil.getPackageName(getActivity()).equals("com.pelretra.yunsuo")) {
                    intent = new Intent(getActivity(), HouseListActivity.class);
                } else {
                    if (!UserUtil.isAuth()) {
                        showAuth();
                    } else {
                        intent = new Intent(getActivity(), HouseListActivity.class);
                    }
                }
                break;
            case "1010"://权限组管理
                buriedPoint("permission_group_manager");
                intent = new Intent(getActivity(), PermissionGroupListActivity.class);
                break;
        }
        // Cases that show a dialog or wait for a fix leave intent null, so only the direct
        // navigations start an activity here.
        if (null != intent) {
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Dismisses the tips dialog first, then lets the dispatcher pick arrowLocation,
        // disArrowLocation or disArrowLocationNever from the grant results.
        dimmsTipsDialog();
        LandlordHomeFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        hideDialog();
    }

    private void showAuth() {
        // Offers to open RealNameAuthActivity. Both buttons dismiss the dialog themselves, and
        // tapping outside or pressing back also cancels it.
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

    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION})
    void arrowLocation(int type) {
        // Runs only with both location permissions granted, using the type given to
        // arrowLocationWithCheck. The label is reset to the failure text first, and only a
        // successful type-1 fix writes a city into it. locationType is stored before startLocation
        // so the callback sees this fix's purpose.
        dimmsTipsDialog();
        tvLocation.setText("定位失败！");
        locationType = type;
        if (null != aMapLocationClient) {
            aMapLocationClient.startLocation();
        }
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION})
    void disArrowLocation() {
        // A denial changes neither locationType nor the client, and no fix starts.
        tvLocation.setText("定位失败！");
        dimmsTipsDialog();
        MyToast.show(VApplication.getInstance(), "请允许定位服务", false);
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION})
    void disArrowLocationNever() {
        dimmsTipsDialog();
        tvLocation.setText("定位失败！");
        // The Snackbar action opens this app's system details page, where location can be granted
        // by hand. NEW_TASK is added to the launch intent.
        Snackbar.make(srlRefresh, "请在权限管理中允许您的位置", Snackbar.LENGTH_LONG)
                .setAction("去开启", v -> {
                    Intent mIntent = new Intent();
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    mIntent.setData(Uri.fromParts("package", AppUtil.getPackageName(getActivity()), null));
                    startActivity(mIntent);
                })
                .show();

    }

    /**
     * 提示打开wifi连接设置
     */
    private void showSettingWIFIDialog() {
        // Shown when a fix reports error code 4; the positive button opens the general system
        // settings screen.
        new MaterialDialog.Builder(getActivity())
                .setTitle(R.string.text_dialog_hint)
                .setCanceledOnTouchOutside(true)
                .setMessage(getString(R.string.text_add_device_wifi_hint))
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
     * 提示设置GPS
     */
    private void showSettingGPSDialog() {
        // Shown when a fix reports error code 12; the positive button opens the location source
        // settings.
        new MaterialDialog.Builder(getActivity())
                .setTitle(R.string.text_dialog_hint)
                .setCanceledOnTouchOutside(true)
                .setMessage(getString(R.string.text_add_dev_hint))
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

    @Override
    public void getBannerListSuccess(ArrayList<BannerListResult.BannerResult> data) {
        // Rebinds the indicator with the real page count, replacing the zero-page setup from
        // initView.
        srlRefresh.setRefreshing(false);
        LgUtil.d("AdvertPagerAdapter", ":getBannerListSuccess:" + data.size());
        advertPagerAdapter.initData(data);
        biAdvert.setUpWidthViewPagerWithScroll(vpAdvert, data.size());
    }

    @Override
    public void getBannerListFail(String fail) {
        srlRefresh.setRefreshing(false);
    }

    @Override
    public void getShortcutListSuccess(ArrayList<SecurityShortcutResult> data) {
        // Clear and addAll keep the list instance shared with the adapter, and
        // notifyDataSetChanged then redraws the grid.
        shortcutResults.clear();
        shortcutResults.addAll(data);
        adapter.notifyDataSetChanged();
        srlRefresh.setRefreshing(false);
    }

    @Override
    public void getShortcutListFail(String string) {
        // On failure the grid keeps whatever tiles it already showed.
        MyToast.show(VApplication.getInstance(), string, false);
        srlRefresh.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the banners. The shortcut grid keeps its data, and the
        // banner callbacks stop the spinner.
        bannerPresenter.getEnableBanners();
    }


    /**
     * 跳转到扫描二维码页面
     */
    private void gotoScanQRCode() {
        // Only onLocationChanged calls this, after a successful type-2 fix that carries an adCode.
        // The scan starts from the host activity with QrCodeAddDevicesActivity as the capture
        // screen.
        IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
        intentIntegrator
                .setCaptureActivity(QrCodeAddDevicesActivity.class)
                .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES) // 扫描格式
                .setPrompt("请将设备的二维码置于扫描框内") // 底部提示语
                .setCameraId(0) // 启动的摄像头
                .setOrientationLocked(true)
                .setDesiredBarcodeFormats()
                .setBeepEnabled(true) // 是否开启声音
                .setBarcodeImageEnabled(false) // 是否保留扫码成功时候的图片
                .initiateScan(); // 开始扫描
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result code 1 reuses the returned intent, extras included, by
        // retargeting it to QRCodeAddressShowActivity; any other result is ignored.
        if (requestCode == 1) {
            if (resultCode == 1) {
                data.setClass(getActivity(), QRCodeAddressShowActivity.class);
                startActivity(data);
            }
        }

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The dialog is hidden before anything else, so every outcome, including a null location,
        // clears it.
        hideDialog();
        if (null == aMapLocation) {
            return;
        }
        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            LgUtil.e("AmapError", "location Error, ErrCode:"
                    + aMapLocation.getErrorCode() + ", errInfo:"
                    + aMapLocation.getErrorInfo());
            // On success the location is saved before the adCode check, so it is stored even when
            // no adCode follows.
            saveLocation(aMapLocation);
            // The post is skipped if either coordinate is exactly 0.0. Otherwise it is sent as
            // longitude then latitude: lng 116.4 and lat 39.9 become "116.4,39.9", sent together
            // with the address.
            if (aMapLocation.getLongitude() != 0.0 && aMapLocation.getLatitude() != 0.0) {
                locationPostPresenter.postLocation(aMapLocation.getLongitude() + "," + aMapLocation.getLatitude(),aMapLocation.getAddress());
            }
            LgUtil.i(TAG, "onLocationChanged:" + aMapLocation.toStr());
            String adCode = aMapLocation.getAdCode();
            // Without an adCode the method stops here. There is no label update, scan or search,
            // although the location was already saved and possibly posted.
            if (TextUtils.isEmpty(adCode)) {
                return;
            }
            UserUtil.saveAdCode(adCode);
            switch (locationType) {
                case 1:
                    tvLocation.setText(String.format("%s·%s", aMapLocation.getCity(), aMapLocation.getDistrict()));
                    break;
                case 2:
                    gotoScanQRCode();
                    break;
                case 3:
                    // Looks up the adCode in the local area table; unique() yields null on no
                    // match, and then no search screen opens. A level-2 match is saved as the city
                    // itself, a level-3 match saves its parent as the city, and any other level
                    // saves nothing but still opens search.
                    AreaResult area = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().where(AreaResultDao.Properties.Code.eq(adCode)).unique();
                    if (null != area) {
                        if (area.getLevel() == 2) {
                            UserUtil.saveCityCode(area.getCode());
                            UserUtil.saveCityName(area.getName());
                        } else if (area.getLevel() == 3) {
                            AreaResult parent = area.getParent();
                            UserUtil.saveCityCode(parent.getCode());
                            UserUtil.saveCityName(parent.getName());
                        }
                        Intent intent = new Intent(getActivity(), SearchHouseResourceActivity.class);
                        startActivity(intent);
                    }
                    break;
            }
        } else if (aMapLocation.getErrorCode() == 12) {
            // Error code 12 leads to the GPS settings prompt and error code 4 to the Wi-Fi prompt;
            // any other failure code is only logged.
            showSettingGPSDialog();
        } else if (aMapLocation.getErrorCode() == 4) {
            showSettingWIFIDialog();
        } else {
            LgUtil.e("AmapError", "location Error, ErrCode:"
                    + aMapLocation.getErrorCode() + ", errInfo:"
                    + aMapLocation.getErrorInfo());
        }
    }

    private void saveLocation(AMapLocation aMapLocation) {
        // GPS is stored as "longitude,latitude", the same order as the posted coordinates. putOpt
        // skips null values, so missing address parts are left out of the JSON instead of being
        // stored as null.
        UserUtil.saveGps(aMapLocation.getLongitude() + "," + aMapLocation.getLatitude());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("country", aMapLocation.getCountry());
            jsonObject.putOpt("province", aMapLocation.getProvince());
            jsonObject.putOpt("city", aMapLocation.getCity());
            jsonObject.putOpt("district", aMapLocation.getDistrict());
            jsonObject.putOpt("road", aMapLocation.getRoad());
            jsonObject.putOpt("street", aMapLocation.getStreet());
            jsonObject.putOpt("number", aMapLocation.getStreetNum());
            jsonObject.putOpt("poiname", aMapLocation.getPoiName());
            UserUtil.saveLocationJson(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.iv_add_house, R.id.tv_search, R.id.iv_installation_tutorial, R.id.iv_deposit, R.id.iv_contract, R.id.iv_rent, R.id.tv_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_location:
                getLocation();
                break;
            case R.id.iv_add_house:
                // Unlike the 1008 tile, this button opens SelectAreaActivity with no real-name
                // check.
                Intent intent = new Intent(getActivity(), SelectAreaActivity.class);
                startActivity(intent);
                buriedPoint("add_house");
                break;
            case R.id.iv_installation_tutorial:
                intent = new Intent(getActivity(), VideoListActivity.class);
                startActivity(intent);
                buriedPoint("look_installation_tutorial");
                break;
            case R.id.iv_deposit:
                intent = new Intent(getActivity(), DepositListActivity.class);
                // The stored user type must be a numeric string. parseInt throws
                // NumberFormatException on anything else, including null or empty, before the
                // screen opens; the same holds for the contract and rent buttons.
                intent.putExtra("extra_data2", Integer.parseInt(UserUtil.getUserType()));
                startActivity(intent);
                buriedPoint("look_deposit");
                break;
            case R.id.iv_contract:
                intent = new Intent(getActivity(), LeaseListActivity.class);
                intent.putExtra("extra_data2", Integer.parseInt(UserUtil.getUserType()));
                startActivity(intent);
                buriedPoint("look_lease");
                break;
            case R.id.iv_rent:
                intent = new Intent(getActivity(), RentalListActivity.class);
                intent.putExtra("extra_data2", Integer.parseInt(UserUtil.getUserType()));
                startActivity(intent);
                buriedPoint("look_rent");
                break;
            case R.id.tv_search:
                String cityCode = UserUtil.getCityCode();
                // With no saved city code, search waits for a type-3 fix, and onLocationChanged
                // saves the city from the adCode and then opens search itself.
                if (TextUtils.isEmpty(cityCode)) {
                    showTipsDialog("提示");
                    LandlordHomeFragmentPermissionsDispatcher.arrowLocationWithCheck(this, 3);
                } else {
                    // In the "com.pelretra.yunsuo" package a search with a saved city code does
                    // nothing.
                    if (!AppUtil.getPackageName(getActivity()).equals("com.pelretra.yunsuo")) {
                        intent = new Intent(getActivity(), SearchHouseResourceActivity.class);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    private void buriedPoint(String function) {
        // Sends a landlord_home_function analytics event holding the username, the function key,
        // the current time and an hour bracket. The bracket joins the hour string for now and for
        // now plus 1 * 60 * 60 * 1000 = 3,600,000 ms with a dash.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("user", UserUtil.getUsername());
        eventValue.put("function", function);
        eventValue.put("time", DateUtil.dateToString(new Date(), DateUtil.DatePattern.ONLY_TIME));
        eventValue.put("time_quantum", DateUtil.dateToString(new Date(), DateUtil.DatePattern.ONLY_CURRENT_HOUR) + "-" + DateUtil.dateToString(new Date(System.currentTimeMillis() + 1 * 60 * 60 * 1000), DateUtil.DatePattern.ONLY_CURRENT_HOUR));
        MobclickAgent.onEventObject(getContext(), "landlord_home_function", eventValue);
    }

    @Override
    public void postLocationSuccess() {
        LgUtil.i(TAG,"上报坐标成功");
    }

    @Override
    public void postLocationFail(String fail) {
        // A failed post is only logged; the locally saved GPS and address are kept.
        LgUtil.e(TAG,fail);
    }
}
