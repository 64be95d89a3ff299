/*
 * Shows one rental listing read from the launching intent and lets the owner edit it, unless the
 * listing already has users attached. Rent, address and remark are typed and only read in save.
 * The house type, payment, room type, region and street pickers write their choice into the shared
 * propertylisting object at once. The name picker only updates its label, which save reads back.
 * Save copies the typed fields in and hands the whole object to the presenter, and a refresh
 * replaces that object with a fresh copy outside edit mode.
 */
package com.pelretra.lease.houserescource.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.BannerIndicator;
import com.pelretra.custom_view.MyToast;
import com.pelretra.custom_view.NestedGridView;
import com.pelretra.custom_view.VpSwipeRefreshLayout;
import com.pelretra.dabai.RemarkUserPopWindow;
import com.pelretra.dabai.StreetSelectPopupWindow;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.adapter.MyPagerAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.AreaResult;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.bean.result.QRCodeAddressResult;
import com.pelretra.dabai.database.AreaResultDao;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.lease.houserescource.house.contract.HousingResourceContract;
import com.pelretra.lease.houserescource.house.presenter.HousingResourcePresenter;
import com.pelretra.lfdx.R;
import com.pelretra.utils.BanUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 房源编辑: shows the listing passed as "extra_data" (a PropertyListing); "编辑" unlocks its fields
 * and "完成" saves them with HousingResourcePresenter.updateHousingResource.
 */
