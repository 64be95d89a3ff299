/*
 * Shows another user's profile, passed in as a UserTimeResult, and lets the viewer call that user
 * or edit a remark for them. onCreate reads the "extra_data" extra and finishes at once if it is
 * missing. initView fills the views, with the phone number partly masked. The call button goes
 * through OtherUserInfoActivityPermissionsDispatcher, which invokes arrowCallPhone or one of the
 * two denial handlers. The edit button opens RemarkUserPopWindow, and its result is sent through
 * CommonPersonalPresenter.reMarkUser, then written back to the screen and to userTimeResult on
 * success.
 */
package com.pelretra.dabai.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelretra.custom_view.CircleImageView;
import com.pelretra.custom_view.MyToast;
import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.R;
import com.pelretra.dabai.RemarkUserPopWindow;
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.UserResult;
import com.pelretra.dabai.bean.result.UserTimeResult;
import com.pelretra.dabai.common.model.CommonPersonalPresenter;
import com.pelretra.dabai.utils.IntentUtils;

public class OtherUserInfoActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.tv_remark_hint)
    TextView tvRemarkHint;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_link)
    TextView tvLink;
    @BindView(R.id.tv_link_hint)
    TextView tvLinkHint;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.cl_remark)
    ConstraintLayout clRemark;
    @BindView(R.id.cl_link)
    ConstraintLayout clLink;
    @BindView(R.id.cl_info)
    ConstraintLayout clInfo;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    /**
     * Holds the unmasked data for the shown user. initView masks only a local copy of the phone,
     * so arrowCallPhone and reMarkUser still get the full number.
     */
    private UserTimeResult userTimeResult;
    private CommonPersonalPresenter commonPersonalPresenter;


    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new CommonPersonalPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_user_info_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        // Returning here skips initView and initPresenter, so both can assume userTimeResult is
        // present.
        userTimeResult = getIntent().getParcelableExtra("extra_data");
        if (userTimeResult == null) {
            finish();
            return;
        }
        initView();
        initPresenter();
    }

    private void initPresenter() {
        commonPersonalPresenter = getDefaultPresenter();
    }

    private void initView() {
        // Any exception while filling the views is printed and swallowed, and the views not yet
        // set keep their layout values.
        try {
            tvTitle.setText("用户详情");
            String userPhone = userTimeResult.getUserPhone();

            // Only an 11-character number is masked, keeping the first 3 and last 4 characters:
            // "13812345678" becomes "138****5678". Any other length, including empty, is shown
            // unchanged.
            if (!TextUtils.isEmpty(userPhone) && userPhone.length() == 11) {
                userPhone = String.format("%s****%s", userPhone.substring(0, 3), userPhone.substring(7, userPhone.length()));
                tvLink.setText(userPhone);
            } else {
                tvLink.setText(userPhone);
            }


            tvRemark.setText(userTimeResult.getRemake());
            String avatar = userTimeResult.getAvatar();
            // Avatars are file names inside the app's assets folder. An empty avatar falls back to
            // "az001.png", the same name AvartPopupWindow produces for its first grid item.
            Glide.with(this).load("file:///android_asset/" + (TextUtils.isEmpty(avatar) ? "az001.png" : avatar)).into(ivHead);
            String nickname = userTimeResult.getNickname();
            // userPhone was reassigned above, so a missing nickname is replaced by the masked
            // phone, not the full one.
            tvNickname.setText(TextUtils.isEmpty(nickname) ? userPhone : nickname);
            String gender = userTimeResult.getGender();
            // "男" selects the nanxing drawable, any other non-empty value selects nvxing, and an
            // empty gender also selects nanxing.
            if (!TextUtils.isEmpty(gender)) {
                if ("男".equals(gender)) {
                    ivGender.setImageResource(R.drawable.nanxing);
                } else {
                    ivGender.setImageResource(R.drawable.nvxing);
                }
            } else {
                ivGender.setImageResource(R.drawable.nanxing);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick({R.id.ib_back, R.id.iv_call, R.id.iv_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.iv_call:
                OtherUserInfoActivityPermissionsDispatcher.arrowCallPhoneWithCheck(this);
                break;
            case R.id.iv_edit:
                showCustom(userTimeResult);
                break;
        }
    }

    /**
     * The listener is attached right after the window is shown. The entered name is sent as the
     * nickname of a new UserResult, together with this user's full phone. The local remark changes
     * only in onSuccess, so on a failure or error the old text stays and the message is shown as a
     * toast.
     */
    private void showCustom(final UserTimeResult result) {
        final RemarkUserPopWindow popupWindow = new RemarkUserPopWindow(this,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, result.getRemake());
        popupWindow.showAtLocation(clParent,
                Gravity.CENTER, 0, 0);


        popupWindow.setOnCompleteListener(new RemarkUserPopWindow.OnCompleteListener() {
            @Override
            public void getRemarkName(final String name) {
                UserResult userResult = new UserResult();
                userResult.setNickname(name);
                commonPersonalPresenter.reMarkUser(result.getUserPhone(), userResult, new CallBackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        userTimeResult.setRemake(name);
                        tvRemark.setText(userTimeResult.getRemake());
                    }

                    @Override
                    public void onFail(String fail) {
                        MyToast.show(OtherUserInfoActivity.this, fail, false);

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(String error) {
                        MyToast.show(OtherUserInfoActivity.this, error, false);
                    }
                });
            }
        });
    }

    /**
     * Package-private so the dispatcher can call it. It is reached only through the dispatcher
     * after CALL_PHONE is confirmed, and it dials the full phone from userTimeResult, not the
     * masked text.
     */
    void arrowCallPhone() {
        IntentUtils.goCall(this, userTimeResult.getUserPhone());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwarding is what lets the dispatcher finish a request it started in
        // arrowCallPhoneWithCheck.
        OtherUserInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Both denial paths show the same toast. The dispatcher picks disArrowCallPhoneNever when the
     * system will no longer show a rationale.
     */
    void disArrowCallPhone() {
        MyToast.show(getApplicationContext(), "请打开拨打电话权限", false);
    }

    void disArrowCallPhoneNever() {
        MyToast.show(getApplicationContext(), "请打开拨打电话权限", false);
    }
}
