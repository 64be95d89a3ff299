/*
 * Bottom popup offering manual or automatic execution. Item taps are reported as "1" or "2" to the
 * single registered OnItemSelect, and cancel only dismisses. Showing it dims the host window to
 * 0.7, and dismissing restores 1.0 and releases the ButterKnife binding made in initPop. After a
 * selection, the caller has to dismiss the popup itself.
 */
package com.pelretra.dabai.scene;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.dabai.R;
import com.pelretra.utils.ScreenUtil;

public class SceneExecuteTypePop extends PopupWindow implements PopupWindow.OnDismissListener {
    private Unbinder bind;
    private Activity context;
    private OnItemSelect mOnGenderSelect;

    public SceneExecuteTypePop(Activity context, int width, int height) {
        super(width, height);
        this.context = context;
        initPop();
    }

    private void initPop() {
        setFocusable(true);
        // A background drawable together with outside-touchable lets touches outside the popup
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        setAnimationStyle(R.style.take_photo_anim);

        View inflate = View.inflate(context, R.layout.scene_type_layout_pop, null);
        // Binds the click handlers to the inflated layout; onDismiss releases the returned
        // Unbinder.
        bind = ButterKnife.bind(this, inflate);
        setContentView(inflate);
        setOnDismissListener(this);
    }

    @OnClick(R.id.btn_cancel)
    public void onViewClicked() {
        dismiss();
    }

    @OnClick({R.id.item_one, R.id.item_two})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_one://手动
                if (mOnGenderSelect != null) {
                    mOnGenderSelect.select("1");
                }
                break;
            case R.id.item_two://自动
                if (mOnGenderSelect != null) {
                    mOnGenderSelect.select("2");
                }
                break;
        }
    }

    interface OnItemSelect {
        void select(String str);
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    public void addOnItemSelect(OnItemSelect onGenderSelect) {
        this.mOnGenderSelect = onGenderSelect;
    }

    @Override
    public void onDismiss() {
        // After unbinding, a dismissed instance has no click handlers, so AddNewSceneActivity
        // builds a new popup each time.
        bind.unbind();
        ScreenUtil.blackWindow(context, 1.0f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ScreenUtil.blackWindow(context, 0.7f);
    }
}
