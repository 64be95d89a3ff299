/*
 * Drives registration from the login screen under Robolectric: a fresh phone number is used, the
 * agreement link must open the web page with type 0, and registration must finish the register
 * screen and leave login with that number filled in.
 */
package com.pelretra.dabai.regist;

import android.content.Intent;
import android.widget.TextView;

import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.R;
import com.pelretra.dabai.WebShowActivity;
import com.pelretra.dabai.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

    @Test
    public void agreementThenTheTextedCodeRegistersAndGoesBackToLogin() throws Exception {
        String phone = Jobs.newPhone();
        RegisterActivity screen = Jobs.follow(Jobs.launch(), R.id.btn_regist, RegisterActivity.class);

        Jobs.click(screen, R.id.tv_agreement);
        Intent agreement = Jobs.next(screen, WebShowActivity.class);
        // The default of -1 makes a missing webType extra fail here instead of reading as type 0.
        assertEquals(0, agreement.getIntExtra("webType", -1));
        Jobs.open(WebShowActivity.class, agreement);

        LoginActivity login = Jobs.register(screen, phone, "secret123");
        assertTrue(screen.isFinishing());
        assertEquals(phone, ((TextView) login.findViewById(R.id.cet_username)).getText().toString());
    }
}
