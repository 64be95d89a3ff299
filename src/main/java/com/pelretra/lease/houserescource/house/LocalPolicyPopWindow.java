/*
 * Popup that shows an area name as its title and passes a press of its btn_unbind button on to a
 * listener. The content is inflated and bound in the constructor, so tvTitle exists before the
 * area text is set. Showing passes 0.7f to ScreenUtil.blackWindow, and dismissing passes 1f and
 * unbinds the views.
 */
package com.pelretra.lease.houserescource.house;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.base.R;
import com.pelretra.utils.ScreenUtil;

/**
 * 描述：本地政策
 *
 */
public class LocalPolicyPopWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    private Unbinder bind;
    private Activity context;
    private OnOperateListener onOperateListener;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public LocalPolicyPopWindow(Activity context, int width, int height,String area) {
        super(width, height);
        this.context = context;
        initPop();
        // tvTitle is assigned only by ButterKnife.bind inside initPop, so this line must stay
        // after initPop().
        tvTitle.setText(area);
    }

    private void initPop() {
        setOnDismissListener(this);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // Unlike the other popups in this package, a touch outside does not close this one.
        setOutsideTouchable(false);
        setAnimationStyle(com.pelretra.lfdx.R.style.take_photo_anim);
        View view = View.inflate(context, com.pelretra.lfdx.R.layout.local_policy_layout_pop, null);
        bind = ButterKnife.bind(this, view);
        setContentView(view);
    }

    @Override
    public void onDismiss() {

        // Unbinding nulls tvTitle and drops the click binding; the 1f passed here pairs with the
        // 0.7f passed in showAtLocation.
        bind.unbind();
        ScreenUtil.blackWindow(context, 1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ScreenUtil.blackWindow(context, 0.7f);
    }

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }

    @OnClick(com.pelretra.lfdx.R.id.btn_unbind)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.pelretra.lfdx.R.id.btn_unbind:
                // With no listener set, the press does nothing, and the popup stays open either
                // way because nothing here dismisses it.
                if (onOperateListener != null) {
                    onOperateListener.onComplete();
                }
                break;
        }

    }

    public interface OnOperateListener {


        /**
         * 确认解绑
         */
        void onComplete();
    }
}
