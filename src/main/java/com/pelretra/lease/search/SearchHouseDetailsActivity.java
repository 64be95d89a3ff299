/*
 * Shows one rental listing, passed in the intent as a PropertyListing under "extra_data", in a
 * scrolling detail screen. onCreate binds the views, reads the listing and forwards onCreate to
 * the MapView before initView and initMap run, because initMap needs the map. initView fills the
 * photo pager, the text fields and the tags, and starts initArea, which resolves the address from
 * area codes on a background greenDAO session. initMap places a marker on a fixed map and starts
 * an async POI search whose result fills tvSublines. The activity is also the listener for page
 * changes, POI results and scroll changes, and it forwards its lifecycle calls to the MapView.
 */
package com.pelretra.lease.search;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lujun.androidtagview.TagContainerLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pelretra.dabai.adapter.SearchPhotosPagerAdapter;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.AreaResult;
import com.pelretra.dabai.database.AreaResultDao;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.utils.IntentUtils;
import com.pelretra.lfdx.R;
import com.pelretra.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;

public class SearchHouseDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener, PoiSearch.OnPoiSearchListener, NestedScrollView.OnScrollChangeListener {
    @BindView(R.id.vp_photos)
    ViewPager vpPhotos;
    @BindView(R.id.tv_page)
    TextView tvPage;
    @BindView(R.id.tv_address_title)
    TextView tvAddressTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_proportion_type)
    TextView tvProportionType;
    @BindView(R.id.tv_proportion)
    TextView tvProportion;
    @BindView(R.id.tv_hall_type)
    TextView tvHallType;
    @BindView(R.id.tv_hall)
    TextView tvHall;
    @BindView(R.id.cv_card)
    CardView cvCard;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tl_tags)
    TagContainerLayout tlTags;
    @BindView(R.id.tv_house_name)
    TextView tvHouseName;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_floor)
    TextView tvFloor;
    @BindView(R.id.tv_elevator)
    TextView tvElevator;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.tv_sublines)
    TextView tvSublines;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.cv_card_description)
    CardView cvCardDescription;
    @BindView(R.id.sv_content)
    NestedScrollView svContent;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.btn_link)
    Button btnLink;
    @BindView(R.id.tv_decoration)
    TextView tvDecoration;
    @BindView(R.id.tv_house_type)
    TextView tvHouseType;
    /**
     * Set once in onCreate and then read everywhere without a null check, so the intent must carry
     * this extra.
     */
    PropertyListing propertyListing;
    /**
     * Stays null when the listing has no coordinates, which is why onDestroy checks it.
     */
    Marker marker;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // No presenter is used by this screen.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_house_deatils_layout, false, ContextCompat.getColor(this, com.pelretra.base.R.color.color_title_bar));
        // Must follow setContentView, so that the @BindView fields resolve against the inflated
        // layout.
        ButterKnife.bind(this);
        propertyListing = getIntent().getParcelableExtra("extra_data");
        // Gets the saved state written by onSaveInstanceState. It has to run before initMap, which
        // calls map.getMap().
        map.onCreate(savedInstanceState);
        initView();
        initMap();
    }

    private void initView() {
//        把整个布局顶上去
        View mContentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // Adds bottom padding equal to ScreenUtil.getDaoHangHeight to the root child of the
        // content view.
        mContentView.setPadding(0, 0, 0, ScreenUtil.getDaoHangHeight(SearchHouseDetailsActivity.this));
        // Without photos no adapter is set and tvPage keeps its layout text.
        if (propertyListing.getPhotos() != null) {
            SearchPhotosPagerAdapter myPagerAdapter = new SearchPhotosPagerAdapter(this, propertyListing.getPhotos());
            vpPhotos.setAdapter(myPagerAdapter);
            // The counter starts on the first page. With 5 photos it reads "1/5", and
            // onPageSelected updates it.
            tvPage.setText(String.format(Locale.CHINA, "1/%d", propertyListing.getPhotos().size()));
        }
        tvHouseName.setText(propertyListing.getName());
        tvDescription.setText(propertyListing.getDescribe());
        // Returns at once. The address text is filled later, when the database transaction
        // finishes.
        initArea();
        tvFloor.setText(String.format(Locale.CHINA, "楼层：%d/%d层", propertyListing.getFloor(), propertyListing.getTotalfloor()));
        tvElevator.setText(String.format("电梯：%s", propertyListing.isLift() ? "有" : "无"));
        tvPrice.setText(String.format(Locale.CHINA, "%d元/月", propertyListing.getMonthlyfee()));
        tvPayType.setText(String.format(Locale.CHINA, "押%d付%d", propertyListing.getDeposit(), propertyListing.getPay()));
        tvProportion.setText(String.format(Locale.CHINA, "%dm²", propertyListing.getSqftmax()));
        tvHall.setText(String.format(Locale.CHINA, "%d室%d厅%d卫", propertyListing.getBeds(), propertyListing.getLivings(), propertyListing.getBaths()));

        // Only codes 0 to 4 are mapped and there is no default, so any other code leaves the
        // layout text. Codes 1 and 4 also add tags in getTags.
        switch (propertyListing.getDecoration()) {
            case 0:
                tvDecoration.setText(String.format("装修：未知"));
                break;
            case 1:
                tvDecoration.setText(String.format("装修：精装修"));
                break;
            case 2:
                tvDecoration.setText(String.format("装修：简单装修"));
                break;
            case 3:
                tvDecoration.setText(String.format("装修：毛坯"));
                break;
            case 4:
                tvDecoration.setText(String.format("装修：豪华装修"));
                break;
        }
        // Unlike decoration, every code other than 0 to 3 falls to the default label.
        switch (propertyListing.getHousetype()) {
            case 0:
                tvHouseType.setText(String.format("房屋类型：未知"));
                break;
            case 1:
                tvHouseType.setText(String.format("房屋类型：公寓"));
                break;
            case 2:
                tvHouseType.setText(String.format("房屋类型：别墅"));
                break;
            case 3:
                tvHouseType.setText(String.format("房屋类型：单间"));
                break;
            default:
                tvHouseType.setText(String.format("房屋类型：其他"));
                break;
        }
        vpPhotos.addOnPageChangeListener(this);
        tlTags.setTags(getTags(propertyListing));
        svContent.setOnScrollChangeListener(this);
        // Top padding equal to the status bar height keeps the bar's controls below it while its
        // background can extend behind it.
        relativeLayout.setPadding(0, ScreenUtil.getStatusHeight(this), 0, 0);
    }

    private void initArea() {
        // Written by the transaction runnable on the session's thread and read by the listener on
        // the main thread, one slot per level B to E.
        AreaResult[] unique = new AreaResult[4];
        AsyncSession asyncSession = DaoManager.getInstance().getCityDaoAsyncSession();
        // Registered before runInTx so that the completion of that transaction reaches this
        // listener, and on the main thread so it may touch tvAddress.
        asyncSession.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                if (operation.isCompleted()) {
                    // Each greenDAO unique() returns null when no row matches, so one unknown code
                    // leaves the address unset.
                    if (unique[0] != null && unique[1] != null && unique[2] != null && unique[3] != null) {
                        // The four looked-up names are joined with hyphens. The fifth part is
                        // locationlevelF as stored, not looked up.
                        tvAddress.setText(String.format("%s-%s-%s-%s-%s",
                                unique[0].getName(),
                                unique[1].getName(),
                                unique[2].getName(),
                                unique[3].getName(),
                                propertyListing.getLocationlevelF()
                        ));
                    }
                }
            }
        });
        // All four Code lookups run in one transaction on the async session rather than on the UI
        // thread.
        asyncSession.runInTx(new Runnable() {
            @Override
            public void run() {
                String locationlevelB = propertyListing.getLocationlevelB();
                unique[0] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().where(AreaResultDao.Properties.Code.eq(locationlevelB)).unique();
                String locationlevelC = propertyListing.getLocationlevelC();
                unique[1] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().where(AreaResultDao.Properties.Code.eq(locationlevelC)).unique();
                String locationlevelD = propertyListing.getLocationlevelD();
                unique[2] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().where(AreaResultDao.Properties.Code.eq(locationlevelD)).unique();
                String locationlevelE = propertyListing.getLocationlevelE();
                unique[3] = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().where(AreaResultDao.Properties.Code.eq(locationlevelE)).unique();
            }
        });

    }

    //    初始化地图
    private void initMap() {
        // With zoom controls and all gestures off, the map acts as a fixed preview that will not
        // fight the scroll view for touches.
        AMap aMap = map.getMap();
        UiSettings uiSettings = aMap.getUiSettings();
        //设置缩放按钮的显示或隐藏
        uiSettings.setZoomControlsEnabled(false);
        //设置地图缩放手势是否可用
        uiSettings.setZoomGesturesEnabled(false);
        //旋转手势是否可用
        uiSettings.setRotateGesturesEnabled(false);
        //滑动手势是否可用
        uiSettings.setScrollGesturesEnabled(false);
        // Without both coordinates there is no marker, no camera move and no POI search, and
        // tvSublines keeps its layout text.
        if (TextUtils.isEmpty(propertyListing.getEarthx()) || TextUtils.isEmpty(propertyListing.getEarthy())) {
            return;
        }
        // earthy is used as latitude and earthx as longitude, matching LatLng(latitude, longitude)
        // and LatLonPoint below.
        double wd = Double.parseDouble(propertyListing.getEarthy());
        double jd = Double.parseDouble(propertyListing.getEarthx());
        LatLng latlng = new LatLng(wd, jd);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_wzxx);
        marker = aMap.addMarker(new MarkerOptions().icon(descriptor).position(latlng).title(propertyListing.getBlock()));
        // Centres on the marker at zoom 15 with no tilt or bearing.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, 15f, 0f, 0));
        aMap.moveCamera(cameraUpdate);
        // An empty keyword and a null city, so the results are limited only by the category string
        // and the bound set below.
        PoiSearch.Query query = new PoiSearch.Query("", "150500|150600", null);
        PoiSearch poiSearch = null;
        try {
            poiSearch = new PoiSearch(this, query);
        } catch (AMapException e) {
            e.printStackTrace();
            // The marker and camera are already in place; only the POI search is skipped.
            return;
        }
        poiSearch.setOnPoiSearchListener(this);
        // Searches within a 1500 m radius around the same point as the marker.
        PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(new LatLonPoint(wd, jd), 1500);
        poiSearch.setBound(searchBound);
        poiSearch.searchPOIAsyn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must receive each of the activity's lifecycle calls to resume, pause and
        // release its rendering.
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        map.onSaveInstanceState(outState);
    }

    @OnClick({R.id.ib_back, R.id.btn_link})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                this.finish();
                break;
            case R.id.btn_link:
                // Passes the listing's owner value to IntentUtils.goCall.
                IntentUtils.goCall(this, propertyListing.getOwner());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the map first, then the marker if initMap created one.
        map.onDestroy();
        if (marker != null) {
            marker.destroy();
        }
    }

    /**
     * Empty because the interface requires it; only onPageSelected is used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so on the third of 5 photos the counter reads "3/5".
        if (propertyListing.getPhotos() != null && propertyListing.getPhotos().size() > 0) {
            tvPage.setText(String.format(Locale.CHINA, "%d/%d", position + 1, propertyListing.getPhotos().size()));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Only result code 1000 is handled. Any other code leaves tvSublines unchanged.
        if (i == 1000) {
            ArrayList<PoiItem> pois = poiResult.getPois();
            if (pois != null) {
                StringBuffer sbuffer = new StringBuffer();
                // Each POI becomes a line followed by a blank line. For a snippet "A;B", a title
                // "X(地铁站)" and a distance of 420, the line reads "距A、BX步行约420米".
                for (PoiItem poiItem : pois) {
                    sbuffer.append("距");
                    sbuffer.append(poiItem.getSnippet().replace(";", "、"));
                    sbuffer.append(poiItem.getTitle().replace("(地铁站)", ""));
                    sbuffer.append("步行约");
                    sbuffer.append(poiItem.getDistance());
                    sbuffer.append("米");
                    sbuffer.append("\n");
                    sbuffer.append("\n");
                }
                // Replaces the whole text. An empty POI list gives an empty string.
                tvSublines.setText(sbuffer.toString());
            }
        }
    }

    /**
     * Single-item search is never started, so this stays empty.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Builds the labels in a fixed order from the listing's flags. For gender, both allowed gives
     * one combined tag, one allowed gives a limited tag, and neither gives no gender tag.
     */
    private ArrayList getTags(PropertyListing data) {
        ArrayList<String> tags = new ArrayList<>();
        if (data.getSubwaystations() != null && data.getSubwaystations().size() > 0) {
            tags.add("近地铁");
        }
        if (data.isIndividualbath()) {
            tags.add("独卫");
        }
        if (data.isLift()) {
            tags.add("有电梯");
        }
        // These repeat the decoration labels shown by initView for codes 1 and 4.
        if (data.getDecoration() == 1) {
            tags.add("精装修");
        }
        if (data.getDecoration() == 4) {
            tags.add("豪华装修");
        }
        if (data.isCatsallowed()) {
            tags.add("可以养猫");
        }
        if (data.isDogsallowed()) {
            tags.add("可以养狗");
        }
        if (data.isMaleallowed() && data.isFemaleallowed()) {
            tags.add("男女不限");
        } else if (data.isFemaleallowed()) {
            tags.add("仅限女士");
        } else if (data.isMaleallowed()) {
            tags.add("仅限男士");
        }

        return tags;
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY <= 300) {
            // Alpha grows linearly over the first 300 px. For example, scrollY 150 gives 150 / 300
            // × 255 = 127.5, which truncates to 127. Past 300 px the bar stays opaque white.
            int alpha = (int) (scrollY / 300f * 255);
            relativeLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        } else {
            relativeLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
        }
        // The back icon switches from go_back_white to go_back once the scroll reaches 10 px, and
        // switches back below that.
        if (scrollY >= 10) {
            ibBack.setImageResource(R.drawable.go_back);
        } else {
            ibBack.setImageResource(R.drawable.go_back_white);
        }
    }


}
