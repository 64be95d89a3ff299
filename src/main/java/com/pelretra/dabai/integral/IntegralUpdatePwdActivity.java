/*
 * Changes an existing withdrawal password. It is opened from the settings screen when ppwd is 1.
 * On btn_next the trimmed inputs are checked in order: old password not empty, new password of at
 * least 6 characters, confirmation of at least 6, and new equal to confirmation. The first failing
 * check shows its message and stops. The MD5 hashes of the new and old passwords go in
 * UpdateWithdrawalParams as ppwd and oldpwd and are sent through
 * IntegralPresenter.modifyWithdrawal. Success shows a toast and closes the screen; a failure, such
 * as an old password the server does not accept, shows the returned message.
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
import com.pelretra.dabai.bean.params.UpdateWithdrawalParams;
import com.pelretra.dabai.bean.result.IntegralInfoResult;
import com.pelretra.dabai.bean.result.WithDrawalInfoResult;
import com.pelretra.dabai.bean.result.WithdrawRecordResult;
import com.pelretra.dabai.integral.contract.IntegralContract;
import com.pelretra.dabai.integral.presenter.IntegralPresenter;
import com.pelretra.utils.MD5Util;

import java.util.ArrayList;

/**
 * Implements IntegralContract.View, but only the modifyWithdrawal success and failure callbacks do
 * anything.
 */
public class IntegralUpdatePwdActivity extends BaseActivity implements IntegralContract.View {

    @BindView(R.id.pwet_old_password)
    EditText pwetOldPassword;
    @BindView(R.id.pwet_new_password)
    EditText pwetNewPassword;
    @BindView(R.id.pwet_new_confirm)
    EditText pwetNewConfirm;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private IntegralPresenter integralPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_withdraw_password_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        initView();
        // The cast depends on createDefaultPresenter below returning an IntegralPresenter.
        integralPresenter = (IntegralPresenter) getDefaultPresenter();
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new IntegralPresenter();
    }

    private void initView() {
        tvTitle.setText("修改提现密码");
    }


    @OnClick({R.id.btn_next, R.id.ib_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // All three values are trimmed before checking and hashing, so surrounding spaces
                // never reach the hash.
                String oldPwd = pwetOldPassword.getText().toString().trim();
                String newPwd = pwetNewPassword.getText().toString().trim();
                String newPwdConfirm = pwetNewConfirm.getText().toString().trim();
                // The old password only has to be non-empty; a 1-character value passes here and
                // the server decides whether it is right.
                if (TextUtils.isEmpty(oldPwd)) {
                    MyToast.show(getApplicationContext(), "旧密码不能为空", false);
                    return;
                }
                // The length test needs at least 6 characters after trimming: "abc12" fails and
                // "abc123" passes.
                if (TextUtils.isEmpty(newPwd) || newPwd.length() < 6) {
                    MyToast.show(getApplicationContext(), R.string.text_input_new_password_hint_6, false);
                    return;
                }
                if (TextUtils.isEmpty(newPwdConfirm) || newPwdConfirm.length() < 6) {
                    MyToast.show(getApplicationContext(), R.string.text_input_new_password_hint_again_6, false);
                    return;
                }
                // Only the two new entries are compared; nothing checks whether the new password
                // differs from the old one.
                if (!newPwd.equals(newPwdConfirm)) {
                    MyToast.show(getApplicationContext(), R.string.text_confirm_password_error, false);
                    return;
                }
                UpdateWithdrawalParams params = new UpdateWithdrawalParams();
                // Both passwords are sent as hashes only, never as plain text.
                params.setPpwd(MD5Util.MD5(newPwd));
                params.setOldpwd(MD5Util.MD5(oldPwd));
                // The dialog stays up until one of the two modifyWithdrawal callbacks hides it.
                showDialog("正在设置...");
                integralPresenter.modifyWithdrawal(params);

                break;
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Empty because this screen only sends a modify request and never asks for openid, integral
     * info, withdrawal info or records.
     */
    @Override
    public void getIntegralOpenIdSuccess(String openid) {

    }

    @Override
    public void getIntegralOpenIdFail(String fail) {

    }

    @Override
    public void getIntegralInfoSuccess(IntegralInfoResult integralInfoResult) {

    }

    @Override
    public void getIntegralInfoFail(String fail) {

    }

    @Override
    public void getWithdrawalInfoSuccess(WithDrawalInfoResult withDrawalInfoResult) {

    }

    @Override
    public void getWithdrawalInfoFail(String fail) {

    }

    @Override
    public void modifyWithdrawalSuccess() {
        hideDialog();
        MyToast.show(getApplicationContext(), "修改成功", false);
        // Returning to IntegralSettingActivity triggers its onResume fetch, so its cached state is
        // refreshed after the change.
        finish();
    }

    @Override
    public void modifyWithdrawalFail(String fail) {
        hideDialog();
        // The screen stays open with the typed values, so the user can correct the old password
        // and try again.
        MyToast.show(getApplicationContext(), fail, false);
    }

    @Override
    public void withdrawSuccess(String string) {

    }

    @Override
    public void withdrawFail(String fail) {

    }

    @Override
    public void getWithdrawRecordsSuccess(ArrayList<WithdrawRecordResult> recordsResults) {

    }

    @Override
    public void getWithdrawRecordsFail(String fail) {

    }
}
