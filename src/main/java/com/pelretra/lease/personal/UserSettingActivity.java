/*
 * Settings screen that shows the user type, the SMS and notification switch states and the
 * version, with a debug-only row in debug builds. Switch taps send the flipped value through
 * CommonPersonalPresenter, and the icons are redrawn from UserUtil only on success. Switching user
 * type is saved locally and broadcast in-process. The call row shows a permission tip and then
 * hands off to UserSettingActivityPermissionsDispatcher, which calls back into enableCall or one
 * of the denial hooks. The logout and debug rows open confirmation UI before acting.
 */
package com.pelretra.lease.personal;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.design.MaterialDialog;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.AboutAPPActivity;
import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.LogoutPopWindow;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.UserResult;
import com.pelretra.dabai.common.model.CommonPersonalPresenter;
import com.pelretra.dabai.utils.IntentUtils;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.identity.presenter.LivenessPresenter;
import com.pelretra.lfdx.BuildConfig;
import com.pelretra.lfdx.R;
import com.pelretra.log.LgUtil;
import com.pelretra.utils.AppUtil;

import java.util.ArrayList;

/**
 * @Description:用户设置界面
 */
public class UserSettingActivity extends BaseActivity {
    @BindView(com.pelretra.base.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_message_state)
    ImageView ivMessageState;
    @BindView(R.id.tv_user_type)
    TextView tvUserType;
    @BindView(R.id.iv_notify_state)
    ImageView ivNotifyState;
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    @BindView(R.id.cl_debug)
    ConstraintLayout clDebug;
    private CommonPersonalPresenter commonPersonalPresenter;
    private LivenessPresenter livenessPresenter;

