/*
 * Walks the forgotten-password flow from the login screen: an account registered with one password
 * gets a new one through the code texted to its phone. Logging in with the new password then has
 * to get past the login screen.
 */
package com.pelretra.dabai.forget;

import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.R;
import com.pelretra.dabai.login.LoginActivity;
import com.pelretra.lease.UnderstandUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetJobsTest {

    @Test
    public void theTextedCodeSetsANewPasswordThatLogsIn() throws Exception {
        String phone = Jobs.newPhone();
        LoginActivity login = Jobs.register(Jobs.launch(), phone, "secret123");
        ForgetPwdActivity screen = Jobs.follow(login, R.id.tv_forget, ForgetPwdActivity.class);

        Jobs.typeCodeSentTo(screen, phone);
        Jobs.type(screen, R.id.pwet_password, "newsecret1");
        Jobs.type(screen, R.id.new_pwet_password, "newsecret1");
        Jobs.click(screen, R.id.btn_complete);
        Jobs.await(screen::isFinishing);

        // The login uses the same login screen that opened the flow. Only reaching
        // UnderstandUserActivity shows the new password was accepted.
        Jobs.login(login, phone, "newsecret1");
        Jobs.next(login, UnderstandUserActivity.class);
    }
}
