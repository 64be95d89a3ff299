/*
 * Screen for setting a new withdrawal password, using a key passed in the intent extra
 * "extra_data". It closes at once if the key is empty. Otherwise the user types the password
 * twice, and the next button checks both entries before showing a progress dialog and asking
 * ResetWithdrawPwdPresenter to reset with the key and new password. The presenter answers through
 * resetSuccess, which toasts and closes, or resetFail, which toasts the error and keeps the screen
 * open; both hide the dialog.
 */
package com.pelretra.dabai.integral;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.integral.contract.ResetWithdrawPwdContract;
import com.pelretra.dabai.integral.presenter.ResetWithdrawPwdPresenter;

public class IntegralResetPwdActivity extends BaseActivity implements ResetWithdrawPwdContract.View {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pwet_new_password)
    EditText pwetNewPassword;
    @BindView(R.id.pwet_new_confirm)
    EditText pwetNewConfirm;

    private ResetWithdrawPwdPresenter integralPresenter;
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_withdraw_password_layout_aty, true, ContextCompat.getColor(IntegralResetPwdActivity.this, R.color.color_title_bar));
        ButterKnife.bind(this);
        // The key comes from the calling screen and is passed unchanged to resetPwd.
        key=getIntent().getStringExtra("extra_data");
        if (TextUtils.isEmpty(key)){
            // Returning here skips initView and initPresenter, so a keyless screen never builds
            // its presenter.
            finish();
            return;
        }
        initView();
        initPresenter();
    }

    private void initPresenter() {
        // Cast to the concrete type so resetPwd can be called; createDefaultPresenter below builds
        // a ResetWithdrawPwdPresenter.
        integralPresenter = (ResetWithdrawPwdPresenter) getDefaultPresenter();
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P)new ResetWithdrawPwdPresenter();
    }

    private void initView() {
        tvTitle.setText("修改提现密码");

    }

    @OnClick({R.id.ib_back, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back: {
                finish();
                break;
            }
            case R.id.btn_next: {
                String newPwd = pwetNewPassword.getText().toString().trim();
                String newPwdConfirm = pwetNewConfirm.getText().toString().trim();
                // Length is checked after trimming, so " 12345 " becomes "12345", five characters,
                // and is rejected with the six-character hint.
                if (TextUtils.isEmpty(newPwd)||newPwd.length()<6) {
                    MyToast.show(getApplicationContext(), R.string.text_input_new_password_hint_6, false);
                    return;
                }
                if (TextUtils.isEmpty(newPwdConfirm)||newPwdConfirm.length()<6) {
                    MyToast.show(getApplicationContext(), R.string.text_input_new_password_hint_again_6, false);
                    return;
                }
                // The match is checked only after both entries pass the length rule, so a short
                // entry shows the length hint first.
                if (!newPwd.equals(newPwdConfirm)){
                    MyToast.show(getApplicationContext(), R.string.text_confirm_password_error, false);
                    return;
                }
                // The dialog stays up until the presenter calls resetSuccess or resetFail, which
                // both hide it.
                showDialog();
                integralPresenter.resetPwd(key,newPwd);
                break;
            }
        }
    }

    /**
     * Left empty, like getKeyFail, because this screen takes its key from the intent.
     */
    @Override
    public void getKeySuccess(String key) {

    }

    @Override
    public void getKeyFail(String error) {

    }

    @Override
    public void resetSuccess() {
        hideDialog();
        MyToast.show(getApplicationContext(), "重置成功", true);
        finish();
    }

    @Override
    public void resetFail(String error) {
        hideDialog();
        MyToast.show(getApplicationContext(), error, true);
    }
}
