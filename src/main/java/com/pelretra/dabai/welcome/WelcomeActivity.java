/*
 * Runs the start-up sequence. The stored privacy flag decides whether to ask for consent first or
 * call IPsPresenter.getIps straight away, and the presenter answers through getIpsSuccess or
 * getIpsFail. Success picks the next screen from the stored login token and closes this one.
 * Failure offers a retry that repeats the same request. Both questions use one dialog helper that
 * the user must answer.
 */
package com.pelretra.dabai.welcome;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.design.MaterialDialog;
import com.pelretra.dabai.R;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.login.LoginActivity;
import com.pelretra.dabai.utils.IntentUtils;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.dabai.welcome.contract.IPsContract;
import com.pelretra.dabai.welcome.presenter.IPsPresenter;

/**
 * The launcher: asks once for the privacy consent (refusing closes the app), resolves the server
 * address (IPsModel then sets up the network), and opens the home screen when a login is kept,
 * the login screen otherwise.
 */
public class WelcomeActivity extends BaseActivity implements IPsContract.View {

    @SuppressWarnings("unchecked")
    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // Unchecked cast; getDefaultPresenter returns this same object later, which is why it is
        // cast back to IPsPresenter.
        return (P) new IPsPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout_aty, false);
        if (UserUtil.getPrivacy()) {
            ((IPsPresenter) getDefaultPresenter()).getIps();
        } else {
            // On consent the flag is saved first, so the dialog is not shown on the next launch.
            // initData runs next, and only after it the address request.
            ask(R.string.text_privacy_policy, "请阅读并同意《用户协议》和《隐私政策》后使用本应用。", "同意", "不同意", () -> {
                UserUtil.savePrivacy(true);
                ((VApplication) getApplication()).initData();
                ((IPsPresenter) getDefaultPresenter()).getIps();
            });
        }
    }

    @Override
    public void getIpsSuccess() {
        // An empty or missing token means no login is kept, so the login screen opens.
        if (TextUtils.isEmpty(UserUtil.getLoginToken())) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            IntentUtils.goHome(this);
        }
        // Closing the launcher keeps it out of the back stack, so back from the next screen does
        // not return here.
        finish();
    }

    @Override
    public void getIpsFail() {
        ask(R.string.text_dialog_hint, "获取服务器地址失败，请检查网络", "重试", "退出",
                () -> ((IPsPresenter) getDefaultPresenter()).getIps());
    }

    /**
     * A dialog the user must answer: yes runs onYes, no closes the screen.
     */
    private void ask(int title, String message, String yes, String no, Runnable onYes) {
        // Skips the dialog when the screen is already closing, since the dialog would have no live
        // window to attach to.
        if (isFinishing()) {
            return;
        }
        // Not cancelable and not closed by an outside touch, so back or a tap outside cannot
        // dismiss it unanswered.
        new MaterialDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(yes, (DialogInterface dialog, int which) -> {
                    onYes.run();
                    return false;
                })
                .setNegativeButton(no, (DialogInterface dialog, int which) -> {
                    finish();
                    return false;
                })
                .show();
    }
}
