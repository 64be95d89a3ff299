/*
 * Edits the logged-in user's nickname, gender and avatar. onResume and every successful update
 * redraw the screen from UserUtil in showUserInfoSucc. Nickname changes go through
 * UpdateUserNickNameActivity and come back in onActivityResult; gender and avatar come from
 * GenderPopupWindow and AvartPopupWindow. Each change builds a UserResult with just that one field
 * set and passes it to doUpdate. doUpdate calls CommonPersonalPresenter.updateUserInfo and closes
 * the popup, if there is one, when the call completes.
 */
package com.pelretra.dabai.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.pelretra.dabai.base.BaseActivity;
import com.pelretra.dabai.base.mvp.BasePresenter;
import com.pelretra.dabai.bean.result.RentResut;
import com.pelretra.dabai.bean.result.UserResult;
import com.pelretra.dabai.common.model.CommonPersonalPresenter;
import com.pelretra.dabai.personal.contract.PersonalContract;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;

import java.util.ArrayList;

public class PersonalInfoActivity extends BaseActivity implements PersonalContract.View {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.cb_header)
    CircleImageView cbHeader;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    private CommonPersonalPresenter mCommonPersonalPresenter;
    /**
     * Set in showUserInfoSucc and passed as the "nickName" extra when the nickname editor opens.
     */
    private String nickname;
    @Override
    protected <P extends BasePresenter> P createDefaultPresenter() {
        return (P) new CommonPersonalPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_user_info_layout_aty, true, ContextCompat.getColor(this, R.color.color_title_bar));
        ButterKnife.bind(this);
        initPresenter();
        tvTitle.setText(R.string.text_edit_info);
    }

    private void initPresenter() {
        mCommonPersonalPresenter = getDefaultPresenter();
    }

    @OnClick({R.id.ib_back, R.id.cl_nickname, R.id.cl_gender, R.id.cl_header})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.cl_nickname:
                Intent intent = new Intent(PersonalInfoActivity.this,UpdateUserNickNameActivity.class);
                intent.putExtra("nickName",nickname);
                // Request code 10000 is passed here but is never compared in onActivityResult.
                startActivityForResult(intent,10000);
                break;
            case R.id.cl_gender:
                showGenderPop();
                break;
            case R.id.cl_header:
                showAvert();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10001 is handled, whatever the request code. The returned nickname is
        // sent with a null popup because there is no window to close.
        if (resultCode == 10001){
            // 接收修改昵称
            String nickName = data.getStringExtra("nickName");
            UserResult userResult =  new UserResult();
            userResult.setNickname(nickName);
            doUpdate(userResult,null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading on every resume also shows values that changed while another screen, such as
        // the nickname editor, was on top.
        showUserInfoSucc();
    }

    @Override
    public void showUserInfoSucc() {
        String userName = UserUtil.getUsername();
        nickname = UserUtil.getNickname();
        String avatar = UserUtil.getAvatar();
        String gender = UserUtil.getGender();
        if (!TextUtils.isEmpty(userName)) {
            // Masks the middle of the username: "13812345678" becomes "138****5678". A name
            // shorter than 7 characters is shown unmasked.
            tvUsername.setText(userName.length() >= 7 ? String.format("%s****%s", userName.substring(0, 3), userName.substring(7)) : userName);
        }
        tvNickname.setText(nickname);
        // Only the exact string "男" shows 男; anything else, including an empty gender, shows "女".
        // These are the same literals GenderPopupWindow sends.
        if ("男".equals(gender)) {
            tvGender.setText("男");
        } else {
            tvGender.setText("女");
        }
        // The avatar is a file name in the assets folder, as produced by AvartPopupWindow, for
        // example "az001.png".
        Glide.with(this).load("file:///android_asset/"+ avatar).into(cbHeader);
    }

    /**
     * Required by PersonalContract.View; this screen does nothing with rent results.
     */
    @Override
    public void showRentSucc(ArrayList<RentResut> rentResut) {

    }

    @Override
    public void showRentFail(String msg) {

    }


    /**
     * A new popup is built on each click and the listener is added after it is shown. The popup
     * stays open until doUpdate's onComplete dismisses it or the user cancels or touches outside.
     */
    void showGenderPop() {
        final GenderPopupWindow pop = new GenderPopupWindow(this, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pop.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
        pop.addOnGenderSelect(new GenderPopupWindow.OnGenderSelect() {
            @Override
            public void selectGender(String gender) {
                UserResult userResult = new UserResult();
                userResult.setGender(gender);
                doUpdate(userResult, pop);
            }
        });

    }


    /**
     * Follows the same flow as showGenderPop, but the listener receives an avatar file name and
     * sets only the avatar field.
     */
    void showAvert() {
        final AvartPopupWindow pop = new AvartPopupWindow(this, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pop.showAtLocation(clParent, Gravity.BOTTOM, 0, 0);
        pop.addOnGenderSelect(new AvartPopupWindow.OnAvartSelect() {
            @Override
            public void selectGender(String avart) {
                UserResult userResult = new UserResult();
                userResult.setAvatar(avart);
                doUpdate(userResult, pop);
            }
        });

    }


    /**
     * popupWindow is null for nickname updates coming from onActivityResult. Success redraws the
     * screen from UserUtil rather than from userResult, failures and errors only show a toast, and
     * the popup, if any, is closed in onComplete.
     */
    private void doUpdate(UserResult userResult, final PopupWindow popupWindow) {

        // Debug log marking that this update started from this screen.
        LgUtil.d("CommonPersonalModel","------PersonalInfoActivity");
        mCommonPersonalPresenter.updateUserInfo(userResult, new CallBackListener<String>() {
            @Override
            public void onSuccess(String data) {
                showUserInfoSucc();
            }

            @Override
            public void onFail(String fail) {
                MyToast.show(getApplicationContext(), fail, false);
            }

            @Override
            public void onComplete() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onError(String error) {

                MyToast.show(getApplicationContext(), error, false);

            }
        });

    }


}
