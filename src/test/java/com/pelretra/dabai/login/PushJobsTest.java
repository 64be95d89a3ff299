/*
 * Checks two push jobs: logging in sends this install's JPush registration id to the backend, and
 * JPushMessageDialog shows a push text and dials its number. The account is registered first, then
 * the JPush preferences are cleared so the install gets a fresh id, unlike the one seen at
 * registration. After login, the id UserUtil holds and the id the backend returns for the user
 * must both equal the fresh one. The dialog is then built directly over the screen that login
 * opened.
 */
package com.pelretra.dabai.login;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.pelretra.custom_view.JPushMessageDialog;
import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.R;
import com.pelretra.dabai.regist.RegisterActivity;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.UnderstandUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Test
    public void loginSendsTheRegistrationIdAndAPushMessageDialsItsNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String phone = Jobs.newPhone();
        LoginActivity login = Jobs.register(Jobs.follow(Jobs.launch(), R.id.btn_regist, RegisterActivity.class), phone, "secret123");
        // The account was registered from another install: JPush gives this one its own registration id.
        String registered = JPushInterface.getRegistrationID(app);
        // Clearing the jpush_standin preferences is what lets the next getRegistrationID return an
        // id that the assertion below requires to differ.
        app.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).edit().clear().commit();
        String id = JPushInterface.getRegistrationID(app);
        assertNotEquals(registered, id);

        Jobs.login(login, phone, "secret123");
        UnderstandUserActivity screen = Jobs.open(UnderstandUserActivity.class, Jobs.next(login, UnderstandUserActivity.class));
        assertEquals(id, UserUtil.getRegistrationID());
        // The check repeats rather than running once, so an upload that has not yet reached the
        // backend does not fail it.
        Jobs.await(() -> id.equals(registeredIdOnStandIn(phone)));

        // No receiver in this build shows the dialog: the push message is shown over the screen in front.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        JPushMessageDialog message = new JPushMessageDialog(screen);
        message.showDialog("您的房东来电，请回电", "13900001111");
        assertEquals("您的房东来电，请回电", ((TextView) message.findViewById(R.id.tvText)).getText().toString());
        // Clicking the dial button should start an ACTION_DIAL intent whose data is the tel: URI
        // of the number passed to showDialog.
        message.findViewById(R.id.btn_upgrade_phone).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900001111", dial.getDataString());

        // With a null number the same dialog hides its dial button (GONE), so a plain notice
        // offers nothing to dial.
        message.showDialog("系统维护通知", null);
        assertEquals(View.GONE, message.findViewById(R.id.btn_upgrade_phone).getVisibility());
    }

    /** The account's record as the backend answers GET users/{id} to its own token. */
    private static String registeredIdOnStandIn(String phone) {
        try {
            // The user record is read by phone, with the RC token UserUtil holds as the
            // Authorization header. A failed read is rethrown as UncheckedIOException so the
            // method can be called from the lambda without a checked exception.
            HttpURLConnection get = (HttpURLConnection) new URL("http://backend/v1/users/" + phone).openConnection();
            get.setRequestProperty("Authorization", UserUtil.getRCToken());
            try (InputStreamReader in = new InputStreamReader(get.getInputStream(), StandardCharsets.UTF_8)) {
                // The registeredid field of the JSON body is returned as a string; if the field
                // were absent, get would return null and the call would throw.
                return JsonParser.parseReader(in).getAsJsonObject().get("registeredid").getAsString();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
