/*
 * Screen that shows the signed-in user's name and masked id number and sends the apply request
 * through CtidApplyPresenter. A tap on cdid_txt2 or again_tx checks real-name status, shows a
 * progress dialog and calls the presenter, which answers through isSuccess or isCtidapplyError;
 * both hide the dialog. Success swaps the image, hides cdid_txt2 and shows time_lin, while failure
 * leaves cdid_txt2 visible so the same button can be tapped again.
 */
package com.pelretra.dabai.ctid;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.pelretra.dabai.bean.result.CtidBean;
import com.pelretra.dabai.ctid.contract.CtidapplyContract;
import com.pelretra.dabai.ctid.presenter.CtidApplyPresenter;
import com.pelretra.dabai.utils.DeviceUtil;
import com.pelretra.dabai.utils.UserUtil;

/**
 * 申请网证: shows the real-name identity and applies for the CTID network identity. The
 * verification-code row stays hidden: the tree has no model for the verify-code calls.
 */
public class CtidApplyActivity extends BaseActivity implements CtidapplyContract.View {

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.cdid_txt)
    TextView cdidTxt;
    @BindView(R.id.cdid_image)
    ImageView cdidImage;
    @BindView(R.id.verification_code_ed)
    EditText verificationCodeEd;
    @BindView(R.id.verification_code_get)
    Button verificationCodeGet;
    @BindView(R.id.verification_code_sub)
    Button verificationCodeSub;
    @BindView(R.id.verification_code_lin)
    LinearLayout verificationCodeLin;
    @BindView(R.id.cdid_txt2)
    TextView cdidTxt2;
    @BindView(R.id.time_lin)
    LinearLayout time_lin;
    @BindView(R.id.again_tx)
    TextView again_tx;
    @BindView(R.id.id_num)
    TextView id_num;
    private CtidApplyPresenter presenter;

    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        // The cast is unchecked, so the type the caller expects is not verified here; onCreate
        // stores the result in a CtidApplyPresenter field.
        return (P) new CtidApplyPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ctid_apply_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        presenter = getDefaultPresenter();
        tvTitle.setText("申请网证");
        cdidTxt.setText(UserUtil.getRealityName());
        String idNumber = UserUtil.getIdNumber();
        // Keeps the first 3 and last 4 characters and puts exactly four asterisks between, however
        // many are hidden: "12345678" shows as "123****5678". With 7 characters or fewer nothing
        // would remain to hide, so the number is shown unchanged.
        id_num.setText(idNumber.length() > 7
                ? String.format("%s****%s", idNumber.substring(0, 3), idNumber.substring(idNumber.length() - 4)) : idNumber);
    }

    @OnClick({R.id.ib_back, R.id.cdid_txt2, R.id.again_tx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.cdid_txt2:
            case R.id.again_tx:
                // The network identity is issued for the real-name identity only.
                if (!UserUtil.isAuth()) {
                    DeviceUtil.showAuth(this);
                    return;
                }
                // The dialog stays up until isSuccess or isCtidapplyError hides it.
                showDialog("正在申请...");
                // The request carries a fresh CtidBean; no field of it is filled here.
                presenter.idcard(new CtidBean());
                break;
        }
    }

    @Override
    public void isSuccess(Object object) {
        hideDialog();
        cdidImage.setImageResource(R.drawable.image_smrzcgy);
        // Hiding cdid_txt2 removes that apply button after success, while again_tx stays wired to
        // the same click handler.
        cdidTxt2.setVisibility(View.GONE);
        time_lin.setVisibility(View.VISIBLE);
        MyToast.show(getApplicationContext(), "申请成功", true);
    }

    @Override
    public void isCtidapplyError(String msg) {
        hideDialog();
        // The error path does not hide cdid_txt2, so the user can retry from the same button.
        cdidImage.setImageResource(R.drawable.image_smrzsby);
        MyToast.show(getApplicationContext(), msg, false);
    }
}
