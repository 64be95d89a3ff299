/*
 * Bottom popup with three choice rows that reports the choice as a code string: "1" for the times
 * row, "2" for hours and "3" for days. Views are bound when the layout is inflated and unbound on
 * dismiss. The host window is dimmed to 0.7 while the popup shows and restored to 1 on dismiss.
 * The listener is called before the popup closes, and a tap on any row closes it even when no
 * listener is set.
 */
package com.pelretra.dabai.devices.offlinelock;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.dabai.R;
import com.pelretra.utils.ScreenUtil;

public class SelectTypePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener  {


    private Unbinder bind;

    private Activity context;

    /**
     * One listener at a time; addTypeSelect replaces any earlier one.
     */
    private OnTypeSelect  mOnTypeSelect;

    public SelectTypePopupWindow(Activity context, int width, int height) {
        super(width, height);
        this.context = context;
        initPop();
    }

    private void initPop() {

        setFocusable(true);
        // Needed together with setOutsideTouchable so that touches outside the popup dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.take_photo_anim);
        View view = View.inflate(context, R.layout.key_create_type_layout_pop, null);
        bind = ButterKnife.bind(this, view);
        setContentView(view);
        setOnDismissListener(this);
    }

    /**
     * 设置类型选择回调
     */
    public  void addTypeSelect(OnTypeSelect onTypeSelect) {
        this.mOnTypeSelect = onTypeSelect;
    }


    @OnClick({R.id.btn_cancel, R.id.tv_times, R.id.tv_hours, R.id.tv_days})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.tv_times:
                // The callback runs before dismiss, so the listener sees the popup still showing;
                // dismiss then runs onDismiss, which unbinds and undims.
                if (mOnTypeSelect != null)
                    mOnTypeSelect.selectType("1");
                dismiss();
                break;
            case R.id.tv_hours:
                if (mOnTypeSelect != null)
                    mOnTypeSelect.selectType("2");
                dismiss();
                break;
            case R.id.tv_days:
                if (mOnTypeSelect != null)
                    mOnTypeSelect.selectType("3");
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss() {
        // Releases the views bound in initPop and restores the host window's brightness.
        bind.unbind();
        ScreenUtil.blackWindow(context, 1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ScreenUtil.blackWindow(context, 0.7f);
    }

    interface  OnTypeSelect {
        /**
         * position receives the code string "1", "2" or "3", not a row index.
         */
        void selectType(String position);
    }
}
