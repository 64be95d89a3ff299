/*
 * Runs a house-listing search screen: it collects filters and sends them to
 * HousingResourcePresenter, then shows the paged results in an UltimateRecyclerView. The filters
 * are city, district or street, rent range, sort order, free text, and a drawer of extra criteria.
 * Every filter change resets offset to 0 and goes through changeData, which sets sort and order
 * and then calls getData to build the request map. The presenter replies through
 * getHousingResourceListSuccess or getHousingResourceListFail, which advance offset or report the
 * error. The moreSearch map is shared by the drawer's find button, the request builder and
 * updateDrawerStatus, which pushes the map back onto the drawer controls when the drawer opens.
 */
package com.pelretra.lease.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.layoutmanagers.ScrollSmoothLineaerLayoutManager;
import com.pelretra.custom_view.MyToast;
import com.pelretra.custom_view.RightDrawableCenterTextView;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.AreaResult;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.database.AreaResultDao;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.adapter.SearchHouseListAdapter;
import com.pelretra.lease.cityselect.CitySelectActivity;
import com.pelretra.lease.houserescource.house.SearchAddressActivity;
import com.pelretra.lease.houserescource.house.SelectAreaActivity;
import com.pelretra.lease.houserescource.house.contract.HousingResourceContract;
import com.pelretra.lease.houserescource.house.presenter.HousingResourcePresenter;
import com.pelretra.lfdx.R;
import com.pelretra.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class SearchHouseResourceActivity extends BaseActivity implements AreaSelectPopupWindow.OnSelectListener, SortSelectPopupWindow.OnSelectListener, PriceSelectPopupWindow.OnPriceSelectListener,
        SwipeRefreshLayout.OnRefreshListener, HousingResourceContract.View, SearchHouseListAdapter.OnItemClickListener,
        UltimateRecyclerView.OnLoadMoreListener, CompoundButton.OnCheckedChangeListener, DrawerLayout.DrawerListener {

    /**
     * Page size sent as "range" with each request. getHousingResourceListSuccess also compares
     * each page's length to it to decide whether more pages may exist.
     */
    private static final int range = 25;
    /**
     * Backing list of shown listings. The adapter is built on this same list, and insertInternal
     * and removeAllInternal change it. Its size becomes the next offset.
     */
    private ArrayList<PropertyListing> record = new ArrayList<>();
    private SearchHouseListAdapter searchHouseListAdapter;
    private HousingResourcePresenter housingResourcePresenter;

    private AreaResult selectProvince;//选择的省份
    private AreaResult selectCity;//城市
    private AreaResult selectDistrict;//选择的区域
    private AreaResult selectStreet;//选择的街道

    private AreaSelectPopupWindow areaSelectPopupWindow;
    private SortSelectPopupWindow sortSelectPopupWindow;
    PriceSelectPopupWindow priceSelectPopupWindow;

    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.et_search)
    TextView etSearch;
    @BindView(R.id.tv_area)
    RightDrawableCenterTextView tvArea;
    @BindView(R.id.tv_money)
    RightDrawableCenterTextView tvMoney;
    @BindView(R.id.tv_sort)
    RightDrawableCenterTextView tvSort;
    @BindView(R.id.tv_more)
    RightDrawableCenterTextView tvMore;
    @BindView(R.id.urv_house)
    UltimateRecyclerView urvHouse;
    /**
     * Start index of the next page. Every filter change sets it to 0, and each successful load
     * sets it to record.size().
     */
    private int offset = 0;

    /**
     * Sort field and direction. changeData derives both from selectSortIndex before each request;
     * when null they are left out of the request.
     */
    private String sort;
    private String order;
    /**
     * A maxPrice of 0 means no upper bound, so pricemax is left out. minPrice is always sent, with
     * 0 as its default.
     */
    private int minPrice;//租金范围最小值
    private int maxPrice;//租金范围最大值
    /**
     * Index into the sort list shown by showSort: 0 default, 1 rent ascending, 2 rent descending,
     * 3 newest first. changeData sends a request only for these four values.
     */
    private int selectSortIndex;//排序方式
    @BindView(R.id.rb_house_type_unlimited)
    RadioButton rbHouseTypeUnlimited;
    @BindView(R.id.rb_house_type_one_bed)
    RadioButton rbHouseTypeOneBed;
    @BindView(R.id.rb_house_type_two_bed)
    RadioButton rbHouseTypeTwoBed;
    @BindView(R.id.rb_house_type_three_bed)
    RadioButton rbHouseTypeThreeBed;
    @BindView(R.id.rb_house_type_four_bed)
    RadioButton rbHouseTypeFourBed;
    @BindView(R.id.rb_house_type_more)
    RadioButton rbHouseTypeMore;
    @BindView(R.id.rb_architecture_type_unlimited)
    RadioButton rbArchitectureTypeUnlimited;
    @BindView(R.id.rb_architecture_type_apartment)
    RadioButton rbArchitectureTypeApartment;
    @BindView(R.id.rb_architecture_type_villa)
    RadioButton rbArchitectureTypeVilla;
    @BindView(R.id.rb_architecture_type_single)
    RadioButton rbArchitectureTypeSingle;
    @BindView(R.id.rb_pay_type_unlimited)
    RadioButton rbPayTypeUnlimited;
    @BindView(R.id.rb_pay_type_deposit_one_pay_one)
    RadioButton rbPayTypeDepositOnePayOne;
    @BindView(R.id.rb_pay_type_deposit_one_pay_three)
    RadioButton rbPayTypeDepositOnePayThree;
    @BindView(R.id.rb_pay_type_half_year)
    RadioButton rbPayTypeHalfYear;
    @BindView(R.id.rb_pay_type_one_year)
    RadioButton rbPayTypeOneYear;
    @BindView(R.id.rb_fitment_type_unlimited)
    RadioButton rbFitmentTypeUnlimited;
    @BindView(R.id.rb_fitment_type_delicacy)
    RadioButton rbFitmentTypeDelicacy;
    @BindView(R.id.rb_fitment_type_simpleness)
    RadioButton rbFitmentTypeSimpleness;
    @BindView(R.id.rb_fitment_type_workblank)
    RadioButton rbFitmentTypeWorkblank;
    @BindView(R.id.rb_fitment_type_luxury)
    RadioButton rbFitmentTypeLuxury;
    @BindView(R.id.cb_feature_independence_baths)
    CheckBox cbFeatureIndependenceBaths;
    @BindView(R.id.cb_feature_elevator)
    CheckBox cbFeatureElevator;
    @BindView(R.id.cb_feature_dog)
    CheckBox cbFeatureDog;
    @BindView(R.id.cb_feature_cat)
    CheckBox cbFeatureCat;
    @BindView(R.id.cb_feature_woman)
    CheckBox cbFeatureWoman;
    @BindView(R.id.cb_feature_man)
    CheckBox cbFeatureMan;
    @BindView(R.id.cb_feature_unlimited)
    RadioButton cbFeatureUnlimited;
    @BindView(R.id.dl_more)
    DrawerLayout dlMore;
    @BindView(R.id.cl_side)
    ConstraintLayout clSide;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;


    /**
     * Drawer filters applied by the last find tap, keyed by request parameter name. getData merges
     * them into every request, and updateDrawerStatus reads them back to restore the drawer
     * controls.
     */
    private HashMap<String, Object> moreSearch = new HashMap<>();//更多筛选条件


    /**
     * The unchecked cast lets the base class's generic presenter hook return this screen's
     * presenter type.
     */
    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new HousingResourcePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_house_layout_aty, true, ContextCompat.getColor(this, com.pelretra.base.R.color.color_title_bar));
        ButterKnife.bind(this);
        // The stored city code is the starting area filter. Without it, or without a matching row
        // in the local area database, the screen cannot build a request, so it shows an error
        // toast and closes.
        String cityCode = UserUtil.getCityCode();
        if (cityCode == null) {
            MyToast.show(getApplicationContext(), "数据错误", false);
            finish();
            return;
        }
        // unique() gives null when no row has this code, and that case is caught just below.
        selectCity = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().
                queryBuilder().where(AreaResultDao.Properties.Code.eq(cityCode)).unique();
        if (selectCity == null) {
            MyToast.show(getApplicationContext(), "数据错误", false);
            finish();
            return;
        }
        // selectCity must be set before initView, which reads its name for the area label.
        // initPresenter must also run before changeData, because getData calls the presenter.
        selectProvince = selectCity.getParent();
        initView();
        initPresenter();
        // Shows the refresh spinner until a success or failure callback turns it off.
        urvHouse.setRefreshing(true);
        changeData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches need the started activity to set a result code equal to its request code:
        // 1012 for city selection and 1010 for address search.
        if (requestCode == resultCode && requestCode == 1012) {
            //选择了城市，重新刷新数据
            this.offset = 0;
            this.selectSortIndex = 0;
            this.minPrice = 0;
            this.maxPrice = 0;
            this.sort = null;
            this.order = null;
            // A new city drops every filter and the whole area chain. The drawer controls keep
            // their checked states for now, but updateDrawerStatus resets them from the now empty
            // moreSearch the next time the drawer opens.
            this.moreSearch.clear();

            // Cleared first so that a failed lookup below leaves no stale area. The screen closes
            // in that case anyway.
            this.selectProvince = null;
            this.selectCity = null;
            this.selectDistrict = null;
            this.selectStreet = null;

            tvMore.setTextColor(ContextCompat.getColor(this, com.pelretra.base.R.color.text_black_6));
            String cityCode = UserUtil.getCityCode();
            if (cityCode == null) {
                MyToast.show(getApplicationContext(), "数据错误", false);
                finish();
                return;
            }
            selectCity = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().
                    queryBuilder().where(AreaResultDao.Properties.Code.eq(cityCode)).unique();
            if (selectCity == null) {
                MyToast.show(getApplicationContext(), "数据错误", false);
                finish();
                return;
            }
            selectProvince = selectCity.getParent();

            this.tvCity.setText(UserUtil.getCityName());
            // The area label falls back to the city name because district and street were cleared
            // above.
            this.tvArea.setText(selectCity.getName());
            tvSort.setText("默认排序");
            tvMoney.setText("租金");
            changeData();
        }
        else if(requestCode == resultCode && requestCode == 1010){
            // Address search resets price, sort and drawer filters but keeps the current area. Its
            // returned text becomes the name filter, and nothing happens if the result carries no
            // data.
            if(data != null){
                //地址搜索返回，重新刷新数据
                this.offset = 0;
                this.selectSortIndex = 0;
                this.minPrice = 0;
                this.maxPrice = 0;
                this.sort = null;
                this.order = null;
                this.moreSearch.clear();
                tvMore.setTextColor(ContextCompat.getColor(this, com.pelretra.base.R.color.text_black_6));
                tvSort.setText("默认排序");
                tvMoney.setText("租金");
                etSearch.setText(data.getStringExtra("extra_data"));
                changeData();
            }
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Builds a fresh request map on every call, so a filter left out of this map is not sent.
        // For example, sort index 0 puts neither "sort" nor "order" into the map.
        HashMap<String, Object> searchMap = new HashMap<>();
        searchMap.put("range", range);
        searchMap.put("offset", offset);
        searchMap.put("pricemin", minPrice);
        if (sort != null) {
            searchMap.put("sort", sort);
        }
        if (order != null) {
            searchMap.put("order", order);
        }
        if (maxPrice != 0) {
            searchMap.put("pricemax", maxPrice);
        }
        // Any non-empty text in the search field is sent as "name". An empty field adds no key.
        String tag = etSearch.getText().toString();
        if(!TextUtils.isEmpty(tag)){
            searchMap.put("name",tag);
        }
        if (selectDistrict != null) {
            searchMap.put("area", selectDistrict.getCode());
        }
        // The most specific chosen level wins for "area": street, then district, then city. For
        // example, a chosen district with no street sends the district code, overwriting any
        // earlier value.
        if (selectStreet != null) {
            //选择了街道,优先传给后台
            searchMap.put("area", selectStreet.getCode());
        } else if (selectDistrict != null) {
            //选择了区域
            searchMap.put("area", selectDistrict.getCode());
        } else if (selectCity != null) {
            //选择了城市
            searchMap.put("area", selectCity.getCode());
        }
        // Drawer filters go in last. Their keys (beds, housetype, decoration, pay, deposit and the
        // feature flags) do not overlap the keys set above.
        searchMap.putAll(moreSearch);
        housingResourcePresenter.searchHousingResourceList(searchMap);
    }

    /**
     * 初始化presenter
     */
    private void initPresenter() {
        housingResourcePresenter = (HousingResourcePresenter) getDefaultPresenter();
    }


    private void initView() {
        tvCity.setText(UserUtil.getCityName());
        // The layout manager takes 500 as its last constructor argument. Load more and pull to
        // refresh both call back into this activity.
        urvHouse.setItemAnimator(null);
        urvHouse.setDefaultOnRefreshListener(this);
        searchHouseListAdapter = new SearchHouseListAdapter(record);
        ScrollSmoothLineaerLayoutManager mLayoutManager =
                new ScrollSmoothLineaerLayoutManager(this, LinearLayoutManager.VERTICAL,
                        false, 500);

        urvHouse.setHasFixedSize(false);
        urvHouse.setLayoutManager(mLayoutManager);
        View view = LayoutInflater.from(this).inflate(R.layout.load_more_view, null);
        urvHouse.setLoadMoreView(view);
        urvHouse.setOnLoadMoreListener(this);
        urvHouse.setAdapter(searchHouseListAdapter);
        tvArea.setText(selectCity.getName());
        searchHouseListAdapter.setOnitemClickListener(this);

        // Locked closed, so a swipe cannot open the drawer. It opens only when tv_more calls
        // openDrawer, which still works under this lock mode.
        dlMore.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Pads the side panel top and bottom by the heights ScreenUtil reports for this activity.
        clSide.setPadding(0, ScreenUtil.getStatusHeight(this), 0, ScreenUtil.getDaoHangHeight(this));
        // All six feature checkboxes share one listener that keeps the male and female boxes
        // exclusive and keeps the "unlimited" radio in sync.
        cbFeatureCat.setOnCheckedChangeListener(this);
        cbFeatureDog.setOnCheckedChangeListener(this);
        cbFeatureElevator.setOnCheckedChangeListener(this);
        cbFeatureMan.setOnCheckedChangeListener(this);
        cbFeatureWoman.setOnCheckedChangeListener(this);
        cbFeatureIndependenceBaths.setOnCheckedChangeListener(this);
        dlMore.addDrawerListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the drawer listener added in initView.
        dlMore.removeDrawerListener(this);
    }

    @OnClick({R.id.tv_city, R.id.et_search, R.id.tv_area, R.id.tv_money, R.id.tv_sort, R.id.tv_more, R.id.tv_find, R.id.tv_reset,R.id.tv_add, R.id.cb_feature_unlimited})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_city:
                //选择城市
                Intent intent = new Intent(this, CitySelectActivity.class);
                startActivityForResult(intent, 1012);
                break;
            case R.id.et_search:
                //点击输入框进入地址搜索
                intent = new Intent(this, SearchAddressActivity.class);
                // Passes the current city to the address search. Its result comes back through
                // onActivityResult with code 1010.
                intent.putExtra("extra_data",selectCity);
                startActivityForResult(intent, 1010);
                overridePendingTransition(0, 0);
                break;
            case R.id.tv_area:
                //点击区域
                showArea();
                break;
            case R.id.tv_money:
                //点击租金
                showPrice();
                break;
            case R.id.tv_sort:
                //点击排序方式
                showSort();
                break;
            case R.id.tv_more:
                //更多筛选
                dlMore.openDrawer(Gravity.RIGHT);
                break;
            // Unchecks every feature box. Each uncheck fires onCheckedChanged and then
            // resetFeature, which checks "unlimited" again once all six are clear.
            case R.id.cb_feature_unlimited:
                cbFeatureCat.setChecked(false);
                cbFeatureDog.setChecked(false);
                cbFeatureElevator.setChecked(false);
                cbFeatureMan.setChecked(false);
                cbFeatureWoman.setChecked(false);
                cbFeatureIndependenceBaths.setChecked(false);
                break;
            case R.id.tv_find:
                // Rebuilds moreSearch from the drawer controls alone, so a category left on
                // "unlimited" leaves its key out of the map. The remove calls below do nothing on
                // the map that was just cleared.
                moreSearch.clear();
                if (rbHouseTypeUnlimited.isChecked()) {
                    moreSearch.remove("beds");
                } else if (rbHouseTypeOneBed.isChecked()) {
                    moreSearch.put("beds", "e1");
                } else if (rbHouseTypeTwoBed.isChecked()) {
                    moreSearch.put("beds", "e2");
                } else if (rbHouseTypeThreeBed.isChecked()) {
                    moreSearch.put("beds", "e3");
                } else if (rbHouseTypeFourBed.isChecked()) {
                    moreSearch.put("beds", "e4");
                } else if (rbHouseTypeMore.isChecked()) {
                    moreSearch.put("beds", "g4");
                }
                // Building types map to codes "1" to "3" and fitment levels to "1" to "4".
                // updateDrawerStatus reads back these exact strings.
                if (rbArchitectureTypeUnlimited.isChecked()) {
                    moreSearch.remove("housetype");
                } else if (rbArchitectureTypeApartment.isChecked()) {
                    moreSearch.put("housetype", "1");
                } else if (rbArchitectureTypeVilla.isChecked()) {
                    moreSearch.put("housetype", "2");
                } else if (rbArchitectureTypeSingle.isChecked()) {
                    moreSearch.put("housetype", "3");
                }

                if (rbFitmentTypeUnlimited.isChecked()) {
                    moreSearch.remove("decoration");

                } else if (rbFitmentTypeDelicacy.isChecked()) {
                    moreSearch.put("decoration", "1");
                } else if (rbFitmentTypeSimpleness.isChecked()) {
                    moreSearch.put("decoration", "2");
                } else if (rbFitmentTypeWorkblank.isChecked()) {
                    moreSearch.put("decoration", "3");
                } else if (rbFitmentTypeLuxury.isChecked()) {
                    moreSearch.put("decoration", "4");
                }

                // Pay choices store "pay" and sometimes "deposit". One-and-one and one-and-three
                // store deposit 1, while half-year and one-year store pay 6 or 12 and no deposit.
                // The value types differ by choice, which is why the reader parses pay through
                // String.valueOf.
                if (rbPayTypeUnlimited.isChecked()) {
                    moreSearch.remove("pay");
                    moreSearch.remove("deposit");

                } else if (rbPayTypeDepositOnePayOne.isChecked()) {
                    moreSearch.put("pay", 1);
                    moreSearch.put("deposit", 1);
                } else if (rbPayTypeDepositOnePayThree.isChecked()) {
                    moreSearch.put("pay", "3");
                    moreSearch.put("deposit", 1);
                } else if (rbPayTypeHalfYear.isChecked()) {
                    moreSearch.put("pay", 6);
                    moreSearch.remove("deposit");
                } else if (rbPayTypeOneYear.isChecked()) {
                    moreSearch.put("pay", 12);
                    moreSearch.remove("deposit");
                }

                if (cbFeatureUnlimited.isChecked()) {
                    moreSearch.remove("individualbath");
                    moreSearch.remove("lift");
                    moreSearch.remove("maleallowed");
                    moreSearch.remove("femaleallowed");
                    moreSearch.remove("dogsallowed");
                    moreSearch.remove("catsallowed");
                } else {
                    // Only checked features add a key, each set to true. The gender boxes set both
                    // flags, for example women only gives maleallowed false and femaleallowed
                    // true. onCheckedChanged keeps the two gender boxes from both being checked,
                    // so one pair of gender flags is written at most.
                    if (cbFeatureIndependenceBaths.isChecked()) {
                        moreSearch.put("individualbath", true);
                    }
                    if (cbFeatureElevator.isChecked()) {
                        moreSearch.put("lift", true);
                    }
                    if (cbFeatureCat.isChecked()) {
                        moreSearch.put("catsallowed", true);
                    }
                    if (cbFeatureDog.isChecked()) {
                        moreSearch.put("dogsallowed", true);
                    }
                    if (cbFeatureWoman.isChecked()) {
                        moreSearch.put("maleallowed", false);
                        moreSearch.put("femaleallowed", true);
                    }
                    if (cbFeatureMan.isChecked()) {
                        moreSearch.put("maleallowed", true);
                        moreSearch.put("femaleallowed", false);
                    }
                }
                dlMore.closeDrawers();
                // Applying the drawer restarts paging. getData is called directly, and the current
                // sort and order fields stay as they are.
                offset = 0;
                getData();
                break;
            case R.id.tv_reset:
                // Clears the stored drawer filters and the drawer controls but sends no request.
                // The list changes only on the next find or another filter change.
                moreSearch.clear();
                rbHouseTypeUnlimited.setChecked(true);
                rbArchitectureTypeUnlimited.setChecked(true);
                rbPayTypeUnlimited.setChecked(true);
                rbFitmentTypeUnlimited.setChecked(true);
                cbFeatureCat.setChecked(false);
                cbFeatureDog.setChecked(false);
                cbFeatureElevator.setChecked(false);
                cbFeatureMan.setChecked(false);
                cbFeatureWoman.setChecked(false);
                cbFeatureIndependenceBaths.setChecked(false);
                resetFeature();
                break;
            case R.id.tv_add:
                intent = new Intent(this, SelectAreaActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * 展示区域选择下拉
     */
    private void showArea() {
        // Tapping while the popup is showing does nothing. Otherwise a new popup is built each
        // time, seeded with the current city, district and street.
        if (areaSelectPopupWindow != null && areaSelectPopupWindow.isShowing()) {
            return;
        }
        areaSelectPopupWindow = new AreaSelectPopupWindow(this, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, selectCity, selectDistrict, selectStreet);
        areaSelectPopupWindow.showAsDropDown(tvArea, 0, 0);
        tvArea.setTextColor(ContextCompat.getColor(this, com.pelretra.base.R.color.colorAccent));
        // The label's arrow icon switches while the popup is open, and the dismiss listener
        // switches it back.
        tvArea.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.icon_sx_cssj), null);
        areaSelectPopupWindow.setOnSelectListener(this);
        areaSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvArea.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(SearchHouseResourceActivity.this, R.drawable.icon_sx_hsj), null);
            }
        });
    }

    /**
     * 展示排序方式
     */
    private void showSort() {
        // The list index the user picks comes back through onItemSelect(int). The order of these
        // four labels must match the index handling in onItemSelect and changeData.
        if (sortSelectPopupWindow != null && sortSelectPopupWindow.isShowing()) {
            return;
        }

        ArrayList<String> data = new ArrayList<>();
        data.add("默认排序");
        data.add("租金从低到高");
        data.add("租金从高到低");
        data.add("发布时间由近到远");
        // Seeded with selectSortIndex so the current choice is marked.
        sortSelectPopupWindow = new SortSelectPopupWindow(this, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, selectSortIndex, data);
        sortSelectPopupWindow.showAsDropDown(tvSort, 0, 0);
        tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.icon_sx_cssj), null);
        sortSelectPopupWindow.setOnSelectListener(this);
        sortSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvSort.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(SearchHouseResourceActivity.this, R.drawable.icon_sx_hsj), null);
            }
        });
    }


    /**
     * 展示租金选择
     */
    private void showPrice() {
        if (priceSelectPopupWindow != null && priceSelectPopupWindow.isShowing()) {
            return;
        }

        // The popup gets these labels plus the current minPrice and maxPrice, and reports a start
        // and end rent through onItemSelect(int, int).
        ArrayList<String> data = new ArrayList<>();
        data.add("无限");
        data.add("1000元以下");
        data.add("1000元-2000元");
        data.add("2000元-3000元");
        data.add("3000元-5000元");
        data.add("5000元-8000元");
        data.add("8000元以上");


        priceSelectPopupWindow = new PriceSelectPopupWindow(this, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, data, minPrice, maxPrice);
        // Dropped down below tvSort, while the arrow icon and dismiss handling below apply to
        // tvMoney.
        priceSelectPopupWindow.showAsDropDown(tvSort, 0, 0);
        tvMoney.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.icon_sx_cssj), null);
        priceSelectPopupWindow.setOnSelectListener(this);
        priceSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvMoney.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(SearchHouseResourceActivity.this, R.drawable.icon_sx_hsj), null);
            }
        });
    }


    /**
     * 选择城市区域后进行处理
     *
     * @param selectCity     选择的城市
     * @param selectDistrict 选择的区域
     * @param selectStreet   选择的街道
     */
    @Override
    public void onSelect(AreaResult selectCity, AreaResult selectDistrict, AreaResult selectStreet) {
        this.selectCity = selectCity;
        this.selectDistrict = selectDistrict;
        this.selectStreet = selectStreet;
        // The label shows the most specific level chosen. If all three are null, the label keeps
        // its old text while the area filter is cleared.
        if (selectStreet != null) {
            tvArea.setText(selectStreet.getName());
        } else if (selectDistrict != null) {
            tvArea.setText(selectDistrict.getName());
        } else if (selectCity != null) {
            tvArea.setText(selectCity.getName());
        }
        offset = 0;
        changeData();
    }

    @Override
    public void onRefresh() {
        // Pull to refresh keeps every filter and only restarts paging from the first page.
        offset = 0;
        changeData();
    }


    @Override
    public void getHousingResourceListSuccess(ArrayList data) {
        // Ends either the pull to refresh spinner or the initial spinner set in onCreate.
        urvHouse.setRefreshing(false);
        // A page at offset 0 replaces the list, and later pages are appended. For example, a first
        // page of 25 sets offset to 25 and keeps load more on, and a following page of 10 sets
        // offset to 35 and turns load more off because 10 is below range.
        if (offset == 0) {
            searchHouseListAdapter.removeAllInternal(record);
        }
        searchHouseListAdapter.insertInternal(data, record);
        offset = record.size();
        if (data.size() < range) {
            urvHouse.disableLoadmore();
        } else {
            urvHouse.reenableLoadmore();
        }
        // The empty view depends on the whole list, not only on this page.
        if (record.size() > 0) {
            urvHouse.hideEmptyView();
        } else {
            urvHouse.showEmptyView();
        }
    }

    @Override
    public void getHousingResourceListFail(String backMsg) {
        // The list and offset are left as they were, so the next load more or refresh asks for the
        // same page again.
        urvHouse.setRefreshing(false);
        MyToast.show(getApplicationContext(), backMsg, false);
    }

    /**
     * These contract callbacks have empty bodies here, so any such result reaching this screen has
     * no effect.
     */
    @Override
    public void getHousingResourceState(boolean isSuccess, PropertyListing data) {

    }

    @Override
    public void deleteHousingResourceState(boolean success) {

    }

    @Override
    public void addHousingResourceState(boolean success, PropertyListing item) {
    }

    @Override
    public void updateHousingResourceState(boolean success) {

    }

    @Override
    public void getHousePermissionGroupState(PermissionGroupResult permissionGroupResult) {

    }

    @Override
    public void copyHousingResourceState(boolean state) {

    }


    /**
     * Callback from the sort popup. pos is the row index in the list built by showSort, and any
     * choice other than the default turns the label to the accent color.
     */
    @Override
    public void onItemSelect(int pos) {
        this.selectSortIndex = pos;
        this.offset = 0;
        if (pos == 0) {
            tvSort.setText("默认排序");
            tvSort.setTextColor(ContextCompat.getColor(this, com.pelretra.base.R.color.text_black_6));
        } else if (pos == 1) {
            tvSort.setText("租金低到高");
            tvSort.setTextColor(ContextCompat.getColor(this, com.pelretra.base.R.color.colorAccent));
        } else if (pos == 2) {
            tvSort.setText("租金高到低");
            tvSort.setTextColor(ContextCompat.getColor(this, com.pelretra.base.R.color.colorAccent));
        } else if (pos == 3) {
            tvSort.setText("发布时间由近到远");
            tvSort.setTextColor(ContextCompat.getColor(this, com.pelretra.base.R.color.colorAccent));
        }
        // changeData turns the new index into sort and order before requesting page 0.
        changeData();
    }

    /**
     * Maps selectSortIndex to request parameters and then loads. For example, index 2 gives sort
     * "monthlyfee" and order "desc", and index 3 gives "createtime" and "desc". Any index outside
     * 0 to 3 sends no request.
     */
    private void changeData() {
        if (selectSortIndex == 0) {
            this.sort = null;
            this.order = null;
            getData();
        } else if (selectSortIndex == 1) {
            this.sort = "monthlyfee";
            this.order = "asc";
            getData();
        } else if (selectSortIndex == 2) {
            this.sort = "monthlyfee";
            this.order = "desc";
            getData();
        } else if (selectSortIndex == 3) {
            this.sort = "createtime";
            this.order = "desc";
            getData();
        }
    }


    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        // offset already equals record.size() after the last success, so this fetches the next
        // page with unchanged filters.
        changeData();
    }

    /**
     * Callback from the price popup, where 0 on either side means that side is open. For example,
     * (0, 1000) shows "1000元以下", (8000, 0) shows "8000元以上", (2000, 3000) shows "2000-3000元", and
     * (0, 0) returns to the plain "租金" label.
     */
    @Override
    public void onItemSelect(int start, int end) {
        offset = 0;
        this.minPrice = start;
        this.maxPrice = end;
        if (start == end && start == 0) {
            tvMoney.setText("租金");
            tvMoney.setTextColor(ContextCompat.getColor(this, com.pelretra.base.R.color.text_black_6));
        } else if (start == 0) {
            tvMoney.setText(String.format(Locale.CHINA, "%d元以下", end));
            tvMoney.setTextColor(ContextCompat.getColor(this, com.pelretra.base.R.color.colorAccent));
        } else if (end == 0) {
            tvMoney.setText(String.format(Locale.CHINA, "%d元以上", start));
            tvMoney.setTextColor(ContextCompat.getColor(this, com.pelretra.base.R.color.colorAccent));
        } else {
            tvMoney.setText(String.format(Locale.CHINA, "%d-%d元", start, end));
            tvMoney.setTextColor(ContextCompat.getColor(this, com.pelretra.base.R.color.colorAccent));
        }
        changeData();
    }


    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, SearchHouseDetailsActivity.class);
        // position indexes record, the same list the adapter shows.
        intent.putExtra("extra_data", record.get(position));
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one gender box unchecks the other. That uncheck fires this listener again, and
        // the second call ends in resetFeature as well.
        if (isChecked && buttonView.getId() == R.id.cb_feature_man && cbFeatureWoman.isChecked()) {
            cbFeatureWoman.setChecked(false);
        }
        if (isChecked && buttonView.getId() == R.id.cb_feature_woman && cbFeatureMan.isChecked()) {
            cbFeatureMan.setChecked(false);
        }
        resetFeature();
    }

    /**
     * 重置特性radioButton
     */
    private void resetFeature() {
        // Keeps the "unlimited" feature radio in sync with the six boxes: it is checked exactly
        // when none of them is.
        if (!cbFeatureCat.isChecked() &&
                !cbFeatureDog.isChecked() &&
                !cbFeatureIndependenceBaths.isChecked() &&
                !cbFeatureElevator.isChecked() &&
                !cbFeatureMan.isChecked() &&
                !cbFeatureWoman.isChecked()
        ) {
            cbFeatureUnlimited.setChecked(true);
        } else {
            cbFeatureUnlimited.setChecked(false);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each back press closes one layer, in this order: sort popup, price popup, area popup,
        // drawer. Only when none is open does back fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sortSelectPopupWindow != null && sortSelectPopupWindow.isShowing()) {
                sortSelectPopupWindow.dismiss();
                return true;
            } else if (priceSelectPopupWindow != null && priceSelectPopupWindow.isShowing()) {
                priceSelectPopupWindow.dismiss();
                return true;
            } else if (areaSelectPopupWindow != null && areaSelectPopupWindow.isShowing()) {
                areaSelectPopupWindow.dismiss();
                return true;
            } else if (dlMore != null && dlMore.isDrawerOpen(Gravity.RIGHT)) {
                dlMore.closeDrawers();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Any exception while restoring the drawer from moreSearch, such as a failed cast or
        // parse, is printed and the remaining controls are left as they are.
        try {
            updateDrawerStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // tv_more is colored the accent only while some drawer filter is stored. Unapplied changes
        // in the drawer do not count.
        if (moreSearch.size() > 0) {
            tvMore.setTextColor(ContextCompat.getColor(this, com.pelretra.base.R.color.colorAccent));
        } else {
            tvMore.setTextColor(ContextCompat.getColor(this, com.pelretra.base.R.color.text_black_6));
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * Makes the drawer show the filters last applied, undoing unapplied edits each time it opens.
     * Every category falls back to "unlimited" or unchecked when its key is absent. Setting the
     * checkboxes fires onCheckedChanged, which re-derives the "unlimited" feature radio.
     */
    void updateDrawerStatus() {
        if (moreSearch.containsKey("beds")) {
            // Any non-null beds value other than "e1" to "e4" selects the "more" option, which
            // matches the "g4" code written on find.
            String beds = (String) moreSearch.get("beds");
            if (beds == null) {
                rbHouseTypeUnlimited.setChecked(true);
            } else if (beds.equals("e1")) {
                rbHouseTypeOneBed.setChecked(true);
            } else if (beds.equals("e2")) {
                rbHouseTypeTwoBed.setChecked(true);
            } else if (beds.equals("e3")) {
                rbHouseTypeThreeBed.setChecked(true);
            } else if (beds.equals("e4")) {
                rbHouseTypeFourBed.setChecked(true);
            } else {
                rbHouseTypeMore.setChecked(true);
            }
        } else {
            rbHouseTypeUnlimited.setChecked(true);
        }

        if (moreSearch.containsKey("housetype")) {
            // A code that matches none of the cases leaves the radio group as it was.
            String house = (String) moreSearch.get("housetype");
            if (house == null) {
                rbArchitectureTypeUnlimited.setChecked(true);
            } else if (house.equals("1")) {
                rbArchitectureTypeApartment.setChecked(true);
            } else if (house.equals("2")) {
                rbArchitectureTypeVilla.setChecked(true);
            } else if (house.equals("3")) {
                rbArchitectureTypeSingle.setChecked(true);
            }
        } else {
            rbArchitectureTypeUnlimited.setChecked(true);
        }

        if (moreSearch.containsKey("decoration")) {
            String decoration = (String) moreSearch.get("decoration");
            if (decoration == null) {
                rbFitmentTypeUnlimited.setChecked(true);
            } else if (decoration.equals("1")) {
                rbFitmentTypeDelicacy.setChecked(true);
            } else if (decoration.equals("2")) {
                rbFitmentTypeSimpleness.setChecked(true);
            } else if (decoration.equals("3")) {
                rbFitmentTypeWorkblank.setChecked(true);
            } else if (decoration.equals("4")) {
                rbFitmentTypeLuxury.setChecked(true);
            }
        } else {
            rbFitmentTypeUnlimited.setChecked(true);
        }

        if (moreSearch.containsKey("pay")) {
            // "pay" is stored either as an Integer or as a String
            int pay = Integer.parseInt(String.valueOf(moreSearch.get("pay")));
            // 0 maps to "unlimited" and 1, 3, 6 and 12 to the four pay options. Any other number
            // leaves the group as it was.
            if (pay == 0) {
                rbPayTypeUnlimited.setChecked(true);
            } else if (pay == 1) {
                rbPayTypeDepositOnePayOne.setChecked(true);
            } else if (pay == 3) {
                rbPayTypeDepositOnePayThree.setChecked(true);
            } else if (pay == 6) {
                rbPayTypeHalfYear.setChecked(true);
            } else if (pay == 12) {
                rbPayTypeOneYear.setChecked(true);
            }
        } else {
            rbPayTypeUnlimited.setChecked(true);
        }

        if (moreSearch.containsKey("individualbath")) {
            // Unboxing assumes the stored value is a non-null Boolean, as the find handler writes
            // it.
            boolean individualbath = (boolean) moreSearch.get("individualbath");
            cbFeatureIndependenceBaths.setChecked(individualbath);
        } else {
            cbFeatureIndependenceBaths.setChecked(false);
        }
        if (moreSearch.containsKey("lift")) {
            boolean lift = (boolean) moreSearch.get("lift");
            cbFeatureElevator.setChecked(lift);
        } else {
            cbFeatureElevator.setChecked(false);
        }
        if (moreSearch.containsKey("maleallowed")) {
            // The gender flags are restored one at a time. With women only stored, maleallowed
            // false leaves the male box unchecked and femaleallowed true checks the female box.
            boolean maleallowed = (boolean) moreSearch.get("maleallowed");
            cbFeatureMan.setChecked(maleallowed);
        } else {
            cbFeatureMan.setChecked(false);
        }
        if (moreSearch.containsKey("femaleallowed")) {
            boolean femaleallowed = (boolean) moreSearch.get("femaleallowed");
            cbFeatureWoman.setChecked(femaleallowed);
        } else {
            cbFeatureWoman.setChecked(false);
        }
        if (moreSearch.containsKey("dogsallowed")) {
            boolean dogsallowed = (boolean) moreSearch.get("dogsallowed");
            cbFeatureDog.setChecked(dogsallowed);
        } else {
            cbFeatureDog.setChecked(false);
        }
        if (moreSearch.containsKey("catsallowed")) {
            boolean catsallowed = (boolean) moreSearch.get("catsallowed");
            cbFeatureCat.setChecked(catsallowed);
        } else {
            cbFeatureCat.setChecked(false);
        }
    }
}
