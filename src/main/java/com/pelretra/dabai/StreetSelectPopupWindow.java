/*
 * Lets the user pick one street from the areas whose parent code matches a given county id, shown
 * in a single wheel list. The constructor loads those rows from the city database, inflates and
 * binds the layout, then fills the wheel with their names in query order, so wheel indices line up
 * with list indices. Submitting hands the selected row to the listener and then dismisses. Showing
 * and dismissing dim and restore the host activity.
 */
package com.pelretra.dabai;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.widget.WheelListView;

import com.pelretra.dabai.bean.result.AreaResult;
import com.pelretra.dabai.database.AreaResultDao;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class StreetSelectPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    private Activity context;
    private Unbinder bind;
    @BindView(R.id.wheelview_single)
    WheelListView wheelviewSingle;

    private OnItemSelect onItemSelect;
    private List<AreaResult> areaResults;

    public StreetSelectPopupWindow(Activity context, int width, int height,String countyid) {
        super(width, height);
        this.context = context;
        // Loaded once here; the list is not refreshed if the database changes while the popup
        // exists.
        areaResults = DaoManager.getInstance().getCityDaoSession().getAreaResultDao().queryBuilder().where(AreaResultDao.Properties.ParentCode.eq(countyid)).list();
        initPop();
        // Must follow initPop, which binds wheelviewSingle.
        initWheelListView();
    }

    private void initPop() {
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.take_photo_anim);
        View mView = View.inflate(context, R.layout.times_list_layout_pop, null);
        bind = ButterKnife.bind(this, mView);
        this.setContentView(mView);
        //添加pop窗口关闭事件
        this.setOnDismissListener(this);
    }

    public interface OnItemSelect {
        void select(AreaResult area);
    }

    /**
     * Stores a single listener; a second call replaces the first.
     */
    public void addOnTypeSelect(OnItemSelect onItemSelect) {
        this.onItemSelect = onItemSelect;
    }

    @Override
    public void onDismiss() {
        bind.unbind();
        ScreenUtil.blackWindow(context, 1.0f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ScreenUtil.blackWindow(context, 0.7f);
    }


    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        if (onItemSelect != null) {
            // The index comes from the wheel, which holds one entry per areaResults element in the
            // same order. With an empty result list, nothing is selected.
            int itemPostion = wheelviewSingle.getSelectedIndex();
            if (itemPostion >= 0 && itemPostion < areaResults.size()) {
                onItemSelect.select(areaResults.get(itemPostion));
            }
        }
        // Dismisses whether or not a valid row was selected or a listener was set.
        dismiss();
    }

    private void initWheelListView() {
        ArrayList<String> name = new ArrayList<>();
        for (AreaResult areaResult: areaResults) {
            name.add(areaResult.getName());
        }
        // Names are added in the same order as areaResults, and index 0 is preselected.
        wheelviewSingle.setItems(name, 0);//集合和默认选中的位置
        // ARGB value, fully opaque.
        wheelviewSingle.setSelectedTextColor(0xff449cff);//设置前景色
        wheelviewSingle.setTextSize(15);//文字的大小
        wheelviewSingle.setCanLoop(false);//false不可循环滚动
        // 分割线
        LineConfig config = new LineConfig();
        config.setVisible(false);//false是不可见的
        wheelviewSingle.setLineConfig(config);
    }

}
