/*
 * Shows the landlord's personal page. It renders cached user fields from UserUtil, loads user and
 * integral info through two presenters, hides sections depending on the running package name, and
 * sends taps on each row to the matching screen. PersonalPresenter is the default presenter and
 * IntegralPresenter is added beside it. Both must exist before initData runs, which
 * onActivityCreated ensures by calling initPresenter first. Data reloads whenever the fragment
 * becomes visible again, and the header is redrawn on every resume.
 */
package com.pelretra.lease.personal;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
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
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.base.BaseFragment;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.IntegralInfoResult;
import com.pelretra.dabai.bean.result.RentResut;
import com.pelretra.dabai.bean.result.WithDrawalInfoResult;
import com.pelretra.dabai.bean.result.WithdrawRecordResult;
import com.pelretra.dabai.ctid.CtidApplyActivity;
import com.pelretra.dabai.integral.MyIntegralInfoActivity;
import com.pelretra.dabai.integral.WithdrawRecordsActivity;
import com.pelretra.dabai.integral.contract.IntegralContract;
import com.pelretra.dabai.integral.presenter.IntegralPresenter;
import com.pelretra.dabai.personal.FeedbackActivity;
import com.pelretra.dabai.personal.PersonalInfoActivity;
import com.pelretra.dabai.personal.UpdatePwdActvity;
import com.pelretra.dabai.personal.contract.PersonalContract;
import com.pelretra.dabai.personal.presenter.PersonalPresenter;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.identity.IDCardShowActivity;
import com.pelretra.lease.identity.RealNameAuthActivity;
import com.pelretra.lfdx.R;
import com.pelretra.utils.AppUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Set;

