/*
 * Wires HouseUserListActivity's views and clicks: the constructor finds lv_user and tv_title
 * inside the given root, which defaults to the window's decor view, stores them in the activity's
 * fields, and routes taps on ib_back and btn_invite to onViewClicked through debouncing listeners.
 * unbind undoes this by clearing the fields and listeners, and can succeed only once per binding.
 */
package com.pelretra.lease.houserescource.house;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.pelretra.lfdx.R;

//组用户列表
public class HouseUserListActivity_ViewBinding implements Unbinder {
    private HouseUserListActivity target;

    private View view7f0901c6;
    private View view7f090069;

    public HouseUserListActivity_ViewBinding(HouseUserListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HouseUserListActivity_ViewBinding(final HouseUserListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type,
        // naming the field from the description string.
        target.lvUser = Utils.findRequiredViewAsType(source,  R.id.lv_user, "field 'lvUser'", UltimateRecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, com.pelretra.base.R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
        view7f0901c6 = view;
        // The debouncing listener drops rapid repeated taps, so a double tap on invite does not
        // open HouseOperateUserActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_invite, "method 'onViewClicked'");
        view7f090069 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HouseUserListActivity target = this.target;
        // target is nulled on the first call, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvUser = null;
        target.tvTitle = null;

        // Removing the listeners stops the views from holding anonymous listeners that reference
        // the activity.
        view7f0901c6.setOnClickListener(null);
        view7f0901c6 = null;
        view7f090069.setOnClickListener(null);
        view7f090069 = null;
    }
}
