/*
 * Shows a popup with a single wheel listing the given CityGridResult entries, labelled by one of
 * two getters chosen by type, and passes the chosen entry to an OnItemSelect callback when OK is
 * pressed. The constructor inflates and binds the layout before filling the wheel, because the
 * wheel field is set only by binding. Showing the popup dims the host window, and dismissing it
 * restores the window and releases the bindings.
 */
package com.pelretra.lease.houserescource.house;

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

import com.pelretra.dabai.bean.result.CityGridListResult.CityGridResult;
import com.pelretra.lfdx.R;
import com.pelretra.utils.ScreenUtil;

import java.util.ArrayList;

public class GridSelectPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    /**
     * Values for type: TYPE_GRID labels entries with getGAJGJGMC and TYPE_MEMBER with getName. Any
     * other value adds no labels, so the wheel stays empty.
     */
    public static int TYPE_GRID = 0;
    public static int TYPE_MEMBER = 1;
    public int type;

    @BindView(R.id.wheelview_single)
    WheelListView wheelviewSingle;

    private Unbinder bind;
    private Activity context;
    private ArrayList<CityGridResult> gridResults;
    private OnItemSelect onItemSelect;

    public GridSelectPopupWindow(Activity context, int width, int height, ArrayList<CityGridResult> gridResults, int type) {
        super(width, height);
        this.type = type;
        this.context = context;
        this.gridResults = gridResults;
        initPop();
        // Must run after initPop, which binds wheelviewSingle.
        initWheelListView();
    }

    private void initPop() {
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        setAnimationStyle(R.style.take_photo_anim);

        View view = View.inflate(context, R.layout.times_list_layout_pop, null);
        bind = ButterKnife.bind(this, view);
        setContentView(view);
        setOnDismissListener(this);
    }

    /**
     * 添加类型选择的回调
     * 当{@link #onViewClicked()}
     * 触发时候
     *
     * @param onItemSelect 回调
     */
    public void addOnTypeSelect(OnItemSelect onItemSelect) {
        this.onItemSelect = onItemSelect;
    }

    @Override
    public void onDismiss() {
        // After this, wheelviewSingle is null. The 1.0f call undoes the 0.7f applied in
        // showAtLocation.
        bind.unbind();
        ScreenUtil.blackWindow(context, 1.0f);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ScreenUtil.blackWindow(context, 0.7f);
    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        // The empty check keeps get() from failing when there are no entries. For either type, the
        // wheel index maps straight into gridResults, because one label was added per result in
        // the same order.
        if (onItemSelect != null && !gridResults.isEmpty()) {
            int position = wheelviewSingle.getSelectedIndex();
            onItemSelect.select(gridResults.get(position));
        }
        // Dismisses after the callback, whether or not an item was reported.
        dismiss();
    }

    private void initWheelListView() {
        ArrayList<String> name = new ArrayList<>();
        for (CityGridResult areaResult : gridResults) {
            if (type == TYPE_GRID) {
                name.add(areaResult.getGAJGJGMC());
            } else if (type == TYPE_MEMBER) {
                name.add(areaResult.getName());
            }
        }
        wheelviewSingle.setItems(name, 0);
        wheelviewSingle.setSelectedTextColor(0xff449CFF);
        wheelviewSingle.setTextSize(15);
        wheelviewSingle.setCanLoop(false);
        // A LineConfig set to not visible hides the wheel's lines.
        LineConfig config = new LineConfig();
        config.setVisible(false);
        wheelviewSingle.setLineConfig(config);
    }

    public interface OnItemSelect {
        /**
         * 选择类型
         */
        void select(CityGridResult status);
    }
}
