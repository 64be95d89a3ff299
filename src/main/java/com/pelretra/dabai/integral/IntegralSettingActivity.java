/*
 * Lets the user manage withdrawal settings: a password, a reset through a face liveness check, and
 * the aliaccount and wxaccount payout accounts. Each button label switches between a "set" and a
 * "modify" wording, based on a WithDrawalInfoResult cached in a field. That value first comes from
 * the "extra_data" intent extra and is fetched again from IntegralPresenter on every resume.
 * Editing an account opens a popup whose result goes to modifyWithdrawal, and a successful change
 * triggers another fetch. A password reset runs auth check, then liveness activity, then a saved
 * jpg, then ResetWithdrawPwdPresenter.getResetKey, then IntegralResetPwdActivity with the returned
 * key.
 */
package com.pelretra.dabai.integral;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.pelretra.dabai.integral.contract.ResetWithdrawPwdContract;
import com.pelretra.dabai.integral.presenter.IntegralPresenter;
import com.pelretra.dabai.integral.presenter.ResetWithdrawPwdPresenter;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.utils.ScreenUtil;
import com.turui.liveness.motion.MotionLivenessActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements two view contracts, so it gets callbacks from both the default IntegralPresenter and
 * the added ResetWithdrawPwdPresenter, and must provide every method of each even where it does
 * nothing.
 */
