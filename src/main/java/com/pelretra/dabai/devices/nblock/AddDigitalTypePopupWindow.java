/*
 * A popup offering two ways to add a numeric password, remote or Bluetooth. Its layout is inflated
 * and bound with ButterKnife when it is constructed. Tapping an item reports "remote" or
 * "bluetooth" to the registered listener, and tapping the bottom area dismisses the popup. Showing
 * it calls ScreenUtil.blackWindow with 0.7f, and dismissing it calls the same method with 1 and
 * also releases the ButterKnife binding.
 */
package com.pelretra.dabai.devices.nblock;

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

public class AddDigitalTypePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener{
    private Unbinder bind;
    private Activity context;
    @BindView(R.id.item_one)
    TextView itemOne;
    @BindView(R.id.item_two)
    TextView itemTwo;
    /**
     * Optional; while it is null, item taps do nothing.
     */
    private AddDigitalTypePopupWindow.OnTypeSelectedListener onTypeSelectedListener;
    public AddDigitalTypePopupWindow(Activity context, int width, int height) {
        super(width, height);
        this.context = context;
        initPop();
    }

    private void initPop() {
        // Being focusable and outside-touchable with a background drawable lets a touch outside
        // the popup close it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.take_photo_anim); //设置弹窗样式
        View view = View.inflate(context, R.layout.pay_type_select_layout_pop, null);
        // Binding must come before the setText calls below, since itemOne and itemTwo are only
        // assigned here.
        bind = ButterKnife.bind(this, view);
        setContentView(view);
        setOnDismissListener(this);
        itemOne.setText("远程添加数字密码");
        itemTwo.setText("蓝牙添加数字密码(推荐)");
    }

    @OnClick(R.id.layout_bottom)
    public void onViewClicked() {
        dismiss();
    }

    /**
     * Choosing an item does not itself dismiss the popup.
     */
    @OnClick({R.id.item_one, R.id.item_two})
    public void onViewClicked(View view) {

        if (view.getId()==R.id.item_one) {
            if (onTypeSelectedListener != null) {
                onTypeSelectedListener.selectPayType("remote");
            }
        } else if (view.getId()==R.id.item_two) {
            if (onTypeSelectedListener != null) {
                onTypeSelectedListener.selectPayType("bluetooth");
            }
        }
    }

    interface OnTypeSelectedListener {
        void selectPayType(String type);
    }

    public void addOnTypeSelectedListener(OnTypeSelectedListener onTypeSelectedListener) {
        this.onTypeSelectedListener = onTypeSelectedListener;
    }

    @Override
    public void onDismiss() {
        bind.unbind();
        ScreenUtil.blackWindow(context, 1);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ScreenUtil.blackWindow(context, 0.7f);
    }
}
