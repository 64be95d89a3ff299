/*
 * Shows the signed-in tenant's profile card (masked username, nickname, gender icon and avatar)
 * along with a points total and a balance, and opens other screens when its rows are tapped.
 * onCreateView binds the views, and onActivityCreated then creates both presenters and asks for
 * user info and points info. The same requests run again each time the fragment is un-hidden.
 * onResume redraws the profile from the values stored in UserUtil. Presenter callbacks fill the
 * views. A points or money tap first fetches an open id when no points token is stored.
 */
package com.pelretra.lease.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.pelretra.custom_view.CircleImageView;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.base.BaseFragment;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.IntegralInfoResult;
import com.pelretra.dabai.bean.result.RentResut;
import com.pelretra.dabai.bean.result.WithDrawalInfoResult;
import com.pelretra.dabai.bean.result.WithdrawRecordResult;
import com.pelretra.dabai.integral.MyIntegralInfoActivity;
import com.pelretra.dabai.integral.contract.IntegralContract;
import com.pelretra.dabai.integral.presenter.IntegralPresenter;
import com.pelretra.dabai.personal.FeedbackActivity;
import com.pelretra.dabai.personal.PersonalInfoActivity;
import com.pelretra.dabai.personal.UpdatePwdActvity;
import com.pelretra.dabai.personal.contract.PersonalContract;
import com.pelretra.dabai.personal.presenter.PersonalPresenter;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.houserescource.lease.DepositListActivity;
import com.pelretra.lease.houserescource.lease.LeaseListActivity;
import com.pelretra.lease.houserescource.lease.RentalListActivity;
import com.pelretra.lease.identity.IDCardShowActivity;
import com.pelretra.lease.identity.RealNameAuthActivity;
import com.pelretra.lfdx.R;
import com.pelretra.utils.AppUtil;

import java.util.ArrayList;
import java.util.Set;

