/*
 * Connects HouseDevicePermissionActivity to its layout: the constructor finds the grid and title
 * views, stores them in the activity's fields, and attaches click listeners to the back and finish
 * buttons that forward to onViewClicked. unbind undoes all of this and may be called only once.
 */
package com.pelretra.lease.houserescource.house;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelretra.lfdx.R;

public class HouseDevicePermissionActivity_ViewBinding implements Unbinder {
    private HouseDevicePermissionActivity target;

    private View ibBackView;
    private View tvFinishView;

    public HouseDevicePermissionActivity_ViewBinding(HouseDevicePermissionActivity target) {
        // Uses the window's decor view as the root, so the ids are looked up across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    public HouseDevicePermissionActivity_ViewBinding(final HouseDevicePermissionActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is absent from the source view or the view has another
        // type, so a layout change fails here rather than later.
        target.gvChild = Utils.findRequiredViewAsType(source, R.id.gv_child, "field 'gvChild'", GridView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, com.pelretra.base.R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
        ibBackView = view;
        // The debouncing listener drops rapid repeat clicks, which keeps a double tap on finish
        // from sending the update twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onViewClicked'");
        tvFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HouseDevicePermissionActivity target = this.target;
        // target is nulled below, so a second unbind call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gvChild = null;
        target.tvTitle = null;

        // Listeners are removed so the button views no longer hold a reference back to the
        // activity.
        ibBackView.setOnClickListener(null);
        ibBackView = null;
        tvFinishView.setOnClickListener(null);
        tvFinishView = null;
    }
}
