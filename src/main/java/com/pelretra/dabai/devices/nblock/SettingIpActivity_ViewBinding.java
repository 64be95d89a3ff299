/*
 * Binds SettingIpActivity's IP, port, hint, platform spinner and title views to its fields, and
 * routes clicks on the back and complete buttons to its onViewClicked. unbind reverses all of it.
 * The constructor looks up every view by id under one root view. unbind clears those fields and
 * detaches both listeners, and it may be called only once.
 */
package com.pelretra.dabai.devices.nblock;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelretra.custom_view.IPEditText;
import com.pelretra.custom_view.TwinkleTextView;
import com.pelretra.dabai.R;

public class SettingIpActivity_ViewBinding implements Unbinder {
  private SettingIpActivity target;

  private View view7f0901c6;

  private View view7f09005a;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public SettingIpActivity_ViewBinding(SettingIpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingIpActivity_ViewBinding(final SettingIpActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is absent or the view has another type; the
    // quoted text names the field in that message.
    target.edIP = Utils.findRequiredViewAsType(source, R.id.iptext, "field 'edIP'", IPEditText.class);
    target.edPort = Utils.findRequiredViewAsType(source, R.id.ipport, "field 'edPort'", EditText.class);
    target.ttConnectHint = Utils.findRequiredViewAsType(source, R.id.tt_connect_hint, "field 'ttConnectHint'", TwinkleTextView.class);
    target.tvIpHint = Utils.findRequiredViewAsType(source, R.id.tv_ip_hint, "field 'tvIpHint'", TextView.class);
    target.spPlatform = Utils.findRequiredViewAsType(source, R.id.sp_platform, "field 'spPlatform'", Spinner.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
    // The clickable views are kept so unbind can remove their listeners later.
    view7f0901c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons share this handler, so onViewClicked must tell them apart by the id of the
        // view passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'onViewClicked'");
    view7f09005a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingIpActivity target = this.target;
    // Clearing target before anything else makes any second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edIP = null;
    target.edPort = null;
    target.ttConnectHint = null;
    target.tvIpHint = null;
    target.spPlatform = null;
    target.tvTitle = null;

    // Removing the listeners drops their references to the activity held through target.
    view7f0901c6.setOnClickListener(null);
    view7f0901c6 = null;
    view7f09005a.setOnClickListener(null);
    view7f09005a = null;
  }
}
