/*
 * Binds LeaseOnlineActivity's views with ButterKnife. The constructor looks up all four fields by
 * id and fails if any is missing, then attaches a debounced click listener to the back button that
 * calls onViewClicked. unbind clears those fields and the listener and may run only once; a second
 * call throws IllegalStateException.
 */
package com.pelretra.lease.bargain;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelretra.lfdx.R;

public class LeaseOnlineActivity_ViewBinding implements Unbinder {
  private LeaseOnlineActivity target;

  /**
   * Kept so that unbind can detach the click listener from the back button.
   */
  private View view7f0901c6;

  public LeaseOnlineActivity_ViewBinding(LeaseOnlineActivity target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public LeaseOnlineActivity_ViewBinding(final LeaseOnlineActivity target, View source) {
    this.target = target;

    View view;
    target.wvContent = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'wvContent'", WebView.class);
    target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", LinearLayout.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pbLoad'", ProgressBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.pelretra.base.R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
    view7f0901c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LeaseOnlineActivity target = this.target;
    // The target field doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvContent = null;
    target.rlLayout = null;
    target.pbLoad = null;
    target.tvTitle = null;

    view7f0901c6.setOnClickListener(null);
    view7f0901c6 = null;
  }
}
