/*
 * Lets the user pick a province, city and district from three linked lists, then hands the chosen
 * area on, either directly or after reading a house QR code. Startup resolves the stored adcode
 * through AreaPresenter, and each load callback triggers the next level for the preselected entry
 * held in localProvince and localCity. Tapping a district asks PpsPresenter for the grid list of
 * that district's parent. An empty list passes the area on at once; a non-empty one opens a policy
 * popup and then a photo picker or camera scan, whose decoded address is matched against the local
 * area database. The "create" extra decides whether the result starts AddHousingResourceActivity
 * or is returned through setResult with RESULT_CODE; both paths finish the activity.
 */
package com.pelretra.lease.houserescource.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.integration.android.IntentIntegrator;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.AreaResult;
import com.pelretra.dabai.bean.result.CityGridListResult;
import com.pelretra.dabai.bean.result.QRCodeAddressResult;
import com.pelretra.dabai.database.AreaResultDao;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.adapter.CitySelectAdapter;
import com.pelretra.lease.houserescource.house.contract.HousingResourceContract;
import com.pelretra.lease.houserescource.house.contract.PpsContract;
import com.pelretra.lease.houserescource.house.contract.QRCodeAddressContract;
import com.pelretra.lease.houserescource.house.presenter.AreaPresenter;
import com.pelretra.lease.houserescource.house.presenter.PpsPresenter;
import com.pelretra.lease.houserescource.house.presenter.QRCodeAddressPresenter;
import com.pelretra.lfdx.R;

import java.util.ArrayList;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

public class SelectAreaActivity extends BaseActivity implements AdapterView.OnItemClickListener, PpsContract.View, TakePhoto.TakeResultListener, InvokeListener, QRCodeAddressContract.View, HousingResourceContract.GetAreaListView {