public class LandlordPersonalFragment extends BaseFragment implements PersonalContract.View, IntegralContract.View {

    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.cv_money)
    CardView cv_money;
    @BindView(R.id.cl_bill)
    ConstraintLayout cl_bill;
    @BindView(R.id.cv_other)
    CardView cv_other;
    @BindView(R.id.cl_integral)
    ConstraintLayout cl_integral;
    @BindView(R.id.cl_integral_record)
    ConstraintLayout cl_integral_record;
    @BindView(R.id.cl_id_auth)
    ConstraintLayout cl_id_auth;
    @BindView(R.id.tv_money)
    TextView tvMoney;

    @BindView(R.id.cv_integral)
    CardView cv_integral;

    @BindView(R.id.tv_integral)
    TextView tvIntegral;

    @BindView(R.id.cl_suggest_ctid)
    ConstraintLayout clSuggestCtid;

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound views
     * are valid only between those two calls.
     */
    Unbinder unbind;
    private PersonalPresenter mPersonalPresenter;
    private IntegralPresenter integralPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.landlord_personal_layout_fgt,null);
        unbind = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions do not rerun the lifecycle callbacks, so reloading here
        // refreshes data when the fragment is shown again.
        if (!hidden){
            initData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initData dereferences both presenters, so they must be created first or
        // it throws NullPointerException.
        initPresenter();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the header from UserUtil's cached values on every resume, separately from the
        // network reload in initData.
        showUserInfoSucc();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbind.unbind();
    }

    private void initPresenter() {
        // The cast relies on createDefaultPresenter below, which builds a PersonalPresenter.
        mPersonalPresenter = (PersonalPresenter) getDefaultPresenter();
        integralPresenter = (IntegralPresenter) addPresenter(new IntegralPresenter());
    }

    private void initData() {
        mPersonalPresenter.getLoginUserInfo();
        integralPresenter.getIntegralInfo();
    }

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // Unchecked cast to the caller's type parameter, so callers must ask for PersonalPresenter
        // or a supertype of it.
        return (P) new PersonalPresenter();
    }

    @Override
    public void showUserInfoSucc() {
        // Serves both as the PersonalContract.View callback and as the onResume hook. Either way
        // it only re-renders from cached values.
        initView();
    }

    private void initView(){
        String username = UserUtil.getUsername();
        String nickname = UserUtil.getNickname();
        String avatar = UserUtil.getAvatar();
        String gender = UserUtil.getGender();

        // An eleven-character username is masked, keeping the first three and last four
        // characters: 12345678901 becomes 123****8901. Other lengths are shown unmasked, and a
        // null username would throw here.
        if (username.length() == 11){
            tvUsername.setText(String.format("%s****%s",username.substring(0,3),username.substring(7,username.length())));
        }else {
            tvUsername.setText(username);
        }
        tvNickname.setText(nickname);
        // Any gender value other than the literal checked here, including null or empty, gets the
        // nvxing drawable.
        if ("男".equals(gender)){
            ivGender.setImageResource(R.drawable.nanxing);
        }else {
            ivGender.setImageResource(R.drawable.nvxing);
        }
        Glide.with(this).load("file:///android_asset/"+(TextUtils.isEmpty(avatar)?"az001.png":avatar)).into(ivHead);

        // The CTID suggestion row is visible for one package name only and hidden for every other
        // build.
        if (AppUtil.getPackageName(getActivity()).equals("com.pelretra.ilock")){
            clSuggestCtid.setVisibility(View.VISIBLE);
        }else {
            clSuggestCtid.setVisibility(View.GONE);
        }
        // Called on every redraw, so the package-specific hiding is applied again each time the
        // header refreshes.
        goneView();

    }

    private void goneView() {
        // Two package names hide the integral, money, bill and other sections. The first also
        // hides the ID auth row, while the second keeps it visible. Any other package keeps the
        // layout's own visibility.
        if(AppUtil.getPackageName(getActivity()).equals("com.pelretra.yunsuo")){
            cv_integral.setVisibility(View.GONE);
            cv_money.setVisibility(View.GONE);
            cl_bill.setVisibility(View.GONE);
            cv_other.setVisibility(View.GONE);
            cl_integral.setVisibility(View.GONE);
            cl_integral_record.setVisibility(View.GONE);
            cl_id_auth.setVisibility(View.GONE);
        }else if(AppUtil.getPackageName(getActivity()).equals("com.pelretra.lfdx")){
            cv_integral.setVisibility(View.GONE);
            cv_money.setVisibility(View.GONE);
            cl_bill.setVisibility(View.GONE);
            cv_other.setVisibility(View.GONE);
            cl_integral.setVisibility(View.GONE);
            cl_integral_record.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.cl_info, R.id.cl_integral, R.id.cv_money, R.id.cv_integral, R.id.cl_bill, R.id.cv_other, R.id.cl_integral_record, R.id.cl_setting,
            R.id.cl_update_password, R.id.cl_suggest, R.id.cl_id_auth, R.id.cl_suggest_ctid})
    public void onViewClicked(View view) {
        // Stays null until a case needs it; each navigation case assigns its own Intent.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.cl_info:
                intent = new Intent(getActivity(), PersonalInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.cl_integral:
            case R.id.cv_money:
            case R.id.cv_integral:
                // Without a cached integral token, the screen first shows a dialog and requests an
                // openId. getIntegralOpenIdSuccess then hides the dialog and opens
                // MyIntegralInfoActivity. With a token, it navigates at once.
                if (TextUtils.isEmpty(UserUtil.getIntegralToken())) {
                    showDialog("正在查询积分信息...");
                    integralPresenter.getIntegralOpenId();
                } else {
                    intent = new Intent(getActivity(), MyIntegralInfoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.cv_other:
                MyToast.show(getActivity().getApplicationContext(),"敬请期待",false);
                break;
            case R.id.cl_bill:

                    // Launches a mini program in the WeChat app. The SDK app id is read from the
                    // application meta-data key com.pelretra.wxkey and registered, and then a
                    // release-type launch request is sent.
                    IWXAPI api = WXAPIFactory.createWXAPI(VApplication.getInstance(),null);
                    // Any exception from the meta-data lookup or the SDK calls, including a
                    // missing metaData bundle, ends this case with nothing shown to the user.
                    try {
                        ApplicationInfo appInfo = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
                        String appMV= appInfo.metaData.getString("com.pelretra.wxkey");
                        api.registerApp(appMV);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始ID
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        api.sendReq(req);
                    } catch (Exception e) {
                    }
                break;
            case R.id.cl_integral_record:
                intent = new Intent(getActivity(), WithdrawRecordsActivity.class);
                startActivity(intent);
                break;
            case R.id.cl_setting:
                intent = new Intent(getActivity(), UserSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.cl_update_password:
                intent = new Intent(getActivity(), UpdatePwdActvity.class);
                startActivity(intent);
                break;
            case R.id.cl_suggest:
                intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.cl_suggest_ctid:
                intent = new Intent(getActivity(), CtidApplyActivity.class);
                startActivity(intent);
                break;

            case R.id.cl_id_auth:
                //获取认证信息
                Set<String> idnegative = UserUtil.getIdnegative();
                Set<String> idpositive = UserUtil.getIdpositive();
                Set<String> photos = UserUtil.getPhotos();
                // The idnegative, idpositive and photos sets must all be non-null and non-empty to
                // open IDCardShowActivity. If any one is null or empty, the user is sent to
                // RealNameAuthActivity instead.
                if (idnegative == null || idpositive == null || photos == null) {
                    intent = new Intent(getActivity(), RealNameAuthActivity.class);
                    startActivity(intent);
                } else {
                    if (idnegative.size() == 0 || idpositive.size() == 0 || photos.size() == 0) {
                        intent = new Intent(getActivity(), RealNameAuthActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(getActivity(), IDCardShowActivity.class);
                        startActivity(intent);
                    }
                }
                break;

        }
    }

    /**
     * The rent and withdrawal callbacks of the two view contracts, and getIntegralInfoFail, are
     * left empty. This screen reacts only to user info, integral info and openId results.
     */
    @Override
    public void showRentSucc(ArrayList<RentResut> rentResuts) {

    }

    @Override
    public void showRentFail(String msg) {

    }

    @Override
    public void getIntegralOpenIdSuccess(String openId) {
        // Closes the dialog opened in onViewClicked before navigating.
        hideDialog();
        Intent intent = new Intent(getActivity(), MyIntegralInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public void getIntegralOpenIdFail(String fail) {
        hideDialog();
        // getActivity() is dereferenced here, so this assumes the fragment is still attached when
        // the failure arrives.
        MyToast.show(getActivity().getApplicationContext(),fail,false);
    }

    @Override
    public void getIntegralInfoSuccess(IntegralInfoResult integralInfoResult) {
        int virtualintegral = integralInfoResult.getVirtualintegral();
        int bindintegral = integralInfoResult.getBindintegral();
        // The amount arrives in hundredths and is divided by 100, so 1234 shows as ¥12.34. The
        // integral shown is virtualintegral plus bindintegral, so 50 and 20 show 70.
        float amount = integralInfoResult.getVirtualamount() / 100.0F;
        tvIntegral.setText("" + (virtualintegral + bindintegral));
        tvMoney.setText(String.format("¥%.2f", amount));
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
