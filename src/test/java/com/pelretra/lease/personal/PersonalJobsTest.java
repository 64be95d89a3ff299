/*
 * Robolectric tests that drive the personal tab and its settings screen end to end. Each test logs
 * a fresh phone number in as landlord or tenant through the Jobs helpers, opens the personal tab
 * and follows its entries to further screens. It then checks both the views and the user state
 * UserUtil keeps. Backend answers arrive asynchronously, so checks that depend on them poll with
 * Jobs.await, and a test ends with Jobs.settle where a pending call must finish before the next
 * test starts. The tests cover role switching, log-out, a log-in on another device, the saved
 * switches, the about and call entries, and the auth state and points the page shows.
 */
package com.pelretra.lease.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelretra.dabai.AboutAPPActivity;
import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.login.LoginActivity;
import com.pelretra.dabai.personal.UpdatePwdActvity;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.home.LandlordHomeActivity;
import com.pelretra.lease.home.TenantHomeActivity;
import com.pelretra.lease.identity.IDCardShowActivity;
import com.pelretra.lease.identity.RealNameAuthActivity;
import com.pelretra.lfdx.R;
import com.pelretra.standin.StandInBackend;
import com.pelretra.utils.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

    @Test
    public void theSettingsSwitchTheRoleToTheTenantHomeAndBack() throws Exception {
        LandlordHomeActivity landlord = Jobs.landlordHome(Jobs.newPhone());
        Jobs.click(landlord, R.id.rb_personal);
        UserSettingActivity settings = Jobs.follow(landlord, R.id.cl_setting, UserSettingActivity.class);
        // The settings screen names the current role: 房东 for a landlord, and 租客 for a tenant, as
        // the reverse switch below checks.
        assertEquals("房东", text(settings, R.id.tv_user_type));

        Jobs.click(settings, R.id.cl_user_type);
        // Tapping the role row starts the other home screen from the current home, which finishes;
        // afterwards UserUtil reads the user type as "0" for tenant and "1" for landlord.
        TenantHomeActivity tenant = Jobs.open(TenantHomeActivity.class, Jobs.next(landlord, TenantHomeActivity.class));
        assertTrue(landlord.isFinishing());
        assertEquals("0", UserUtil.getUserType());

        Jobs.click(tenant, R.id.rb_personal);
        settings = Jobs.follow(tenant, R.id.cl_setting, UserSettingActivity.class);
        assertEquals("租客", text(settings, R.id.tv_user_type));
        Jobs.click(settings, R.id.cl_user_type);
        Jobs.next(tenant, LandlordHomeActivity.class);
        assertTrue(tenant.isFinishing());
        assertEquals("1", UserUtil.getUserType());
    }

    @Test
    public void logOutClearsTheUserAndOpensTheLoginScreen() throws Exception {
        LandlordHomeActivity home = Jobs.landlordHome(Jobs.newPhone());
        Jobs.click(home, R.id.rb_personal);
        UserSettingActivity settings = Jobs.follow(home, R.id.cl_setting, UserSettingActivity.class);
        Jobs.click(settings, R.id.ib_logout);
        // Logging out first asks in a popup, and btn_unbind is the button there that confirms it.
        Jobs.popup().findViewById(R.id.btn_unbind).performClick();

        // After confirming, the login screen is started from settings, the stored token is
        // emptied, and both settings and the home screen finish.
        Jobs.next(settings, LoginActivity.class);
        assertTrue(UserUtil.getLoginToken().isEmpty());
        assertTrue(settings.isFinishing() && home.isFinishing());
    }

    @Test
    public void aLogInElsewhereLogsThisPhoneOutAtItsNextCall() throws Exception {
        String phone = Jobs.newPhone();
        TenantHomeActivity home = Jobs.tenantHome(phone);
        // A second log-in for the same phone, sent straight to the backend as HTTP Basic
        // credentials: the phone and the MD5 of the password joined by a colon, then
        // Base64-encoded.
        HttpURLConnection other = (HttpURLConnection) new URL("http://backend.example/v1/tokens").openConnection();
        other.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
                .encodeToString((phone + ":" + MD5Util.MD5("secret123")).getBytes(StandardCharsets.UTF_8)));
        // getResponseCode sends the request, and a 200 means the second log-in was accepted.
        assertEquals(200, other.getResponseCode());

        // Opening the personal tab makes the page call the backend with this phone's earlier
        // token; the refusal empties the token and replaces the home with the login screen.
        Jobs.click(home, R.id.rb_personal);
        Jobs.next(home, LoginActivity.class);
        assertTrue(UserUtil.getLoginToken().isEmpty());
        assertTrue(home.isFinishing());
        // The page's other call is refused too: its log-out runs here, not in the next test.
        Jobs.settle();
    }

    @Test
    public void theSwitchesAreSavedAndShownAgainTheAboutScreenShowsTheVersionAndCallUsDials() throws Exception {
        TenantHomeActivity home = Jobs.tenantHome(Jobs.newPhone());
        Jobs.click(home, R.id.rb_personal);
        // The page's reload sends the user it read back (PUT users): a switch flipped before that answers would be overwritten.
        Jobs.settle();
        UserSettingActivity settings = Jobs.follow(home, R.id.cl_setting, UserSettingActivity.class);
        // Settings shows the version as 版本:1.0.0, while the about screen further down shows
        // 版本号：V1.0.0.
        assertEquals("版本:1.0.0", text(settings, R.id.tv_version_name));
        Jobs.click(settings, R.id.cl_short_message);
        // Each switch tap is saved, and Jobs.await polls until UserUtil holds the new value: "1"
        // for on, "0" for off. The notify switch is tapped twice, so both directions are checked.
        Jobs.await(() -> "1".equals(UserUtil.getUserMessage()));
        Jobs.click(settings, R.id.cl_notify_message);
        Jobs.await(() -> "1".equals(UserUtil.getUserNotify()));
        Jobs.click(settings, R.id.cl_notify_message);
        Jobs.await(() -> "0".equals(UserUtil.getUserNotify()));

        // A newly opened settings screen must show the saved states: message on draws kaiguankai,
        // and notify, back off, draws kaiguanbi.
        settings = Jobs.follow(home, R.id.cl_setting, UserSettingActivity.class);
        assertEquals(R.drawable.kaiguankai, switchImage(settings, R.id.iv_message_state));
        assertEquals(R.drawable.kaiguanbi, switchImage(settings, R.id.iv_notify_state));

        AboutAPPActivity about = Jobs.follow(settings, R.id.cl_about_dabai, AboutAPPActivity.class);
        assertEquals("版本号：V1.0.0", text(about, R.id.tv_version));

        // The call permission is granted before the tap, and Jobs.dialled gives the number
        // dialled, compared with the service number string.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Jobs.click(settings, R.id.cl_call_we);
        assertEquals(settings.getString(R.string.text_service_tel), Jobs.dialled(settings));
    }

    @Test
    public void myPagesShowTheUserAuthStateAndPointsFromTheStandIn() throws Exception {
        String phone = Jobs.newPhone();
        StandInBackend.start().put(7001, "integral", "{\"_owner\":\"" + phone + "\",\"bindintegral\":30,\"virtualintegral\":12,\"virtualamount\":1234}");
        // With a verified card the id-auth row opens IDCardShowActivity; the unverified tenant in
        // the last test reaches RealNameAuthActivity instead.
        Jobs.holdVerifiedCard(phone);
        LandlordHomeActivity landlord = Jobs.landlordHome(phone);
        Jobs.click(landlord, R.id.rb_personal);

        // The name shows the phone masked: the first three digits, four stars, then everything
        // from index 7, so 13812345678 shows as 138****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(landlord, R.id.tv_username));
        Jobs.await(() -> "42".equals(text(landlord, R.id.tv_integral)));
        assertEquals("¥12.34", text(landlord, R.id.tv_money));
        Jobs.await(() -> ((ImageView) landlord.findViewById(R.id.iv_head)).getDrawable() != null);
        Jobs.await(() -> UserUtil.getPhotos() != null && !UserUtil.getPhotos().isEmpty());
        Jobs.follow(landlord, R.id.cl_id_auth, IDCardShowActivity.class);
        Jobs.follow(landlord, R.id.cl_update_password, UpdatePwdActvity.class);

        // The mini-program entry: the WeChat SDK takes the request and, with no WeChat here, starts nothing.
        Jobs.click(landlord, R.id.cl_bill);
        // Drains every activity the bill tap started, and each must carry no component, so no
        // screen of the app was opened.
        for (Intent started; (started = shadowOf(landlord).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
    }

    @Test
    public void theTenantPageOfAnUnverifiedUserOpensTheRealNameCheck() throws Exception {
        String phone = Jobs.newPhone();
        TenantHomeActivity tenant = Jobs.tenantHome(phone);
        Jobs.click(tenant, R.id.rb_personal);
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(tenant, R.id.tv_username));
        Jobs.await(() -> ((ImageView) tenant.findViewById(R.id.iv_head)).getDrawable() != null);
        // With no verified card, the id-auth row opens the real-name check instead of the card
        // view.
        Jobs.follow(tenant, R.id.cl_id_auth, RealNameAuthActivity.class);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * screen lacks it.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric's shadow records the resource id a drawable was created from, so the on and off
     * switch images compare as drawable ids.
     */
    private static int switchImage(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
