/*
 * Covers the personal pages through their screens: changing the password with a texted code,
 * editing nickname, gender and avatar, sending feedback, and viewing another user to give a remark
 * and place a call. Each test registers its own fresh phone. The password test reads the code it
 * was sent from StandInBackend. The profile test feeds the nickname screen's result back to the
 * info screen by hand, then checks that each edit lands both in UserUtil and on the personal page.
 */
package com.pelretra.dabai.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.result.UserTimeResult;
import com.pelretra.dabai.login.LoginActivity;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.UnderstandUserActivity;
import com.pelretra.lease.home.LandlordHomeActivity;
import com.pelretra.lease.home.TenantHomeActivity;
import com.pelretra.lease.personal.UserSettingActivity;
import com.pelretra.standin.StandInBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Test
    public void theTextedCodeChangesThePasswordAfterADifferentRepeatAndAWrongCode() throws Exception {
        String phone = Jobs.newPhone();
        TenantHomeActivity home = Jobs.tenantHome(phone);
        Jobs.click(home, R.id.rb_personal);
        Jobs.settle();
        UpdatePwdActvity screen = Jobs.follow(home, R.id.cl_update_password, UpdatePwdActvity.class);
        // The username is masked as the first three and last four digits around four stars; for
        // example, 13912345678 shows as 139****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(screen, R.id.tv_username));
        StandInBackend standIn = StandInBackend.start();
        Jobs.click(screen, R.id.cdtv_code);
        // The code is read only after the backend has one recorded for the phone and the send
        // toast has appeared.
        Jobs.await(() -> standIn.codeSentTo(phone) != null);
        Jobs.awaitToast("发送成功");
        String code = standIn.codeSentTo(phone);

        Jobs.type(screen, R.id.et_verification_code, code);
        Jobs.type(screen, R.id.pwet_password, "newsecret1");
        Jobs.type(screen, R.id.new_pwet_password, "newsecret2");
        Jobs.click(screen, R.id.btn_complete);
        Jobs.awaitToast("两次输入的密码不一致");
        Jobs.type(screen, R.id.new_pwet_password, "newsecret1");
        // The wrong code is 123456, or 654321 when 123456 is the real code, so it can never match.
        Jobs.type(screen, R.id.et_verification_code, code.equals("123456") ? "654321" : "123456");
        Jobs.click(screen, R.id.btn_complete);
        // The refused code surfaces as a toast that ends with the status 400.
        Jobs.awaitToast("验证码错误400");
        Jobs.type(screen, R.id.et_verification_code, code);
        Jobs.click(screen, R.id.btn_complete);
        Jobs.awaitToast("修改成功");
        assertTrue(screen.isFinishing());

        UserSettingActivity settings = Jobs.follow(home, R.id.cl_setting, UserSettingActivity.class);
        Jobs.click(settings, R.id.ib_logout);
        // Confirming logout in the popup leads to a login screen that is opened before use.
        Jobs.popup().findViewById(R.id.btn_unbind).performClick();
        LoginActivity login = Jobs.open(LoginActivity.class, Jobs.next(settings, LoginActivity.class));
        // The old password must now fail with the wrong-credentials toast.
        Jobs.login(login, phone, "secret123");
        Jobs.awaitToast("登录失败,用户名或密码错误");
        // The refused login's 401 goes to tokenError too, which opens the login screen afresh.
        login = Jobs.open(LoginActivity.class, Jobs.next(login, LoginActivity.class));
        // Only the new password reaches UnderstandUserActivity.
        Jobs.login(login, phone, "newsecret1");
        Jobs.next(login, UnderstandUserActivity.class);
    }

    @Test
    public void nicknameGenderAndAvatarReachTheStandInAndTheMyPage() throws Exception {
        LandlordHomeActivity home = Jobs.landlordHome(Jobs.newPhone());
        Jobs.click(home, R.id.rb_personal);
        Jobs.settle();
        PersonalInfoActivity info = Jobs.follow(home, R.id.cl_info, PersonalInfoActivity.class);
        Jobs.click(info, R.id.cl_nickname);
        Intent request = Jobs.next(info, UpdateUserNickNameActivity.class);
        UpdateUserNickNameActivity nickname = Jobs.open(UpdateUserNickNameActivity.class, request);
        // A single space counts as empty, so saving is refused with a toast.
        Jobs.type(nickname, R.id.et_nickname, " ");
        Jobs.click(nickname, R.id.tv_save);
        Jobs.awaitToast("请输入昵称");
        Jobs.type(nickname, R.id.et_nickname, "小王");
        Jobs.click(nickname, R.id.tv_save);
        assertTrue(nickname.isFinishing());
        // Robolectric does not pass results between activities, so the nickname screen's result
        // code and intent are handed to the info screen by hand.
        shadowOf(info).receiveResult(request, shadowOf(nickname).getResultCode(), shadowOf(nickname).getResultIntent());
        Jobs.await(() -> "小王".equals(text(info, R.id.tv_nickname)) && "小王".equals(UserUtil.getNickname()));

        Jobs.click(info, R.id.cl_gender);
        // item_two of the gender popup is the female choice, expected to show as 女.
        Jobs.popup().findViewById(R.id.item_two).performClick();
        Jobs.await(() -> "女".equals(text(info, R.id.tv_gender)) && "女".equals(UserUtil.getGender()));

        Jobs.click(info, R.id.cl_header);
        GridView avatars = Jobs.popup().findViewById(R.id.gv_avart);
        // Position 2 of the avatar grid is the third avatar, expected to be stored as az003.png.
        avatars.performItemClick(null, 2, 2);
        Jobs.await(() -> "az003.png".equals(UserUtil.getAvatar()));
        Jobs.await(() -> ((ImageView) info.findViewById(R.id.cb_header)).getDrawable() != null);

        // Switching tabs away and back is expected to refresh the personal page with the new
        // nickname and the nvxing gender icon.
        Jobs.click(home, R.id.rb_home);
        Jobs.click(home, R.id.rb_personal);
        Jobs.await(() -> "小王".equals(text(home, R.id.tv_nickname)));
        assertEquals(R.drawable.nvxing, shadowOf(((ImageView) home.findViewById(R.id.iv_gender)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsRefused() throws Exception {
        TenantHomeActivity home = Jobs.tenantHome(Jobs.newPhone());
        Jobs.click(home, R.id.rb_personal);
        FeedbackActivity screen = Jobs.follow(home, R.id.cl_suggest, FeedbackActivity.class);
        Jobs.click(screen, R.id.btn_submit);
        Jobs.awaitToast("请输入反馈内容");
        Jobs.type(screen, R.id.et_feedback, "开门记录希望能按日期筛选");
        Jobs.click(screen, R.id.btn_submit);
        Jobs.awaitToast("谢谢您宝贵的意见");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anotherUserIsShownGivenARemarkAndDialled() throws Exception {
        String other = Jobs.newPhone();
        String phone = Jobs.newPhone();
        // Two accounts are registered on the same login screen: other is the one viewed, and phone
        // is the one logged in.
        LoginActivity login = Jobs.register(Jobs.register(Jobs.launch(), other, "secret123"), phone, "secret123");
        Jobs.login(login, phone, "secret123");
        Jobs.next(login, UnderstandUserActivity.class);

        // No screen of this build opens it: started as Android starts it, with the user it reads.
        UserTimeResult user = new UserTimeResult();
        user.setUserPhone(other);
        user.setNickname("老王");
        user.setGender("男");
        user.setAvatar("az002.png");
        OtherUserInfoActivity screen = Jobs.open(OtherUserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherUserInfoActivity.class).putExtra("extra_data", user));
        assertEquals("老王", text(screen, R.id.tv_nickname));
        // The link shows the other phone masked the same way: three digits, four stars, then the
        // last four.
        assertEquals(other.substring(0, 3) + "****" + other.substring(7), text(screen, R.id.tv_link));

        Jobs.click(screen, R.id.iv_edit);
        View remark = Jobs.popup();
        ((EditText) remark.findViewById(R.id.et_name)).setText("楼上房客");
        remark.findViewById(R.id.btn_submit).performClick();
        // The remark typed in the popup should appear in tv_remark once submitted.
        Jobs.await(() -> "楼上房客".equals(text(screen, R.id.tv_remark)));

        // CALL_PHONE is granted to the application first, after which the call icon should dial
        // the other user's unmasked phone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Jobs.click(screen, R.id.iv_call);
        assertEquals(other, Jobs.dialled(screen));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
