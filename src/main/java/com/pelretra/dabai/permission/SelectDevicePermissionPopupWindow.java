/*
 * Bottom popup showing a device's photo, name, a label and a grid of its operations, handing the
 * operation list back through OnOperateComplete when Finish is tapped. The constructor stores its
 * inputs and then inflates and binds the view at once. Showing dims the host window to 0.7, and
 * any dismissal unbinds the views and restores the window to 1.0.
 */
package com.pelretra.dabai.permission;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelretra.dabai.R;
import com.pelretra.dabai.adapter.PermissionAdapter;
import com.pelretra.dabai.bean.result.DeviceOperate;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.utils.ScreenUtil;

import java.util.ArrayList;

public class SelectDevicePermissionPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    private Activity context;
    @BindView(R.id.tv_finish)
    Button btnFinish;
    @BindView(R.id.gv_permission)
    GridView gvPermission;
    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;

    private Unbinder bind;
    /**
     * The same list object is given to the grid adapter and passed back to the listener; no copy
     * is made here.
     */
    private ArrayList<DeviceOperate> operates;
    private DeviceResult deviceResult;
    private PermissionGroupResult permissionGroupResult;
    private OnOperateComplete onOperateComplete;

    public void setOnOperateComplete(OnOperateComplete onOperateComplete) {
        this.onOperateComplete = onOperateComplete;
    }

    public SelectDevicePermissionPopupWindow(Activity context, int width, int height, ArrayList<DeviceOperate> operates, DeviceResult deviceResult, PermissionGroupResult permissionGroupResult) {
        super(width, height);
        this.context = context;
        this.operates = operates;
        this.deviceResult = deviceResult;
        // All fields are assigned before initPop, which reads each of them.
        this.permissionGroupResult = permissionGroupResult;
        initPop();
    }

    private void initPop() {
        setOnDismissListener(this);
        setFocusable(true);
        // A background drawable is set together with outside-touchable so a tap outside the popup
        // dismisses it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.take_photo_anim);
        View view = View.inflate(context, R.layout.select_device_permission_pop, null);

        bind = ButterKnife.bind(this, view);
        PermissionAdapter permissionAdapter = new PermissionAdapter(operates);
        gvPermission.setAdapter(permissionAdapter);
        ivPhoto.setImageResource(DeviceUtil.getDeviceRes(deviceResult.getDevicetype()));
        // A group name, when given, takes the label; otherwise the device's type name is used.
        if (permissionGroupResult != null) {
            tvGroup.setText(permissionGroupResult.getGroupname());
        } else {
            tvGroup.setText(DeviceUtil.getDeviceNameByType(deviceResult.getDevicetype()));
        }
        tvName.setText(deviceResult.getNickname());
        setContentView(view);
    }

    @OnClick(R.id.tv_finish)
    public void onViewClicked() {
        // The listener is optional; dismiss runs either way and triggers onDismiss.
        if (onOperateComplete != null) {
            onOperateComplete.onOperate(operates);
        }
        dismiss();
    }

    @Override
    public void onDismiss() {
        // Views are unbound on every dismissal, so a dismissed popup is not shown again; callers
        // build a new one each time.
        bind.unbind();
        ScreenUtil.blackWindow(context, 1.0f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dimming is applied after the popup is on screen. onDismiss undoes it however the popup
        // closes.
        ScreenUtil.blackWindow(context, 0.7f);
    }

    public interface OnOperateComplete {
        void onOperate(ArrayList<DeviceOperate> operates);
    }
}
