/*
 * Bottom popup listing three choices that reports "1", "2" or "3" to its OnItemSelect listener.
 * Showing it dims the activity window to 0.7, and dismissing it restores 1.0 and releases the
 * ButterKnife bindings. Picking an item does not dismiss it; only the cancel button or an outside
 * tap does.
 */
package com.pelretra.dabai.devices.nblock;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.dabai.R;
import com.pelretra.utils.ScreenUtil;

public class ValidTypePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    private Activity context;
    private Unbinder bind;
    private OnItemSelect mOnGenderSelect;


    public ValidTypePopupWindow(Activity context, int width, int height) {
        super(width, height);
        this.context = context;
        initPop();
    }

    private void initPop() {
        setFocusable(true);
        // A non-null background together with outside touch lets a tap outside dismiss the popup,
        // which runs onDismiss.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.take_photo_anim);
        View view = View.inflate(context, R.layout.valid_select_layout_pop, null);
        bind = ButterKnife.bind(this, view);
        setContentView(view);
        setOnDismissListener(this);
    }

    @OnClick(R.id.btn_cancel)
    public void onViewClicked() {
        dismiss();
    }

    @OnClick({R.id.item_one, R.id.item_three, R.id.item_two})
    public void onViewClicked(View view) {
        // item_two maps to "2" and item_three to "3", whatever their order in the annotation.
        switch (view.getId()) {
            case R.id.item_one:
                if (mOnGenderSelect != null) {
                    mOnGenderSelect.select("1");
                }
                break;
            case R.id.item_two:
                if (mOnGenderSelect != null) {
                    mOnGenderSelect.select("2");
                }
                break;
            case R.id.item_three:
                if (mOnGenderSelect != null) {
                    mOnGenderSelect.select("3");
                }
                break;
        }
    }

    /**
     * A single listener; a later call replaces it, and with none set taps on the items do nothing.
     */
    public void addOnItemSelect(OnItemSelect onGenderSelect) {
        mOnGenderSelect = onGenderSelect;
    }

    public interface OnItemSelect {
        void select(String str);
    }

    @Override
    public void onDismiss() {
        bind.unbind();
        ScreenUtil.blackWindow(context, 1.0f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ScreenUtil.blackWindow(context, 0.7f);
    }
}
