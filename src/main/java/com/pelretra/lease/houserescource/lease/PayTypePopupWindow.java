/*
 * Popup with two payment choices that reports the chosen one to a single registered listener as
 * "alipay" or "wxpay". initPop makes it focusable and dismissible by an outside tap, then inflates
 * its layout and binds the click handlers to it. Showing the popup dims the host window to 0.7;
 * dismissing it restores full brightness and releases the view bindings.
 */
package com.pelretra.lease.houserescource.lease;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.lfdx.R;
import com.pelretra.utils.ScreenUtil;

public class PayTypePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {

  private Activity context;

  /**
   * Binding for the inflated layout, kept so onDismiss can release it.
   */
  private Unbinder bind;

  private OnTypeSelectedListener onTypeSelectedListener;

  /**
   * 使用传递宽高参数的构造函数初始化 PopupWindow
   *
   * @param width 宽度
   * @param height 高度
   */
  public PayTypePopupWindow(Activity context, int width, int height) {
    super(width, height);
    this.context = context;
    initPop();
  }

  /** 初始化 Pop */
  private void initPop() {
    // 设置此参数获得焦点，否则无法点击Window内获得焦点的组件
    setFocusable(true);
    // 设置背景，点击外部消失需要设置背景后才有效
    setBackgroundDrawable(new BitmapDrawable());
    // 设置Pop Window 点击外部立即消失的
    setOutsideTouchable(true);
    // 设置动画样式
    setAnimationStyle(R.style.take_photo_anim);
    // 载入布局文件
    View view = View.inflate(context, R.layout.pay_type_select_layout_pop, null);
    bind = ButterKnife.bind(this, view);
    setContentView(view);

    setOnDismissListener(this);
  }

  @OnClick(R.id.tv_cancel)
  public void onViewClicked() {
    dismiss();
  }

  /**
   * Picking an item notifies the listener if one is set but leaves the popup open; closing it is
   * left to the caller or the cancel button.
   */
  @OnClick({R.id.item_one, R.id.item_two})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.item_one:
        if (onTypeSelectedListener != null) {
          onTypeSelectedListener.selectPayType("alipay");
        }
        break;
      case R.id.item_two:
        if (onTypeSelectedListener != null) {
          onTypeSelectedListener.selectPayType("wxpay");
        }
        break;
    }
  }

  public void addOnTypeSelectedListener(OnTypeSelectedListener onGenderSelect) {
    // Replaces any listener set before; only one is kept.
    this.onTypeSelectedListener = onGenderSelect;
  }

  @Override
  public void onDismiss() {
    bind.unbind();
    ScreenUtil.blackWindow(context, 1.0f);
  }

  @Override
  public void showAtLocation(View parent, int gravity, int x, int y) {
    super.showAtLocation(parent, gravity, x, y);
    // Dims only after the popup is shown; onDismiss undoes it with 1.0.
    ScreenUtil.blackWindow(context, 0.7f);
  }

  interface OnTypeSelectedListener {
    void selectPayType(String type);
  }
}
