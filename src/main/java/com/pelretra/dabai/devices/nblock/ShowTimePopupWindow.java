/*
 * Shows a popup with a six-column year-to-second wheel picker. When the complete button is
 * pressed, it hands only the selected hour, minute and second to an OnTimeSelect listener. The
 * constructor's type chooses the highlight colour. initPop then configures the picker, inflates
 * and binds the popup layout, and nests the picker view in fl_time. Showing at a location dims the
 * host activity to 0.7. Dismissal restores it, clears the bindings and dismisses the picker, and
 * setup steps are logged under the class tag.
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

import com.pelretra.dabai.R;
import com.pelretra.log.LgUtil;
import com.pelretra.utils.DateUtil;
import com.pelretra.utils.ScreenUtil;

public class ShowTimePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    private String TAG = "ShowTimePopupWindow";
    private Activity context;
    private RCDateTimePicker picker;
    private Unbinder bind;
    @BindView(R.id.fl_time)
    FrameLayout flTime;
    /**
     * Colour switch for the picker: 1 selects the finish-time colour, and any other value selects
     * the primary colour.
     */
    private int type;

    public ShowTimePopupWindow(Activity context, int width, int height, int type) {
        super(width, height);
        // context and type must be set before initPop, which reads both.
        this.context = context;
        this.type = type;
        initPop();
    }

    private void initPop() {
        LgUtil.d(TAG, "initPop():");
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.take_photo_anim);
        View view = View.inflate(context, R.layout.hours_list_layout_pop, null);
        View contentView = onLinkagePicker(context);

        // Must run before addView, as flTime is null until bound.
        bind = ButterKnife.bind(this, view);
        flTime.addView(contentView);
        setContentView(view);
        setOnDismissListener(this);
    }

    @OnClick(R.id.btn_complete)
    public void onViewClicked() {
        // Dismissal runs onDismiss before the listener gets the values, which come from the
        // still-held picker field.
        dismiss();
        // Date columns are shown, but only hour, minute and second are passed on.
        if (select != null)
            select.onTimeSelect(picker.getSelectedHour(),
                    picker.getSelectedMinute(),
                    picker.getSelectedsecond());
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
        // The dim is applied only through this show method and is lifted in onDismiss.
        ScreenUtil.blackWindow(context, 0.7f);

    }

    private View onLinkagePicker(Context context) {
        LgUtil.d(TAG, "onLinkagePicker():");
        // Only the constructor reaches this method, so picker is null here on every call and a new
        // one is created.
        if (picker == null) {
            LgUtil.d(TAG, "onLinkagePicker():picker==null");
            picker = new RCDateTimePicker((Activity) context, 3);
        }
        LgUtil.d(TAG, "onLinkagePicker():picker!=null");
        picker.setActionButtonTop(false);
        picker.setDateRangeStart(DateUtil.getNowYear(), DateUtil.getNowMonth(), DateUtil.getNowDay());
        picker.setDateRangeEnd(DateUtil.getNowYear() + 10, DateUtil.getNowMonth(), DateUtil.getNowDay());
        // Starts on today at the current hour and minute, with a 0 raised to 1 (0:05 gives hour 1,
        // minute 5) and seconds at 0.
        picker.setSelectedItem(DateUtil.getNowYear(), DateUtil.getNowMonth(), DateUtil.getNowDay(), DateUtil.getNowHour() == 0 ? 1 : DateUtil.getNowHour(), DateUtil.getNowMinute() == 0 ? 1 : DateUtil.getNowMinute(), 0);
        picker.setCanLinkage(true);

        // type 1 uses color_finish_time for both the selected text and the line colour; other
        // values use colorPrimary.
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
        // One label per column: year, month, day, hour, minute, second.
        picker.setLabel("年", "月", "日", "时", "分", "秒");
        return picker.getContentView();
    }

    //回调
    private OnTimeSelect select;

    /**
     * Values arrive as strings from the picker's getters.
     */
    public interface OnTimeSelect {
        void onTimeSelect(String hour, String minute, String second);
    }

    /**
     * Replaces any earlier listener; null makes pressing complete just close the popup.
     */
    public void setOnTimeSelect(OnTimeSelect select) {
        this.select = select;
    }
}
