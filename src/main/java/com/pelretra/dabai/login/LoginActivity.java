/*
 * Login screen that checks the input locally, shows a progress dialog and passes the credentials
 * to LoginPresenter. The presenter reports back through showLoginError or showLoginSuccess, and
 * both of these hide the dialog. On success the screen clears device info through
 * CommonPersonalPresenter and resumes JPush if it is stopped. It then opens the next screen and
 * finishes. The last saved username pre-fills the field, the forget link opens its own screen, and
 * register opens with a shared-element transition on Lollipop and above.
 */
package com.pelretra.dabai.login;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.pelretra.custom_view.CircleImageView;
import com.pelretra.custom_view.ClearEditText;
import com.pelretra.custom_view.MyToast;
import com.pelretra.custom_view.PassWordEditText;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.common.model.CommonPersonalPresenter;
import com.pelretra.dabai.forget.ForgetPwdActivity;
import com.pelretra.dabai.login.contract.LoginContract;
import com.pelretra.dabai.login.presenter.LoginPresenter;
import com.pelretra.dabai.regist.RegisterActivity;
import com.pelretra.dabai.utils.IntentUtils;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;
import com.pelretra.utils.MatcherUtil;

public class LoginActivity extends BaseActivity implements LoginContract.View, ClearEditText.OnTextFocusListener {

    @BindView(R.id.cet_username)
    ClearEditText cetUsername;
    @BindView(R.id.tv_username_error)
    TextView tvUsernameError;
    @BindView(R.id.pwet_password)
    PassWordEditText pwetPassword;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.login_view)
    ConstraintLayout loginView;
    @BindView(R.id.imageView)
    CircleImageView imageView;
    @BindView(R.id.small_bg)
    View smallBg;

    private String TAG = "LoginActivity";
    private LoginContract.Presenter mLoginPresenter;
    private CommonPersonalPresenter commonPersonalPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout_aty, false);
        // Binding must follow setContentView and come before initView, because the bound view
        // fields stay null until it runs.
        ButterKnife.bind(this);
        setKeepLogin(true);
        initPresenter();
        initView();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // initPresenter casts getDefaultPresenter to LoginContract.Presenter, so that cast depends
        // on this returning a LoginPresenter.
        return (P) new LoginPresenter();
    }

    private void initPresenter() {
        mLoginPresenter = (LoginContract.Presenter) this.getDefaultPresenter();
        // Registered as a second presenter next to the default one. showLoginSuccess relies on it
        // for clearDevice.
        commonPersonalPresenter = (CommonPersonalPresenter) addPresenter(new CommonPersonalPresenter());
    }

    private void initView() {
        cetUsername.setOnTextFocusListener(this);
        // 设置上次登录的账号
        String username = UserUtil.getUsername();
        if (!TextUtils.isEmpty(username)) {
            cetUsername.setText(username);
            // Puts the caret after the pre-filled text so that typing appends to it.
            cetUsername.setSelection(username.length());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.tv_forget, R.id.btn_regist, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forget: {
                Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.btn_regist: {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Four views here are paired with transition names for the shared-element
                    // animation into RegisterActivity.
                    view.getContext().startActivity(intent, ActivityOptions
                            .makeSceneTransitionAnimation(this, Pair.create(smallBg, "login_view"),
                                    Pair.create(loginView, "regist_view"),
                                    Pair.create(view, "regist_button"),
                                    Pair.create(imageView, "logo_view"))
                            .toBundle());
                } else {
                    view.getContext().startActivity(intent);
                }

                break;
            }
            case R.id.btn_login: {
                loginAction();
                break;
            }
        }
    }

    /**
     * The checks run in order and return early. With an invalid username and an empty password,
     * only the username error appears and the password error keeps its last state.
     */
    private void loginAction() {
        // 用户名验证
        String username = cetUsername.getText().toString();
        if (!MatcherUtil.matcherPhoneNumber(username)) {
            tvUsernameError.setVisibility(View.VISIBLE);
            return;
        }
        // INVISIBLE rather than GONE keeps the error's space in the layout, so the form does not
        // shift.
        tvUsernameError.setVisibility(View.INVISIBLE);
        // 密码验证
        String password = pwetPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            tvPasswordError.setVisibility(View.VISIBLE);
            return;
        }
        tvPasswordError.setVisibility(View.INVISIBLE);

        // This dialog stays up until one of the two presenter callbacks below hides it.
        showDialog("正在登录，请稍后...");
        LgUtil.d(TAG, "loginAction()=====================================");
        mLoginPresenter.login(username, password);
    }

    @Override
    public void showLoginError(String msg) {
        hideDialog();
        MyToast.show(LoginActivity.this, msg, false);
    }

    @Override
    public void showLoginSuccess(String msg) {
        hideDialog();
        // 登录成功后，清除设备信息并恢复推送
        commonPersonalPresenter.clearDevice();
        if (JPushInterface.isPushStopped(getApplicationContext()))
            JPushInterface.resumePush(getApplicationContext());

        // 租赁产品需要先进入说明
        if ("product_lease".equals("product_lease")) {
            IntentUtils.goUnderstand(LoginActivity.this);
        } else {
            IntentUtils.goHome(LoginActivity.this);
        }
        // Finishing removes the login screen from the back stack, so Back does not return to it.
        finish();
    }

    @Override
    public void onFocusChange(boolean isFocus) {
        // 失去焦点，验证输入内容
        if (!isFocus && !MatcherUtil.matcherPhoneNumber(cetUsername.getText().toString())) {
            tvUsernameError.setVisibility(View.VISIBLE);
        } else {
            tvUsernameError.setVisibility(View.INVISIBLE);
        }
    }
}