    @BindView(R.id.lv_province)
    ListView lvProvince;
    @BindView(R.id.lv_city)
    ListView lvCity;
    @BindView(R.id.lv_district)
    ListView lvDistrict;
    @BindView(com.pelretra.base.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    /**
     * Read from the "create" extra and true when it is absent. True starts
     * AddHousingResourceActivity with the selection; false returns it through setResult.
     */
    private boolean isCreate = true;
    /**
     * Preselection taken from the stored adcode. When it is null, the first province returned is
     * used instead.
     */
    private AreaResult localProvince;
    /**
     * Preselected city. A province tap clears it, so the next city load highlights that province's
     * first city.
     */
    private AreaResult localCity;
    private CitySelectAdapter provinceSelectAdapter;
    private CitySelectAdapter citySelectAdapter;
    private CitySelectAdapter districtSelectAdapter;
    private PpsPresenter ppsPresenter;
    /**
     * District tapped by the user. After a QR scan it may be replaced by the parent of the scanned
     * area.
     */
    private AreaResult selectAreaResult;
    /**
     * Grid entries kept from a non-empty getGriddingListSuccess and forwarded as "extra_data6"
     * after a QR scan.
     */
    private ArrayList<CityGridListResult.CityGridResult> list;
    /**
     * Result code used with setResult when the activity was opened with create set to false.
     */
    public static final int RESULT_CODE = 1111;
    private QRCodeAddressPresenter qrCodeAddressPresenter;
    private TakePhoto takePhoto;
    /**
     * Held only when TakePhoto's permission check answers WAIT, so the pending call can be resumed
     * in onRequestPermissionsResult.
     */
    private InvokeParam invokeParam;
    /**
     * Optional extra, forwarded as "houseName" only when it is non-empty.
     */
    private String houseName;
    private AreaPresenter areaNamePresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_area_layout,true, ContextCompat.getColor(this, com.pelretra.base.R.color.color_title_bar));
        // Must run before initView, which uses the bound views.
        ButterKnife.bind(this);
        houseName = getIntent().getStringExtra("houseName");
        isCreate = getIntent().getBooleanExtra("create",true);
        initView();
        // initPresenter must come before initLocal, because initLocal uses areaNamePresenter.
        initPresenter();
        initLocal();
    }

    /**
     * With a stored adcode, the area lookup runs first, and both its success and fail callbacks
     * then load the provinces. Without one, provinces load directly and the first province is
     * preselected.
     */
    private void initLocal(){
        String adCode = UserUtil.getAdcode();
        if (!TextUtils.isEmpty(adCode)) {
            areaNamePresenter.getAreaByCode(adCode);
        }else {
            areaNamePresenter.getAllProvinces();
        }
    }

    /**
     * The default presenter is a PpsPresenter, which initPresenter casts back from
     * getDefaultPresenter.
     */
    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new PpsPresenter();
    }

    private void initPresenter() {
        ppsPresenter = (PpsPresenter) getDefaultPresenter();
        qrCodeAddressPresenter = (QRCodeAddressPresenter) addPresenter(new QRCodeAddressPresenter());
        areaNamePresenter = (AreaPresenter)addPresenter(new AreaPresenter());
    }

    private void initView() {
        tvTitle.setText("选择地区");
        lvProvince.setOnItemClickListener(this);
        lvCity.setOnItemClickListener(this);
        lvDistrict.setOnItemClickListener(this);
    }

    @OnClick(R.id.ib_back)
    public void onViewClicked() {
        finish();
    }

    private void getProvinceData() {
        areaNamePresenter.getAllProvinces();
    }

    private void getCityData(final AreaResult provinceResult) {
        areaNamePresenter.getAllCityByProvince(provinceResult.getCode());
    }

    private void getDistrictData(AreaResult cityResult) {
        areaNamePresenter.getAllDistrictByCity(cityResult.getCode());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches on the id of the list that was tapped. The province and city branches
        // highlight the row and load the next level, and the district branch starts the grid
        // lookup.
        switch (parent.getId()) {

            case R.id.lv_province:
                AreaResult provinceResult = (AreaResult) provinceSelectAdapter.getItem(position);
                if (provinceSelectAdapter != null) {
                    provinceSelectAdapter.setSelectIndex(provinceResult);
                    provinceSelectAdapter.notifyDataSetChanged();
                }
                // Cleared so getCitySuccess falls back to the first city of the newly tapped
                // province.
                localCity = null;
                // Puts the row's top at half the list height minus one row height. For example, a
                // list 800 high with rows 100 high gives an offset of 300, so the row sits just
                // above the middle.
                lvProvince.smoothScrollToPositionFromTop(position, parent.getHeight() / 2 - view.getHeight());
                getCityData(provinceResult);
                break;

            case R.id.lv_city:
                // Unlike a province tap, this leaves localCity unchanged and only reloads the
                // districts of the tapped city.
                AreaResult cityResult = (AreaResult) citySelectAdapter.getItem(position);
                if (citySelectAdapter != null) {
                    citySelectAdapter.setSelectIndex(cityResult);
                    citySelectAdapter.notifyDataSetChanged();
                }
                lvCity.smoothScrollToPositionFromTop(position, parent.getHeight() / 2 - view.getHeight());
                getDistrictData(cityResult);
                break;

            case R.id.lv_district:
                selectAreaResult = (AreaResult) districtSelectAdapter.getItem(position);
                // The progress dialog stays up until getGriddingListSuccess or getGriddingListFail
                // hides it.
                showDialog();
                ppsPresenter.getGriddingList(selectAreaResult.getParent().getCode());
                break;
        }
    }


    @Override
    public void getGriddingListSuccess(ArrayList<CityGridListResult.CityGridResult> list) {
        hideDialog();
        AreaResult city = selectAreaResult.getParent();
        AreaResult province = city.getParent();
        if (list.size() > 0) {
            this.list = list;
            //如果该地区有自己的网格员，弹窗来选择识别小区二维码的方式
            showLocalPolicy(province.getName() + "-" + city.getName() + "-" + selectAreaResult.getName());
        } else {
            if(isCreate){
                Intent intent = new Intent(this, AddHousingResourceActivity.class);
                // Keys map to levels: "extra_data3" is the district, "extra_data2" the city and
                // "extra_data" the province. getQRCodeAddressData uses the same keys.
                intent.putExtra("extra_data3", selectAreaResult);
                intent.putExtra("extra_data2", city);
                intent.putExtra("extra_data", province);
                if(!TextUtils.isEmpty(houseName)){
                    intent.putExtra("houseName",houseName);
                }
                startActivity(intent);
            }else{
                Intent intent = new Intent();
                intent.putExtra("extra_data3", selectAreaResult);
                intent.putExtra("extra_data2", city);
                intent.putExtra("extra_data", province);
                setResult(RESULT_CODE,intent);
            }
            // Runs in both modes, so the picker closes after starting the next screen or after
            // setting the result.
            finish();
        }
    }

    /**
     * Shows the policy popup centred over the root layout. Completing it dismisses the popup and
     * opens the photo selector, which leads to the QR-code paths.
     */
    private void showLocalPolicy(String area) {
        LocalPolicyPopWindow localPolicyPopWindow = new LocalPolicyPopWindow(this, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, area);
        localPolicyPopWindow.showAtLocation(clParent, Gravity.CENTER, 0, 0);
        localPolicyPopWindow.setOnOperateListener(new LocalPolicyPopWindow.OnOperateListener() {
            @Override
            public void onComplete() {
                localPolicyPopWindow.dismiss();
                showPhotoSelector();
            }

        });
    }

    private void gotoScanQrCodeAddress() {
        // Opens the scanner with QrCodeAddressScanActivity as its capture screen, camera 0, a
        // locked orientation and a beep, using request code 1. onActivityResult reads that request
        // code.
        new IntentIntegrator(this).setCaptureActivity(QrCodeAddressScanActivity.class).setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES).setPrompt("请将房屋二维码置于扫描框内").setCameraId(0).setOrientationLocked(true).setDesiredBarcodeFormats().setBeepEnabled(true).setBarcodeImageEnabled(false).setRequestCode(1).initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every RESULT_OK result goes to TakePhoto and returns here, with any exception only
        // printed. Only other result codes reach the switch below.
        if (resultCode == RESULT_OK) {
            try {
                getTakePhoto().onActivityResult(requestCode, resultCode, data);
            }catch (Exception e){
                e.printStackTrace();
            }
            return;
        }
        switch (requestCode) {
            case 1:
                // Result code 10002 on request 1 carries a parcelable address under "extra_data".
                // That address is then processed the same way as one decoded from a picked image.
                if (resultCode == 10002) {
                    if (data == null) {
                        return;
                    }
                    QRCodeAddressResult.AddressData data1 = data.getParcelableExtra("extra_data");
                    getQRCodeAddressData(data1);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows the picker at the bottom of the root layout. Key "0" picks a single gallery image
     * through TakePhoto, and any other key goes through the camera-permission check to the
     * scanner.
     */
    private void showPhotoSelector() {
        PhotoSelectPopupWindow popupWindow = new PhotoSelectPopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
        popupWindow.addOnSelect(new PhotoSelectPopupWindow.OnItemSelect() {
            @Override
            public void select(String key) {
                if ("0".equals(key)) {
                    getTakePhoto().onPickMultiple(1);
                } else {
                    SelectAreaActivityPermissionsDispatcher.arrowPermissionWithCheck(SelectAreaActivity.this);
                }
            }
        });
    }

    @Override
    public void getGriddingListFail(String error) {
        // Hides the dialog shown when the district was tapped.
        hideDialog();
        MyToast.show(getApplicationContext(), error, false);
    }

    @Override
    public void getGridMemberListSuccess(ArrayList<CityGridListResult.CityGridResult> list) {

    }

    @Override
    public void getGridMemberListFail(String error) {

    }

    /**
     * Called by SelectAreaActivityPermissionsDispatcher once the camera permission is held.
     */
    void arrowPermission() {
        gotoScanQrCodeAddress();
    }

    void disArrowPermission() {
        MyToast.show(getApplicationContext(), "请打开允许摄像头权限", false);
    }

    /**
     * Called when the permission is denied and the system will no longer show a rationale; it
     * shows the same message as disArrowPermission.
     */
    void disArrowPermissionNever() {
        MyToast.show(getApplicationContext(), "请打开允许摄像头权限", false);
    }

    /**
     * 取得TakePhoto
     */
    public TakePhoto getTakePhoto() {
        // Created lazily on first use. It is wrapped by TakePhotoInvocationHandler, so its calls
        // first go through invoke() for the permission check, and this activity receives the
        // results.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    //拍照或打开相册成功后，识别所选图片中的二维码
    @Override
    public void takeSuccess(TResult result) {
        ArrayList<TImage> images = result.getImages();
        // Returns quietly on an empty result. Only the first image is used, and its original path
        // is sent to qrCodeAddressPresenter for decoding.
        if (images == null || images.size() <= 0) {
            return;
        }
        TImage image = images.get(0);
        String filePath = image.getOriginalPath();
        if (!TextUtils.isEmpty(filePath)) {
            // Hidden again by getQRCodeAddressSuccess or getQRCodeAddressFail.
            showDialog();
            qrCodeAddressPresenter.scanQrCodeImage(filePath);
        }
    }

    //当拍照或打开相册失败后，会回调到此方法
    @Override
    public void takeFail(TResult result, String msg) {
        MyToast.show(getApplicationContext(), msg, false);
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to the dispatcher
        SelectAreaActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        // Both handlers see every result. The camera request from the scan path is handled by the
        // dispatcher above, and TakePhoto's own requests by PermissionManager using the stored
        // invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    //处理6.0动态申请权限问题
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permission needed by the TakePhoto method being invoked. The returned type
        // tells the handler whether to run the call now or wait for the user's answer.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void getQRCodeAddressSuccess(QRCodeAddressResult.AddressData result) {
        hideDialog();
        getQRCodeAddressData(result);
    }

    private void getQRCodeAddressData(QRCodeAddressResult.AddressData data){
        // Finds the stored area whose code equals the address's XZJDDM value. If it exists and has
        // a parent, that parent becomes the district passed on; otherwise the tapped district is
        // kept. The city and province are then taken by walking up the parents, and the matched
        // area (possibly null) goes out as "extra_data4".
        if (data == null) {
            return;
        }
        AreaResult areaResult = null;
        String xzjddm = data.getXZJDDM();
        if (!TextUtils.isEmpty(xzjddm)) {
            areaResult = (AreaResult) DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().where(AreaResultDao.Properties.Code.eq(xzjddm)).unique();
        }
        if (areaResult != null && areaResult.getParent() != null) {
            selectAreaResult = areaResult.getParent();

        }
        AreaResult city = selectAreaResult.getParent();
        AreaResult province = city.getParent();
        Intent intent = new Intent(this, AddHousingResourceActivity.class);
        intent.putExtra("extra_data6", list);
        intent.putExtra("extra_data5", data);
        intent.putExtra("extra_data4", areaResult);
        intent.putExtra("extra_data3", selectAreaResult);
        intent.putExtra("extra_data2", city);
        intent.putExtra("extra_data", province);
        if(!TextUtils.isEmpty(houseName)){
            intent.putExtra("houseName",houseName);
        }
        if(isCreate){
            startActivity(intent);
        }else {
            setResult(RESULT_CODE,intent);
        }
        finish();
    }

    @Override
    public void getQRCodeAddressFail(String error) {
        hideDialog();
        MyToast.show(getApplicationContext(), error, false);
    }

    @Override
    public void getAllProvincesSuccess(String parent,ArrayList<AreaResult> datas) {
        //省级没获取到默认选中一个
        int selectIndex = 0;
        if(localProvince != null){
            for (int i = 0; i < datas.size(); i++) {
                if(datas.get(i).getCode().equals(localProvince.getCode())){
                    selectIndex = i;
                    break;
                }
            }
        }else {
            localProvince = datas.get(0);
        }
        provinceSelectAdapter = new CitySelectAdapter(datas,localProvince);
        lvProvince.setAdapter(provinceSelectAdapter);
        final int finalSelectIndex = selectIndex;
        lvProvince.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override

            public void onGlobalLayout() {
                // Removed first so the scroll runs once, not on every later layout pass.
                lvProvince.getViewTreeObserver().removeOnGlobalLayoutListener(this);  //remove listener

                // Offset is half the list height, placing the selected row's top at the middle of
                // the list.
                lvProvince.smoothScrollToPositionFromTop(finalSelectIndex,lvProvince.getHeight()/2);
            }

        });
        // Continues the chain: cities load for localProvince, and their callback then loads
        // districts.
        getCityData(localProvince);
    }

    @Override
    public void getAllProvincesFail(String fail) {

    }

    @Override
    public void getCitySuccess(String parent, ArrayList<AreaResult> datas) {
        // With no preselected city, as after a province tap, the first city is highlighted and its
        // districts are loaded.
        if(localCity == null){
            localCity = datas.get(0);
        }
        citySelectAdapter = new CitySelectAdapter(datas,localCity);
        lvCity.setAdapter(citySelectAdapter);
        getDistrictData(localCity);
    }

    @Override
    public void getCityFail(String fail) {

    }

    @Override
    public void getDistrictSuccess(String parent, ArrayList<AreaResult> datas) {
        // Passing null highlights no district; a district is only chosen by tapping.
        districtSelectAdapter = new CitySelectAdapter(datas,null);
        lvDistrict.setAdapter(districtSelectAdapter);
    }

    @Override
    public void getDistrictFail(String fail) {

    }

    @Override
    public void getAreaByCodeSuccess(String code, AreaResult datas) {
        // Walks up from the adcode's area: its parent becomes localCity and the grandparent
        // localProvince. For a district code, this preselects that district's city and province.
        if (datas != null) {
            localCity = datas.getParent();
            if(localCity != null){
                localProvince = localCity.getParent();
            }
        }
        getProvinceData();
    }

    @Override
    public void getAreaByCodeFail(String fail) {
        getProvinceData();
    }
}
