/*
 * Binds ForgetPwdActivity's fields to views in a layout and routes the back, send-code and
 * complete clicks to its onViewClicked. The constructor looks up each view by id and assigns it to
 * the matching activity field. It keeps the three clickable views so that unbind can detach their
 * listeners and then clear every field. unbind can succeed only once per binding.
 */
package com.pelretra.dabai.forget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelretra.custom_view.ClearEditText;
import com.pelretra.custom_view.CountDownTextView;
import com.pelretra.custom_view.PassWordEditText;
import com.pelretra.dabai.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View cdtvCodeView;
  private View ibBackView;
  private View btnCompleteView;

  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // Without an explicit source, the activity's window decor view is searched, so the layout must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source. The typed variant also throws
    // if the view is not of the stated class, and the description string names the field in that
    // message.
    target.etVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'etVerificationCode'", EditText.class);
    target.tvUsernameError = Utils.findRequiredViewAsType(source, R.id.tv_username_error, "field 'tvUsernameError'", TextView.class);
    target.tvCodeError = Utils.findRequiredViewAsType(source, R.id.tv_code_error, "field 'tvCodeError'", TextView.class);
    target.tvPasswordError = Utils.findRequiredViewAsType(source, R.id.tv_password_error, "field 'tvPasswordError'", TextView.class);
    target.cetUsername = Utils.findRequiredViewAsType(source, R.id.cet_username, "field 'cetUsername'", ClearEditText.class);
    // cdtv_code is both a field and a click target, so it is found untyped first. It is then cast
    // for the field and kept as a plain View so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.cdtv_code, "field 'cdtvCode' and method 'onViewClicked'");
    target.cdtvCode = Utils.castView(view, R.id.cdtv_code, "field 'cdtvCode'", CountDownTextView.class);
    cdtvCodeView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pwetPassword = Utils.findRequiredViewAsType(source, R.id.pwet_password, "field 'pwetPassword'", PassWordEditText.class);
    target.newPwetPassword = Utils.findRequiredViewAsType(source, R.id.new_pwet_password, "field 'newPwetPassword'", PassWordEditText.class);
    target.tvNewPasswordError = Utils.findRequiredViewAsType(source, R.id.tv_new_password_error, "field 'tvNewPasswordError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_complete, "method 'onViewClicked'");
    btnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // A second unbind finds target null and throws, because the first call already cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to the bound views.
    target.etVerificationCode = null;
    target.tvUsernameError = null;
    target.tvCodeError = null;
    target.tvPasswordError = null;
    target.cetUsername = null;
    target.cdtvCode = null;
    target.pwetPassword = null;
    target.newPwetPassword = null;
    target.tvNewPasswordError = null;

    // The listeners hold the activity through target, so they are removed before the stored views
    // are dropped.
    cdtvCodeView.setOnClickListener(null);
    cdtvCodeView = null;
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
  }
}
