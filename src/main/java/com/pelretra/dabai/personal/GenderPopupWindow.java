/*
 * Lets the user pick a gender from two items and passes the literal "男" or "女" to an
 * OnGenderSelect listener. The owner calls showAtLocation and then addOnGenderSelect. A selection
 * leaves the window open; only cancel, an outside touch or the owner's dismiss close it. Closing
 * unbinds the ButterKnife views and passes 1f to ScreenUtil.blackWindow, reversing the 0.7f passed
 * on show.
 */
package com.pelretra.dabai.personal;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.dabai.R;
import com.pelretra.utils.ScreenUtil;

public class GenderPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    private Activity context;
    private Unbinder bind;
    private OnGenderSelect mOnGenderSelect;

    public GenderPopupWindow(Activity context, int width, int height) {
        super(width, height);
        this.context = context;
        initPop();
    }

    private void initPop() {
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.take_photo_anim);
        View view = View.inflate(context, R.layout.gender_select_layout_pop, null);
        bind = ButterKnife.bind(this, view);
        setContentView(view);
        // onDismiss calls bind.unbind(), so it depends on the bind done above having run first.
        setOnDismissListener(this);
    }


    @OnClick(R.id.btn_cancel)
    public void onViewClicked() {
        dismiss();
    }

    @OnClick({R.id.item_one, R.id.item_two})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_one:
                // The null check lets a selection made before addOnGenderSelect pass without
                // effect.
                if (mOnGenderSelect != null) {
                    mOnGenderSelect.selectGender("男");
                }
                break;
            case R.id.item_two:
                if (mOnGenderSelect != null) {
                    mOnGenderSelect.selectGender("女");
                }
                break;
        }
    }


    /**
     * This interface is package-private, so only classes in this package, such as
     * PersonalInfoActivity, can implement it.
     */
    interface OnGenderSelect {
        void selectGender(String gender);
    }

    public void addOnGenderSelect(OnGenderSelect onN) {
        this.mOnGenderSelect = onN;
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
}
