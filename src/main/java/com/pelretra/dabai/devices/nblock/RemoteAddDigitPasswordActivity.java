/*
 * Validates the optional name, a six-digit password and the validity inputs, then hands them to
 * PasswordPatchPresenter, whose result arrives in operateResultSuccess or operateResultFail. On
 * success, the BTInstructWorkerManager singleton is told to continue. A dialog that cannot be
 * cancelled then explains the delay and closes the screen.
 */
package com.pelretra.dabai.devices.nblock;

import android.os.Bundle;
import android.text.TextUtils;
import butterknife.BindView;
import com.common.design.MaterialDialog;
import com.jungly.gridpasswordview.GridPasswordView;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.devices.devcontract.PasswordPatchContract;
import com.pelretra.dabai.devices.devpresenter.PasswordPatchPresenter;
import com.pelretra.dabai.worker.BTInstructWorkerManager;
import com.pelretra.utils.MatcherUtil;

/**
 * Adds a digital password to the lock "extra_data" through the server: the server queues it and
 * the lock applies it later.
 */
public class RemoteAddDigitPasswordActivity extends ValidityPasswordActivity implements PasswordPatchContract.View {

    @BindView(R.id.pswView)
    GridPasswordView pswView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLayout(R.layout.add_digit_password_layout_aty);
        tvTitle.setText("远程添加数字密码");
        // Digits stay readable while typing instead of being masked.
        pswView.setPasswordVisibility(true);
    }

    @Override
    void doAction() {
        String name = edName.getText().toString().trim();
        if (!TextUtils.isEmpty(name) && MatcherUtil.isEmoji(name)) {
            MyToast.show(getApplicationContext(), "备注不能包含特殊字符", false);
            return;
        }
        String password = pswView.getPassWord();
        // Only a lower bound of six characters is checked here; an empty entry is rejected the
        // same way.
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            MyToast.show(getApplicationContext(), "请输入6位密码", false);
            return;
        }
        String[] validity = validity();
        if (validity == null) {
            return;
        }
        // The dialog stays up until one of the presenter callbacks hides it.
        showDialog("正在添加，请稍后...");
        ((PasswordPatchPresenter) getDefaultPresenter()).addRemoteDigitalPassword(deviceResult, password,
                TextUtils.isEmpty(name) ? "数字密码" : name, validity[0], validity[1], validity[2], String.valueOf(openTime));
    }

    @Override
    public void operateResultSuccess() {
        hideDialog();
        // Called only after the server has accepted the password.
        BTInstructWorkerManager.getInstance().continueWork();
        // Not cancelable, so the screen closes only through the Yes button.
        new MaterialDialog.Builder(this)
                .setTitle(R.string.text_dialog_hint)
                .setMessage("已通知添加密码，等待门锁执行后方可看见此密码。")
                .setCancelable(false)
                .setPositiveButton(R.string.text_yes, (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                    return false;
                })
                .show();
    }

    @Override
    public void operateResultFail(String msg) {
        hideDialog();
        // The form keeps its input, so the user can correct it and retry.
        MyToast.show(getApplicationContext(), msg, false);
    }
}
