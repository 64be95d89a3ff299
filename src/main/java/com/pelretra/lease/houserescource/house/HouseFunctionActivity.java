/*
 * Shows the details of one property listing and acts as the hub to its sub-screens. The listing
 * comes from intent extra "extra_data"; each onResume reloads it by id, and
 * getHousingResourceState replaces the held copy, rebuilds its full area name from four location
 * codes looked up in the local city database, and redraws the view. Buttons either open another
 * screen with the listing or first ask a presenter for data: online lease fetches a URL through
 * BargainPresenter, while user and device editing fetch the permission group, with index recording
 * which screen getHousePermissionGroupState should open.
 */
package com.pelretra.lease.houserescource.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.AreaResult;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.database.AreaResultDao;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.localglide.LocalGlide;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.bargain.LeaseOfflineActivity;
import com.pelretra.lease.bargain.LeaseOnlineActivity;
import com.pelretra.lease.bargain.contract.BargainContract;
import com.pelretra.lease.bargain.presenter.BargainPresenter;
import com.pelretra.lease.houserescource.house.contract.HousingResourceContract;
import com.pelretra.lease.houserescource.house.presenter.HousingResourcePresenter;
import com.pelretra.lease.houserescource.lease.LeaseListActivity;
import com.pelretra.lfdx.R;

import java.util.ArrayList;
import java.util.Locale;

