/*
 * Connects RegisterActivity to its layout. The constructor looks up each annotated view under the
 * given root, stores it in the activity's fields and installs debounced click listeners that
 * forward to onViewClicked; unbind undoes both steps. The five clickable views are also kept in
 * this object so their listeners can be removed later. tv_login is bound for clicks only and has
 * no field in the activity.
 */
package com.pelretra.dabai.regist;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelretra.custom_view.CircleImageView;
import com.pelretra.custom_view.ClearEditText;
import com.pelretra.custom_view.CountDownTextView;
import com.pelretra.custom_view.PassWordEditText;
import com.pelretra.dabai.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View cdtvCodeView;

  private View btnRegistView;

  private View tvAgreementView;

  private View ibBackView;

  private View tvLoginView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // With no explicit root, views are searched under the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has the wrong
    // type, and the exception message names the field. Every view looked up here is required.
    target.cetUsername = Utils.findRequiredViewAsType(source, R.id.cet_username, "field 'cetUsername'", ClearEditText.class);
    target.tvUsernameError = Utils.findRequiredViewAsType(source, R.id.tv_username_error, "field 'tvUsernameError'", TextView.class);
    target.etVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'etVerificationCode'", EditText.class);
    target.tvCodeError = Utils.findRequiredViewAsType(source, R.id.tv_code_error, "field 'tvCodeError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cdtv_code, "field 'cdtvCode' and method 'onViewClicked'");
    target.cdtvCode = Utils.castView(view, R.id.cdtv_code, "field 'cdtvCode'", CountDownTextView.class);
    cdtvCodeView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has handled the
    // previous one, so a fast double tap is delivered only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pwetPassword = Utils.findRequiredViewAsType(source, R.id.pwet_password, "field 'pwetPassword'", PassWordEditText.class);
    target.tvPasswordError = Utils.findRequiredViewAsType(source, R.id.tv_password_error, "field 'tvPasswordError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_regist, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = Utils.castView(view, R.id.btn_regist, "field 'btnRegister'", Button.class);
    btnRegistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onViewClicked'");
    target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onViewClicked'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.smallBg = Utils.findRequiredView(source, R.id.small_bg, "field 'smallBg'");
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", CircleImageView.class);
    target.registerView = Utils.findRequiredViewAsType(source, R.id.regist_view, "field 'registerView'", ConstraintLayout.class);
    // Only a listener is attached here. The activity has no field for this view, so unbind clears
    // nothing on the target for it.
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind fails fast instead of clearing again, because target is set to null on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to its views, so they cannot be
    // used after unbinding.
    target.cetUsername = null;
    target.tvUsernameError = null;
    target.etVerificationCode = null;
    target.tvCodeError = null;
    target.cdtvCode = null;
    target.pwetPassword = null;
    target.tvPasswordError = null;
    target.btnRegister = null;
    target.tvAgreement = null;
    target.ibBack = null;
    target.smallBg = null;
    target.imageView = null;
    target.registerView = null;

    // The listeners are removed because they keep the final target reference and would otherwise
    // still call onViewClicked.
    cdtvCodeView.setOnClickListener(null);
    cdtvCodeView = null;
    btnRegistView.setOnClickListener(null);
    btnRegistView = null;
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
  }
}
