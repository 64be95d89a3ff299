/*
 * Shows one property listing received in the intent extra "extra_data" and lets the user switch
 * into an edit mode and save it back. The listing object is the shared state: initView copies its
 * fields into the widgets, the picker popups and activity results write selections straight into
 * it, and updateHouse reads the text fields back, validates them and hands the listing to the
 * housing presenter. Photos picked or captured through TakePhoto are uploaded by the upload
 * presenter and appended as URLs to the listing's photo list. Choosing an area can bring a list of
 * grids whose first entry is preselected and whose members are fetched through the PPS presenter.
 */
package com.pelretra.lease.houserescource.house;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pelretra.custom_view.BannerIndicator;
import com.pelretra.custom_view.MyToast;
import com.pelretra.custom_view.NestedGridView;
import com.pelretra.custom_view.VpSwipeRefreshLayout;
import com.pelretra.dabai.StreetSelectPopupWindow;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.adapter.MyPagerAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.AreaResult;
import com.pelretra.dabai.bean.result.CityGridListResult;
import com.pelretra.dabai.bean.result.FileResult;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.bean.result.QRCodeAddressResult;
import com.pelretra.dabai.bean.result.UserTimeResult;
import com.pelretra.dabai.common.contract.CommonUploadImagesContract;
import com.pelretra.dabai.common.presenter.CommonUploadImagesPresenter;
import com.pelretra.dabai.database.AreaResultDao;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.invite.contract.InviteContract;
import com.pelretra.dabai.invite.presenter.InvitePresenter;
import com.pelretra.dabai.personal.contract.OtherPersonalContract;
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
import java.util.Locale;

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
import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;

/**
 * 房源详情
 */
