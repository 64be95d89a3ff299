/*
 * Wires the two buttons of SharePasswordSuccessActivity to its onViewClicked handler and undoes
 * that wiring on unbind. Each found view is kept in a field so that unbind can clear its listener
 * later.
 */
package com.pelretra.dabai.devices.offlinelock;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelretra.dabai.R;

public class SharePasswordSuccessActivity_ViewBinding implements Unbinder {
    private SharePasswordSuccessActivity target;

    private View view2131296710;
    private View view2131296359;

    public SharePasswordSuccessActivity_ViewBinding(SharePasswordSuccessActivity target) {
        // Searches from the window's decor view, so it finds any view in the activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    public SharePasswordSuccessActivity_ViewBinding(final SharePasswordSuccessActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and the description text is
        // used in that error.
        view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
        view2131296710 = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_goback_home, "method 'onViewClicked'");
        view2131296359 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target has already been cleared.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing the listeners drops the anonymous listeners, which still point at the activity.
        view2131296710.setOnClickListener(null);
        view2131296710 = null;
        view2131296359.setOnClickListener(null);
        view2131296359 = null;
    }
}
