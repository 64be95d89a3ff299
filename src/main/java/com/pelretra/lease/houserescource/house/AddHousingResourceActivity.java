/*
 * Collects the details of a new rental listing, validates them, and submits them with photos
 * through the housing presenter. Area, QR address data and grid data arrive as intent extras in
 * onCreate or onNewIntent. Other values are filled in by bottom popups and by other activities
 * whose results return through onActivityResult. Choosing a community also starts an async POI
 * search that fills the subway lists sent with the listing. A successful add starts a chain of
 * calls: create a permission group, fetch that group, then open the device list screen with the
 * group and the listing.
 */
package com.pelretra.lease.houserescource.house;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.zxing.integration.android.IntentIntegrator;
import com.pelretra.custom_view.MyToast;
import com.pelretra.custom_view.NestedGridView;
import com.pelretra.dabai.StreetSelectPopupWindow;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.AreaResult;
import com.pelretra.dabai.bean.result.CityGridListResult;
import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.bean.result.QRCodeAddressResult;
import com.pelretra.dabai.permission.contract.PermissionGroupContract;
import com.pelretra.dabai.permission.presenter.PermissionGroupPresenter;
import com.pelretra.dabai.utils.IntentUtils;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.adapter.PhotoSelectAdapter;
import com.pelretra.lease.houserescource.house.contract.HousingResourceContract;
import com.pelretra.lease.houserescource.house.contract.PpsContract;
import com.pelretra.lease.houserescource.house.presenter.HousingResourcePresenter;
import com.pelretra.lease.houserescource.house.presenter.PpsPresenter;
import com.pelretra.lfdx.R;
import com.pelretra.log.LgUtil;
import com.pelretra.utils.BanUtil;
import com.pelretra.utils.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

/**
 * Acts as the view for three presenters, the TakePhoto result and permission callbacks, the photo
 * grid click listener and the POI search listener. Callbacks with empty bodies are required by
 * those contracts, but this screen reacts only to add results, permission group results, grid
 * member results and POI results.
 */
