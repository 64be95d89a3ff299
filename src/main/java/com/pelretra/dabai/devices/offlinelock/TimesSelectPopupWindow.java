/*
 * Shows a wheel picker of use counts and reports the chosen entry's text. The constructor sets up
 * the window, binds the layout, then builds the list. That order is required because the wheel
 * field is filled by binding. Showing the popup dims the activity to 0.7, and dismissing it
 * restores brightness and unbinds the views.
 */
package com.pelretra.dabai.devices.offlinelock;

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

import com.pelretra.dabai.R;
import com.pelretra.utils.ScreenUtil;

import java.util.ArrayList;

public class TimesSelectPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    private Activity context;
    private Unbinder bind;
    @BindView(R.id.wheelview_single)
    WheelListView wheelviewSingle;
    /**
     * 支持的最大次数
     */
    private int maxCount = 25;

    private OnItemSelect onItemSelect;

    public TimesSelectPopupWindow(Activity context, int width, int height) {
        super(width, height);
        this.context = context;
        initPop();
        // This needs initPop to have run first, so that wheelviewSingle is bound.
        initWheelListView();
    }

    /**
     * 初始化pop
     */
    private void initPop() {
        //设置弹窗可获取焦点
        setFocusable(true);
        //设置点击外部区域后弹窗消失
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        //设置弹窗弹出/消失动画
        setAnimationStyle(R.style.take_photo_anim);
        //绑定布局
        View v = View.inflate(context, R.layout.times_list_layout_pop, null);
        // The Unbinder is kept for onDismiss.
        bind = ButterKnife.bind(this, v);

        setContentView(v);
        //监听弹窗消失操作
        setOnDismissListener(this);
    }

    /**
     * 设置选择监听器
     */
    public void addOnPhoneSelect(OnItemSelect onItemSelect) {
        this.onItemSelect = onItemSelect;
    }

    @Override
    public void onDismiss() {
        // Once unbound, the view fields no longer hold the bound views.
        bind.unbind();
        ScreenUtil.blackWindow(context, 1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ScreenUtil.blackWindow(context, 0.7f);
    }

    /**
     * The raw resource id must match a view in times_list_layout_pop, or binding fails.
     */
    @OnClick(2131296346)
    public void onViewClicked() {
        if (onItemSelect != null) {
            String selectedItem = wheelviewSingle.getSelectedItem();
            // The callback gets the display text rather than a number, for example "无限次" at index
            // 0 or "3次" at index 3, so callers must parse it.
            onItemSelect.select(selectedItem);
        }
        // The popup is dismissed whether or not a listener is set.
        dismiss();
    }


    void initWheelListView() {
        ArrayList<String> sizes = new ArrayList<>();
        // Builds maxCount + 1 entries, which is 26 with the default of 25: index 0 means
        // unlimited, and indexes 1 to 25 read "1次" to "25次".
        for (int i = 0; i <= maxCount; i++) {
            if (i == 0) {
                sizes.add("无限次");
            } else {
                sizes.add(i + "次");
            }
        }
        // The initial selection is index 0, the unlimited entry.
        wheelviewSingle.setItems(sizes, 0);
        wheelviewSingle.setSelectedTextColor(0xff449CFF);
        wheelviewSingle.setTextSize(20);

        LineConfig config = new LineConfig();
        config.setVisible(false);
        wheelviewSingle.setLineConfig(config);

        wheelviewSingle.setOnWheelChangeListener(new WheelListView.OnWheelChangeListener() {
            @Override
            public void onItemSelected(int index, String item) {
            }
        });
    }

    public interface OnItemSelect {
        void select(String times);
    }
}
