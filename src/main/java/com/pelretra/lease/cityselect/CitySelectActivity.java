/*
 * Shows a city picker, saves the chosen city's code and name, and returns a result to the caller.
 * A current-location lookup starts right after the picker is shown and again whenever the picker
 * asks for one. Each lookup goes through the permissions dispatcher, which calls arrowLocation
 * only once location permission is held. A single AMap location fix supplies an administrative
 * code, which is resolved against the local area database to the row shown as the located city.
 * The location client is created once, stopped in onPause and destroyed in onDestroy.
 */
package com.pelretra.lease.cityselect;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.ServiceSettings;
import com.pelretra.base.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.AreaResult;
import com.pelretra.dabai.database.AreaResultDao;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class CitySelectActivity extends BaseActivity implements AMapLocationListener {
    private final String TAG = CitySelectActivity.class.getSimpleName();
    /**
     * Result code set on a successful pick so the caller can react to the newly saved city;
     * cancelling finishes without setting it.
     */
    public static final int RESULT_CODE = 1012;
    CityPicker cityPicker;
    private AMapLocationClient mLocationClient;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // The screen has no presenter, so all work happens here and in the picker callbacks.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarTextColor(ContextCompat.getColor(CitySelectActivity.this, R.color.color_title_bar));
        // Fixed list of hot cities shown by the picker, each pairing a display name with the code
        // that is saved if it is tapped.
        List<HotCity> hotCities = new ArrayList<>();
        hotCities.add(new HotCity("北京市", "1101"));
        hotCities.add(new HotCity("上海市", "3101"));
        hotCities.add(new HotCity("广州市", "4401"));
        hotCities.add(new HotCity("深圳市", "4403"));
        hotCities.add(new HotCity("杭州市", "3301"));
        hotCities.add(new HotCity("武汉市", "4201"));
        hotCities.add(new HotCity("苏州市", "3205"));
        hotCities.add(new HotCity("西安市", "6101"));
        hotCities.add(new HotCity("重庆市", "5001"));
        cityPicker = CityPicker.from(CitySelectActivity.this);

        cityPicker.enableAnimation(true);
        cityPicker.setHotCities(hotCities);
        cityPicker.setOnPickListener(new OnPickListener() {
            @Override
            public void onPick(int position, City data) {
                // The pick is saved before the activity finishes, so the caller can read it as
                // soon as it receives RESULT_CODE.
                UserUtil.saveCityCode(data.getCode());
                UserUtil.saveCityName(data.getName());
                setResult(RESULT_CODE);
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onLocate() {
                CitySelectActivityPermissionsDispatcher.arrowLocationWithCheck(CitySelectActivity.this);
            }
        });
        cityPicker.show();
        // Location is requested immediately so the picker can show the current city without the
        // user pressing locate.
        CitySelectActivityPermissionsDispatcher.arrowLocationWithCheck(CitySelectActivity.this);
    }

    /**
     * Reached only through the dispatcher, after location permission is confirmed.
     */
    void arrowLocation() {
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One-shot mode: each startLocation yields a single callback, so onLocate runs this method
        // again to refresh.
        mLocationOption.setOnceLocation(true);
        // The client is built only on the first call; later calls reuse it with the options
        // applied at that time.
        if (mLocationClient == null) {
            try {
                // Privacy consent is recorded before the client is constructed, because AMap's
                // location client requires it. A construction error is only logged and leaves the
                // client null, which skips startLocation.
                ServiceSettings.updatePrivacyShow(this, true, true);
                ServiceSettings.updatePrivacyAgree(this, true);
                mLocationClient = new AMapLocationClient(CitySelectActivity.this);
                mLocationClient.setLocationOption(mLocationOption);
                mLocationClient.setLocationListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CitySelectActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void disArrowLocation() {

    }

    void disArrowLocationNever() {


    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            // AMap reports success as error code 0; any other code shows a failed location with
            // code "0".
            if (aMapLocation.getErrorCode() == 0) {
                LgUtil.e(TAG, aMapLocation.toStr());
                String cityCode = aMapLocation.getAdCode();
                if (TextUtils.isEmpty(cityCode)) {
                    cityPicker.locateComplete(new LocatedCity("定位失败", "0"), LocateState.FAILURE);
                } else {
                    // unique() returns null when no area row has this code, and that case is shown
                    // as a failure.
                    AreaResult areaResult = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().where(AreaResultDao.Properties.Code.eq(cityCode)).unique();
                    if (areaResult != null) {
                        // A row at level 2 is shown as it is; a row at any other level is replaced
                        // by its parent row's name and code.
                        if (areaResult.getLevel() == 2) {
                            cityPicker.locateComplete(new LocatedCity(areaResult.getName(), areaResult.getCode()), LocateState.SUCCESS);
                        } else {
                            AreaResult parentResult = areaResult.getParent();
                            cityPicker.locateComplete(new LocatedCity(parentResult.getName(), parentResult.getCode()), LocateState.SUCCESS);
                        }
                    } else {
                        cityPicker.locateComplete(new LocatedCity("定位失败", "0"), LocateState.FAILURE);
                    }
                }

            } else {
                cityPicker.locateComplete(new LocatedCity("定位失败", "0"), LocateState.FAILURE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the client so no further location callbacks reach the finished activity.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient.unRegisterLocationListener(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops a pending fix while the screen is not in the foreground; the next locate request
        // restarts it.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }
}
