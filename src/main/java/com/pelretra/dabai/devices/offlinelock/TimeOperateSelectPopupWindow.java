/*
 * Shows a bottom-style wheel picker filled from the galnenix_offline_pwd_type string array and
 * reports the chosen index. The constructor sets up the window, inflates and binds the layout,
 * then fills the wheel. That order matters because the wheel field is empty until binding. Showing
 * the popup dims the activity to 0.7, and dismissing it restores full brightness and unbinds the
 * views.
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

public class TimeOperateSelectPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    private Activity context;
    private Unbinder bind;
    @BindView(R.id.wheelview_single)
    WheelListView wheelviewSingle;

    private OnItemSelect onItemSelect;

    public TimeOperateSelectPopupWindow(Activity context, int width, int height) {
        super(width, height);
        this.context = context;
        initPop();
        // This must run after initPop, since wheelviewSingle is only bound there.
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
        // The Unbinder is kept so that onDismiss can release the bound views.
        bind = ButterKnife.bind(this, v);

        setContentView(v);
        //监听弹窗消失操作
        setOnDismissListener(this);
    }

    /**
     * 设置选择监听器
     */
    public void addOnPhoneSelect(OnItemSelect onItemSelect) {
        // Only one listener is held; a later call replaces the earlier one.
        this.onItemSelect = onItemSelect;
    }

    @Override
    public void onDismiss() {
        // After this, wheelviewSingle is no longer bound, so the bound views belong to a single
        // showing.
        bind.unbind();
        ScreenUtil.blackWindow(context, 1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ScreenUtil.blackWindow(context, 0.7f);
    }

    /**
     * The click target is given as a raw resource id, which must exist in times_list_layout_pop
     * for binding to succeed.
     */
    @OnClick(2131296346)
    public void onViewClicked() {
        if (onItemSelect != null) {
            // The index follows the order of R.array.galnenix_offline_pwd_type, starting at 0 for the
            // first item.
            int selectedIndex = wheelviewSingle.getSelectedIndex();
            onItemSelect.select(selectedIndex);
        }
        // The popup closes even when no listener was set.
        dismiss();
    }

    void initWheelListView() {
        String[] sizes = context.getResources().getStringArray(R.array.galnenix_offline_pwd_type);
        // The wheel starts on the first array entry, index 0.
        wheelviewSingle.setItems(sizes, 0);
        wheelviewSingle.setSelectedTextColor(0xff449CFF);
        wheelviewSingle.setTextSize(20);

        LineConfig config = new LineConfig();
        // Hiding the line config removes the divider lines around the selected row.
        config.setVisible(false);
        wheelviewSingle.setLineConfig(config);
    }

    public interface OnItemSelect {
        void select(int position);
    }
}
