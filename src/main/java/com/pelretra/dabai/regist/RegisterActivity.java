/*
 * Registration screen that checks a phone number, password and verification code locally before
 * asking the presenter to register, and that requests SMS codes through a countdown button.
 * ButterKnife injects the views in onCreate before initView uses them, and the presenter comes
 * from the base activity's default-presenter hook. The presenter reports back through the View and
 * SendCodeView callbacks. Registration success opens the login screen and failures show toasts,
 * while code-sending results either start the countdown or reset the button text.
 */
package com.pelretra.dabai.regist;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.pelretra.custom_view.CircleImageView;
import com.pelretra.custom_view.ClearEditText;
import com.pelretra.custom_view.CountDownTextView;
import com.pelretra.custom_view.MyToast;
import com.pelretra.custom_view.PassWordEditText;
import com.pelretra.dabai.R;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.WebShowActivity;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.login.LoginActivity;
import com.pelretra.dabai.regist.contract.RegisterContract;
import com.pelretra.dabai.regist.presenter.RegisterPresenter;
import com.pelretra.log.LgUtil;
import com.pelretra.utils.MatcherUtil;

public class RegisterActivity extends BaseActivity implements RegisterContract.View, RegisterContract.SendCodeView, ClearEditText.OnTextFocusListener {

    @BindView(R.id.cet_username)
    ClearEditText cetUsername;
    @BindView(R.id.tv_username_error)
    TextView tvUsernameError;
    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;
    @BindView(R.id.tv_code_error)
    TextView tvCodeError;
    @BindView(R.id.cdtv_code)
    CountDownTextView cdtvCode;
    @BindView(R.id.pwet_password)
    PassWordEditText pwetPassword;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;
    @BindView(R.id.btn_regist)
    Button btnRegister;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.small_bg)
    View smallBg;
    @BindView(R.id.imageView)
    CircleImageView imageView;
    @BindView(R.id.regist_view)
    ConstraintLayout registerView;

    private RegisterContract.Presenter mRegisterPresenter;//p层使用的接口

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist_layout_aty, true);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout, and before initView, which uses tvAgreement and cetUsername.
        ButterKnife.bind(this);
        initView();
        initPresenter();
    }

    //初始化P层
    private void initPresenter() {
        // The cast relies on createDefaultPresenter below returning a RegisterPresenter, which
        // must implement RegisterContract.Presenter.
        mRegisterPresenter = (RegisterContract.Presenter) getDefaultPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        // API 24 added the Html.fromHtml overload that takes flags; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            tvAgreement.setText(Html.fromHtml(getResources().getString(R.string.text_agreement), Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvAgreement.setText(Html.fromHtml(getResources().getString(R.string.text_agreement)));
        }
        // The activity itself receives the field's focus changes, so onFocusChange can check the
        // phone number when the field loses focus.
        cetUsername.setOnTextFocusListener(this);
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new RegisterPresenter();
    }

    @OnClick({R.id.btn_regist, R.id.cdtv_code, R.id.tv_agreement, R.id.ib_back, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_regist://注册
                String username = cetUsername.getText().toString();
                // The checks run in the order phone, password, code and stop at the first failure.
                // Each passing check hides its own error label, while the labels of later fields
                // keep whatever state they had before.
                if (!MatcherUtil.matcherPhoneNumber(username)) {
                    tvUsernameError.setVisibility(View.VISIBLE);
                    return;
                }
                tvUsernameError.setVisibility(View.INVISIBLE);

                String password = pwetPassword.getText().toString();

                // The password must be 8 to 12 characters long, both limits included. For example,
                // 7 or 13 characters shows the password error, while 8 passes.
                if (TextUtils.isEmpty(password) || password.length() < 8 || password.length() > 12) {
                    tvPasswordError.setVisibility(View.VISIBLE);
                    return;
                }
                tvPasswordError.setVisibility(View.INVISIBLE);

                String verificationCode = etVerificationCode.getText().toString();
                if (TextUtils.isEmpty(verificationCode)) {
                    tvCodeError.setVisibility(View.VISIBLE);
                    return;
                }
                tvCodeError.setVisibility(View.INVISIBLE);

                // The progress dialog stays up until registerSuccess or registerFail hides it.
                showDialog();
                LgUtil.d("注册", ":getRegistrationID():" + JPushInterface.getRegistrationID(getApplicationContext()));
                LgUtil.d("注册", ":getRegistrationID()==:" + JPushInterface.getRegistrationID(VApplication.getInstance()));
                // The JPush registration id is sent to the presenter along with the phone number,
                // code and password.
                mRegisterPresenter.doRegister(username, verificationCode, password, JPushInterface.getRegistrationID(getApplicationContext()));
                break;
            case R.id.cdtv_code://发送验证码
                boolean isPhoneNumber = MatcherUtil.matcherPhoneNumber(cetUsername.getText().toString());
                //如果账号名格式错误
                if (!isPhoneNumber) {
                    tvUsernameError.setVisibility(View.VISIBLE);
                    return;
                }
                tvUsernameError.setVisibility(View.INVISIBLE);
                // The text is replaced while the request is in flight. sendCodeSuccess then starts
                // the countdown, and both failure callbacks reset the text to a retry label.
                cdtvCode.setText("正在发送");
                mRegisterPresenter.sendVerificationCode(cetUsername.getText().toString());
                break;
            case R.id.tv_agreement://用户协议
                toAgreementActivity();
                break;
            case R.id.ib_back://返回
            case R.id.tv_login:
                // finishAfterTransition needs API 21, so older devices just call finish.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    //跳转到协议界面
    private void toAgreementActivity() {
        Intent intent = new Intent(RegisterActivity.this, WebShowActivity.class);
        // webType 0 is the value this screen passes for the agreement page.
        intent.putExtra("webType", 0);
        startActivity(intent);
    }

    @Override
    public void sendCodeSuccess() {
        MyToast.show(RegisterActivity.this, "发送成功", true);
        // The countdown starts only after the presenter reports a successful send; failed sends
        // only reset the text.
        cdtvCode.startCountDown();
    }

    @Override
    public void sendCodeFail() {
        MyToast.show(RegisterActivity.this, "发送失败", false);
        cdtvCode.setText("重新发送");
    }

    @Override
    public void sendCodeError() {
        MyToast.show(RegisterActivity.this, "发送失败", false);
        cdtvCode.setText("重新发送");
    }


    //注册成功
    @Override
    public void registerSuccess() {
        hideDialog();
        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
        startActivity(intent);
        // finish removes this screen, so pressing back from the login screen does not return to
        // it.
        finish();
    }

    //注册失败
    @Override
    public void registerFail(String fail) {
        hideDialog();
        //失败界面显示
        MyToast.show(RegisterActivity.this, fail, false);
    }

    //输入手机号后判断
    @Override
    public void onFocusChange(boolean focus) {
        // Gaining focus always hides the error. Losing focus shows it only when the text is not a
        // valid phone number.
        if (!focus) {
            if (!MatcherUtil.matcherPhoneNumber(cetUsername.getText().toString())) {
                tvUsernameError.setVisibility(View.VISIBLE);
                return;
            }
        }
        tvUsernameError.setVisibility(View.INVISIBLE);
    }
}
