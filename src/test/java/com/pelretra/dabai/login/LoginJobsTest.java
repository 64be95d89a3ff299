/*
 * Drives the login screen. One test checks that a first login stores the phone as username and
 * login id plus a non-empty token, and that choosing the tenant role opens the tenant home. The
 * other checks that a malformed phone, an empty password and a wrong password each get their own
 * error.
 */
package com.pelretra.dabai.login;

import android.view.View;

import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.R;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.UnderstandUserActivity;
import com.pelretra.lease.home.TenantHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Test
    public void loginSavesTheUserThenOpensTheHomeOfTheRoleChosen() throws Exception {
        String phone = Jobs.newPhone();
        UnderstandUserActivity understand = Jobs.firstLogin(phone, "secret123");
        assertEquals(phone, UserUtil.getUsername());
        assertEquals(phone, UserUtil.getLoginId());
        assertFalse(UserUtil.getLoginToken().isEmpty());

        Jobs.click(understand, R.id.rb_tenant);
        Jobs.follow(understand, R.id.btn_complete, TenantHomeActivity.class);
        // The tenant choice is expected to be stored as user type "0".
        assertEquals("0", UserUtil.getUserType());
    }

    @Test
    public void malformedPhoneEmptyPasswordAndWrongPasswordEachShowTheirError() throws Exception {
        String phone = Jobs.newPhone();
        LoginActivity login = Jobs.register(Jobs.launch(), phone, "secret123");

        // Seven digits are too few for a phone, so the username error label becomes visible.
        Jobs.login(login, "2390001", "secret123");
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_username_error).getVisibility());

        Jobs.login(login, phone, "");
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_password_error).getVisibility());

        // A password off by one character gets as far as the credential check: the login fails
        // with a toast and the screen stays open.
        Jobs.login(login, phone, "secret124");
        Jobs.awaitToast("登录失败,用户名或密码错误");
        assertFalse(login.isFinishing());
    }
}
