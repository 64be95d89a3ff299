/*
 * Shows a popup with a five-column year-to-minute wheel picker that starts at now and is limited
 * to the next ten years. When the complete button is pressed, it hands all five selected values to
 * an OnTimeSelect listener. The type given to the constructor picks the highlight colour. initPop
 * then builds the picker view, inflates and binds the popup layout, and places the picker inside
 * fl_time. Showing at a location dims the host activity to 0.7, and dismissal restores it, clears
 * the bindings and dismisses the picker.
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
import cn.addapp.pickers.picker.DateTimePicker;

import com.pelretra.dabai.R;
import com.pelretra.utils.DateUtil;
import com.pelretra.utils.ScreenUtil;

public class ShowTimeSelectPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    private Activity context;
    private DateTimePicker picker;
    private Unbinder bind;
    @BindView(R.id.fl_time)
    FrameLayout flTime;
    /**
     * Colour switch: 1 selects the finish-time colour, and any other value selects the primary
     * colour.
     */
    private int type;

    public ShowTimeSelectPopupWindow(Activity context, int width, int height, int type) {
        super(width, height);
        this.context = context;
        this.type = type;
        initPop();
    }

    private void initPop() {

        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.take_photo_anim);
        View view = View.inflate(context, R.layout.hours_list_layout_pop, null);
        View contentView = onLinkagePicker(context);

        // Binding must come before addView, because flTime is null until bind returns.
        bind = ButterKnife.bind(this, view);
        flTime.addView(contentView);
        setContentView(view);
        setOnDismissListener(this);
    }

    @OnClick(R.id.btn_complete)
    public void onViewClicked() {
        // Dismissal runs onDismiss before the listener gets the values, which are read from the
        // still-held picker field.
        dismiss();
        if (select != null)
            select.onTimeSelect(picker.getSelectedYear(),
                    picker.getSelectedMonth(),
                    picker.getSelectedDay(),
                    picker.getSelectedHour(),
                    picker.getSelectedMinute());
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
        // Only this show method dims the host, and onDismiss restores it.
        ScreenUtil.blackWindow(context, 0.7f);

    }

    private View onLinkagePicker(Context context) {
        // Reached only from the constructor, so picker is always null here and is created once.
        if (picker == null) {
            picker = new DateTimePicker((Activity) context, 3);
        }
        picker.setActionButtonTop(false);
        picker.setDateRangeStart(DateUtil.getNowYear(), DateUtil.getNowMonth(), DateUtil.getNowDay());
        // The end is the same month and day ten years later, so a start in year Y ends in year
        // Y+10.
        picker.setDateRangeEnd(DateUtil.getNowYear() + 10, DateUtil.getNowMonth(), DateUtil.getNowDay());
        // Starts at the current time, with an hour or minute of 0 passed as 1; at 0:00 the picker
        // opens on 1:01.
        picker.setSelectedItem(DateUtil.getNowYear(), DateUtil.getNowMonth(), DateUtil.getNowDay(), DateUtil.getNowHour() == 0 ? 1 : DateUtil.getNowHour(), DateUtil.getNowMinute() == 0 ? 1 : DateUtil.getNowMinute());
        picker.setCanLinkage(true);

        // type 1 colours both the selected text and the line with color_finish_time; other values
        // use colorPrimary.
        if (type == 1) {
            picker.setSelectedTextColor(ContextCompat.getColor(context, R.color.color_finish_time));
        } else {
            picker.setSelectedTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }
        picker.setWeightEnable(true);
        LineConfig config = new LineConfig();
        if (type == 1) {
            config.setColor(ContextCompat.getColor(context, R.color.color_finish_time));
        } else {
            config.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }
        config.setVisible(false);
        picker.setLineConfig(config);
        // One label per column: year, month, day, hour, minute.
        picker.setLabel("年", "月", "日", "时", "分");
        return picker.getContentView();
    }

    //回调
    private OnTimeSelect select;

    public interface OnTimeSelect {
        /**
         * Each value is the picker's selected item, delivered as a string.
         */
        void onTimeSelect(String year, String month, String day, String hour, String min);
    }

    /**
     * Replaces any earlier listener; null makes pressing complete just close the popup.
     */
    public void setOnTimeSelect(OnTimeSelect select) {
        this.select = select;
    }
}
