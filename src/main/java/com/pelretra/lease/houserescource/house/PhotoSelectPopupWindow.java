/*
 * Popup that offers two choices, item_one and item_two, reported to an OnItemSelect callback as
 * "0" and "1", plus a cancel button. Every button press dismisses the popup. Showing passes 0.7f
 * to ScreenUtil.blackWindow, and dismissing passes 1f and unbinds the views.
 */
package com.pelretra.lease.houserescource.house;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.lfdx.R;
import com.pelretra.utils.ScreenUtil;

/**
 * 描述：选择照片位置
 *
 */
public class PhotoSelectPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    private Activity context;
    private Unbinder bind;
    private OnItemSelect mOnItemSelect;
    public PhotoSelectPopupWindow(Activity context, int width, int height) {
        super(width, height);
        this.context = context;
        initPop();
    }

    private void initPop() {

        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // A touch outside closes the popup, and that path also runs onDismiss.
        setOutsideTouchable(true);
        setAnimationStyle(R.style.take_photo_anim);
        View view = View.inflate(context, R.layout.photo_select_layout_pop, null);
        bind = ButterKnife.bind(this, view);
        setContentView(view);
        setOnDismissListener(this);
    }

    @OnClick(R.id.cancel)
    public void onViewClicked() {
        dismiss();
    }

    /**
     * Both choice buttons share this handler and are told apart by id; the choice is reported
     * before dismiss(), so the callback runs while the popup is still showing.
     */
    @OnClick({R.id.item_one,R.id.item_two})
    public void onViewClicked(View view) {
            switch (view.getId()){
                case R.id.item_one:
                    if(mOnItemSelect!=null){
                        mOnItemSelect.select("0");
                    }
                    break;
                case R.id.item_two:
                    if(mOnItemSelect!=null){
                        mOnItemSelect.select("1");
                    }
                    break;
            }
        dismiss();
    }

    /**
     * Only one listener is kept: a second call replaces the first, and null stops reporting.
     */
    public void addOnSelect(OnItemSelect onItemSelect) {
        this.mOnItemSelect = onItemSelect;

    }

    @Override
    public void onDismiss() {

        bind.unbind();
        ScreenUtil.blackWindow(context, 1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ScreenUtil.blackWindow(context, 0.7f);
    }
    public interface  OnItemSelect{
        void select(String s);
    }
}
