/*
 * Shows a popup holding a year/month/day wheel picker, limited to the range from today to the same
 * day ten years ahead. When the complete button is pressed, it hands the chosen date to an
 * OnDateSelect listener. The constructor configures the picker, inflates the popup layout, binds
 * it and nests the picker's view inside the fl_time container. Showing at a location dims the host
 * activity to 0.7. Dismissal restores full brightness, clears the bindings and dismisses the
 * picker. The listener is optional and is set after construction.
 */
package com.pelretra.dabai.devices.nblock;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.picker.DatePicker;

import com.pelretra.dabai.R;
import com.pelretra.utils.DateUtil;
import com.pelretra.utils.ScreenUtil;

public class ShowDateSelectPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    private Activity context;
    private DatePicker picker;
    private Unbinder bind;
    /**
     * Filled with the picker view in initPop; it is null until ButterKnife.bind runs and again
     * after unbind.
     */
    @BindView(R.id.fl_time)
    FrameLayout flTime;


    public ShowDateSelectPopupWindow(Activity context, int width, int height) {
        super(width, height);
        this.context = context;

        initPop();
    }

    private void initPop() {

        setFocusable(true);
        // A background together with outside-touchable lets a tap outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.take_photo_anim);
        View view = View.inflate(context, R.layout.hours_list_layout_pop, null);
        View contentView = onLinkagePicker(context);

        // Binding must come before the addView below, since flTime is still null until bind
        // returns.
        bind = ButterKnife.bind(this, view);
        flTime.addView(contentView);
        setContentView(view);
        setOnDismissListener(this);
    }

    @OnClick(R.id.btn_complete)
    public void onViewClicked() {
        // Dismissing first runs onDismiss, so the listener is called after the dim is lifted and
        // the bindings are cleared. The values are read from the picker field, which is never
        // cleared.
        dismiss();
        if (select != null)
            select.onDateSelect(picker.getSelectedYear(),
                    picker.getSelectedMonth(),
                    picker.getSelectedDay());
    }

    @Override
    public void onDismiss() {
        bind.unbind();
        ScreenUtil.blackWindow(context, 1f);
        if (picker != null) picker.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Only this show method applies the dim, and onDismiss undoes it.
        ScreenUtil.blackWindow(context, 0.7f);

    }

    private View onLinkagePicker(Context context) {
        if (picker == null) {
            picker = new DatePicker((Activity) context);
        }
        picker.setActionButtonTop(false);
        // The range runs from today to the same month and day ten years on, so a start in year Y
        // ends in year Y+10.
        picker.setDateRangeStart(DateUtil.getNowYear(), DateUtil.getNowMonth(), DateUtil.getNowDay());
        picker.setDateRangeEnd(DateUtil.getNowYear() + 10, DateUtil.getNowMonth(), DateUtil.getNowDay());
        // Starts on today. An hour or minute of 0 is passed as 1, so at 0:00 the call gets 1 and
        // 1, while 14:30 passes unchanged.
        picker.setSelectedItem(DateUtil.getNowYear(), DateUtil.getNowMonth(), DateUtil.getNowDay(), DateUtil.getNowHour() == 0 ? 1 : DateUtil.getNowHour(), DateUtil.getNowMinute() == 0 ? 1 : DateUtil.getNowMinute());
        picker.setCanLinkage(true);
        picker.setSelectedTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        picker.setWeightEnable(true);
        LineConfig config = new LineConfig();
        config.setColor(ContextCompat.getColor(context, R.color.colorPrimary));//线颜色
        config.setVisible(false);
        picker.setLineConfig(config);
        picker.setLabel("年", "月", "日");
        return picker.getContentView();
    }

    //回调
    private OnDateSelect select;

    public interface OnDateSelect {
        void onDateSelect(String year, String month, String day);
    }

    /**
     * Replaces any earlier listener; with null, pressing complete only closes the popup.
     */
    public void setOnDateSelect(OnDateSelect select) {
        this.select = select;
    }
}
