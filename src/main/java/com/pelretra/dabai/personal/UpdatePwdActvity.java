/*
 * Lets the signed-in user set a new password. The account name comes from UserUtil and is shown
 * masked. A tap on the code view asks SendCodePresenter for a verification code, and the complete
 * button checks the inputs locally before UpdatePasswordPresenter submits the username, code and
 * new password. The screen is the view for both presenters: the code sender is the default
 * presenter, and the password presenter is added in onCreate. On success the new password is
 * hashed and stored, then the screen closes.
 */
package com.pelretra.dabai.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.CountDownTextView;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.forget.contract.ForgetContract;
import com.pelretra.dabai.forget.presenter.SendCodePresenter;
import com.pelretra.dabai.forget.presenter.UpdatePasswordPresenter;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.utils.MD5Util;

/**
 * 修改密码: sets a new login password for the signed-in account with a code sent to its phone.
 */
public class UpdatePwdActvity extends BaseActivity implements ForgetContract.SendCodeView, ForgetContract.UpdatePasswordView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;
    @BindView(R.id.cdtv_code)
    CountDownTextView cdtvCode;
    @BindView(R.id.pwet_password)
    EditText pwetPassword;
    @BindView(R.id.new_pwet_password)
    EditText newPwetPassword;
    private SendCodePresenter sendCodePresenter;
    private UpdatePasswordPresenter updatePasswordPresenter;
    /**
     * Read once in onCreate and reused for both the code request and the update, so both calls go
     * to the same account.
     */
    private String username;
    /**
     * Kept from the last complete tap so updateSuccess can store what was submitted; a second tap
     * before the reply would replace it.
     */
    private String newPassword;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // Unchecked cast: getDefaultPresenter later hands this object back, typed as the caller
        // expects.
        return (P) new SendCodePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_password_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        sendCodePresenter = getDefaultPresenter();
        updatePasswordPresenter = addPresenter(new UpdatePasswordPresenter());
        tvTitle.setText("修改密码");
        // The masking below keeps the first 3 characters and everything from index 7 on; a name of
        // 7 characters or fewer is shown as it is.
        username = UserUtil.getUsername();
        // "13812345678" is shown as "138****5678".
        tvUsername.setText(username.length() > 7
                ? String.format("%s****%s", username.substring(0, 3), username.substring(7)) : username);
    }

    @OnClick({R.id.ib_back, R.id.cdtv_code, R.id.btn_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.cdtv_code:
                // The label shows progress until a reply comes: success starts the countdown, and
                // failure or error sets it to 重新发送.
                cdtvCode.setText("正在发送");
                sendCodePresenter.sendVerificationCode(username);
                break;
            case R.id.btn_complete:
                String code = etVerificationCode.getText().toString().trim();
                newPassword = pwetPassword.getText().toString().trim();
                String confirm = newPwetPassword.getText().toString().trim();
                // After trimming, the code must have at least 4 characters; "123" is rejected and
                // no request is sent. The checks run in order (code, length, match), and only the
                // first one that fails shows its toast.
                if (TextUtils.isEmpty(code) || code.length() < 4) {
                    MyToast.show(this, "请输入正确的验证码", false);
                    return;
                }
                // The same 8 to 12 characters as at registration and reset.
                if (newPassword.length() > 12 || newPassword.length() < 8) {
                    MyToast.show(this, R.string.text_password_length_error, false);
                    return;
                }
                // Both fields are trimmed before the comparison, so "abcd1234 " and "abcd1234"
                // count as equal.
                if (!newPassword.equals(confirm)) {
                    MyToast.show(this, R.string.text_confirm_password_error, false);
                    return;
                }
                // The dialog is closed again by updateSuccess or updateFail.
                showDialog();
                updatePasswordPresenter.doUpdatePassword(username, code, newPassword);
                break;
        }
    }

    @Override
    public void sendCodeSuccess(String data) {
        MyToast.show(this, data, true);
        cdtvCode.startCountDown();
    }

    @Override
    public void sendCodeFail(String error) {
        MyToast.show(this, error, false);
        cdtvCode.setText("重新发送");
    }

    @Override
    public void sendCodeError(String error) {
        // An error is handled like a failure, so the label still returns to 重新发送 and the user can
        // ask again.
        sendCodeFail(error);
    }

    @Override
    public void updateSuccess(String data) {
        hideDialog();
        // The stored password is kept as the login keeps it (MD5), for the calls that send it.
        UserUtil.savePassword(MD5Util.MD5(newPassword));
        // Uses the application context because finish() closes this screen right after the toast
        // is shown.
        MyToast.show(getApplicationContext(), data, true);
        finish();
    }

    @Override
    public void updateFail(String error) {
        hideDialog();
        MyToast.show(this, error, false);
    }
}
