/*
 * A popup offering two choices and a cancel button. Tapping item_one or item_two reports "1" or
 * "2" to the single OnItemSelect registered through addOnItemSelect, and cancel just dismisses.
 * ButterKnife wires the click handlers when the window is built. Showing and dismissing call
 * ScreenUtil.blackWindow on the owning activity with 0.7 and then 1.0.
 */
package com.pelretra.dabai.invite;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.dabai.R;
import com.pelretra.utils.ScreenUtil;

public class TimeTypePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    /**
     * Activity used to inflate the content layout and passed to ScreenUtil.blackWindow on show and
     * dismiss.
     */
    private Activity context;
    /**
     * ButterKnife binding created in initPop and released in onDismiss.
     */
    private Unbinder bind;
    /**
     * Only one listener is kept, so a later addOnItemSelect call replaces the earlier one. With
     * none set, the item taps do nothing.
     */
    private OnItemSelect mOnGenderSelect;

    public TimeTypePopupWindow(Activity context, int width, int height) {
        super(width, height);
        this.context = context;
        initPop();
    }

    private void initPop() {
        setFocusable(true);
        // A non-null background, together with focusable and outside-touchable, lets touches
        // outside the window and the back key dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.take_photo_anim);
        View view = View.inflate(context, R.layout.invite_select_layout_pop, null);
        bind = ButterKnife.bind(this, view);
        setContentView(view);
        setOnDismissListener(this);
    }


    @OnClick(R.id.cancel)
    public void onViewClicked() {
        dismiss();
    }

    /**
     * Selecting an item does not dismiss the window, so the listener has to call dismiss if the
     * popup should close.
     */
    @OnClick({R.id.item_one, R.id.item_two})
    public void onViewClicked(View view) {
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
        }
    }

    public void addOnItemSelect(OnItemSelect onItemSelect) {
        this.mOnGenderSelect = onItemSelect;
    }

    public interface OnItemSelect {
        void select(String time);
    }

    @Override
    public void onDismiss() {
        // Runs on every dismissal, whether from cancel, an outside touch or the back key, so the
        // 1.0 call here balances the 0.7 applied in showAtLocation.
        bind.unbind();
        ScreenUtil.blackWindow(context, 1.0f);
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ScreenUtil.blackWindow(context, 0.7f);
    }
}
