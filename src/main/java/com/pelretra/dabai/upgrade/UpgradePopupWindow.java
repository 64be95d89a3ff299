/*
 * Popup that shows an upgrade notice with the new version and its description. It dims the host
 * window while visible and restores the brightness on dismiss. Cancel and upgrade taps go to a
 * registered OperateListener, and the popup does not close itself.
 */
package com.pelretra.dabai.upgrade;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.dabai.R;
import com.pelretra.utils.ScreenUtil;

/**
 * 版本升级提示的弹出页面
 */
public class UpgradePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    private Activity context;
    Unbinder bind;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    private String content;
    private String newVersion;

    /**
     * The popup is fully built here, so content and newVersion must be assigned before initPop
     * runs; the Activity is kept for resources and window dimming.
     */
    public UpgradePopupWindow(Activity context, int width, int height, String newVersion, String content) {
        super(width, height);
        this.context = context;
        this.content = content;
        this.newVersion = newVersion;
        initPop();
    }
    private void initPop() {
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparency));
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(false);     //点击外部忽略
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.take_photo_anim);
        View view = View.inflate(context, R.layout.app_upgrade_layout_pop, null);
        // Binding must come before the two setText calls, since the annotated views stay null
        // until ButterKnife fills them from the inflated layout.
        bind = ButterKnife.bind(this, view);
        tvVersion.setText(content);
        // The new version string goes into the format string resource, while the content text goes
        // into the version view.
        tvHint.setText(String.format(context.getString(R.string.text_upgrade_version),newVersion));
        this.setContentView(view);
        this.setOnDismissListener(this);
    }

    private OperateListener operateListener;

    public void addOperateListener(OperateListener operateListener) {
        this.operateListener = operateListener;
    }

    /**
     * 操作回调
     */
    public interface OperateListener {
        void upgrade();
        void cancel();
    }

    @Override
    public void onDismiss() {
        ScreenUtil.blackWindow(context, 1f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dims the parent window to 70% after showing; onDismiss resets it to 1f.
        ScreenUtil.blackWindow(context, 0.70f);
    }
    @OnClick({R.id.btn_cancel, R.id.btn_upgrade})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // With no listener registered, taps do nothing.
                if(operateListener!=null) operateListener.cancel();
                break;
            case R.id.btn_upgrade:
                if(operateListener!=null) operateListener.upgrade();
                break;
        }
    }
}