    /**
     * Checked by lacksPermissions to decide whether the tip dialog is needed. It holds the same
     * permission the dispatcher requests.
     */
    private String[] permissions = new String[]{
            Manifest.permission.CALL_PHONE,
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_setting_layout_fgt, true, ContextCompat.getColor(this, com.pelretra.base.R.color.color_title_bar));
        ButterKnife.bind(this);
        initView();
        // Runs after initView, which uses no presenter, but before any click can reach updateUser
        // or showDeleteAuth.
        initPresenter();
    }

    private void initPresenter() {
        commonPersonalPresenter = addPresenter(new CommonPersonalPresenter());
        livenessPresenter = addPresenter(new LivenessPresenter());
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // There is no default presenter. The screen uses only the two presenters added in
        // initPresenter.
        return null;
    }


    private void initView() {
        // The debug row, which clears identity data, is visible only when the build type is
        // "debug".
        if (BuildConfig.BUILD_TYPE.equals("debug")) {
            clDebug.setVisibility(View.VISIBLE);
        } else {
            clDebug.setVisibility(View.GONE);
        }
        tvTitle.setText(R.string.text_setting);
        tvVersionName.setText("版本:" + AppUtil.getVersionName(this));
        String userType = UserUtil.getUserType();
        String notify = UserUtil.getUserNotify();
        String message = UserUtil.getUserMessage();

        // "0" shows tenant, "1" shows landlord, and empty shows unknown. Any other value leaves
        // the text as the layout set it.
        if (TextUtils.isEmpty(userType)) {
            tvUserType.setText("未知");
        } else if ("0".equals(userType)) {
            tvUserType.setText("租客");
        } else if ("1".equals(userType)) {
            tvUserType.setText("房东");
        }
        // Empty or "0" shows the off switch and "1" shows the on switch. Any other value leaves
        // the icon unchanged.
        if (TextUtils.isEmpty(notify)) {
            ivNotifyState.setImageResource(R.drawable.kaiguanbi);
        } else if ("0".equals(notify)) {
            ivNotifyState.setImageResource(R.drawable.kaiguanbi);
        } else if ("1".equals(notify)) {
            ivNotifyState.setImageResource(R.drawable.kaiguankai);
        }

        // Uses the same mapping as the notification switch, applied to the SMS setting.
        if (TextUtils.isEmpty(message)) {
            ivMessageState.setImageResource(R.drawable.kaiguanbi);
        } else if ("0".equals(message)) {
            ivMessageState.setImageResource(R.drawable.kaiguanbi);
        } else if ("1".equals(message)) {
            ivMessageState.setImageResource(R.drawable.kaiguankai);
        }
    }

    @OnClick({R.id.ib_back, R.id.cl_short_message, R.id.cl_notify_message, R.id.cl_user_type, R.id.ib_logout, R.id.cl_about_dabai, R.id.cl_call_we, R.id.cl_debug})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                this.finish();
                break;
            case R.id.cl_short_message:
                //修改用户信息
                UserResult userResult = new UserResult();
                String userMessage = UserUtil.getUserMessage();
                // Flips the stored value: empty or "0" sends "1", and "1" sends "0". Any other
                // value sends a UserResult with no field set.
                if (TextUtils.isEmpty(userMessage)) {
                    userResult.setShortmessage("1");
                } else if ("0".equals(userMessage)) {
                    userResult.setShortmessage("1");
                } else if ("1".equals(userMessage)) {
                    userResult.setShortmessage("0");
                }
                updateUser(userResult);
                break;
            case R.id.cl_notify_message:
                UserResult userResult1 = new UserResult();
                String userNotify = UserUtil.getUserNotify();
                if (TextUtils.isEmpty(userNotify)) {
                    userResult1.setNotification("1");
                } else if ("0".equals(userNotify)) {
                    userResult1.setNotification("1");
                } else if ("1".equals(userNotify)) {
                    userResult1.setNotification("0");
                }
                updateUser(userResult1);
                break;
            case R.id.cl_user_type:
                //切换用户类型
                String userType = UserUtil.getUserType();
                // Only "1" switches to tenant. Any other value, empty included, becomes landlord.
                // The change is saved locally and not sent to the server.
                if ("1".equals(userType)) {
                    UserUtil.saveUserType("0");
                    MyToast.show(VApplication.getInstance(), "切换为租客", true);
                    tvUserType.setText("切换为租客");
                } else {
                    UserUtil.saveUserType("1");
                    MyToast.show(VApplication.getInstance(), "切换为房东", true);
                    tvUserType.setText("切换为房东");
                }
                //广播用户类型变更
                Intent intent = new Intent("com.pelretra.ilock.USET_TYPE_CHANGE");
                // LocalBroadcastManager delivers this only inside this process, to receivers
                // registered for this exact action string.
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                break;
            case R.id.cl_about_dabai:
                // Reuses the intent variable declared in the cl_user_type case. All cases of a
                // switch share one block scope.
                intent = new Intent(this, AboutAPPActivity.class);
                startActivity(intent);
                break;
            case R.id.cl_call_we:
                // The explanation dialog is shown only when the permission is missing. The
                // dispatcher then either calls enableCall at once or requests the permission. The
                // tip is closed in enableCall or in onRequestPermissionsResult.
                if (lacksPermissions(this, permissions)) {
                    showTipsDialog("该权限将用于拨打电话，以及管理通话，使用本机拨号服务直接连接客服");
                }
                UserSettingActivityPermissionsDispatcher.enableCallWithCheck(UserSettingActivity.this);
                break;
            case R.id.ib_logout:
                showLogoutDialog();
                break;
            case R.id.cl_debug: {
                showDeleteAuth();
                break;
            }
        }
    }

    private void updateUser(UserResult userResult) {
        LgUtil.d("CommonPersonalModel", "------UserSettingActivity");
        // Only onSuccess acts, by re-reading UserUtil through initView. Errors and failures leave
        // the switch icons unchanged.
        commonPersonalPresenter.updateUserInfo(userResult, new CallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                initView();
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFail(String fail) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    //删除认证信息
    private void showDeleteAuth() {
        // The dialog can be dismissed with the back key or by touching outside it, and neither
        // runs the deletion.
        new MaterialDialog.Builder(this)
                .setTitle(R.string.text_dialog_hint)
                .setCanceledOnTouchOutside(true)
                .setMessage(getString(R.string.text_delete_auth_hint))
                .setCancelable(true)
                .setPositiveButton(R.string.text_delete, new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //删除认证数据
                        livenessPresenter.deleteIdCard();

                        // Besides deleting the ID card through livenessPresenter, this sends empty
                        // photo and ID image lists to the user profile. The callback is null, so
                        // the screen is not redrawn.
                        UserResult user = new UserResult();
                        user.setPhotos(new ArrayList<>());
                        user.setIdpositive(new ArrayList<>());
                        user.setIdnegative(new ArrayList<>());
                        LgUtil.d("CommonPersonalModel", "------UserSettingActivity-2");
                        commonPersonalPresenter.updateUserInfo(user, null);
                        MyToast.show(VApplication.getInstance(), "执行清除认证", true);
                        return false;
                    }
                })
                .setNegativeButton(R.string.text_cancel, new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return false;
                    }
                })
                .show();
    }

    /**
     * Reached only once CALL_PHONE is granted, either directly or after the request. It closes the
     * permission tip first, then dials the number from the text_service_tel resource.
     */
    void enableCall() {
        dimmsTipsDialog();
        IntentUtils.goCall(this, getString(R.string.text_service_tel));
    }

    /**
     * Denial hook called by the dispatcher when the user refuses but may be asked again. It does
     * nothing, so only the tip dialog closes.
     */
    void disableCall() {

    }

    /**
     * Denial hook for a refusal where no rationale should be shown. It also does nothing.
     */
    void neverDisableCall() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Closes the tip dialog for every result, granted or not, before the dispatcher routes the
        // outcome.
        dimmsTipsDialog();
        // NOTE: delegate the permission handling to the dispatcher
        UserSettingActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void showLogoutDialog() {
        final LogoutPopWindow logoutPopWindow = new LogoutPopWindow(this, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        logoutPopWindow.showAtLocation(clParent, Gravity.CENTER, 0, 0);
        logoutPopWindow.setOnOperateListener(new LogoutPopWindow.OnOperateListener() {
            @Override
            public void onCancel() {
                logoutPopWindow.dismiss();
            }

            @Override
            public void logout() {
                // Logs out through the application first, then closes the pop-up window.
                VApplication.userLogout();
                logoutPopWindow.dismiss();
            }
        });
    }

    /**
     * 判断权限集合
     */
    public boolean lacksPermissions(Context mContexts, String[] permissions) {
        // Returns true as soon as any listed permission is denied. An empty array returns false.
        for (String permission : permissions) {
            // 只要有一个权限没有被授予, 则直接返回 true
            if (lacksPermission(mContexts, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否缺少权限
     */
    private boolean lacksPermission(Context mContexts, String permission) {
        return ContextCompat.checkSelfPermission(mContexts, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
