/*
 * Bottom popup that embeds a two-column LinkagePicker for a duration. The first column offers
 * hours or days, and the second offers 1 to 25 of that unit. The picker's content view is placed
 * in the frame of the inflated layout before that layout becomes the popup content. Tapping
 * complete dismisses the popup and then reports the selected second-column label to the listener,
 * while other dismissals report nothing. Showing the popup dims the activity window, and
 * dismissing it restores the window.
 */
package com.pelretra.dabai.devices.offlinelock;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.addapp.pickers.picker.LinkagePicker;

import com.pelretra.dabai.R;
import com.pelretra.log.LgUtil;
import com.pelretra.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class HoursSelectPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    private Activity context;
    private Unbinder bind;
    @BindView(R.id.fl_time)
    FrameLayout flTime;
    private LinkagePicker picker;
    /**
     * Upper bound of the second column for both units, so hours and days each run from 1 to 25.
     */
    private static final int MAX_COUNT = 25;

    public HoursSelectPopupWindow(Activity context, int width, int height) {
        super(width, height);
        this.context = context;
        initPop();
    }


    private void initPop() {
        // 需要设置一下此参数，点击外边可消失
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // 设置点击窗口外边窗口消失
        setOutsideTouchable(true);
        setAnimationStyle(R.style.take_photo_anim);

        // 获取布局
        View view = View.inflate(context, R.layout.hours_list_layout_pop, null);
        // The picker is built first so that the field picker is set, and flTime can be used only
        // after ButterKnife.bind. That is why these lines run in this order.
        View linkagePicker = onLinkagePicker(context);
        bind = ButterKnife.bind(this, view);
        flTime.addView(linkagePicker);
        // 设置弹窗的View
        this.setContentView(view);
        setOnDismissListener(this);
    }

    @OnClick(R.id.btn_complete)
    public void onViewClicked() {
        dismiss();
        if (select != null) {
            // picker is a plain field, not a bound view, so it can still be read after dismiss has
            // unbound the views.
            select.onTimeSelect(picker.getSelectedSecondItem());
        }
    }

    @Override
    public void onDismiss() {
        // Views are unbound on every dismissal. The only bound field, flTime, is used only during
        // construction.
        bind.unbind();
        ScreenUtil.blackWindow(context, 1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ScreenUtil.blackWindow(context, 0.7f);
    }

    private View onLinkagePicker(Context context) {

        LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {

            @Override
            public boolean isOnlyTwo() {
                // Declares a two-column picker. provideThirdData below only logs and returns null.
                return true;
            }

            @Override
            public List<String> provideFirstData() {
                ArrayList<String> list = new ArrayList<>();
                list.add("小时");
                list.add("天数");
                return list;
            }

            @Override
            public List<String> provideSecondData(int firstIndex) {
                LgUtil.d("HoursSelectPopupWindow", ":provideSecondData=" + firstIndex);
                ArrayList<String> list = new ArrayList<>();
                for (int i = 1; i <= MAX_COUNT; i++) {
                    String ss = i + "";
                    // Index 0 means hours and any other index means days. For example, firstIndex
                    // 1 with i 3 gives "3天".
                    if (firstIndex == 0) {
                        ss += "小时";
                    } else {
                        ss += "天";
                    }
                    list.add(ss);
                }
                return list;
            }

            @Override
            public List<String> provideThirdData(int firstIndex, int secondIndex) {
                LgUtil.d("HoursSelectPopupWindow", ":provideThirdData=" + firstIndex + ":" + secondIndex);
                return null;
            }
        };
        picker = new LinkagePicker((Activity) context, provider);
        picker.setCanLoop(false);//禁用循环
        picker.setTextSize(20);
        picker.setSelectedTextColor(0xFF449CFF);
        picker.setColumnWeight(0.5f, 0.5f);//两列各占一半
        picker.setLabel("","");
        picker.setLineVisible(false);
        return picker.getContentView();
    }

    public interface OnTimeSelect {
        void onTimeSelect(String time);
    }

    private OnTimeSelect select;

    /**
     * Without a listener, tapping complete just dismisses the popup.
     */
    public void setOnTimeSelect(OnTimeSelect select) {
        this.select = select;
    }
}
