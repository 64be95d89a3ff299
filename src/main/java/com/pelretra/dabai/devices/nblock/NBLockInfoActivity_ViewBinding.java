/*
 * Connects NBLockInfoActivity's annotated fields and handlers to its views. The one-argument
 * constructor searches from the window's decor view. The two-argument constructor finds each
 * required view by id, casts it into the activity's field, and attaches listeners. Those listeners
 * send long-presses on the device id and dianxinplatformid to onViewLongClicked, and clicks on the
 * back button to onViewClicked. unbind clears the fields, detaches the listeners and may run only
 * once.
 */
package com.pelretra.dabai.devices.nblock;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelretra.dabai.R;

public class NBLockInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private NBLockInfoActivity target;

    /**
     * These three fields keep the views that received listeners, so that unbind can detach the
     * listeners again.
     */
    private View view7f090423;
    private View view7f09042c;
    private View view7f0901c6;

    public NBLockInfoActivity_ViewBinding(NBLockInfoActivity target) {
        // The decor view covers the whole window, so the content must already be set. onCreate
        // calls ButterKnife.bind after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public NBLockInfoActivity_ViewBinding(final NBLockInfoActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
        // findRequiredView throws if the id is missing from the layout. The quoted text names the
        // field and method in that error message.
        view = Utils.findRequiredView(source, R.id.tv_deviceId, "field 'tvDeviceId' and method 'onViewLongClicked'");
        target.tvDeviceId = Utils.castView(view, R.id.tv_deviceId, "field 'tvDeviceId'", TextView.class);
        view7f090423 = view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                target.onViewLongClicked(p0);
                // Returning true marks the long-press as consumed, so no ordinary click is
                // delivered after it.
                return true;
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_dianxinplatformid, "field 'tvDianxinplatformid' and method 'onViewLongClicked'");
        target.tvDianxinplatformid = Utils.castView(view, R.id.tv_dianxinplatformid, "field 'tvDianxinplatformid'", TextView.class);
        view7f09042c = view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                target.onViewLongClicked(p0);
                return true;
            }
        });
        target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tvBattery'", TextView.class);
        target.tvDeviceModel = Utils.findRequiredViewAsType(source, R.id.tv_device_model, "field 'tvDeviceModel'", TextView.class);
        target.tvWorkmode = Utils.findRequiredViewAsType(source, R.id.tv_workmode, "field 'tvWorkmode'", TextView.class);
        target.tvAdmin = Utils.findRequiredViewAsType(source, R.id.tv_admin, "field 'tvAdmin'", TextView.class);
        target.tvBtName = Utils.findRequiredViewAsType(source, R.id.tv_bt_name, "field 'tvBtName'", TextView.class);
        target.tvBtMac = Utils.findRequiredViewAsType(source, R.id.tv_bt_mac, "field 'tvBtMac'", TextView.class);
        target.tvLast = Utils.findRequiredViewAsType(source, R.id.tv_last, "field 'tvLast'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.tvPlatformid = Utils.findRequiredViewAsType(source, R.id.tv_platformid, "field 'tvPlatformid'", TextView.class);
        target.tvBtVersion = Utils.findRequiredViewAsType(source, R.id.tv_bt_version, "field 'tvBtVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
        view7f0901c6 = view;
        // The debouncing listener ignores rapid repeat taps, so quickly tapping back twice calls
        // finish only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        NBLockInfoActivity target = this.target;
        // Calling unbind a second time fails here instead of touching views that were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvRemark = null;
        target.tvDeviceId = null;
        target.tvDianxinplatformid = null;
        target.tvBattery = null;
        target.tvDeviceModel = null;
        target.tvWorkmode = null;
        target.tvAdmin = null;
        target.tvBtName = null;
        target.tvBtMac = null;
        target.tvLast = null;
        target.swipeRefreshLayout = null;
        target.tvPlatformid = null;
        target.tvBtVersion = null;

        // Listeners are removed before the references are dropped, so the views stop holding
        // handlers that capture the activity.
        view7f090423.setOnLongClickListener(null);
        view7f090423 = null;
        view7f09042c.setOnLongClickListener(null);
        view7f09042c = null;
        view7f0901c6.setOnClickListener(null);
        view7f0901c6 = null;
    }
}