public class TenantPersonalFragment extends BaseFragment implements PersonalContract.View, IntegralContract.View {

    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.iv_gender)
    ImageView ivGender;

    @BindView(R.id.cv_money)
    CardView cv_money;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.cl_deposit_manager)
    ConstraintLayout cl_deposit_manager;
    Unbinder unbind;
    @BindView(R.id.cv_integral)
    CardView cv_integral;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.cl_integral)
    ConstraintLayout cl_integral;
    @BindView(R.id.cv_other)
    CardView cv_other;
    @BindView(R.id.cl_rent_manager)
    ConstraintLayout cl_rent_manager;
    @BindView(R.id.cl_lease_manager)
    ConstraintLayout cl_lease_manager;
    @BindView(R.id.cl_id_auth)
    ConstraintLayout cl_id_auth;
    private PersonalPresenter mPersonalPresenter;
    private IntegralPresenter integralPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root's layout attributes are not resolved
        // against container.
        View inflate = inflater.inflate(R.layout.tenant_personal_layout_fgt, null);
        // The Unbinder is kept so that onDestroyView can release the bindings made here.
        unbind = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-fetches user and points info whenever show/hide transactions make this fragment
            // visible again.
            initData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenters must exist before initData, because initData calls both of them.
        initPresenter();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws only from the values stored in UserUtil and makes no request. It is the same
        // view callback that PersonalContract declares.
        showUserInfoSucc();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbind.unbind();
    }

    private void initPresenter() {
        // The cast relies on createDefaultPresenter below returning a PersonalPresenter.
        mPersonalPresenter = (PersonalPresenter) getDefaultPresenter();
        // Kept in a field so that initData and the points click path can call it.
        integralPresenter = addPresenter(new IntegralPresenter());
    }

    private void initData() {
        mPersonalPresenter.getLoginUserInfo();
        integralPresenter.getIntegralInfo();
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // This is an unchecked cast, so the P a caller expects must accept a PersonalPresenter.
        return (P) new PersonalPresenter();
    }

    @Override
    public void showUserInfoSucc() {
        initView();
    }

    private void initView() {
        String username = UserUtil.getUsername();
        String nickname = UserUtil.getNickname();
        String avatar = UserUtil.getAvatar();
        String gender = UserUtil.getGender();

        // Masks the middle of the username as "****" using the first 3 and everything from index 7
        // on. A username shorter than 7 characters is shown unmasked, and a missing one is shown
        // empty (e.g. 13812345678 shows 138****5678).
        if (username != null && username.length() >= 7) {
            tvUsername.setText(String.format("%s****%s", username.substring(0, 3), username.substring(7, username.length())));
        } else {
            tvUsername.setText(username);
        }
        tvNickname.setText(nickname);
        // Only the exact value "男" gives the nanxing icon. Any other value, null included, gives
        // nvxing.
        if ("男".equals(gender)) {
            ivGender.setImageResource(R.drawable.nanxing);
        } else {
            ivGender.setImageResource(R.drawable.nvxing);
        }
        Glide.with(this).load("file:///android_asset/" + (TextUtils.isEmpty(avatar) ? "az001.png" : avatar)).into(ivHead);
        // Runs again on every redraw, so the package-based visibility is reapplied after each
        // update.
        goneView();
    }

    private void goneView() {
        // Visibility depends on which app package hosts this shared fragment. "com.pelretra.yunsuo"
        // hides every money, integral and lease entry. "com.pelretra.lfdx" keeps deposit, rent,
        // lease and ID auth entries. Any other package leaves the layout defaults.
        if (AppUtil.getPackageName(getActivity()).equals("com.pelretra.yunsuo")) {
            cv_integral.setVisibility(View.GONE);
            cv_money.setVisibility(View.GONE);
            cl_deposit_manager.setVisibility(View.GONE);
            cv_other.setVisibility(View.GONE);
            cl_integral.setVisibility(View.GONE);
            cl_rent_manager.setVisibility(View.GONE);
            cl_lease_manager.setVisibility(View.GONE);
            cl_id_auth.setVisibility(View.GONE);
        } else if (AppUtil.getPackageName(getActivity()).equals("com.pelretra.lfdx")) {
            cv_integral.setVisibility(View.GONE);
            cv_money.setVisibility(View.GONE);
            cv_other.setVisibility(View.GONE);
            cl_integral.setVisibility(View.GONE);
        }
    }

    /**
     * One handler serves all twelve listed ids. Each tap either starts an activity or, for the
     * points and money entries, may start a request first.
     */
    @OnClick({R.id.cl_info, R.id.cl_integral, R.id.cl_update_password, R.id.cl_suggest, R.id.cv_money, R.id.cl_deposit_manager, R.id.cv_integral, R.id.cl_setting, R.id.cv_other, R.id.cl_rent_manager, R.id.cl_lease_manager, R.id.cl_id_auth})
    public void onViewClicked(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.cl_info:
                intent = new Intent(getActivity(), PersonalInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.cl_integral:
            case R.id.cv_integral:
            case R.id.cv_money:
                // All three points and money entries share this path. With no stored points token,
                // a loading dialog is shown and the open id is requested, and
                // getIntegralOpenIdSuccess or getIntegralOpenIdFail later closes it. With a token,
                // the points screen opens at once.
                if (TextUtils.isEmpty(UserUtil.getIntegralToken())) {
                    showDialog("正在查询积分信息...");
                    integralPresenter.getIntegralOpenId();
                } else {
                    intent = new Intent(getActivity(), MyIntegralInfoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.cl_update_password:
                intent = new Intent(getActivity(), UpdatePwdActvity.class);
                startActivity(intent);
                break;
            case R.id.cl_suggest:
                intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.cl_setting:
                intent = new Intent(getActivity(), UserSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.cv_other:
                MyToast.show(getActivity().getApplicationContext(), "敬请期待", false);
                break;
            case R.id.cl_deposit_manager:
                intent = new Intent(getActivity(), DepositListActivity.class);
                // The stored user type is passed as an int under "extra_data2". parseInt needs it
                // to be a decimal string such as "0" or "1".
                intent.putExtra("extra_data2", Integer.parseInt(UserUtil.getUserType()));
                startActivity(intent);
                break;
            case R.id.cl_rent_manager:
                intent = new Intent(getActivity(), RentalListActivity.class);
                intent.putExtra("extra_data2", Integer.parseInt(UserUtil.getUserType()));
                startActivity(intent);
                break;
            case R.id.cl_lease_manager:
                intent = new Intent(getActivity(), LeaseListActivity.class);
                intent.putExtra("extra_data2", Integer.parseInt(UserUtil.getUserType()));
                startActivity(intent);
                break;
            case R.id.cl_id_auth:
                final Set<String> idnegative = UserUtil.getIdnegative();
                final Set<String> idpositive = UserUtil.getIdpositive();
                final Set<String> photos = UserUtil.getPhotos();
                // The ID display screen opens only when all three stored sets are non-null and
                // non-empty. Any null or empty set sends the user to real-name authentication
                // instead.
                if (idnegative == null || idpositive == null || photos == null || idnegative.size() == 0 || idpositive.size() == 0 || photos.size() == 0) {
                    intent = new Intent(getActivity(), RealNameAuthActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), IDCardShowActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void showRentSucc(ArrayList<RentResut> rentResuts) {

    }

    @Override
    public void showRentFail(String msg) {

    }

    @Override
    public void getIntegralOpenIdSuccess(String openId) {
        // Closes the loading dialog opened by the points click before moving on to the points
        // screen.
        hideDialog();
        Intent intent = new Intent(getActivity(), MyIntegralInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public void getIntegralOpenIdFail(String fail) {
        hideDialog();
        // On failure, the dialog is closed and the presenter's message is shown. No screen opens.
        MyToast.show(getActivity().getApplicationContext(), fail, false);
    }

    @Override
    public void getIntegralInfoSuccess(IntegralInfoResult integralInfoResult) {
        int bindIntegral = integralInfoResult.getBindintegral();
        int virtualIntegral = integralInfoResult.getVirtualintegral();

        int virtualAmount = integralInfoResult.getVirtualamount();
        // virtualamount is held in hundredths. For example, 12345 becomes 123.45 and displays as
        // "¥123.45".
        float withdraw = ((float) virtualAmount) / 100;
        // The addition is evaluated left to right, so the two ints are summed before being made
        // text. For example, 30 bound plus 20 virtual shows "50", not "3020".
        tvIntegral.setText(bindIntegral + virtualIntegral + "");
        tvMoney.setText(String.format("¥%.2f", withdraw));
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

    }

    @Override
    public void modifyWithdrawalFail(String fail) {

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