public class AddHousingResourceActivity extends BaseActivity implements TakePhoto.TakeResultListener,
        InvokeListener, HousingResourceContract.View, PermissionGroupContract.View, AdapterView.OnItemClickListener, PpsContract.View, PoiSearch.OnPoiSearchListener {
    private static final String TAG = "AddHousingResourceActivity";
    @BindView(R.id.tv_address)             EditText                     tvAddress;
    @BindView(R.id.tv_room_type)           TextView                     tvRoomType;
    @BindView(R.id.tv_pay_type)            TextView                     tvPayType;
    @BindView(R.id.tv_floor)               TextView                     tvFloor;
    @BindView(R.id.tv_house_name)          EditText                     tvHouseName;
    @BindView(R.id.tv_remark)              EditText                     tvRemark;
    @BindView(R.id.tv_house_type)          TextView                     tvHouseType;
    @BindView(R.id.tv_proportion)          EditText                     tvProportion;
    @BindView(R.id.rb_has_independent)     CheckBox                     rbHasIndependent;
    @BindView(R.id.rb_luxury_fitment)      RadioButton                  rbLuxuryFitment;
    @BindView(R.id.rb_delicacy_fitment)    RadioButton                  rbDelicacyFitment;
    @BindView(R.id.rb_simpleness_fitment)  RadioButton                  rbSimplenessFitment;
    @BindView(R.id.rb_workblank_fitment)   RadioButton                  rbWorkblankFitment;
    @BindView(R.id.rb_has_elevator)        CheckBox                     rbHasElevator;
    @BindView(R.id.tv_rent)                EditText                     tvRent;
    @BindView(R.id.gv_add_photo)           NestedGridView               tvAddPhoto;
    @BindView(R.id.clParent)               ConstraintLayout             clParent;
    @BindView(R.id.tv_province)            TextView                     tvProvince;
    @BindView(com.pelretra.base.R.id.tv_title) TextView                  tvTitle;
    @BindView(R.id.tv_street)              TextView                     tvStreet;
    @BindView(R.id.cl_gridding)            ConstraintLayout             clGridding;
    @BindView(R.id.tv_gridding)            TextView                     tvGridding;
    @BindView(R.id.cl_gridding_people)     ConstraintLayout             clGriddingPeople;
    @BindView(R.id.tv_gridding_people)     TextView                     tvGriddingPeople;
    @BindView(R.id.cb_arrow_man)           CheckBox                     cbArrowMan;
    @BindView(R.id.cb_arrow_woman)         CheckBox                     cbArrowWoman;
    @BindView(R.id.cb_arrow_cat)           CheckBox                     cbArrowCat;
    @BindView(R.id.cb_arrow_dog)           CheckBox                     cbArrowDog;
    @BindView(R.id.tv_community_name)      TextView                     tvCommunityName;
    private HousingResourcePresenter             housingResourcePresenter;
    private PermissionGroupPresenter             permissionGroupPresenter;
    /**
     * The value -1 marks "not chosen yet". doComplete rejects any negative value, so each of these
     * must be set by its popup before submission.
     */
    private int                                  deposit          = -1;
    private int                                  pay              = -1;
    private int                                  beds             = -1;
    private int                                  livings          = -1;
    private int                                  baths            = -1;
    private int                                  housetype        = -1;
    /**
     * A floor of 0 means no floor has been picked. doComplete tests for exactly 0, so only
     * showFloorType can satisfy the check.
     */
    private int                                  floor            = 0;
    private int                                  totalFloor       = 0;
    /**
     * Holds the listing the server returned after creation. postMultiGroupState and
     * getHousePermissionGroupState read it later in the chain, so it must be set before the
     * permission group request is made.
     */
    private PropertyListing                      propertylisting;
    private TakePhoto                            takePhoto;
    private PhotoSelectAdapter                   photoSelectAdapter;
    /**
     * Saved only when a permission check answers WAIT, so that onRequestPermissionsResult can
     * resume the pending TakePhoto call.
     */
    private InvokeParam                          invokeParam;
    /**
     * This same list object is handed to PhotoSelectAdapter, so adding paths and calling
     * notifyDataSetChanged is enough to refresh the grid.
     */
    private ArrayList<String>                    photosPath       = new ArrayList<>();
    /**
     * Both subway lists are rebuilt by onPoiSearched after a community is chosen. They stay empty
     * if no search has succeeded.
     */
    private ArrayList<String>                    subwaylines      = new ArrayList<>();
    private ArrayList<String>                    subwaystations   = new ArrayList<>();
    /**
     * The community name is appended here during doComplete just before the tags are sent.
     */
    private ArrayList<String>                    tags             = new ArrayList<>();
    private AreaResult                           province;
    private AreaResult                           city;
    private AreaResult                           county;
    private AreaResult                           street;
    private String                               houseName;
    /**
     * Present when address data came in through the intent. When it is set, doComplete also
     * requires a grid and a grid member, and its map coordinates replace the community's
     * coordinates.
     */
    private QRCodeAddressResult.AddressData      addressData;
    private ArrayList<CityGridListResult.CityGridResult>     gridResultList;
    private CityGridListResult.CityGridResult                selectCityGridResult;
    private CityGridListResult.CityGridResult                selectGridMemberResult;
    /**
     * Longitude and latitude stored as strings, first set from the chosen community's point.
     */
    private String earthx, earthy;
    /**
     * The community picked in SearchCommunityActivity. doComplete refuses to submit without it and
     * uses its name as the block and as a tag.
     */
    private Tip community;
    private PpsPresenter ppsPresenter;
    /**
     * Decides how getGridMemberListSuccess uses its result. True opens a picker popup; false
     * silently takes the first member, as happens when a grid is preselected from the intent.
     */
    private boolean showGridPop = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_house_layout_aty, true, ContextCompat.getColor(this, com.pelretra.base.R.color.color_title_bar));
        ButterKnife.bind(this);
        // TakePhoto must receive the saved state before any picker result can come back after the
        // activity is recreated.
        getTakePhoto().onCreate(savedInstanceState);
        houseName = getIntent().getStringExtra("houseName");
        // The numbered extra keys carry province, city, county, street, address data and the grid
        // list in that order. onNewIntent reads the same keys.
        province = getIntent().getParcelableExtra("extra_data");
        city = getIntent().getParcelableExtra("extra_data2");
        county = getIntent().getParcelableExtra("extra_data3");
        street = getIntent().getParcelableExtra("extra_data4");
        addressData = getIntent().getParcelableExtra("extra_data5");
        gridResultList = getIntent().getParcelableArrayListExtra("extra_data6");
        initPresenter();
        initView();
    }

    private void initPresenter() {
        // The default presenter comes from createDefaultPresenter, which always builds a
        // HousingResourcePresenter, so this cast holds.
        housingResourcePresenter = (HousingResourcePresenter) getDefaultPresenter();
        permissionGroupPresenter = (PermissionGroupPresenter) addPresenter(new PermissionGroupPresenter());
        ppsPresenter = (PpsPresenter) addPresenter(new PpsPresenter());
    }

    private void initView() {
        tvTitle.setText("新增房源");
        tvHouseName.setText(houseName);
        photoSelectAdapter = new PhotoSelectAdapter(photosPath);
        tvAddPhoto.setAdapter(photoSelectAdapter);
        tvAddPhoto.setOnItemClickListener(this);

        // The area line is written only when all three levels are present. Otherwise it keeps
        // whatever the layout shows.
        if (province != null && city != null && county != null) {
            tvProvince.setText(String.format("%s %s %s", province.getName(), city.getName(), county.getName()));
        }
        if (street != null) {
            tvStreet.setText(street.getName());
        } else {
            tvStreet.setText(null);
        }

        // The district text is stripped from the full address before display. If the full address
        // were "D Road 5" and the district "D", the field would show " Road 5". A null field makes
        // replace throw, and the catch keeps the screen usable.
        try {
            if (addressData != null) {
                tvAddress.setText(addressData.getDZMC().replace(addressData.getQU(), ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first grid is preselected, and with showGridPop false its first member is selected
        // automatically. The dialog shown here is hidden by either member-list callback.
        if (gridResultList != null && gridResultList.size() > 0) {
            clGridding.setVisibility(View.VISIBLE);
            clGriddingPeople.setVisibility(View.VISIBLE);
            selectCityGridResult = gridResultList.get(0);
            tvGridding.setText(selectCityGridResult.getGAJGJGMC());
            showGridPop = false;
            showDialog();
            ppsPresenter.getGriddingMemberList(selectCityGridResult.get_id());
        } else {
            clGridding.setVisibility(View.GONE);
            clGriddingPeople.setVisibility(View.GONE);
            selectCityGridResult = null;
            tvGridding.setText(null);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // Called by the base class to build the presenter that getDefaultPresenter returns.
        return (P) new HousingResourcePresenter();
    }

    @OnClick({R.id.btn_complete, R.id.iv_scan, R.id.ib_back, R.id.cl_room_type, R.id.cl_pay_type, R.id.cl_floor
            , R.id.cl_house_type, R.id.tv_select_model, R.id.cl_province, R.id.cl_street, R.id.cl_gridding, R.id.cl_gridding_people, R.id.cl_community_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                // When a house name was passed in, leaving also sends the user to the home screen
                // before this activity finishes. onBackPressed does the same.
                if (!TextUtils.isEmpty(houseName)) {
                    IntentUtils.goHome(this);
                }
                finish();
                break;
            case R.id.iv_scan:
                gotoScanQrCodeAddress();
                break;
            case R.id.btn_complete:
                doComplete();
                break;
            case R.id.tv_select_model:
                Intent intent = new Intent(this, HouseIntroduceActivity.class);
                // onActivityResult handles this only when the result code is also 10001. The
                // returned text replaces the remark.
                startActivityForResult(intent, 10001);
                break;
            case R.id.cl_room_type:
                showRoomType();
                break;
            case R.id.cl_pay_type:
                showPayType();
                break;
            case R.id.cl_floor:
                showFloorType();
                break;
            case R.id.cl_house_type:
                selectHouseType();
                break;
            case R.id.cl_province:
                Intent intent1 = new Intent(this, SelectAreaActivity.class);
                startActivityForResult(intent1, 1);
                break;
            case R.id.cl_street:
                showStreet();
                break;
            case R.id.cl_gridding:
                showGride();
                break;
            case R.id.cl_gridding_people:
                // Grid members can only be fetched for a chosen grid, so a toast asks the user to
                // pick one first.
                if (gridResultList == null || selectCityGridResult == null) {
                    MyToast.show(this, "请选择警卫区", false);
                    return;

                }
                // This is a manual request, so the member list opens as a popup instead of
                // auto-selecting the first member.
                showGridPop = true;
                showDialog();
                ppsPresenter.getGriddingMemberList(selectCityGridResult.get_id());
                break;
            case R.id.cl_community_name:
                // Community search is scoped to the chosen city, which is passed as the extra. The
                // result comes back under request code 1010.
                if (city == null) {
                    MyToast.show(getApplicationContext(), "请先选择所在城市", false);
                    return;
                }
                Intent intent2 = new Intent(this, SearchCommunityActivity.class);
                intent2.putExtra("extra_data", city);
                startActivityForResult(intent2, 1010);
                break;
            default:
                break;
        }
    }

    private void doComplete() {
        // The checks below run in a fixed order and each failure shows one toast and returns. The
        // user therefore fixes one field at a time, and nothing is sent until every check has
        // passed.
        String trim = tvHouseName.getText().toString();
        if (TextUtils.isEmpty(trim)) {
            MyToast.show(this, R.string.text_input_house_name_hint, false);
            return;
        }
        // A non-null result from BanUtil is treated as a match, and the returned text is placed in
        // the toast.
        String banHouseName = BanUtil.banText(VApplication.getInstance(), trim);
        if (banHouseName != null) {
            MyToast.show(this, String.format("房源名称：%s", String.format(getString(R.string.text_ban_with_hint), banHouseName)), false);
            return;
        }
        if (housetype < 0) {
            MyToast.show(getApplicationContext(), R.string.text_input_house_type_hint, false);
            return;
        }
        // livings, beds and baths are all set together in showRoomType, so the livings and beds
        // checks both fail only when no room type was chosen.
        if (livings < 0) {
            MyToast.show(getApplicationContext(), R.string.text_input_livings_hint, false);
            return;
        }
        String trim1 = tvProportion.getText().toString();
        if (TextUtils.isEmpty(trim1)) {
            MyToast.show(this, "请填写房屋面积", false);
            return;
        }
        if (floor == 0) {
            MyToast.show(getApplicationContext(), "请选择楼层", false);
            return;
        }
        // deposit and pay are set together by showPayType, and both checks show the same pay hint.
        if (deposit < 0) {
            MyToast.show(getApplicationContext(), R.string.text_pay_hint, false);
            return;
        }
        if (pay < 0) {
            MyToast.show(getApplicationContext(), R.string.text_pay_hint, false);
            return;
        }
        if (beds < 0) {
            MyToast.show(getApplicationContext(), R.string.text_input_livings_hint, false);
            return;
        }
        // Province, city and county share one hint. The street has its own hint because it is
        // chosen separately through showStreet.
        if (province == null) {
            MyToast.show(getApplicationContext(), R.string.text_select_address, false);
            return;
        }
        if (city == null) {
            MyToast.show(getApplicationContext(), R.string.text_select_address, false);
            return;
        }
        if (county == null) {
            MyToast.show(getApplicationContext(), R.string.text_select_address, false);
            return;
        }
        if (street == null) {
            MyToast.show(getApplicationContext(), R.string.text_select_street, false);
            return;

        }
        if (community == null) {
            MyToast.show(getApplicationContext(), "请选择所在小区,将便于房源搜索与推广", false);
            return;
        }
        String trim2 = tvRent.getText().toString();
        if (TextUtils.isEmpty(trim2)) {
            MyToast.show(this, R.string.text_rent_hint, false);
            return;
        }
        int measure;
        try {
            // Rent must parse as an int. Input such as "abc", or "9999999999", which is larger
            // than an int can hold, fails and shows the monthly-fee hint.
            measure = Integer.parseInt(trim2);
        } catch (Exception e) {
            MyToast.show(this, R.string.text_input_monthlyFee_hint, false);
            return;
        }
        // The grid and grid member are required only when address data exists. Without it both
        // sections are hidden and skipped.
        if (addressData != null) {
            if (selectCityGridResult == null) {
                MyToast.show(this, "请选择网格", false);
                return;
            }
            if (selectGridMemberResult == null) {
                MyToast.show(this, "请选择网格人员", false);
                return;
            }
        }
        String address = tvAddress.getText().toString();
        if (TextUtils.isEmpty(address)) {
            MyToast.show(this, R.string.text_add_address_hint, false);
            return;
        }
        String banAddress = BanUtil.banText(VApplication.getInstance(), address);
        if (banAddress != null) {
            MyToast.show(this, String.format("房源详细地址：%s", String.format(getString(R.string.text_ban_with_hint), banAddress)), false);
            return;
        }

        String remark = tvRemark.getText().toString();
        // The remark is optional, so banned-text checking runs only when it is non-empty.
        if (!TextUtils.isEmpty(remark)) {
            String banRemark = BanUtil.banText(VApplication.getInstance(), remark);
            if (banRemark != null) {
                MyToast.show(this, String.format("房源介绍：%s", String.format(getString(R.string.text_ban_with_hint), banRemark)), false);
                return;
            }
        }

        // At least one photo is required, since the upload call sends photosPath together with the
        // listing.
        if (photosPath.size() == 0) {
            MyToast.show(getApplicationContext(), R.string.text_select_photos_hint, false);
            return;
        }

        PropertyListing params = new PropertyListing();
        params.setLocationlevelB(province.getCode());
        // The owner is the current user from UserUtil. The area codes map province to level B
        // through street to level E, and the typed address becomes level F.
        params.setOwner(UserUtil.getUsername());
        params.setLocationlevelC(city.getCode());
        params.setLocationlevelD(county.getCode());
        params.setLocationlevelE(street.getCode());
        params.setLocationlevelF(address);
        params.setBeds(beds);
        params.setBaths(baths);
        params.setLivings(livings);
        params.setHousetype(housetype);
        params.setDeposit(deposit);
        params.setPay(pay);
        params.setName(trim);
        params.setDescribe(remark);
        params.setMonthlyfee(measure);
        params.setCatsallowed(cbArrowCat.isChecked());
        params.setDogsallowed(cbArrowDog.isChecked());
        params.setMaleallowed(cbArrowMan.isChecked());
        params.setFemaleallowed(cbArrowWoman.isChecked());
        params.setIndividualbath(rbHasIndependent.isChecked());
        params.setLift(rbHasElevator.isChecked());
        params.setFloor(floor);
        params.setTotalfloor(totalFloor);
        // Each fitment radio maps to a fixed decoration code. If none is checked, decoration is
        // never set on the params.
        if (rbWorkblankFitment.isChecked()) {
            params.setDecoration(3);
        } else if (rbSimplenessFitment.isChecked()) {
            params.setDecoration(2);
        } else if (rbDelicacyFitment.isChecked()) {
            params.setDecoration(1);
        } else if (rbLuxuryFitment.isChecked()) {
            params.setDecoration(4);
        }

        try {
            // The area passed the non-empty check but may still not be an int. A value such as
            // "85.5" fails here, is only logged, and sqftmax is left unset.
            params.setSqftmax(Integer.parseInt(trim1));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Address-data coordinates take priority over the community coordinates set in
        // onActivityResult, but only when a grid member was chosen as well.
        if (addressData != null && selectGridMemberResult != null) {
            params.setPpsmemberid(selectGridMemberResult.get_id());
            params.setPpspropertyid(addressData.getSYSTEMID());
            earthx = addressData.getMAPX();
            earthy = addressData.getMAPY();
        }
        params.setEarthx(earthx);
        params.setEarthy(earthy);
        params.setSubwaylines(subwaylines);
        params.setSubwaystations(subwaystations);
        String community = this.community.getName();
        tags.add(community);
        params.setBlock(community);
        params.setTags(tags);
        // The dialog stays up through the whole add and permission-group chain. It is hidden on a
        // failure or when the permission group result arrives.
        showDialog();
        housingResourcePresenter.uploadImagesAddHousingResource(params, photosPath, null);
    }

    public void showStreet() {

        // Streets are loaded for the county code, so all three upper levels must be chosen first.
        if (province == null || city == null || county == null) {
            MyToast.show(this, "请先选中省、市、区", false);
            return;
        }
        StreetSelectPopupWindow streetSelectPopupWindow = new StreetSelectPopupWindow(this, -1, -2, county.getCode());
        streetSelectPopupWindow.showAtLocation((View) findViewById(R.id.clParent), Gravity.BOTTOM, 0, 0);
        streetSelectPopupWindow.addOnTypeSelect(new StreetSelectPopupWindow.OnItemSelect() {
            @Override
            public void select(AreaResult areaResult) {
                // Replaces the street from the intent. doComplete sends its code as location level
                // E.
                street = areaResult;
                tvStreet.setText(areaResult.getName());
            }
        });

    }

    public void showGride() {

        // This requires the three area levels even though the popup lists gridResultList, which
        // may be null if no grids were passed in.
        if (province == null || city == null || county == null) {
            MyToast.show(this, "请先选中省、市、区", false);
            return;
        }
        GridSelectPopupWindow gridSelectPopupWindow = new GridSelectPopupWindow(this, -1, -2, gridResultList, GridSelectPopupWindow.TYPE_GRID);
        gridSelectPopupWindow.showAtLocation((View) findViewById(R.id.clParent), Gravity.BOTTOM, 0, 0);
        gridSelectPopupWindow.addOnTypeSelect(new GridSelectPopupWindow.OnItemSelect() {
            @Override
            public void select(CityGridListResult.CityGridResult cityGridResult) {
                // Changing the grid clears the chosen member, because a member belongs to one
                // grid. doComplete will then ask for a member again.
                selectCityGridResult = cityGridResult;
                tvGridding.setText(cityGridResult.getGAJGJGMC());
                selectGridMemberResult = null;
                tvGriddingPeople.setText(null);
            }
        });
    }

    private void selectHouseType() {
        HouseTypeSelectPopupWindow houseTypeSelectPopupWindow = new HouseTypeSelectPopupWindow(this, -1, -2, R.array.house_type_item);
        houseTypeSelectPopupWindow.showAtLocation((View) findViewById(R.id.clParent), Gravity.BOTTOM, 0, 0);
        houseTypeSelectPopupWindow.addOnTypeSelect(new HouseTypeSelectPopupWindow.OnItemSelect() {
            @Override
            public void select(String type, int typeCount) {
                LgUtil.d("HousingResourceInfoEditActivity", ":selectHouseType():" + type + ":type:" + typeCount);
                tvHouseType.setText(type);
                // The popup's typeCount becomes the house type code. Any non-negative value passes
                // doComplete.
                housetype = typeCount;
            }
        });

    }

    private void showPhotoSelector() {
        // The capture target is a new file named with the current millisecond under /temp on
        // external storage. Its folder is created first so the camera can write to it.
        final File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        final Uri imageUri = Uri.fromFile(file);
        PhotoSelectPopupWindow photoSelectPopupWindow = new PhotoSelectPopupWindow(this, -1, -2);
        photoSelectPopupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
        photoSelectPopupWindow.addOnSelect(new PhotoSelectPopupWindow.OnItemSelect() {
            @Override
            public void select(String type) {
                if ("0".equals(type)) { // 多选择

                    // The grid holds at most 9 photos, so the gallery limit is whatever is left.
                    // For example, with 3 photos already chosen, up to 6 more can be picked.
                    takePhoto.onPickMultipleWithCrop(9 - photosPath.size(), getCropOptions());
                } else { //拍摄
                    takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
                }
            }
        });
    }

    @Override
    public void takeSuccess(TResult result) {
        // Each returned image's original path is appended, so photos from several picks build up
        // in order until the grid is full.
        ArrayList<TImage> images = result.getImages();
        for (TImage image : images) {
            String originalPath = image.getOriginalPath();
            photosPath.add(originalPath);
        }
        photoSelectAdapter.notifyDataSetChanged();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        LgUtil.i(TAG, "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        LgUtil.w(TAG, "takecancel");
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // The check runs before every proxied TakePhoto call. WAIT means a system permission
        // prompt is pending, and the call is replayed from onRequestPermissionsResult.
        PermissionManager.TPermissionType result = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(result)) {
            this.invokeParam = invokeParam;
        }
        return result;
    }

    public TakePhoto getTakePhoto() {
        // Created lazily and wrapped by TakePhotoInvocationHandler, so calls go through invoke()
        // for permission checks. Both onCreate and onSaveInstanceState go through this getter.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto saves its own state, such as a pending capture, into the same bundle before
        // the base class writes its state.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the same extras as onCreate. Any key missing from the new intent sets its field to
        // null, so the area, street and address selections are replaced, not merged.
        province = intent.getParcelableExtra("extra_data");
        city = intent.getParcelableExtra("extra_data2");
        county = intent.getParcelableExtra("extra_data3");
        street = intent.getParcelableExtra("extra_data4");
        addressData = intent.getParcelableExtra("extra_data5");
        gridResultList = intent.getParcelableArrayListExtra("extra_data6");

        if (province != null && city != null && county != null) {
            tvProvince.setText(String.format("%s %s %s", province.getName(), city.getName(), county.getName()));
        }
        if (street != null) {
            tvStreet.setText(street.getName());
        } else {
            tvStreet.setText(null);
        }

        try {
            if (addressData != null) {
                tvAddress.setText(addressData.getDZMC().replace(addressData.getQU(), ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (gridResultList != null && gridResultList.size() > 0) {
            clGridding.setVisibility(View.VISIBLE);
            clGriddingPeople.setVisibility(View.VISIBLE);
            tvGridding.setText(gridResultList.get(0).getGAJGJGMC());
            selectCityGridResult = gridResultList.get(0);
            // Unlike onCreate, an earlier member may already be set. It is cleared here because it
            // belonged to the previous grid.
            selectGridMemberResult = null;
            tvGriddingPeople.setText(null);
            showGridPop = false;
            showDialog();
            ppsPresenter.getGriddingMemberList(selectCityGridResult.get_id());
        } else {
            clGridding.setVisibility(View.GONE);
            clGriddingPeople.setVisibility(View.GONE);
            selectCityGridResult = null;
            tvGridding.setText(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must equal the same constant, 10001 or 1010.
        // All other results fall through to TakePhoto.
        if (requestCode == resultCode && resultCode == 10001) {
            tvRemark.setText(data.getStringExtra("extra_data"));
            return;
        } else if (requestCode == resultCode && resultCode == 1010) { // 选中查询的小区

            // The chosen community becomes required data for doComplete. Its point also provides
            // the coordinates and the centre of the subway search.
            community = data.getParcelableExtra("extra_data");
            tvCommunityName.setText(community.getName());

            LatLonPoint point = community.getPoint();
            if (point != null) {
                earthx = String.valueOf(point.getLongitude());
                earthy = String.valueOf(point.getLatitude());
                // 查询地铁号
                PoiSearch.Query query = new PoiSearch.Query("", "150500|150600", null);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
                try {
                    PoiSearch poiSearch = new PoiSearch(this, query);
                    poiSearch.setOnPoiSearchListener(this);
                    //设置搜索区域为以小区坐标为圆心，其周围1500米范围
                    poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(point.getLatitude(), point.getLongitude()), 1500));
                    poiSearch.searchPOIAsyn();// 异步搜索
                } catch (AMapException e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        try {
            // Picker and crop results are forwarded to TakePhoto, which reports back through
            // takeSuccess, takeFail or takeCancel. Any exception is only logged.
            TakePhoto takePhoto = getTakePhoto();
            takePhoto.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            LgUtil.e(TAG, "onActivityResult:" + e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType result = PermissionManager
                .onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the stored invokeParam so that a granted permission can resume the camera or
        // gallery call that was waiting.
        PermissionManager.handlePermissionsResult(this, result, invokeParam, this);
    }

    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // The crop aspect is screen width to three quarters of that width, which is 4:3. On a
        // 1080-pixel-wide screen it is 1080 by 810.
        builder.setAspectX(ScreenUtil.getScreenWidth(this)).setAspectY((int) ((double) ScreenUtil.getScreenWidth(this) * 0.75));
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    private CropOptions getCropOptions2() {
        // Same as getCropOptions but with no aspect ratio set.
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    private void showPayType() {
        PayTypeSelectPopupWindow timeSelectPopupWindow = new PayTypeSelectPopupWindow(this, -1, -2);
        timeSelectPopupWindow.showAtLocation((View) findViewById(R.id.clParent), Gravity.BOTTOM, 0, 0);
        timeSelectPopupWindow.setOnTimeSelect(new PayTypeSelectPopupWindow.OnTimeSelect() {
            @Override
            public void onTimeSelect(String option, int deposit, int pay) {
                // Deposit and pay arrive together from one option. The option text is only
                // displayed; the two ints are what get sent.
                AddHousingResourceActivity.this.deposit = deposit;
                AddHousingResourceActivity.this.pay = pay;
                tvPayType.setText(option);
            }
        });
    }

    private void showFloorType() {
        FloorSelectPopupWindow floorSelectPopupWindow = new FloorSelectPopupWindow(this, -1, -2);
        floorSelectPopupWindow.showAtLocation((View) findViewById(R.id.clParent), Gravity.BOTTOM, 0, 0);
        floorSelectPopupWindow.setOnTimeSelect(new FloorSelectPopupWindow.OnFloorSelect() {
            @Override
            public void onTimeSelect(String option, String option2) {
                // The two picked strings are parsed as ints. For example "5" and "18" give floor
                // 5, totalFloor 18 and the label "5/18层".
                AddHousingResourceActivity.this.floor = Integer.parseInt(option);
                AddHousingResourceActivity.this.totalFloor = Integer.parseInt(option2);
                tvFloor.setText(String.format("%s/%s层", option, option2));
            }
        });
    }

    private void showRoomType() {
        RoomTypeSelectPopupWindow roomTypeSelectPopupWindow = new RoomTypeSelectPopupWindow(this, -1, -2);
        roomTypeSelectPopupWindow.showAtLocation((View) findViewById(R.id.clParent), Gravity.BOTTOM, 0, 0);
        roomTypeSelectPopupWindow.setOnTimeSelect(new RoomTypeSelectPopupWindow.OnTimeSelect() {
            @Override
            public void onTimeSelect(String option, int beds, int livings, int baths) {
                // One pick sets beds, livings and baths together, and all three are sent with the
                // listing.
                AddHousingResourceActivity.this.beds = beds;
                AddHousingResourceActivity.this.livings = livings;
                AddHousingResourceActivity.this.baths = baths;
                tvRoomType.setText(option);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same exit path as the back button in onViewClicked.
        if (!TextUtils.isEmpty(houseName)) {
            IntentUtils.goHome(this);
        }
        finish();
    }

    @Override
    public void getHousingResourceListSuccess(ArrayList housingResourceResultList) {

    }

    @Override
    public void getHousingResourceListFail(String error) {

    }



    @Override
    public void getHousingResourceState(boolean success, PropertyListing propertyListing) {

    }

    @Override
    public void deleteHousingResourceState(boolean success) {

    }

    @Override
    public void addHousingResourceState(boolean success, PropertyListing propertyListing) {
        // On success the server's listing is kept, and a permission group is created named after
        // the listing and tied to its id. The dialog stays up until the next step answers.
        if (success) {
            propertylisting = propertyListing;
            permissionGroupPresenter.postMultiGroup(propertyListing.getName(), "custom.png", propertyListing.get_id(), null);
        } else {
            hideDialog();
            MyToast.show(getApplicationContext(), "创建房源失败", false);
        }
    }

    @Override
    public void updateHousingResourceState(boolean success) {

    }

    /**
     * 房源权限组列表
     */
    @Override
    public void getHousePermissionGroupState(PermissionGroupResult permissionGroupResult) {
        // This is the last step of the submit chain. With a group, the device list screen opens
        // with the group and the listing, and this screen closes. Without one, a toast is shown
        // and the screen still closes.
        hideDialog();
        if (permissionGroupResult != null) {
            Intent intent = new Intent(this, HouseDeviceListActivity.class);
            intent.putExtra("extra_data", permissionGroupResult);
            intent.putExtra("extra_data2", propertylisting);
            startActivity(intent);
            finish();
        } else {
            MyToast.show(getApplication(), "获取房源权限组失败", false);
            finish();
        }
    }

    @Override
    public void copyHousingResourceState(boolean success) {

    }

    @Override
    public void getPermissionListSuccess(ArrayList<DevicePermission> devicePermissionArrayList) {

    }

    @Override
    public void getPermissionListFail(String error) {

    }

    @Override
    public void deletePermissionState(boolean success) {

    }

    @Override
    public void postDevicePermissionState(boolean success) {

    }

    @Override
    public void updateDevicePermissionState(boolean success) {

    }

    @Override
    public void postMultiGroupState(boolean success) {
        // After the group is created, it is fetched by the listing's id and name. The answer comes
        // back in getHousePermissionGroupState.
        if (success) { // 创建权限组成功,获取权限组信息
            housingResourcePresenter.getHousingResourcePermissionGroup(propertylisting.get_id(), propertylisting.getName());
        } else {
            hideDialog();
            MyToast.show(getApplicationContext(), "添加房源权限组失败", false);
        }
    }

    @Override
    public void updateMultiGroupState(boolean success) {

    }

    @Override
    public void getMultiGroupListState(boolean success, List<PermissionGroupResult> permissionGroupResult) {

    }

    @Override
    public void deleteMultiGroupState(boolean success) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter shows one cell past the last photo as the add tile. Only that position opens
        // the selector; taps on photos do nothing.
        int size = photosPath.size();
        if (position == size) { // 加号
            showPhotoSelector();
        }
    }

    /**
     * 扫描房屋二维码
     */
    private void gotoScanQrCodeAddress() {
        // Scanning uses a custom capture activity with request code 1, the back camera and a
        // portrait lock. The beep is on and the barcode image is not kept.
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setCaptureActivity(QrCodeAddressScanActivity.class); // 设置自定义的扫码activity
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        integrator.setPrompt("请将房屋二维码置于扫描框内"); //底部的提示文字，设为""可以置空
        integrator.setCameraId(0); //前置或者后置摄像头
        integrator.setOrientationLocked(true); //是否保持扫码框为纵向
        integrator.setDesiredBarcodeFormats(); //扫描的类型,可选：一维码，二维码，混合码
        integrator.setBeepEnabled(true); //扫描成功后是否蜂鸣（一般是短促的哔的一声）
        integrator.setBarcodeImageEnabled(false); //扫描成功后是否保存截图
        integrator.setRequestCode(1);
        integrator.initiateScan(); //开始扫描
    }

    @Override
    public void getGriddingListSuccess(ArrayList<CityGridListResult.CityGridResult> griddingList) {

    }

    @Override
    public void getGriddingListFail(String error) {
        // Only an error toast is shown; this screen never requests the grid list itself.
        MyToast.show(getApplicationContext(), error, false);
    }

    @Override
    public void getGridMemberListSuccess(ArrayList<CityGridListResult.CityGridResult> gridMemberList) {
        // Pairs with the showDialog call made before each member request. An empty list shows a
        // toast and leaves the current member unchanged.
        hideDialog();
        if (gridMemberList.size() > 0) {
            if (showGridPop) {
                showGridMember(gridMemberList);
            } else {
                // The automatic path used after a grid is preselected from intent extras: the
                // first member is taken without asking.
                CityGridListResult.CityGridResult cityGridResult = gridMemberList.get(0);
                tvGriddingPeople.setText(cityGridResult.getName());
                selectGridMemberResult = cityGridResult;
            }
        } else {
            MyToast.show(getApplicationContext(), "无网格人员", false);
        }
    }

    @Override
    public void getGridMemberListFail(String error) {
        hideDialog();
        MyToast.show(getApplicationContext(), error, false);
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // The search is async and may answer after the screen is closing, so late results are
        // dropped.
        if (isFinishing() || isDestroyed()) { // 如果页面已经卸载,什么都不处理
            return;
        }
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {//返回成功
            ArrayList<PoiItem> poiItems = poiResult.getPois();
            // The lists are cleared before reading results, so a new community replaces the old
            // subway data. A null POI list leaves both lists empty.
            subwaylines.clear();
            subwaystations.clear();
            if (poiItems == null) {
                return;
            }

            // Local sets drop duplicates but keep first-seen order. For example, stations whose
            // snippets are "L1;L2" and "L2;L3" give lines L1, L2, L3.
            LinkedHashSet<String> subwaylines = new LinkedHashSet<>();
            LinkedHashSet<String> subwaystations = new LinkedHashSet<>();
            for (PoiItem poiItem : poiItems) {
                String snippet = poiItem.getSnippet();
                String[] split = snippet.split(";");
                List<String> lines = Arrays.asList(split);
                subwaylines.addAll(lines);
                subwaystations.add(poiItem.getTitle());
            }
            // Results are copied into the fields only after the loop. When the search does not
            // succeed, the lists keep their previous contents.
            this.subwaylines.addAll(subwaylines);
            this.subwaystations.addAll(subwaystations);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }
    
    public void showGridMember(ArrayList<CityGridListResult.CityGridResult> gridMemberList) {
        // Reuses the grid popup in member mode. The chosen member becomes the one doComplete sends
        // as the member id.
        GridSelectPopupWindow districtSelectPopupWindow = new GridSelectPopupWindow(this, -1, -2, gridMemberList, GridSelectPopupWindow.TYPE_MEMBER);
        districtSelectPopupWindow.showAtLocation((View) findViewById(R.id.clParent), Gravity.BOTTOM, 0, 0);
        districtSelectPopupWindow.addOnTypeSelect(new GridSelectPopupWindow.OnItemSelect() {
            @Override
            public void select(CityGridListResult.CityGridResult area) {
                selectGridMemberResult = area;
                tvGriddingPeople.setText(area.getName());
            }
        });
    }
}
