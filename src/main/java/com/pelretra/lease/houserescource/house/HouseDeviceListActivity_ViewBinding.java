/*
 * Binds HouseDeviceListActivity's views and click handlers to a view hierarchy and undoes that in
 * unbind. Each required view is looked up by id and cast, and the quoted field or method name is
 * used in the error when the view is absent. The back and edit buttons both route to the
 * activity's onViewClicked, which tells them apart by id. unbind may run only once.
 */
package com.pelretra.lease.houserescource.house;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelretra.lfdx.R;

public class HouseDeviceListActivity_ViewBinding implements Unbinder {
    private HouseDeviceListActivity target;

    /**
     * Kept so unbind can detach their listeners.
     */
    private View ibBackView;
    private View btnEditView;

    public HouseDeviceListActivity_ViewBinding(HouseDeviceListActivity target) {
        // Binds against the activity's whole window, using its decor view as the source.
        this(target, target.getWindow().getDecorView());
    }

    public HouseDeviceListActivity_ViewBinding(HouseDeviceListActivity target, View source) {
        this.target = target;

        target.lvGroupDevice = Utils.findRequiredViewAsType(source, R.id.gv_device, "field 'lvGroupDevice'", GridView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, com.pelretra.base.R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDeviceTitle = Utils.findRequiredViewAsType(source, R.id.tv_device_title, "field 'tvDeviceTitle'", TextView.class);
        target.tvNoDeviceTitle = Utils.findRequiredViewAsType(source, R.id.tv_no_device_title, "field 'tvNoDeviceTitle'", TextView.class);
        target.tvNoDeviceHint = Utils.findRequiredViewAsType(source, R.id.tv_no_device_hint, "field 'tvNoDeviceHint'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
        ibBackView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before they reach the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_edit, "method 'onViewClicked'");
        btnEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HouseDeviceListActivity target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.lvGroupDevice = null;
        target.tvTitle = null;
        target.tvDeviceTitle = null;
        target.tvNoDeviceTitle = null;
        target.tvNoDeviceHint = null;

        // Clearing the listeners drops the references to the activity held by the anonymous click
        // handlers.
        ibBackView.setOnClickListener(null);
        ibBackView = null;
        btnEditView.setOnClickListener(null);
        btnEditView = null;
    }
}
