/*
 * Bottom popup that shows the strings of a resource array in a wheel and reports the chosen item
 * with a 1-based index when OK is pressed. While it is shown it passes 0.7 to
 * ScreenUtil.blackWindow, and on dismiss it passes 1f and unbinds its views. OK dismisses the
 * popup whether or not a listener is set.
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

import com.pelretra.lfdx.R;
import com.pelretra.utils.ScreenUtil;

/**
 * @description：房型选择
 */


public class HouseTypeSelectPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    @BindView(R.id.wheelview_single)
    WheelListView wheelviewSingle;
    private OnItemSelect onItemSelect;
    private String[] icon;
    private Activity context;
    private Unbinder bind;


    /**
     * initPop must come before initWheelListView because the wheel view is bound there; the item
     * array is loaded in between so the wheel has its items.
     */
    public HouseTypeSelectPopupWindow(Activity context, int width, int height, int srcArrayId) {
        super(width, height);
        this.context = context;
        initPop();
        this.icon = context.getResources().getStringArray(srcArrayId);
        initWheelListView();
    }

    private void initPop() {
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.take_photo_anim);
        View content = View.inflate(context, R.layout.times_list_layout_pop, null);
        bind = ButterKnife.bind(this, content);
        setContentView(content);
        this.setOnDismissListener(this);
    }


    public void addOnTypeSelect(OnItemSelect onItemSelect) {
        this.onItemSelect = onItemSelect;
    }

    @Override
    public void onDismiss() {
        // Unbinding releases the views bound in initPop, and 1f undoes the 0.7 passed in
        // showAtLocation.
        bind.unbind();
        ScreenUtil.blackWindow(context, 1f);
    }

    @Override
    public void showAtLocation(View rootview, int gravity, int x, int y) {
        super.showAtLocation(rootview, gravity, x, y);
        ScreenUtil.blackWindow(context, 0.7f);
    }



    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        if (onItemSelect != null) {
            String  selectedItem =wheelviewSingle.getSelectedItem();
            // The index is raised by one, so the first item is reported as 1; for example, the
            // third item has index 2 and is reported as 3.
            onItemSelect.select(selectedItem,wheelviewSingle.getSelectedIndex()+1);
        }
        this.dismiss();
    }


    private void initWheelListView() {
        // 设置候选项
        wheelviewSingle.setItems(icon, 0);
        // 设置选择项文本色
        wheelviewSingle.setSelectedTextColor(0xff449cff);
        // 设置文字大小
        wheelviewSingle.setTextSize(20);

        // 隐藏中间水平线条
        LineConfig config = new LineConfig();
        config.setVisible(false);
        wheelviewSingle.setLineConfig(config);

    }


    /**
     * Receives the chosen text and its 1-based position.
     */
    public interface OnItemSelect {
        void select(String value, int itemIndex);
    }

}