public class HousingResourceInfoActivity extends BaseActivity implements InviteContract.View,
        OtherPersonalContract.View, HousingResourceContract.View, SwipeRefreshLayout.OnRefreshListener,
        MyPagerAdapter.OnItemClickListener, TakePhoto.TakeResultListener, InvokeListener
        , AdapterView.OnItemClickListener, CommonUploadImagesContract.View,
        PoiSearch.OnPoiSearchListener, PpsContract.View {
    @BindView(com.pelretra.base.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_edit)
    TextView ivEdit;
    @BindView(R.id.vp_details)
    ViewPager vpDetails;
    @BindView(R.id.rb_luxury_fitment)
    RadioButton rbLuxuryFitment;
    @BindView(R.id.rb_delicacy_fitment)
    RadioButton rbDelicacyFitment;
    @BindView(R.id.rb_workblank_fitment)
    RadioButton rbWorkblankFitment;
    @BindView(R.id.rb_simpleness_fitment)
    RadioButton rbSimplenessFitment;
    @BindView(R.id.rb_has_independent)
    CheckBox rbHasIndependent;
    @BindView(R.id.rb_has_elevator)
    CheckBox rbHasElevator;
    @BindView(R.id.cb_arrow_woman)
    CheckBox cbArrowWoman;
    @BindView(R.id.cb_arrow_dog)
    CheckBox cbArrowDog;
    @BindView(R.id.cb_arrow_man)
    CheckBox cbArrowMan;
    @BindView(R.id.cb_arrow_cat)
    CheckBox cbArrowCat;
    @BindView(R.id.clParent)
    ConstraintLayout clParent;
    @BindView(R.id.bi_pager)
    BannerIndicator biPager;
    @BindView(R.id.gv_add_photo)
    NestedGridView gvAddPhoto;
    @BindView(R.id.tv_photo_hint)
    TextView tvPhotoHint;
    @BindView(R.id.tv_select_model)
    TextView tvSelectModel;
    @BindView(R.id.tv_house_name)
    TextView tvHouseName;
    @BindView(R.id.tv_house_type)
    TextView tvHouseType;
    @BindView(R.id.iv_house_type)
    ImageView ivHouseType;
    @BindView(R.id.cl_house_type)
    ConstraintLayout clHouseType;
    @BindView(R.id.tv_rent)
    EditText tvRent;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.iv_pay_type)
    ImageView ivPayType;
    @BindView(R.id.cl_pay_type)
    ConstraintLayout clPayType;
    @BindView(R.id.tv_room_type)
    TextView tvRoomType;
    @BindView(R.id.iv_room_type)
    ImageView ivRoomType;
    @BindView(R.id.cl_room_type)
    ConstraintLayout clRoomType;
    @BindView(R.id.tv_floor)
    TextView tvFloor;
    @BindView(R.id.iv_floor)
    ImageView ivFloor;
    @BindView(R.id.cl_floor)
    ConstraintLayout clFloor;
    @BindView(R.id.tv_proportion)
    EditText tvProportion;
    @BindView(R.id.cl_proportion)
    ConstraintLayout clProportion;
    @BindView(R.id.tv_address)
    EditText tvAddress;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.iv_province)
    ImageView ivProvince;
    @BindView(R.id.cl_province)
    ConstraintLayout clProvince;
    @BindView(R.id.tv_street)
    TextView tvStreet;
    @BindView(R.id.iv_street)
    ImageView ivStreet;
    @BindView(R.id.cl_street)
    ConstraintLayout clStreet;
    @BindView(R.id.iv_go_next)
    ImageView ivGoNext;
    @BindView(R.id.tv_community_name)
    TextView tvCommunityName;
    @BindView(R.id.cl_community_name)
    ConstraintLayout clCommunityName;
    @BindView(R.id.tv_remark)
    EditText tvRemark;
    @BindView(R.id.tv_gridding)
    TextView tvGridding;
    @BindView(R.id.iv_gridding)
    ImageView ivGridding;
    @BindView(R.id.cl_gridding)
    ConstraintLayout clGridding;
    @BindView(R.id.tv_gridding_people)
    TextView tvGriddingPeople;
    @BindView(R.id.iv_gridding_people)
    ImageView ivGriddingPeople;
    @BindView(R.id.cl_gridding_people)
    ConstraintLayout clGriddingPeople;
    @BindView(R.id.srl_refresh)
    VpSwipeRefreshLayout srlRefresh;

    /**
     * False while the page is read-only; true after the edit button was pressed once, so the next
     * press runs updateHouse instead of entering edit mode. Only a successful save sets it back to
     * false.
     */
    private boolean isEdit;
    /**
     * The single listing that every widget is filled from and every picker writes into. A
     * successful refresh replaces it with the server copy, and restoring saved state replaces it
     * with the saved copy.
     */
    private PropertyListing propertylisting;
    /**
     * Built lazily by getTakePhoto; onCreate calls that method first, so later direct uses of the
     * field find it set.
     */
    private TakePhoto takePhoto;
    /**
     * Kept only while a permission request is pending, so onRequestPermissionsResult can resume
     * the TakePhoto call that triggered it.
     */
    private InvokeParam invokeParam;
    private HousingResourcePresenter housingResourcePresenter;
    private PhotoSelectAdapter photoSelectAdapter;
    private CommonUploadImagesPresenter commonUploadImagesPresenter;
    /**
     * Filled only from the area-selection result; while it is null, both the grid row and the
     * member row show a toast instead of a popup.
     */
    private ArrayList<CityGridListResult.CityGridResult> gridResultList;//所有网格列表(和警务区在一起)
    private CityGridListResult.CityGridResult selectCityGridResult;//选择的警务区网格
    private CityGridListResult.CityGridResult selectGridMemberResult;//选择的网格人员
    /**
     * Each save that gets past the community check appends the community name here and passes the
     * whole list to setTags.
     */
    private ArrayList<String> tags = new ArrayList<>();
    private MyPagerAdapter myPagerAdapter;
    /**
     * Set to false after an area result so the next member list preselects its first entry; set to
     * true by a tap on the member row so the list opens as a popup instead.
     */
    private boolean showGridPop = true;//是否显示网格的弹窗
    private PpsPresenter ppsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_resource_info_layout_aty, true, ContextCompat.getColor(this, com.pelretra.base.R.color.color_title_bar));
        ButterKnife.bind(this);
        // TakePhoto gets the saved bundle before anything else touches it, so a pick or capture in
        // progress can resume after the activity was recreated.
        getTakePhoto().onCreate(savedInstanceState);
        propertylisting = getIntent().getParcelableExtra("extra_data");
        // Without a listing there is nothing to show, and initView would dereference it, so the
        // activity closes before any view setup.
        if (propertylisting == null) {
            finish();
            return;
        }
        initView();
        // The presenters exist only from here on; every request they send is started by a user
        // action or a refresh, which cannot happen before onCreate returns.
        initPresenter();
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        // Wraps TakePhotoImpl in a proxy whose calls first pass through invoke() below, so each
        // pick or capture is checked for permissions before it runs.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Asks the permission manager whether the method TakePhoto is about to run may proceed.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means a system permission request is under way; the call is stored so it can be
        // replayed once the user answers.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each child screen here is started with a request code and must finish with that same
        // value as its result code: 10001 for the description screen, 1010 for the community
        // search and 1111 for the area picker.
        if (requestCode == resultCode && resultCode == 10001) {
            // The description text chosen on HouseIntroduceActivity replaces the remark field; it
            // reaches the listing only when updateHouse reads the field.
            String describe = data.getStringExtra("extra_data");
            tvRemark.setText(describe);
        } else if (requestCode == resultCode && resultCode == 1010) {
            Tip tip = data.getParcelableExtra("extra_data");
            tvCommunityName.setText(tip.getName());
            LatLonPoint rawPoint = tip.getPoint();
            //存一份小区名在propertylisting内
            propertylisting.setBlock(tip.getName());
            if (rawPoint != null) {
                // Latitude is stored in earthy and longitude in earthx, both as decimal strings.
                propertylisting.setEarthy(String.valueOf(rawPoint.getLatitude()));
                propertylisting.setEarthx(String.valueOf(rawPoint.getLongitude()));
                // A POI search with an empty keyword, limited to these two type codes joined by
                // "|", is run around the chosen community.
                String[] poiTypes = {"150500", "150600"};
                PoiSearch.Query query = new PoiSearch.Query("", poiTypes[0] + "|" + poiTypes[1], null);
                PoiSearch poiSearch = null;
                try {
                    poiSearch = new PoiSearch(this, query);
                } catch (AMapException e) {
                    e.printStackTrace();
                    // If the search object cannot be built, the new coordinates stay on the
                    // listing but the subway fields keep their old values.
                    return;
                }
                poiSearch.setOnPoiSearchListener(this);
                // The bound is a circle of 1500 metres around the community's point; results
                // arrive asynchronously in onPoiSearched.
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(rawPoint.getLatitude(),
                        rawPoint.getLongitude()), 1500));
                poiSearch.searchPOIAsyn();
            }
        } else if (requestCode == resultCode && resultCode == 1111) {
            AreaResult areaResult = data.getParcelableExtra("extra_data");
            AreaResult areaResult2 = data.getParcelableExtra("extra_data2");
            AreaResult areaResult3 = data.getParcelableExtra("extra_data3");
            AreaResult areaResult4 = data.getParcelableExtra("extra_data4");
            QRCodeAddressResult.AddressData addressData = data.getParcelableExtra("extra_data5");
            gridResultList = data.getParcelableArrayListExtra("extra_data6");
            // Province, city and district codes are written only when all three come back;
            // otherwise the earlier codes and text are kept.
            if (areaResult != null && areaResult2 != null && areaResult3 != null) {
                tvProvince.setText(String.format("%s %s %s", areaResult.getName(), areaResult2.getName()
                        , areaResult3.getName()));
                propertylisting.setLocationlevelB(areaResult.getCode());
                propertylisting.setLocationlevelC(areaResult2.getCode());
                propertylisting.setLocationlevelD(areaResult3.getCode());
            }
            // A missing street clears both the text and the code, so updateHouse will ask for a
            // street before saving.
            if (areaResult4 != null) {
                tvStreet.setText(areaResult4.getName());
                propertylisting.setLocationlevelE(areaResult4.getCode());
            } else {
                tvStreet.setText(null);
                propertylisting.setLocationlevelE(null);
            }
            // Only the text is cleared, not the listing's block; because updateHouse reads the
            // text, the user must pick the community again before saving.
            tvCommunityName.setText(null);
            if (addressData != null) {
                // A null name from getDZMC or a null value from getQU throws inside this try and
                // leaves the address text unchanged, while the ppspropertyid set just before stays
                // on the listing.
                try {
                    propertylisting.setPpspropertyid(addressData.getSYSTEMID());
                    // Every occurrence of the getQU() string is removed from the getDZMC() string
                    // before it is shown as the address.
                    String completeAddress = addressData.getDZMC().replace(addressData.getQU(), "");
                    tvAddress.setText(completeAddress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The first grid is preselected, the member choice is reset, and showGridPop is
            // cleared so the member list that comes back fills in its first member without a
            // popup.
            if (gridResultList != null && gridResultList.size() > 0) {
                clGridding.setVisibility(View.VISIBLE);
                clGriddingPeople.setVisibility(View.VISIBLE);
                tvGridding.setText(gridResultList.get(0).getGAJGJGMC());
                selectCityGridResult = gridResultList.get(0);
                selectGridMemberResult = null;
                tvGriddingPeople.setText(null);
                showDialog();
                showGridPop = false;
                ppsPresenter.getGriddingMemberList(selectCityGridResult.get_id());
            } else {
                // With no grids both rows are hidden, and because updateHouse requires a member
                // only while the member row is visible, saving then needs no member.
                selectCityGridResult = null;
                tvGridding.setText(null);
                clGridding.setVisibility(View.GONE);
                clGriddingPeople.setVisibility(View.GONE);
            }
        } else {
            try {
                // Every other result belongs to TakePhoto's own gallery, capture and crop screens
                // and is forwarded to it.
                getTakePhoto().onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The raw grant result is turned into a permission type and used to resume or drop the
        // stored invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * 获取裁剪参数
     */
    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // The crop aspect follows the screen: for a width of 1080 the ratio is 1080 by 810, which
        // is 4:3.
        builder.setAspectX(ScreenUtil.getScreenWidth(this)).setAspectY((int) (ScreenUtil.getScreenWidth(this) * 0.75));
        // Cropping is done without the library's own cropping tool.
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto's state is saved before the listing, under the same key the intent uses, so
        // onRestoreInstanceState can read it back.
        getTakePhoto().onSaveInstanceState(outState);
        outState.putParcelable("extra_data", propertylisting);
        super.onSaveInstanceState(outState);
    }

    private void initPresenter() {
        // Each presenter is registered with the base activity through addPresenter, and the
        // returned instance is kept for direct calls.
        housingResourcePresenter = (HousingResourcePresenter) addPresenter(new HousingResourcePresenter());
        commonUploadImagesPresenter = (CommonUploadImagesPresenter) addPresenter(new CommonUploadImagesPresenter());
        ppsPresenter = (PpsPresenter) addPresenter(new PpsPresenter());
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // This persistable-state variant stores the listing under the same key as the ordinary
        // variant.
        outState.putParcelable("extra_data", propertylisting);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved listing replaces the one onCreate read from the intent; the widgets built from
        // the intent copy are not rebuilt here.
        propertylisting = savedInstanceState.getParcelable("extra_data");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's extras are not read; the current listing is reloaded from the server by
        // its id.
        onRefresh();
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // The base activity's default presenter is an InvitePresenter.
        return (P) new InvitePresenter();
    }

    private void initView() {
        tvTitle.setText(R.string.text_house_details);
        // The pager adapter is built only on the first call; later calls after a refresh keep the
        // adapter built with the first listing's photo list.
        if (myPagerAdapter == null) {
            myPagerAdapter = new MyPagerAdapter(this, propertylisting.getPhotos());
            myPagerAdapter.setOnItemClickListener(this);
        }
        // The grid adapter always gets the listing's own photo list, created empty when missing,
        // so photos added later in postImageSuccess appear after notifyDataSetChanged.
        if (propertylisting.getPhotos() != null) {
            photoSelectAdapter = new PhotoSelectAdapter(propertylisting.getPhotos());
        } else {
            propertylisting.setPhotos(new ArrayList<String>());
            photoSelectAdapter = new PhotoSelectAdapter(propertylisting.getPhotos());
        }
        gvAddPhoto.setAdapter(photoSelectAdapter);
        gvAddPhoto.setOnItemClickListener(this);

        vpDetails.setAdapter(myPagerAdapter);
        biPager.setUpWidthViewPager(vpDetails);
        // housetype is used as a 1-based index into the house_type_item array, so 2 shows
        // houseType[1]; zero or a negative value shows a fixed unknown label instead.
        String[] houseType = getResources().getStringArray(R.array.house_type_item);
        int type = propertylisting.getHousetype();
        tvHouseType.setText(type <= 0 ? "未知" : houseType[type - 1]);
        tvRent.setText(String.format(Locale.CHINA, "%d", propertylisting.getMonthlyfee()));
        // Deposit and pay months are formatted together, so deposit 1 and pay 3 show as "押1付3".
        tvPayType.setText(String.format(Locale.CHINA, "押%d付%d", propertylisting.getDeposit(), propertylisting.getPay()));
        // Beds, living rooms and baths become one label, so 2, 1 and 1 show as "2室1厅1卫".
        tvRoomType.setText(String.format(Locale.CHINA, "%d室%d厅%d卫", propertylisting.getBeds(), propertylisting.getLivings(), propertylisting.getBaths()));
        tvAddress.setText(propertylisting.getLocationlevelF());
        // Floor and total floors show as one label, so floor 5 of 18 becomes "5/18层".
        tvFloor.setText(String.format(Locale.CHINA, "%d/%d层", propertylisting.getFloor(), propertylisting.getTotalfloor()));
        tvProportion.setText(String.format(Locale.CHINA, "%d", propertylisting.getSqftmax()));
        tvRemark.setText(propertylisting.getDescribe());
        tvHouseName.setText(propertylisting.getName());
        tvCommunityName.setText(propertylisting.getBlock());
        rbHasElevator.setChecked(propertylisting.isLift());
        rbHasIndependent.setChecked(propertylisting.isIndividualbath());

        // Decoration code 1 checks the delicacy button, 2 the simple one, 3 the blank one, and any
        // other value, including 4, the luxury one; updateHouse writes the same codes back.
        if (propertylisting.getDecoration() == 1) {
            rbDelicacyFitment.setChecked(true);
        } else if (propertylisting.getDecoration() == 2) {
            rbSimplenessFitment.setChecked(true);
        } else if (propertylisting.getDecoration() == 3) {
            rbWorkblankFitment.setChecked(true);
        } else {
            rbLuxuryFitment.setChecked(true);
        }
        cbArrowCat.setChecked(propertylisting.isCatsallowed());
        cbArrowDog.setChecked(propertylisting.isDogsallowed());
        cbArrowWoman.setChecked(propertylisting.isFemaleallowed());
        cbArrowMan.setChecked(propertylisting.isMaleallowed());
        srlRefresh.setOnRefreshListener(this);
        // The area names are looked up asynchronously, so province and street text may appear a
        // moment after the rest of the page.
        initArea();
        // Each initView, including the one after a refresh, ends in read-only mode.
        showState();
    }


    /**
     * Read-only mode: every input and picker row is disabled, the photo pager replaces the photo
     * grid, and the picker arrows are hidden. Pull-to-refresh is switched back on only here.
     */
    private void showState() {
        srlRefresh.setEnabled(true);
        tvSelectModel.setVisibility(View.GONE);
        clHouseType.setEnabled(false);
        clRoomType.setEnabled(false);
        clFloor.setEnabled(false);
        clPayType.setEnabled(false);
        tvRent.setEnabled(false);
        tvProportion.setEnabled(false);
        tvAddress.setEnabled(false);
        tvRemark.setEnabled(false);

        rbLuxuryFitment.setEnabled(false);
        rbDelicacyFitment.setEnabled(false);
        rbWorkblankFitment.setEnabled(false);
        rbSimplenessFitment.setEnabled(false);
        rbHasIndependent.setEnabled(false);
        rbHasElevator.setEnabled(false);
        cbArrowWoman.setEnabled(false);
        cbArrowDog.setEnabled(false);
        cbArrowMan.setEnabled(false);
        cbArrowCat.setEnabled(false);
        clProvince.setEnabled(false);
        clStreet.setEnabled(false);
        clCommunityName.setEnabled(false);
        vpDetails.setVisibility(View.VISIBLE);
        biPager.setVisibility(View.VISIBLE);
        gvAddPhoto.setVisibility(View.GONE);
        tvPhotoHint.setVisibility(View.GONE);
        ivRoomType.setVisibility(View.GONE);
        ivHouseType.setVisibility(View.GONE);
        ivPayType.setVisibility(View.GONE);
        ivProvince.setVisibility(View.GONE);
        ivStreet.setVisibility(View.GONE);
        ivFloor.setVisibility(View.GONE);
    }


    /**
     * Edit mode, the inverse of showState. Pull-to-refresh is turned off so a reload cannot
     * replace the listing and rebuild the form while the user is editing it.
     */
    private void editState() {
        srlRefresh.setEnabled(false);
        clHouseType.setEnabled(true);
        clRoomType.setEnabled(true);
        clFloor.setEnabled(true);
        clPayType.setEnabled(true);
        tvRent.setEnabled(true);
        tvProportion.setEnabled(true);
        tvAddress.setEnabled(true);
        tvRemark.setEnabled(true);
        rbLuxuryFitment.setEnabled(true);
        rbDelicacyFitment.setEnabled(true);
        rbWorkblankFitment.setEnabled(true);
        rbSimplenessFitment.setEnabled(true);
        rbHasIndependent.setEnabled(true);
        rbHasElevator.setEnabled(true);
        cbArrowWoman.setEnabled(true);
        cbArrowDog.setEnabled(true);
        cbArrowMan.setEnabled(true);
        cbArrowCat.setEnabled(true);
        clProvince.setEnabled(true);
        clStreet.setEnabled(true);
        clCommunityName.setEnabled(true);
        vpDetails.setVisibility(View.GONE);
        biPager.setVisibility(View.GONE);
        gvAddPhoto.setVisibility(View.VISIBLE);
        tvPhotoHint.setVisibility(View.VISIBLE);
        tvSelectModel.setVisibility(View.VISIBLE);
        ivRoomType.setVisibility(View.VISIBLE);
        ivHouseType.setVisibility(View.VISIBLE);
        ivPayType.setVisibility(View.VISIBLE);
        ivProvince.setVisibility(View.VISIBLE);
        ivStreet.setVisibility(View.VISIBLE);
        ivFloor.setVisibility(View.VISIBLE);
    }

    private void initArea() {
        // The array is shared between the background transaction that fills it and the main-thread
        // listener that reads it; it is final so both anonymous classes can reach it.
        final AreaResult[] unique = new AreaResult[4];
        AsyncSession cityDaoAsyncSession = DaoManager.getInstance().getCityDaoAsyncSession();
        // The listener is set before runInTx so the completion of that transaction is delivered to
        // it on the main thread.
        cityDaoAsyncSession.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                if (operation.isCompleted()) {
                    // The texts change only when all four levels were found; otherwise whatever
                    // the widgets already show stays.
                    if (unique[0] != null && unique[1] != null && unique[2] != null && unique[3] != null) {
                        // These names are joined without spaces, while the area result in
                        // onActivityResult joins them with spaces.
                        tvProvince.setText(String.format("%s%s%s", unique[0].getName(), unique[1].getName(), unique[2].getName()));
                        tvStreet.setText(unique[3].getName());
                    }
                }
            }
        });
        cityDaoAsyncSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // Each level is looked up by its code; greenDAO's unique() gives null when no row
                // matches, which then keeps the texts unchanged.
                String provinceCode = propertylisting.getLocationlevelB();
                unique[0] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().where(AreaResultDao.Properties.Code.eq(provinceCode)).unique();
                String cityCode = propertylisting.getLocationlevelC();
                unique[1] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().where(AreaResultDao.Properties.Code.eq(cityCode)).unique();
                String districtCode = propertylisting.getLocationlevelD();
                unique[2] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().where(AreaResultDao.Properties.Code.eq(districtCode)).unique();
                String streetCode = propertylisting.getLocationlevelE();
                unique[3] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().where(AreaResultDao.Properties.Code.eq(streetCode)).unique();
            }
        });
    }


    /**
     * Checks run in the order below and the first failure shows a toast and returns before any
     * request. Values written to the listing by earlier steps, such as the area size or the
     * address, stay written even when a later check fails.
     */
    private void updateHouse() {
        //省
        if (propertylisting.getLocationlevelB() == null) {
            MyToast.show(this, "请选择地区", false);
            return;
        }
        //市
        if (propertylisting.getLocationlevelC() == null) {
            MyToast.show(this, "请选择地区", false);
            return;
        }
        //区
        if (propertylisting.getLocationlevelD() == null) {
            MyToast.show(this, "请选择地区", false);
            return;
        }
        //街道
        if (propertylisting.getLocationlevelE() == null) {
            MyToast.show(this, "请选择街道", false);
            return;
        }
        // A negative deposit, pay, bed count, living-room count or house type means the value was
        // never chosen.
        if (propertylisting.getDeposit() < 0) {
            MyToast.show(this, "请选择付款方式", false);
            return;
        }
        if (propertylisting.getPay() < 0) {
            MyToast.show(this, "请选择付款方式", false);
            return;
        }
        if (propertylisting.getBeds() < 0) {
            MyToast.show(this, "请选择房型", false);
            return;
        }
        if (propertylisting.getLivings() < 0) {
            MyToast.show(this, "请选择房型", false);
            return;
        }
        if (propertylisting.getHousetype() < 0) {
            MyToast.show(this, "请选择户型", false);
            return;
        }
        if (propertylisting.getPhotos() == null || propertylisting.getPhotos().size() == 0) {
            MyToast.show(this, "请添加图片", false);
            return;
        }
        // A floor of zero means no floor was chosen.
        if (propertylisting.getFloor() == 0) {
            MyToast.show(this, "请选择楼层", false);
            return;
        }
        String proportionStr = tvProportion.getText().toString();
        if (TextUtils.isEmpty(proportionStr)) {
            MyToast.show(this, "请填写面积", false);
            return;
        }
        // The size must be a whole number: "85" becomes 85, while "85.5" throws and shows the
        // correction toast.
        try {
            int proportion = Integer.parseInt(proportionStr);
            propertylisting.setSqftmax(proportion);
        } catch (Exception e) {
            MyToast.show(this, "请填写正确的面积", false);
            return;
        }
        String name = tvHouseName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            MyToast.show(this, "请填写房源名称", false);
            return;
        }
        // The name, the address and a non-empty description are each checked with BanUtil, and a
        // match stops the save with the same hint.
        if (BanUtil.isBan(VApplication.getInstance(), name)) {
            MyToast.show(this, R.string.text_ban_hint, false);
            return;
        }
        String receiptAddress = tvAddress.getText().toString();
        if (TextUtils.isEmpty(receiptAddress)) {
            MyToast.show(this, "请填写房源地址", false);
            return;
        }
        if (BanUtil.isBan(VApplication.getInstance(), receiptAddress)) {
            MyToast.show(this, R.string.text_ban_hint, false);
            return;
        }
        propertylisting.setLocationlevelF(receiptAddress);
        String block = tvCommunityName.getText().toString();
        if (TextUtils.isEmpty(block)) {
            MyToast.show(this, "请选择小区", false);
            return;
        }
        propertylisting.setBlock(block);
        // The community name is added to the tag list before rent is checked, so a later failed
        // check still leaves it added.
        tags.add(block);
        propertylisting.setTags(tags);
        String rentStr = tvRent.getText().toString();
        if (TextUtils.isEmpty(rentStr)) {
            MyToast.show(this, "请填写租金", false);
            return;
        }
        try {
            int rent = Integer.parseInt(rentStr);
            propertylisting.setMonthlyfee(rent);
        } catch (Exception e) {
            MyToast.show(this, "请填写正确的租金", false);
            return;
        }
        // The description is optional; an empty one skips the ban check and is stored as an empty
        // string.
        String description = tvRemark.getText().toString();
        if (!TextUtils.isEmpty(description)) {
            if (BanUtil.isBan(VApplication.getInstance(), description)) {
                MyToast.show(this, R.string.text_ban_hint, false);
                return;
            }
        }
        propertylisting.setDescribe(description);
        propertylisting.setLift(rbHasElevator.isChecked());
        propertylisting.setIndividualbath(rbHasIndependent.isChecked());
        propertylisting.setCatsallowed(cbArrowCat.isChecked());
        propertylisting.setDogsallowed(cbArrowDog.isChecked());
        propertylisting.setMaleallowed(cbArrowMan.isChecked());
        propertylisting.setFemaleallowed(cbArrowWoman.isChecked());
        // Radio buttons map back to the decoration codes read in initView: simple 2, blank 3,
        // delicacy 1, luxury 4.
        if (rbSimplenessFitment.isChecked()) {
            propertylisting.setDecoration(2);
        } else if (rbWorkblankFitment.isChecked()) {
            propertylisting.setDecoration(3);
        } else if (rbDelicacyFitment.isChecked()) {
            propertylisting.setDecoration(1);
        } else if (rbLuxuryFitment.isChecked()) {
            propertylisting.setDecoration(4);
        }
        // A grid member is required only while the member row is visible, which happens only after
        // an area result brought grids.
        int visibility = clGriddingPeople.getVisibility();
        if (visibility == View.VISIBLE) {
            if (selectGridMemberResult == null) {
                MyToast.show(getApplicationContext(), "请选择网格人员", false);
                return;
            }
            propertylisting.setPpsmemberid(selectGridMemberResult.get_id());
        }
        // The progress dialog is hidden in updateHousingResourceState when the presenter reports
        // back.
        showDialog();
        housingResourcePresenter.updateHousingResource(propertylisting);
    }


    @Override
    public void onSuccess() {

    }

    @Override
    public void onFail(String ms) {
        MyToast.show(this, ms, false);
    }

    @Override
    public void updateHouseGroupUserSuccess() {

    }

    @Override
    public void updateHouseGroupUserFail(String fail) {
        MyToast.show(getApplicationContext(), fail, false);
    }

    @Override
    public void addHousingResourceState(boolean state, PropertyListing propertylisting) {

    }

    /**
     * 更新房源结果
     *
     * @param state
     */
    @Override
    public void updateHousingResourceState(boolean state) {
        // On success the page returns to read-only mode and the adapter is set on the pager again
        // so it rebuilds its pages from the photo list. On failure the page stays in edit mode so
        // the user can correct and retry.
        hideDialog();
        if (state) {
            showState();
            isEdit = false;
            ivEdit.setText("编辑");
            vpDetails.setAdapter(myPagerAdapter);
            biPager.setUpWidthViewPager(vpDetails);
            MyToast.show(this, "修改成功", true);
        } else {
            MyToast.show(this, "修改失败", false);
        }
    }

    @Override
    public void getHousePermissionGroupState(PermissionGroupResult result) {

    }

    @Override
    public void copyHousingResourceState(boolean state) {

    }

    @Override
    public void onRefresh() {
        // Without a listing there is no id to load, so the spinner is stopped at once.
        if (propertylisting == null) {
            srlRefresh.setRefreshing(false);
            return;
        }
        // The result arrives in getHousingResourceState.
        housingResourcePresenter.getHousingResource(propertylisting.get_id());
    }

    @Override
    public void getHousingResourceListSuccess(ArrayList housingResults) {

    }

    @Override
    public void getHousingResourceListFail(String fail) {

    }

    @Override
    public void getHousingResourceState(boolean state, PropertyListing propertylisting) {
        // The spinner stops for every outcome; the listing is replaced and the form rebuilt only
        // when the server returned one, so a failure keeps the current data.
        srlRefresh.setRefreshing(false);
        if (propertylisting != null) {
            this.propertylisting = propertylisting;
            initView();
        }
    }

    @Override
    public void deleteHousingResourceState(boolean state) {

    }


    public void showStreet() {
        // The guard tests only the province code, while the popup is built with the district code.
        if (propertylisting.getLocationlevelB() == null) {
            MyToast.show(this, "请先选中省、市、区", false);
            return;
        }
        StreetSelectPopupWindow popupWindow = new StreetSelectPopupWindow(this,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                , propertylisting.getLocationlevelD());
        popupWindow.showAtLocation((View) findViewById(R.id.clParent), Gravity.BOTTOM, 0, 0);
        popupWindow.addOnTypeSelect(new StreetSelectPopupWindow.OnItemSelect() {
            @Override
            public void select(AreaResult area) {
                // The chosen street's code and name are written straight into the listing and the
                // field.
                propertylisting.setLocationlevelE(area.getCode());
                tvStreet.setText(area.getName());
            }
        });
    }


    /**
     * 选择户型
     */
    private void selectHouseType() {
        HouseTypeSelectPopupWindow popupWindow = new HouseTypeSelectPopupWindow(this,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.array.house_type_item);
        popupWindow.showAtLocation((View) findViewById(R.id.clParent), Gravity.BOTTOM, 0, 0);
        popupWindow.addOnTypeSelect(new HouseTypeSelectPopupWindow.OnItemSelect() {
            @Override
            public void select(String name, int type) {
                LgUtil.d("HousingResourceInfoEditActivity-2", ":selectHouseType():" + name + ":type:" + type);
                // initView later reads this value as a 1-based index into the same array resource.
                propertylisting.setHousetype(type);
                tvHouseType.setText(name);
            }
        });
    }

    private void showPayType() {
        PayTypeSelectPopupWindow popupWindow = new PayTypeSelectPopupWindow(this,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation((View) findViewById(R.id.clParent), Gravity.BOTTOM, 0, 0);
        popupWindow.setOnTimeSelect(new PayTypeSelectPopupWindow.OnTimeSelect() {
            @Override
            public void onTimeSelect(String payType, int deposit, int pay) {
                tvPayType.setText(payType);
                // Deposit and pay are stored separately; the combined label comes from the popup.
                propertylisting.setDeposit(deposit);
                propertylisting.setPay(pay);
            }
        });
    }

    /**
     * 选择房型
     */
    private void showRoomType() {
        RoomTypeSelectPopupWindow popupWindow = new RoomTypeSelectPopupWindow(this,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation((View) findViewById(R.id.clParent), Gravity.BOTTOM, 0, 0);
        popupWindow.setOnTimeSelect(new RoomTypeSelectPopupWindow.OnTimeSelect() {
            @Override
            public void onTimeSelect(String roomType, int castRoom, int badRoom, int sanitary) {
                tvRoomType.setText(roomType);
                // The popup's castRoom value is stored as beds and its badRoom value as living
                // rooms.
                propertylisting.setLivings(badRoom);
                propertylisting.setBeds(castRoom);
                propertylisting.setBaths(sanitary);
            }
        });
    }

    @Override
    public void showUserList(ArrayList<UserTimeResult> userList) {

    }

    @Override
    public void showUser(UserTimeResult user) {

    }

    @Override
    public void onItemClick(int position) {
        // A tap on a pager page opens the photo at that position by its URL string.
        Intent intent = new Intent(this, PhotoShowActivity.class);
        intent.putExtra("extra_data", propertylisting.getPhotos().get(position));
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the cell at the position equal to the photo count, one past the last photo, opens
        // the selector; taps on photo cells do nothing here.
        if (propertylisting.getPhotos() == null || position == propertylisting.getPhotos().size()) {
            showPhotoSelector();
        }
    }

    private void showPhotoSelector() {
        // The capture target is a file named after the current millisecond under a temp folder of
        // external storage; its folder is created first when missing.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        final Uri imageUri = Uri.fromFile(file);
        PhotoSelectPopupWindow popupWindow = new PhotoSelectPopupWindow(this,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
        popupWindow.addOnSelect(new PhotoSelectPopupWindow.OnItemSelect() {
            @Override
            public void select(String content) {
                // Choice "0" picks from the gallery, limited to 9 minus the photos already
                // present, so with 3 photos up to 6 more may be chosen; any other choice captures
                // into the temp file. Both paths crop with getCropOptions.
                if ("0".equals(content)) {
                    int photoCount = propertylisting.getPhotos() == null ? 0 : propertylisting.getPhotos().size();
                    takePhoto.onPickMultipleWithCrop(9 - photoCount, getCropOptions());
                } else {
                    takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
                }
            }
        });
    }

    @Override
    public void takeSuccess(TResult result) {
        if (propertylisting.getPhotos() == null) {
            propertylisting.setPhotos(new ArrayList<String>());
        }
        // The original image paths are sent for upload; the listing gains the photos only when
        // postImageSuccess returns their file ids.
        ArrayList<TImage> images = result.getImages();
        ArrayList<String> photos = new ArrayList<>();
        for (TImage tImage : images) {
            String originalPath = tImage.getOriginalPath();
            photos.add(originalPath);
        }
        showDialog();
        commonUploadImagesPresenter.uploadFile(photos, true, null);
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void postImageSuccess(ArrayList<FileResult> photos) {
        // The dialog from takeSuccess is closed first, whatever the result.
        hideDialog();
        if (photos != null) {
            if (propertylisting.getPhotos() == null) {
                propertylisting.setPhotos(new ArrayList<String>());
            }
            for (FileResult fileResult : photos) {
                // Each returned uuid is put into a fixed URL format and appended to the listing's
                // own photo list.
                String url = String.format("http://api.files.example:6090/v1/files/%s", fileResult.getUuid());
                propertylisting.getPhotos().add(url);
            }
        }
        // The grid adapter holds that same list, so notifying it is enough to show the new photos.
        photoSelectAdapter.notifyDataSetChanged();
    }

    @Override
    public void postImageFail(String msg) {
        hideDialog();
        MyToast.show(getApplicationContext(), msg, false);
    }

    @OnClick({R.id.cl_house_type, R.id.cl_pay_type, R.id.cl_floor, R.id.cl_room_type, R.id.ib_back, R.id.iv_edit, R.id.cl_province, R.id.cl_street, R.id.cl_community_name
            , R.id.cl_gridding, R.id.cl_gridding_people, R.id.tv_select_model})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cl_gridding_people:
                // A grid must have been chosen first; showGridPop is set so the member list opens
                // as a popup.
                if (gridResultList == null || selectCityGridResult == null) {
                    MyToast.show(this, "请选择警务区", false);
                    return;
                }
                showGridPop = true;
                showDialog();
                ppsPresenter.getGriddingMemberList(selectCityGridResult.get_id());
                break;
            case R.id.cl_gridding:
                showGride();
                break;
            case R.id.tv_select_model:
                Intent intent = new Intent(this, HouseIntroduceActivity.class);
                // The description screen is expected to answer with result code 10001.
                startActivityForResult(intent, 10001);
                break;
            case R.id.iv_edit:
                // A listing that already has users in its userlist cannot be edited, and this
                // check applies to the save click too.
                if (propertylisting.getUserlist() != null && propertylisting.getUserlist().size() > 0) {
                    MyToast.show(getApplicationContext(), "已有租客，不允许编辑", false);
                    return;
                }
                // The button toggles: the first press enters edit mode and changes its label, the
                // next press validates and saves.
                if (isEdit) {
                    updateHouse();
                } else {
                    ivEdit.setText("完成");
                    editState();
                    isEdit = true;
                }
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.cl_house_type:
                selectHouseType();
                break;
            case R.id.cl_pay_type:
                showPayType();
                break;
            case R.id.cl_floor:
                showFloorType();
                break;
            case R.id.cl_room_type:
                showRoomType();
                break;
            case R.id.cl_province:
                // The area picker is opened with create set to false and must answer with result
                // code 1111.
                Intent intentArea = new Intent(this, SelectAreaActivity.class);
                intentArea.putExtra("create", false);
                startActivityForResult(intentArea, 1111);
                break;
            case R.id.cl_street:
                showStreet();
                break;
            case R.id.cl_community_name:
                // A city code is required because the community search is scoped by the city's
                // area record.
                if (propertylisting.getLocationlevelC() == null) {
                    MyToast.show(getApplicationContext(), "请先选择所在城市", false);
                    return;
                }
                // The city record is read synchronously on the main thread; it is passed on even
                // when no row matched.
                AreaResult areaResult = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().where(AreaResultDao.Properties.Code.eq(propertylisting.getLocationlevelC())).unique();
                Intent intent1 = new Intent(this, SearchCommunityActivity.class);
                intent1.putExtra("extra_data", areaResult);
                startActivityForResult(intent1, 1010);
                break;
        }
    }


    public void showGride() {
        // Grids exist only after an area result, so without them there is nothing to offer.
        if (gridResultList == null) {
            MyToast.show(getApplicationContext(), "网格获取失败", false);
            return;
        }
        GridSelectPopupWindow popupWindow = new GridSelectPopupWindow(this,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                gridResultList, GridSelectPopupWindow.TYPE_GRID);
        popupWindow.showAtLocation((View) findViewById(R.id.clParent), Gravity.BOTTOM, 0, 0);
        popupWindow.addOnTypeSelect(new GridSelectPopupWindow.OnItemSelect() {
            @Override
            public void select(CityGridListResult.CityGridResult area) {
                // Choosing another grid clears the chosen member, so updateHouse will demand a new
                // one; the member list is not fetched again here.
                selectCityGridResult = area;
                tvGridding.setText(area.getGAJGJGMC());
                selectGridMemberResult = null;
                tvGriddingPeople.setText(null);
            }
        });
    }

    private void showFloorType() {
        FloorSelectPopupWindow popupWindow = new FloorSelectPopupWindow(this,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation((View) findViewById(R.id.clParent), Gravity.BOTTOM, 0, 0);
        popupWindow.setOnTimeSelect(new FloorSelectPopupWindow.OnFloorSelect() {
            @Override
            public void onTimeSelect(String floor, String totalFloor) {
                // The popup's strings are parsed to ints for the listing, so "5" and "18" store 5
                // and 18 and show "5/18层".
                propertylisting.setFloor(Integer.parseInt(floor));
                propertylisting.setTotalfloor(Integer.parseInt(totalFloor));
                tvFloor.setText(String.format("%s/%s层", floor, totalFloor));
            }
        });
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // The search answers asynchronously and may arrive after the activity has started closing,
        // when the listing must no longer be touched.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Only result code 1000 is handled; any other code leaves the subway fields unchanged.
        if (i == 1000) {
            ArrayList<PoiItem> poiItems = poiResult.getPois();
            if (poiItems != null) {
                LinkedHashSet<String> lineSet = new LinkedHashSet<>();
                LinkedHashSet<String> stationSet = new LinkedHashSet<>();
                for (PoiItem poiItem : poiItems) {
                    // Each snippet is split on ";" into line names; the sets drop duplicates and
                    // keep first-seen order, so snippets "A;B" and "B;C" give the lines A, B, C.
                    String[] str = poiItem.getSnippet().split(";");
                    List<String> strings = Arrays.asList(str);
                    lineSet.addAll(strings);
                    stationSet.add(poiItem.getTitle());
                }
                // Both subway lists on the listing are replaced, not merged; they are sent to the
                // server only with the next successful save.
                propertylisting.setSubwaylines(new ArrayList<>(lineSet));
                propertylisting.setSubwaystations(new ArrayList<>(stationSet));
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void getGriddingListSuccess(ArrayList<CityGridListResult.CityGridResult> cityGridResults) {

    }

    @Override
    public void getGriddingListFail(String fail) {

    }

    @Override
    public void getGridMemberListSuccess(ArrayList<CityGridListResult.CityGridResult> cityGridResults) {
        // The dialog was opened either by the area result or by a tap on the member row.
        hideDialog();
        if (cityGridResults.size() > 0) {
            // After an area result the first member is taken silently; after a tap on the member
            // row the whole list is offered in a popup.
            if (showGridPop) {
                showGridMember(cityGridResults);
            } else {
                CityGridListResult.CityGridResult result = cityGridResults.get(0);
                tvGriddingPeople.setText(result.getName());
                selectGridMemberResult = result;
            }
        } else {
            // An empty list changes nothing, so after an area result the member stays unset and
            // saving is refused until another grid with members is chosen.
            MyToast.show(getApplicationContext(), "无网格人员可选,请选择其他网格！", false);
        }
    }

    @Override
    public void getGridMemberListFail(String fail) {

    }

    public void showGridMember(ArrayList<CityGridListResult.CityGridResult> gridMemberList) {
        // The same popup class as the grid picker is used, switched to its member type.
        GridSelectPopupWindow popupWindow = new GridSelectPopupWindow(this,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                gridMemberList, GridSelectPopupWindow.TYPE_MEMBER);
        popupWindow.showAtLocation((View) findViewById(R.id.clParent), Gravity.BOTTOM, 0, 0);
        popupWindow.addOnTypeSelect(new GridSelectPopupWindow.OnItemSelect() {
            @Override
            public void select(CityGridListResult.CityGridResult area) {
                // The chosen member's id is what updateHouse writes into the listing as
                // ppsmemberid.
                selectGridMemberResult = area;
                tvGriddingPeople.setText(area.getName());
            }
        });
    }
}