public class HouseFunctionActivity extends BaseActivity implements HousingResourceContract.View, BargainContract.View {
    @BindView(R.id.iv_room)
    ImageView ivRoom;
    @BindView(R.id.tv_hall_pay)
    TextView tvHallPay;
    @BindView(R.id.tv_room)
    TextView tvRoom;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_rentp)
    TextView tvRentP;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(com.pelretra.base.R.id.tv_title)
    TextView tvTitle;

    private HousingResourcePresenter housingResourcePresenter;
    /**
     * Current listing: starts as the intent extra and is replaced by every successful reload;
     * every button and initView read from it.
     */
    private PropertyListing propertylisting;
    private BargainPresenter bargainPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_selector_layout_aty, true, ContextCompat.getColor(this, com.pelretra.base.R.color.color_title_bar));
        ButterKnife.bind(this);
        propertylisting = getIntent().getParcelableExtra("extra_data");
        if (propertylisting == null) {
            MyToast.show(getApplicationContext(), "参数错误", false);
            finish();
            return;
        }
        // The default presenter handles listing data; BargainPresenter is added alongside it for
        // the lease URL calls.
        housingResourcePresenter = (HousingResourcePresenter) getDefaultPresenter();
        bargainPresenter = (BargainPresenter) addPresenter(new BargainPresenter());
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in HousingResourceInfoActivity show when the
        // user returns.
        housingResourcePresenter.getHousingResource(propertylisting.get_id());
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new HousingResourcePresenter();
    }

    private void initView() {
        // Only the first photo is shown; with no photos the image view is left as it is.
        if (propertylisting.getPhotos() != null && propertylisting.getPhotos().size() > 0) {
            String photo = propertylisting.getPhotos().get(0);
            LocalGlide.showImages(photo, this, ivRoom, R.drawable.loading_icon, R.drawable.loading_icon);
        }
        String[] items = getResources().getStringArray(R.array.house_type_item);
        int housetype = propertylisting.getHousetype();
        tvTitle.setText("房源详情");
        // housetype is a 1-based index into house_type_item: 2 reads items[1], and 0 or less
        // prints the unknown label, so values above the array length cannot be shown.
        tvHallPay.setText(String.format(Locale.CHINA, "%s·%d室%d厅·押%d付%d",(housetype <= 0 ? "未知" : items[housetype - 1]), propertylisting.getBeds(), propertylisting.getLivings(), propertylisting.getDeposit(), propertylisting.getPay()));
        tvRoom.setText(propertylisting.getName());
        // Full area name and level F joined by a hyphen; the full name may have been rebuilt in
        // getHousingResourceState.
        tvArea.setText(String.format("%s-%s", propertylisting.getAllAreaName(), propertylisting.getLocationlevelF()));
        // The fee is shown with two decimals, e.g. 1500 becomes "1500.00".
        tvPrice.setText(String.format(Locale.CHINA, "%.2f", (double) propertylisting.getMonthlyfee()));
        // Tenant count is the user list size; a null or empty list shows zero.
        if (propertylisting.getUserlist() != null && propertylisting.getUserlist().size() > 0) {
            tvRentP.setText(String.format(Locale.CHINA, "租客%d人", propertylisting.getUserlist().size()));
        } else {
            tvRentP.setText("租客0人");
        }
    }

    @OnClick({R.id.ib_back, R.id.btn_edit_house, R.id.btn_online_lease, R.id.btn_offline_lease, R.id.btn_edit_user, R.id.btn_edit_device, R.id.btn_lease_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_edit_house:
                Intent intent = new Intent(this, HousingResourceInfoActivity.class);
                intent.putExtra("extra_data", propertylisting);
                startActivity(intent);
                break;
            case R.id.btn_online_lease:
                // Hidden again in both online lease URL callbacks.
                showDialog();
                bargainPresenter.getOnlineLeaseUrl(propertylisting.get_id());
                break;
            case R.id.btn_offline_lease:
                Intent intent2 = new Intent(this, LeaseOfflineActivity.class);
                intent2.putExtra("extra_data", propertylisting);
                startActivity(intent2);
                break;
            case R.id.btn_edit_user:
                // index is set before the request because getHousePermissionGroupState reads it to
                // choose the screen: 1 opens the user list, 0 the device list.
                index = 1;
                housingResourcePresenter.getHousingResourcePermissionGroup(propertylisting.get_id(), propertylisting.getName());
                break;
            case R.id.btn_edit_device:
                showDialog();
                index = 0;
                housingResourcePresenter.getHousingResourcePermissionGroup(propertylisting.get_id(), propertylisting.getName());
                break;
            case R.id.btn_lease_list:
                Intent lease = new Intent(HouseFunctionActivity.this, LeaseListActivity.class);
                lease.putExtra("extra_data", propertylisting);
                // The user type string is parsed to an int here; a non-numeric value throws
                // NumberFormatException.
                lease.putExtra("extra_data2", Integer.parseInt(UserUtil.getUserType()));
                startActivity(lease);
                break;
        }
    }

    @Override
    public void getHousingResourceListSuccess(ArrayList list) {

    }

    @Override
    public void getHousingResourceListFail(String fail) {

    }

    /**
     * Which screen the pending permission group request opens: 0 for devices (the default), 1 for
     * users.
     */
    private int index;

    @Override
    public void getHousingResourceState(boolean status, PropertyListing params) {
        if (status) {
            // Later reads use the server copy, which is why the area name is rebuilt on it below.
            propertylisting = params;
            try {
                AreaResult[] areaResults = new AreaResult[4];
                // Looks up the codes of location levels B to E in the local area table; unique()
                // gives null when no row matches.
                areaResults[0] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().where(AreaResultDao.Properties.Code.eq(params.getLocationlevelB())).unique();
                areaResults[1] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().where(AreaResultDao.Properties.Code.eq(propertylisting.getLocationlevelC())).unique();
                areaResults[2] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().where(AreaResultDao.Properties.Code.eq(propertylisting.getLocationlevelD())).unique();
                areaResults[3] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().where(AreaResultDao.Properties.Code.eq(propertylisting.getLocationlevelE())).unique();
                // The name is rebuilt only when all four levels are found, e.g. "A-B-C-D";
                // otherwise the listing keeps the area name it arrived with. Lookup exceptions are
                // swallowed so the view still refreshes.
                if (areaResults[0] != null && areaResults[1] != null && areaResults[2] != null && areaResults[3] != null) {
                    propertylisting.setAllAreaName(String.format("%s-%s-%s-%s", areaResults[0].getName(), areaResults[1].getName(), areaResults[2].getName(), areaResults[3].getName()));
                }
            } catch (Exception ignored) {
            }
            // Redraws every field from the new listing; a failed reload changes nothing on screen.
            initView();
        }
    }

    @Override
    public void deleteHousingResourceState(boolean status) {

    }

    @Override
    public void addHousingResourceState(boolean status, PropertyListing params) {

    }

    @Override
    public void updateHousingResourceState(boolean status) {

    }

    @Override
    public void getHousePermissionGroupState(PermissionGroupResult result) {
        hideDialog();
        // A null result means the permission group could not be fetched; the toast reports it and
        // no screen opens.
        if (result == null) {
            MyToast.show(getApplicationContext(), "获取房源权限失败", false);
            return;
        }
        if (index == 0) {
            Intent intent2 = new Intent(this, HouseDeviceListActivity.class);
            intent2.putExtra("extra_data", result);
            intent2.putExtra("extra_data2", propertylisting);
            startActivity(intent2);
        } else {
            Intent intent3 = new Intent(this, HouseUserListActivity.class);
            // The user list receives the mode, the house id, the group and the listing; the device
            // list gets only the group and the listing.
            intent3.putExtra("mode", "house");
            intent3.putExtra("houseid", propertylisting.get_id());
            intent3.putExtra("extra_data2", result);
            intent3.putExtra("extra_data", propertylisting);
            startActivity(intent3);
        }
    }

    @Override
    public void copyHousingResourceState(boolean state) {

    }

    @Override
    public void getOnlineLeaseUrlSuccess(String url) {
        hideDialog();
        Intent intent = new Intent(this, LeaseOnlineActivity.class);
        // The URL from the presenter is passed unchanged to LeaseOnlineActivity.
        intent.putExtra("extra_data", url);
        startActivity(intent);
    }

    @Override
    public void getOnlineLeaseUrlFail(String fail) {
        hideDialog();
        // The presenter's failure message is shown as it is.
        MyToast.show(getApplicationContext(), fail, false);
    }

    @Override
    public void createOfflineLeaseSuccess() {

    }

    @Override
    public void createOfflineLeaseFail(String fail) {

    }
}
