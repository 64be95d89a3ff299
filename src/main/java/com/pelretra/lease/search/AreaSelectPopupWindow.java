/*
 * A popup offering a two-level area choice under a given city. The left list holds districts and
 * the right list holds the streets of the chosen district. Both are loaded from the city database
 * by parent code through an asynchronous greenDAO session whose listener runs on the main thread.
 * The first row of each list is the parent itself, the city or the district, and stands for the
 * whole parent. Clicks update selectDistrict and selectStreet. The confirm button or the city row
 * reports the choice through OnSelectListener, and dismissing unbinds the views.
 */
package com.pelretra.lease.search;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.dabai.bean.result.AreaResult;
import com.pelretra.dabai.database.AreaResultDao;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.lease.adapter.CitySelectPopAdapter;
import com.pelretra.lfdx.R;

import java.util.ArrayList;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class AreaSelectPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener, AdapterView.OnItemClickListener {
    @BindView(R.id.lv_district)
    ListView lvDistrict;
    @BindView(R.id.lv_street)
    ListView lvStreet;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_confirm)
    Button tvConfirm;
    private Activity context;
    Unbinder bind;
    private ArrayList<AreaResult> districts = new ArrayList<>();
    private ArrayList<AreaResult> streets = new ArrayList<>();

    private CitySelectPopAdapter districtAdapter;
    private CitySelectPopAdapter streetAdapter;

    /**
     * selectCity is dereferenced in initView and so must be non-null. District and street may be
     * null, meaning no finer choice.
     */
    private AreaResult selectCity;
    private AreaResult selectDistrict;
    private AreaResult selectStreet;
    private OnSelectListener onSelectListener;

    /**
     * The starting selection is stored before initPop, because initView reads these fields to pick
     * the highlighted rows and decide which queries to start.
     */
    public AreaSelectPopupWindow(Activity context, int width, int height, AreaResult selectCity,AreaResult selectDistrict,AreaResult selectStreet) {
        super(width, height);
        this.context = context;
        this.selectDistrict = selectDistrict;
        this.selectCity = selectCity;
        this.selectStreet = selectStreet;
        initPop();
    }

    private void initPop() {
        // The popup is not focusable but can be touched outside. A background drawable is set so
        // that outside touches can close it.
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popmenu_animation);
        View popupWindow_view = View.inflate(context, R.layout.city_select_layout_pop, null);
        // Binding must come before initView, which uses the bound list views. The Unbinder is
        // released in onDismiss.
        bind = ButterKnife.bind(this, popupWindow_view);
        setContentView(popupWindow_view);
        setOnDismissListener(this);
        initView();
    }


    private void initView() {
        districtAdapter = new CitySelectPopAdapter(districts, selectDistrict);
        lvDistrict.setAdapter(districtAdapter);
        lvDistrict.setOnItemClickListener(this);

        streetAdapter = new CitySelectPopAdapter(streets, selectStreet);
        lvStreet.setAdapter(streetAdapter);
        lvStreet.setOnItemClickListener(this);
        // 获取区级数据
        getDistrictData(selectCity.getCode(), districts, districtAdapter);
        // Without a district there is no parent code for streets, so the street list stays hidden
        // until a district is clicked.
        if (selectDistrict != null) {
            // 获取街道数据
            getStreetData(selectDistrict.getCode(), streets, streetAdapter);
        } else {
            lvStreet.setVisibility(View.GONE);
        }
    }

    /**
     * Queries areas whose ParentCode equals parentCode and fills the given list only when the
     * async result arrives, so the list is still empty when this method returns. An empty result
     * leaves the list and adapter untouched. For example, a city with three child districts yields
     * four rows: the city at index 0, then the three districts.
     */
    private void getDistrictData(String parentCode, ArrayList<AreaResult> districts, CitySelectPopAdapter adapter) {
        QueryBuilder<AreaResult> builder = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder();
        AsyncSession asyncSession = DaoManager.getInstance().getCityDaoAsyncSession();
        Query<AreaResult> query = builder.where(AreaResultDao.Properties.ParentCode.eq(parentCode))
                .build();
        asyncSession.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                if (operation.isCompletedSucessfully()) {
                    ArrayList<AreaResult> result = (ArrayList<AreaResult>) operation.getResult();
                    if (result.size() <= 0) {
                        return;
                    }
                    districts.clear();
                    // The city is placed at index 0 so that onItemClick can treat position 0 as
                    // the whole city.
                    districts.add(selectCity);
                    districts.addAll(result);
                    // Highlights the district passed in, if there is one, otherwise the city row.
                    if (selectDistrict != null) {
                        adapter.setSelectIndex(selectDistrict);
                    } else {
                        adapter.setSelectIndex(selectCity);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        asyncSession.queryList(query);
    }

    /**
     * Loads a district's streets the same way, but handles an empty result by clearing and hiding
     * the street list. tvConfirm is null-checked because ButterKnife's unbind in onDismiss nulls
     * the bound views, and the callback may arrive after that.
     */
    private void getStreetData(String parentCode, ArrayList<AreaResult> streets, CitySelectPopAdapter adapter) {
        QueryBuilder<AreaResult> builder = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder();
        AsyncSession asyncSession = DaoManager.getInstance().getCityDaoAsyncSession();
        Query<AreaResult> query = builder.where(AreaResultDao.Properties.ParentCode.eq(parentCode))
                .build();
        asyncSession.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                if (operation.isCompletedSucessfully() && tvConfirm != null) {
                    // The confirm button appears after any successful street query, including one
                    // that finds no streets.
                    tvConfirm.setVisibility( View.VISIBLE);
                    ArrayList<AreaResult> result = (ArrayList<AreaResult>) operation.getResult();
                    if (result.size() <= 0) {
                        streets.clear();
                        adapter.notifyDataSetChanged();
                        lvStreet.setVisibility(View.GONE);
                        return;
                    }
                    streets.clear();
                    // The district heads the street list, so row 0 means the whole district.
                    streets.add(selectDistrict);
                    streets.addAll(result);
                    if (selectStreet != null) {
                        adapter.setSelectIndex(selectStreet);
                    } else {
                        adapter.setSelectIndex(selectDistrict);
                    }
                    adapter.notifyDataSetChanged();
                    lvStreet.setVisibility( View.VISIBLE);
                }
            }
        });
        asyncSession.queryList(query);
    }

    @Override
    public void onDismiss() {
        // After this runs, the ButterKnife-bound view fields are null.
        bind.unbind();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // On API 24 and above, the height is set to the space from the anchor's visible bottom to
        // the bottom of the display. For example, a 1920-pixel-tall display with an anchor ending
        // at 400 gives a 1520-pixel popup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            // 设置弹出窗口大小
            setHeight(height);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @OnClick({R.id.v_other, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v_other:
                dismiss();
                break;
            // Closes the popup, then reports the current district and street, either of which may
            // be null.
            case R.id.tv_confirm:
                dismiss();
                if (onSelectListener != null){
                    onSelectListener.onSelect(selectCity,selectDistrict,selectStreet);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_district:
                // Row 0 is the city itself, so choosing it reports the city alone and closes at
                // once without waiting for confirm.
                if (position == 0){
                    // 如果是点击了全部
                    if (onSelectListener != null) {
                        onSelectListener.onSelect(selectCity,null,null);
                    }
                    dismiss();
                }else {
                    // Choosing a new district clears the street choice and requests its streets.
                    // The street list is replaced when that query completes.
                    selectStreet = null;
                    selectDistrict = districts.get(position);
                    districtAdapter.setSelectIndex(selectDistrict);
                    districtAdapter.notifyDataSetChanged();
                    getStreetData(selectDistrict.getCode(), streets, streetAdapter);
                }
                break;
            case R.id.lv_street:
                // Row 0 of the street list is the district. Choosing it keeps that district
                // selected and clears the street.
                if (position == 0){
                    selectDistrict = streets.get(0);
                    streetAdapter.setSelectIndex(selectDistrict);
                    streetAdapter.notifyDataSetChanged();
                    selectStreet = null;

                }else {
                    selectStreet = streets.get(position);
                    streetAdapter.setSelectIndex(selectStreet);
                    streetAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Receives city, district and street. District and street are null when the whole city or the
     * whole district is chosen.
     */
    public interface OnSelectListener {
        void onSelect(AreaResult city, AreaResult area,AreaResult town);
    }
}
