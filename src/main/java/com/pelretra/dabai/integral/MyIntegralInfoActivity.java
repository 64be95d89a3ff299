/*
 * Shows the user's points and withdrawable amount, and withdraws that whole amount.
 * IntegralPresenter loads two results on every resume, the points info and the withdrawal account
 * info, and the success callbacks keep them in fields. The withdraw button needs both results, a
 * positive amount, an account and a withdraw password, and it sends the user to the settings
 * screens when one of these is missing. After the password popup it calls withdraw, and the reply
 * closes the progress dialog. The settings link hands the account info to IntegralSettingActivity.
 */
package com.pelretra.dabai.integral;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.R;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.IntegralInfoResult;
import com.pelretra.dabai.bean.result.WithDrawalInfoResult;
import com.pelretra.dabai.bean.result.WithdrawRecordResult;
import com.pelretra.dabai.integral.contract.IntegralContract;
import com.pelretra.dabai.integral.presenter.IntegralPresenter;
import com.pelretra.utils.ScreenUtil;

import java.util.ArrayList;

/**
 * 我的积分: shows the points and the withdrawable amount, withdraws the whole amount to the
 * configured account after the withdraw password, and opens the account settings.
 */
public class MyIntegralInfoActivity extends BaseActivity implements IntegralContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    /**
     * Points result from the last successful load. It is null until then, and null blocks
     * withdrawing.
     */
    private IntegralPresenter integralPresenter;
    private IntegralInfoResult integralInfoResult;
    /**
     * Account result from the last successful load. It keeps its previous value, or null, when a
     * load fails, because the fail callback does not touch it.
     */
    private WithDrawalInfoResult withDrawalInfoResult;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new IntegralPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_integral_info_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        tvTitle.setText("我的积分");
        // Kept in a field because onResume, the success callback and the popup callback all use
        // it.
        integralPresenter = getDefaultPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so changes made in the settings screens show at once.
        integralPresenter.getIntegralInfo();
        integralPresenter.getWithdrawalInfo();
    }

    @OnClick({R.id.ib_back, R.id.tv_setting, R.id.btn_withdraw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_setting:
                if (withDrawalInfoResult == null) {
                    MyToast.show(getApplicationContext(), "未查询到支付信息", false);
                    return;
                }
                openSetting();
                break;
            case R.id.btn_withdraw:
                withdraw();
                break;
        }
    }

    private void openSetting() {
        Intent intent = new Intent(this, IntegralSettingActivity.class);
        intent.putExtra("extra_data", withDrawalInfoResult);
        startActivity(intent);
    }

    private void withdraw() {
        if (integralInfoResult == null || withDrawalInfoResult == null) {
            MyToast.show(getApplicationContext(), "未查询到支付信息", false);
            return;
        }
        // The amount is captured here, so the popup sends the amount seen when the button was
        // tapped even if a reload replaces integralInfoResult before the password is entered.
        final int amount = integralInfoResult.getVirtualamount();
        if (amount <= 0) {
            MyToast.show(getApplicationContext(), "暂无可提现金额", false);
            return;
        }
        // The Alipay account is used when both accounts are set.
        final String type;
        if (!TextUtils.isEmpty(withDrawalInfoResult.getAliaccount())) {
            type = "alipay";
        } else if (!TextUtils.isEmpty(withDrawalInfoResult.getWxaccount())) {
            type = "wxpay";
        } else {
            MyToast.show(getApplicationContext(), "请先设置提现账户", false);
            // With no account set, the settings screen opens right after the toast.
            openSetting();
            return;
        }
        // Only a flag of 1 counts as a password being set. Any other value sends the user to set
        // one first.
        if (withDrawalInfoResult.getPpwd() != 1) {
            MyToast.show(getApplicationContext(), "请先设置提现密码", false);
            startActivity(new Intent(this, IntegralSettingPwdActivity.class));
            return;
        }
        // The popup is 80 dp narrower than the screen. For example, at density 3 a 1080 px screen
        // gives 1080 - 240 = 840 px.
        int width = ScreenUtil.getScreenWidth(this) - ScreenUtil.dp2px(this, 80);
        InputPasswordPopWindow popWindow = new InputPasswordPopWindow(this, width,
                ViewGroup.LayoutParams.WRAP_CONTENT, InputPasswordPopWindow.TYPE_WHITDRAW);
        popWindow.setOnCompleteListener(new InputPasswordPopWindow.OnCompleteListener() {
            @Override
            public void getContent(String content) {
                showDialog("正在提现...");
                integralPresenter.withdraw(amount, type, content);
            }
        });
        popWindow.showAtLocation(llParent, Gravity.CENTER, 0, 0);
    }

    @Override
    public void getIntegralInfoSuccess(IntegralInfoResult infoResult) {
        integralInfoResult = infoResult;
        // Shown as on the personal pages: both kinds of points summed, the amount in hundredths.
        tvIntegral.setText(infoResult.getBindintegral() + infoResult.getVirtualintegral() + "");
        // For example, a virtual amount of 1234 shows as ¥12.34.
        tvMoney.setText(String.format("¥%.2f", infoResult.getVirtualamount() / 100f));
    }

    @Override
    public void getIntegralInfoFail(String fail) {
        MyToast.show(getApplicationContext(), fail, false);
    }

    @Override
    public void getWithdrawalInfoSuccess(WithDrawalInfoResult infoResult) {
        withDrawalInfoResult = infoResult;
    }

    @Override
    public void getWithdrawalInfoFail(String fail) {

    }

    @Override
    public void withdrawSuccess(String result) {
        hideDialog();
        // An empty server message falls back to a default success text.
        MyToast.show(getApplicationContext(), TextUtils.isEmpty(result) ? "提现成功" : result, true);
        // Reloads only the points info. The account info is not requested again until the next
        // resume.
        integralPresenter.getIntegralInfo();
    }

    @Override
    public void withdrawFail(String fail) {
        hideDialog();
        MyToast.show(getApplicationContext(), fail, false);
    }

    @Override
    public void getIntegralOpenIdSuccess(String openId) {

    }

    @Override
    public void getIntegralOpenIdFail(String fail) {

    }

    @Override
    public void modifyWithdrawalSuccess() {

    }

    @Override
    public void modifyWithdrawalFail(String fail) {

    }

    @Override
    public void getWithdrawRecordsSuccess(ArrayList<WithdrawRecordResult> recordsResults) {

    }

    @Override
    public void getWithdrawRecordsFail(String fail) {

    }
}
