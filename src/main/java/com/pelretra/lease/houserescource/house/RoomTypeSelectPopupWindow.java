/*
 * Shows a bottom picker with three wheels for bedrooms, living rooms and bathrooms. OK passes the
 * joined label and the three counts to the listener set by setOnTimeSelect, then dismisses. The
 * window dims the activity while shown and restores it on dismiss, where the ButterKnife binding
 * is also released.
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

import java.util.ArrayList;

/**
 * 选择房型：室（1-9）、厅（0-9）、卫（0-9），返回如 "2室1厅1卫" 及三个数量
 */
public class RoomTypeSelectPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    @BindView(R.id.wheelview_bed)
    WheelListView wheelviewBed;
    @BindView(R.id.wheelview_living)
    WheelListView wheelviewLiving;
    @BindView(R.id.wheelview_bath)
    WheelListView wheelviewBath;
    private Unbinder bind;
    private Activity context;
    private OnTimeSelect select;

    public RoomTypeSelectPopupWindow(Activity context, int width, int height) {
        super(width, height);
        this.context = context;
        initPop();
    }

    private void initPop() {
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.take_photo_anim);
        View view = View.inflate(context, R.layout.room_type_select_layout_pop, null);
        bind = ButterKnife.bind(this, view);
        // The bedroom wheel starts at 1 and the other two start at 0, which the index arithmetic
        // in onViewClicked relies on.
        initWheel(wheelviewBed, 1, "室");
        initWheel(wheelviewLiving, 0, "厅");
        initWheel(wheelviewBath, 0, "卫");
        setContentView(view);
        setOnDismissListener(this);
    }

    private void initWheel(WheelListView wheel, int start, String unit) {
        ArrayList<String> items = new ArrayList<>();
        // Items run from start to 9 inclusive, giving nine bedroom items and ten living and bath
        // items.
        for (int i = start; i <= 9; i++) {
            items.add(i + unit);
        }
        // 默认选中 1室1厅1卫
        wheel.setItems(items, 1 - start);
        wheel.setSelectedTextColor(0xff449cff);
        wheel.setTextSize(20);
        LineConfig config = new LineConfig();
        config.setVisible(false);
        wheel.setLineConfig(config);
    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        if (select != null) {
            String roomType = wheelviewBed.getSelectedItem() + wheelviewLiving.getSelectedItem() + wheelviewBath.getSelectedItem();
            // Bedroom index 0 is "1室", so 1 is added; for the other wheels the index is the count.
            // For example, indices 1, 0, 2 give 2 beds, 0 livings and 2 baths with "2室0厅2卫".
            select.onTimeSelect(roomType, wheelviewBed.getSelectedIndex() + 1,
                    wheelviewLiving.getSelectedIndex(), wheelviewBath.getSelectedIndex());
        }
        dismiss();
    }

    @Override
    public void onDismiss() {
        // The views are unbound on dismiss, so a dismissed window should not be shown again.
        bind.unbind();
        ScreenUtil.blackWindow(context, 1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dims the activity to 0.7 only after the window is shown; onDismiss puts it back to 1.
        ScreenUtil.blackWindow(context, 0.7f);
    }

    public void setOnTimeSelect(OnTimeSelect select) {
        this.select = select;
    }

    public interface OnTimeSelect {
        void onTimeSelect(String roomType, int beds, int livings, int baths);
    }
}