public class IntegralSettingActivity extends BaseActivity implements IntegralContract.View, ResetWithdrawPwdContract.View {


    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_set_pwd)
    TextView tvSetPwd;
    @BindView(R.id.tv_reset_pwd)
    TextView tvResetPwd;
    @BindView(R.id.tv_set_alipay)
    TextView tvSetAlipay;
    @BindView(R.id.tv_set_wx)
    TextView tvSetWx;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    /**
     * Latest withdrawal state: ppwd (1 means a password exists) and the two account strings. Both
     * the labels and the click routing read it, so it has to be replaced whenever fresh data
     * arrives.
     */
    private WithDrawalInfoResult withDrawalInfoResult;
    private IntegralPresenter integralPresenter;
    private ResetWithdrawPwdPresenter resetWithdrawPwdPresenter;

    /**
     * Request code that onActivityResult uses to pick out the liveness activity's answer from any
     * other result.
     */
    private static final int REQUEST_LIVING = 1000;

    /**
     * Supplies the default presenter; initPresenter casts getDefaultPresenter() back to
     * IntegralPresenter, so the two must keep returning the same type.
     */
    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new IntegralPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integral_setting_layout_item, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        // Without this extra the screen has nothing to show, so it closes at once. The return
        // stops initView from dereferencing a null result.
        withDrawalInfoResult = getIntent().getParcelableExtra("extra_data");
        if (withDrawalInfoResult == null) {
            finish();
            return;
        }
        initView();
        initPresenter();
    }

    private void initPresenter() {
        integralPresenter = (IntegralPresenter) getDefaultPresenter();
        // The reset presenter is registered through addPresenter, next to the default one, so the
        // base activity manages both.
        resetWithdrawPwdPresenter = addPresenter(new ResetWithdrawPwdPresenter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again on every resume, including the return from the password screens.
        // getWithdrawalInfoSuccess then swaps the cache and relabels the buttons, so a newly set
        // password changes "设置" to "修改".
        integralPresenter.getWithdrawalInfo();
    }

    private void initView() {
        tvTitle.setText("账户设置");
        // Only ppwd == 1 counts as a password being present; 0 or any other value shows the "set"
        // wording.
        if (withDrawalInfoResult.getPpwd() == 1) {
            tvSetPwd.setText("修改提现密码");
        } else {
            tvSetPwd.setText("设置提现密码");
        }

        String aliaccount = withDrawalInfoResult.getAliaccount();
        String wxaccount = withDrawalInfoResult.getWxaccount();
        // TextUtils.isEmpty treats both null and "" as no account bound.
        if (TextUtils.isEmpty(aliaccount)) {
            tvSetAlipay.setText("设置支付宝账户");
        } else {
            tvSetAlipay.setText("修改支付宝账户");
        }
        if (TextUtils.isEmpty(wxaccount)) {
            tvSetWx.setText("设置微信账户");
        } else {
            tvSetWx.setText("修改微信账户");
        }
    }


    @OnClick({R.id.ib_back, R.id.tv_set_pwd, R.id.tv_reset_pwd, R.id.tv_set_alipay, R.id.tv_set_wx})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.tv_reset_pwd:
                // Users who are not authenticated are sent to the auth prompt and never reach the
                // liveness check.
                if (!UserUtil.isAuth()) {
                    DeviceUtil.showAuth(this);
                } else {
                    Intent intent = new Intent(IntegralSettingActivity.this, MotionLivenessActivity.class);
                    startActivityForResult(intent, REQUEST_LIVING);
                }
                break;
            case R.id.tv_set_alipay:
                showCustom(0, withDrawalInfoResult.getAliaccount());
                break;
            case R.id.tv_set_wx:
                showCustom(1, withDrawalInfoResult.getWxaccount());
                break;
            case R.id.tv_set_pwd:
                int ppwd = withDrawalInfoResult.getPpwd();
                // ppwd selects the screen. With 1 it opens IntegralUpdatePwdActivity, which also
                // asks for the old password; otherwise it opens IntegralSettingPwdActivity, which
                // sets a first password.
                if (ppwd == 1) {
                    Intent intent = new Intent(IntegralSettingActivity.this, IntegralUpdatePwdActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(IntegralSettingActivity.this, IntegralSettingPwdActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the account edit popup centred over clParent. type 0 edits aliaccount and type 1 edits
     * wxaccount; content is the current value and may be empty. The width is the screen width
     * minus 80dp: on a 1080px screen where dp2px(80) gives 240, the popup is 840px wide.
     */
    private void showCustom(final int type, String content) {
        int screenWidth = ScreenUtil.getScreenWidth(this);
        int width = ScreenUtil.dp2px(this, 80);
        UpdateIntegralPopWindow popupWindow = new UpdateIntegralPopWindow(this, screenWidth - width, ViewGroup.LayoutParams.WRAP_CONTENT, type, content);
        popupWindow.showAtLocation(clParent, Gravity.CENTER, 0, 0);
        // The listener reads type from the enclosing call, so each popup sends its text to the one
        // account it was opened for.
        popupWindow.setOnCompleteListener(new UpdateIntegralPopWindow.OnCompleteListener() {
            @Override
            public void getContent(String content) {
                switch (type) {
                    // 0为支付宝账户修改
                    case 0:
                        // Only one account field is filled in each request, so a change to one
                        // account sends nothing for the other.
                        UpdateWithdrawalParams params1 = new UpdateWithdrawalParams();
                        params1.setAliaccount(content);
                        // The progress dialog opened here is closed by modifyWithdrawalSuccess or
                        // modifyWithdrawalFail.
                        showDialog("正在设置...");
                        integralPresenter.modifyWithdrawal(params1);
                        break;
                    // 1为微信账户修改
                    case 1:
                        UpdateWithdrawalParams params2 = new UpdateWithdrawalParams();
                        params2.setWxaccount(content);
                        showDialog("正在设置...");
                        integralPresenter.modifyWithdrawal(params2);
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the liveness request is handled. RESULT_OK goes on to find the captured image; any
        // other code, including RESULT_CANCELED (0), becomes a toast through showErrorMessage.
        if (requestCode == REQUEST_LIVING) {
            if (resultCode == RESULT_OK) {
                authentication();
            } else {
                final int errorMessageID = showErrorMessage(resultCode);
                MyToast.show(getApplicationContext(), errorMessageID, false);
            }
        }
    }

    // Maps a liveness detection result code to its message resource
    private int showErrorMessage(int errorCode) {
        // Stays -1 for codes the switch does not list, such as 1 or 13. Codes 8, 17 and 18 share
        // one message.
        int errorMessageID = -1;
        switch (errorCode) {
            case 3:
                errorMessageID = R.string.txt_error_camera;
                break;
            case 0:
                errorMessageID = R.string.txt_error_canceled;
                break;
            case 6:
                errorMessageID = R.string.txt_error_license_expire;
                break;
            case 4:
                errorMessageID = R.string.txt_error_license_not_found;
                break;
            case 17:
            case 18:
            case 8:
                errorMessageID = R.string.txt_error_license;
                break;
            case 7:
                errorMessageID = R.string.txt_error_license_package_name;
                break;
            case 5:
                errorMessageID = R.string.txt_error_state;
                break;
            case 10:
                errorMessageID = R.string.txt_error_model;
                break;
            case 11:
                errorMessageID = R.string.txt_error_model_not_found;
                break;
            case 9:
                errorMessageID = R.string.txt_error_timeout;
                break;
            case 14:
                errorMessageID = R.string.error_server;
                break;
            case 12:
                errorMessageID = R.string.error_api_key_secret;
                break;
            case 20:
                errorMessageID = R.string.txt_error_server_timeout;
                break;
            case 19:
                errorMessageID = R.string.txt_error_face_cover_detecting;
                break;
            case 15:
                errorMessageID = R.string.txt_error_action_fail;
                break;
            case 16:
                errorMessageID = R.string.txt_error_action_over;
                break;
            case 21:
                errorMessageID = R.string.invalid_arguments;
                break;
            case 2:
                errorMessageID = R.string.txt_error_permission;
                break;
        }
        return errorMessageID;
    }

    private void authentication() {
        // 检测成功后保存的图片文件
        File file = new File(MotionLivenessActivity.RESULT_PATH);
        // File.list() returns null when the path is not a readable directory. In that case, or
        // when the directory does not exist, the method ends silently with no toast.
        if (file.exists() && file.list() != null) {
            String[] fileList = file.list();
            String lastDetectImagePath = null;
            // Takes the first name whose text after the last dot is exactly "jpg"
            // (case-sensitive). "face.jpg" matches. "face.JPG" does not, and ".jpg" is skipped
            // because its dot is at index 0. File.list() gives no order guarantee, so with several
            // jpgs any one may be chosen.
            for (String fileName : fileList) {
                int pos = fileName.lastIndexOf('.');
                if (pos <= 0) {
                    continue;
                }
                String suffix = fileName.substring(pos + 1);
                if ("jpg".equals(suffix)) {
                    // The path is RESULT_PATH followed directly by the file name, with no
                    // separator added.
                    lastDetectImagePath = MotionLivenessActivity.RESULT_PATH + fileName;
                    break;
                }
            }
            if (!TextUtils.isEmpty(lastDetectImagePath)) {
                // The dialog stays open until getKeySuccess or getKeyFail closes it.
                showDialog();
                resetWithdrawPwdPresenter.getResetKey(lastDetectImagePath);
            } else {
                MyToast.show(getApplicationContext(), "活体图片获取失败，请重试", false);
            }
        }
    }


    /**
     * Left empty because this screen only reacts to the withdrawal-info, modify and reset-key
     * callbacks.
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
        // Replacing the cache before initView keeps the labels and the next click decisions in
        // step with the server.
        this.withDrawalInfoResult = withDrawalInfoResult;
        initView();
    }

    @Override
    public void getWithdrawalInfoFail(String fail) {

    }

    @Override
    public void modifyWithdrawalSuccess() {
        hideDialog();
        // Fetches the full state again instead of updating the cache locally, so the label for the
        // changed account is driven by server data.
        integralPresenter.getWithdrawalInfo();
    }

    @Override
    public void modifyWithdrawalFail(String fail) {
        hideDialog();
        MyToast.show(getApplicationContext(), fail, true);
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

    /**
     * The reset key is passed on under the same "extra_data" key that this screen reads for its
     * own input.
     */
    @Override
    public void getKeySuccess(String key) {
        hideDialog();
        Intent intent = new Intent(this, IntegralResetPwdActivity.class);
        intent.putExtra("extra_data", key);
        startActivity(intent);
    }

    @Override
    public void getKeyFail(String fail) {
        hideDialog();
        MyToast.show(getApplicationContext(), fail, false);
    }

    /**
     * The reset result is not handled here; this screen only requests the key.
     */
    @Override
    public void resetSuccess() {

    }

    @Override
    public void resetFail(String fail) {

    }
}