public class HousingResourceInfoEditActivity extends BaseActivity implements HousingResourceContract.View,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.vp_details)
    ViewPager vpDetails;
    @BindView(R.id.tv_house_type)
    TextView tvHouseType;
    @BindView(R.id.tv_rent)
    EditText tvRent;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_address)
    EditText tvAddress;
    @BindView(R.id.tv_remark)
    EditText tvRemark;
    @BindView(R.id.tv_house_name)
    TextView tvHouseName;
    @BindView(R.id.srl_refresh)
    VpSwipeRefreshLayout srlRefresh;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_street)
    TextView tvStreet;
    @BindView(R.id.tv_room_type)
    TextView tvRoomType;
    @BindView(R.id.iv_edit_room_type)
    ImageView ivEditRoomType;
    @BindView(R.id.iv_edit)
    TextView ivEdit;
    @BindView(R.id.iv_edit_type)
    ImageView ivEditType;
    @BindView(R.id.iv_edit_rent)
    ImageView ivEditRent;
    @BindView(R.id.iv_edit_pay_type)
    ImageView ivEditPayType;
    @BindView(R.id.iv_edit_street)
    ImageView ivEditStreet;
    @BindView(R.id.iv_edit_address)
    ImageView ivEditAddress;
    @BindView(R.id.iv_edit_remark)
    ImageView ivEditRemark;
    @BindView(R.id.iv_edit_province)
    ImageView ivEditProvince;
    @BindView(R.id.bi_pager)
    BannerIndicator biPager;
    @BindView(com.pelretra.base.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.cg_gridding_group)
    Group cgGriddingGroup;
    @BindView(R.id.cl_house_name)
    ConstraintLayout clHouseName;
    @BindView(R.id.gv_add_photo)
    NestedGridView gvAddPhoto;
    @BindView(R.id.clParent)
    ConstraintLayout clParent;

    /**
     * This is the listing being shown and edited; pickers and save change it in place, and a
     * successful refresh replaces it.
     */
    private PropertyListing propertylisting;
    private HousingResourcePresenter housingResourcePresenter;
    /**
     * True between pressing the edit button and a successful save; picker clicks are ignored while
     * it is false.
     */
    private boolean isEdit;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new HousingResourcePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_resource_edit_layout_aty, true);
        ButterKnife.bind(this);
        // Without a listing there is nothing to show, so the screen closes before any view is
        // filled.
        propertylisting = getIntent().getParcelableExtra("extra_data");
        if (propertylisting == null) {
            finish();
            return;
        }
        housingResourcePresenter = getDefaultPresenter();
        tvTitle.setText(R.string.text_house_details);
        srlRefresh.setOnRefreshListener(this);
        initView();
    }

    private void initView() {
        // A null photo list becomes an empty one so the pager still gets an adapter.
        vpDetails.setAdapter(new MyPagerAdapter(this, propertylisting.getPhotos() == null
                ? new ArrayList<>() : propertylisting.getPhotos()));
        biPager.setUpWidthViewPager(vpDetails);
        String[] houseType = getResources().getStringArray(R.array.house_type_item);
        int type = propertylisting.getHousetype();
        // The type is 1-based against the string array: type 2 shows houseType[1], and 0 or below
        // shows "未知".
        tvHouseType.setText(type <= 0 ? "未知" : houseType[type - 1]);
        tvHouseName.setText(propertylisting.getName());
        tvRent.setText(String.format(Locale.CHINA, "%d", propertylisting.getMonthlyfee()));
        // For example, deposit 1 and pay 3 read "押1付3"; after a choice, the pay picker's own label
        // replaces this text.
        tvPayType.setText(String.format(Locale.CHINA, "押%d付%d", propertylisting.getDeposit(), propertylisting.getPay()));
        tvRoomType.setText(String.format(Locale.CHINA, "%d室%d厅%d卫", propertylisting.getBeds(), propertylisting.getLivings(), propertylisting.getBaths()));
        // Levels B, C and D hold the province, city and district codes that onActivityResult
        // stores; a level with no name adds nothing to the joined text.
        tvProvince.setText(areaName(propertylisting.getLocationlevelB()) + areaName(propertylisting.getLocationlevelC())
                + areaName(propertylisting.getLocationlevelD()));
        tvStreet.setText(areaName(propertylisting.getLocationlevelE()));
        tvAddress.setText(propertylisting.getLocationlevelF());
        tvRemark.setText(propertylisting.getDescribe());
        // Every redraw, including one after a refresh, leaves edit mode.
        setEdit(false);
    }

    /**
     * Looks the code up in the local area table; a null code or no matching row gives "", so that
     * part simply drops out of the label.
     */
    private static String areaName(String code) {
        AreaResult area = code == null ? null : DaoManager.getInstance().getCityDaoSession().getAreaResultDao()
                .queryBuilder().where(AreaResultDao.Properties.Code.eq(code)).unique();
        return area == null ? "" : area.getName();
    }

    /**
     * Edit mode unlocks the text fields, shows the edit marks and stops pull-to-refresh, so a
     * reload cannot overwrite unsaved edits.
     */
    private void setEdit(boolean edit) {
        isEdit = edit;
        ivEdit.setText(edit ? "完成" : "编辑");
        srlRefresh.setEnabled(!edit);
        // Only these three fields are typed; every other field changes through a picker that
        // onViewClicked opens only in edit mode.
        tvRent.setEnabled(edit);
        tvAddress.setEnabled(edit);
        tvRemark.setEnabled(edit);
        for (View mark : new View[]{ivEditType, ivEditRent, ivEditPayType, ivEditRoomType, ivEditProvince,
                ivEditStreet, ivEditAddress, ivEditRemark}) {
            mark.setVisibility(edit ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick({R.id.tv_house_name, R.id.iv_edit, R.id.ib_back, R.id.cl_house_type, R.id.cl_pay_type, R.id.cl_province,
            R.id.cl_street, R.id.cl_room_type})
    public void onViewClicked(View view) {
        // Back and the edit button work in any mode; every other id stops at the isEdit check and
        // does nothing until editing starts.
        int id = view.getId();
        if (id == R.id.ib_back) {
            finish();
        } else if (id == R.id.iv_edit) {
            // A listing whose user list is non-empty can neither enter nor leave edit mode here;
            // the toast shows instead.
            if (propertylisting.getUserlist() != null && propertylisting.getUserlist().size() > 0) {
                MyToast.show(getApplicationContext(), "已有租客，不允许编辑", false);
            } else if (isEdit) {
                save();
            } else {
                setEdit(true);
            }
        } else if (!isEdit) {
            return;
        } else if (id == R.id.tv_house_name) {
            RemarkUserPopWindow popWindow = new RemarkUserPopWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, tvHouseName.getText().toString());
            popWindow.showAtLocation(clParent, Gravity.CENTER, 0, 0);
            // The new name only goes to the label; save reads it back from there.
            popWindow.setOnCompleteListener(name -> tvHouseName.setText(name));
        } else if (id == R.id.cl_house_type) {
            HouseTypeSelectPopupWindow popupWindow = new HouseTypeSelectPopupWindow(this,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.array.house_type_item);
            popupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
            popupWindow.addOnTypeSelect((name, type) -> {
                // Picker choices are written to the listing at once rather than at save, and they
                // travel with the next successful save.
                propertylisting.setHousetype(type);
                tvHouseType.setText(name);
            });
        } else if (id == R.id.cl_pay_type) {
            PayTypeSelectPopupWindow popupWindow = new PayTypeSelectPopupWindow(this,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
            popupWindow.setOnTimeSelect((payType, deposit, pay) -> {
                propertylisting.setDeposit(deposit);
                propertylisting.setPay(pay);
                tvPayType.setText(payType);
            });
        } else if (id == R.id.cl_room_type) {
            RoomTypeSelectPopupWindow popupWindow = new RoomTypeSelectPopupWindow(this,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
            popupWindow.setOnTimeSelect((roomType, beds, livings, baths) -> {
                propertylisting.setBeds(beds);
                propertylisting.setLivings(livings);
                propertylisting.setBaths(baths);
                tvRoomType.setText(roomType);
            });
        } else if (id == R.id.cl_province) {
            // The request code RESULT_CODE must also come back as the result code for
            // onActivityResult to accept the answer.
            startActivityForResult(new Intent(this, SelectAreaActivity.class).putExtra("create", false),
                    SelectAreaActivity.RESULT_CODE);
        } else if (id == R.id.cl_street) {
            // The street list is loaded for the district code, so a district must be chosen first.
            if (propertylisting.getLocationlevelD() == null) {
                MyToast.show(this, "请先选中省、市、区", false);
                return;
            }
            StreetSelectPopupWindow popupWindow = new StreetSelectPopupWindow(this,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, propertylisting.getLocationlevelD());
            popupWindow.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
            popupWindow.addOnTypeSelect(area -> {
                propertylisting.setLocationlevelE(area.getCode());
                tvStreet.setText(area.getName());
            });
        }
    }

    /**
     * SelectAreaActivity returns the province, city and district, the street when known, and the
     * address of a scanned house code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must equal SelectAreaActivity.RESULT_CODE and data must be present; any other
        // answer, such as a cancelled pick, leaves the listing unchanged.
        if (requestCode != SelectAreaActivity.RESULT_CODE || resultCode != SelectAreaActivity.RESULT_CODE || data == null) {
            return;
        }
        AreaResult province = data.getParcelableExtra("extra_data");
        AreaResult city = data.getParcelableExtra("extra_data2");
        AreaResult district = data.getParcelableExtra("extra_data3");
        AreaResult street = data.getParcelableExtra("extra_data4");
        QRCodeAddressResult.AddressData addressData = data.getParcelableExtra("extra_data5");
        // Province, city and district are replaced only as a complete set; a partial answer keeps
        // the old three.
        if (province != null && city != null && district != null) {
            propertylisting.setLocationlevelB(province.getCode());
            propertylisting.setLocationlevelC(city.getCode());
            propertylisting.setLocationlevelD(district.getCode());
            tvProvince.setText(province.getName() + city.getName() + district.getName());
        }
        // The street is always overwritten, so an answer without a street clears it, and save will
        // then ask for one.
        propertylisting.setLocationlevelE(street == null ? null : street.getCode());
        tvStreet.setText(street == null ? null : street.getName());
        if (addressData != null && addressData.getDZMC() != null) {
            propertylisting.setPpspropertyid(addressData.getSYSTEMID());
            // The shown address is DZMC with every occurrence of QU removed: DZMC "AB" with QU "A"
            // shows "B". SYSTEMID is stored as the property id whenever DZMC is present.
            tvAddress.setText(addressData.getQU() == null ? addressData.getDZMC()
                    : addressData.getDZMC().replace(addressData.getQU(), ""));
        }
    }

    private void save() {
        String name = tvHouseName.getText().toString();
        String address = tvAddress.getText().toString();
        String remark = tvRemark.getText().toString();
        // Checks run in order and return at the first failure. Nothing is written to the listing
        // until all of them pass, so a refused save leaves it as it was.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address)) {
            MyToast.show(this, "请填写房源名称和地址", false);
            return;
        }
        if (propertylisting.getLocationlevelE() == null) {
            MyToast.show(this, "请选择街道", false);
            return;
        }
        int rent;
        try {
            // Empty text, decimals such as "12.5", and values above Integer.MAX_VALUE all throw
            // here and are refused.
            rent = Integer.parseInt(tvRent.getText().toString());
        } catch (NumberFormatException e) {
            MyToast.show(this, "请填写正确的租金", false);
            return;
        }
        // A blank remark is allowed, so only a non-empty remark is checked against the ban list.
        if (BanUtil.isBan(VApplication.getInstance(), name) || BanUtil.isBan(VApplication.getInstance(), address)
                || (!TextUtils.isEmpty(remark) && BanUtil.isBan(VApplication.getInstance(), remark))) {
            MyToast.show(this, R.string.text_ban_hint, false);
            return;
        }
        propertylisting.setName(name);
        propertylisting.setLocationlevelF(address);
        propertylisting.setDescribe(remark);
        propertylisting.setMonthlyfee(rent);
        // The dialog opened here is closed in updateHousingResourceState.
        showDialog();
        housingResourcePresenter.updateHousingResource(propertylisting);
    }

    @Override
    public void updateHousingResourceState(boolean flag) {
        hideDialog();
        // On failure, edit mode stays on and keeps the typed values for another try.
        if (flag) {
            setEdit(false);
            MyToast.show(this, "修改成功", true);
        } else {
            MyToast.show(this, "修改失败", false);
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the listing by its id; the answer arrives in getHousingResourceState.
        housingResourcePresenter.getHousingResource(propertylisting.get_id());
    }

    @Override
    public void getHousingResourceState(boolean flag, PropertyListing result) {
        srlRefresh.setRefreshing(false);
        // A null result keeps the current listing, but the spinner is still stopped above.
        if (result != null) {
            propertylisting = result;
            initView();
        }
    }

    @Override
    public void getHousingResourceListSuccess(ArrayList result) {
    }

    @Override
    public void getHousingResourceListFail(String msg) {
    }

    @Override
    public void addHousingResourceState(boolean flag, PropertyListing result) {
    }

    @Override
    public void deleteHousingResourceState(boolean flag) {
    }

    @Override
    public void copyHousingResourceState(boolean flag) {
    }

    @Override
    public void getHousePermissionGroupState(PermissionGroupResult model) {
    }
}
