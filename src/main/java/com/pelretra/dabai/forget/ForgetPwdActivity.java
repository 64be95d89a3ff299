/*
 * Drives the reset-password screen. It checks the phone-number username and asks the
 * SendCodePresenter to send a verification code. On submit it validates the code and the new
 * password entered twice, then hands them to the UpdatePasswordPresenter. ButterKnife binds the
 * views in onCreate, and clicks arrive at onViewClicked, which stops at the first failing check
 * and shows only that field's error label. The presenters call back into the send-code and update
 * methods, which drive the countdown label, the toasts and the progress dialog.
 */
package com.pelretra.dabai.forget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.ClearEditText;
import com.pelretra.custom_view.CountDownTextView;
import com.pelretra.custom_view.MyToast;
import com.pelretra.custom_view.PassWordEditText;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.forget.contract.ForgetContract;
import com.pelretra.dabai.forget.presenter.SendCodePresenter;
import com.pelretra.dabai.forget.presenter.UpdatePasswordPresenter;
import com.pelretra.utils.MatcherUtil;

/**
 * 重置密码界面
 */
public class ForgetPwdActivity extends BaseActivity implements ForgetContract.SendCodeView, ForgetContract.UpdatePasswordView {


    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;
    @BindView(R.id.tv_username_error)
    TextView tvUsernameError;
    @BindView(R.id.tv_code_error)
    TextView tvCodeError;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;
    @BindView(R.id.cet_username)
    ClearEditText cetUsername;
    @BindView(R.id.cdtv_code)
    CountDownTextView cdtvCode;
    @BindView(R.id.pwet_password)
    PassWordEditText pwetPassword;
    @BindView(R.id.new_pwet_password)
    PassWordEditText newPwetPassword;
    @BindView(R.id.tv_new_password_error)
    TextView tvNewPasswordError;
    private SendCodePresenter mForgetPresenter;
    private UpdatePasswordPresenter updatePasswordPresenter;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // The default presenter must be a SendCodePresenter, because initPresenter casts
        // getDefaultPresenter back to that type.
        return (P) new SendCodePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password_layout_aty, true);
        // Binding has to follow setContentView, since the bound views are looked up in the layout
        // it inflates. The presenters are set up last.
        ButterKnife.bind(this);
        initView();
        initPresenter();
    }

    private void initPresenter() {
        mForgetPresenter = (SendCodePresenter) getDefaultPresenter();
        // The value addPresenter returns is cast back to UpdatePasswordPresenter. This presenter
        // handles the final submit, while the default one sends codes.
        updatePasswordPresenter = (UpdatePasswordPresenter) addPresenter(new UpdatePasswordPresenter());
    }

    private void initView() {

    }


    @OnClick({R.id.ib_back, R.id.cdtv_code, R.id.btn_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.cdtv_code:
                // The send-code path checks the untrimmed text, unlike the submit path below,
                // which trims it first.
                String userName = cetUsername.getText().toString();
                /*---------验证用户名---------*/
                if (!MatcherUtil.matcherPhoneNumber(userName)) {
                    //用户名错误
                    tvUsernameError.setVisibility(View.VISIBLE);
                    return;
                }
                tvUsernameError.setVisibility(View.INVISIBLE);
                // The label shows a sending message until sendCodeSuccess starts the countdown, or
                // until a fail or error callback switches it to a resend message.
                cdtvCode.setText("正在发送");
                mForgetPresenter.sendVerificationCode(cetUsername.getText().toString());
                break;
            case R.id.btn_complete:
                //获取用户名
                String username = cetUsername.getText().toString().trim();
                /*---------验证用户名---------*/
                if (!MatcherUtil.matcherPhoneNumber(username)) {
                    //用户名错误
                    tvUsernameError.setVisibility(View.VISIBLE);
                    return;
                }
                tvUsernameError.setVisibility(View.INVISIBLE);
                //获取验证码
                String code = etVerificationCode.getText().toString().trim();
                /*---------验证验证码---------*/
                if (TextUtils.isEmpty(code) || code.length() < 4) {
                    //验证码为空或长度不足
                    tvCodeError.setVisibility(View.VISIBLE);
                    return;
                }
                tvCodeError.setVisibility(View.INVISIBLE);
                //获取新的密码
                String newPassword = pwetPassword.getText().toString().trim();
                /*---------验证密码---------*/
                if (TextUtils.isEmpty(newPassword) || newPassword.length() > 12 || newPassword.length() < 8) {
                    //密码错误
                    tvPasswordError.setVisibility(View.VISIBLE);
                    return;
                }
                tvPasswordError.setVisibility(View.INVISIBLE);
                //确认密码
                String affirmPasswords = newPwetPassword.getText().toString().trim();
                /*---------验证密码---------*/
                if (TextUtils.isEmpty(affirmPasswords) || affirmPasswords.length() > 12 || affirmPasswords.length() < 8) {
                    //密码错误
                    tvNewPasswordError.setText(R.string.text_password_length_error);
                    tvNewPasswordError.setVisibility(View.VISIBLE);
                    return;
                }
                tvNewPasswordError.setVisibility(View.INVISIBLE);
                // The two strings are compared only once both lengths pass. The label was just
                // hidden and is shown again with the mismatch text if they differ.
                if (!affirmPasswords.equals(newPassword)) {
                    tvNewPasswordError.setText(R.string.text_confirm_password_error);
                    tvNewPasswordError.setVisibility(View.VISIBLE);
                    return;
                }
                tvNewPasswordError.setVisibility(View.INVISIBLE);
                // The dialog stays up until updateSuccess or updateFail hides it.
                showDialog();
                updatePasswordPresenter.doUpdatePassword(username, code, affirmPasswords);
                break;
        }
    }

    @Override
    public void sendCodeSuccess(String msg) {
        MyToast.show(this, msg, true);
        // The countdown starts only when the presenter reports success, not when the label is
        // tapped.
        cdtvCode.startCountDown();
    }

    @Override
    public void sendCodeFail(String msg) {
        MyToast.show(this, msg, false);
        cdtvCode.setText("重新发送");
    }

    @Override
    public void sendCodeError(String msg) {
        MyToast.show(this, msg, false);
        cdtvCode.setText("重新发送");
    }

    @Override
    public void updateSuccess(String msg) {
        // On success the screen closes without showing msg.
        hideDialog();
        finish();
    }

    @Override
    public void updateFail(String msg) {
        hideDialog();
        MyToast.show(this, msg, false);
    }
}
