package com.pelretra.dabai.invite;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.addapp.pickers.widget.WheelListView;

import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.R;
import com.pelretra.dabai.login.LoginActivity;
import com.pelretra.dabai.permission.PermissionJobsTest;
import com.pelretra.dabai.permission.PermissionUserListActivity;
import com.pelretra.lease.home.LandlordHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 63: a landlord invites a phone into a device's permission, for ever or until a time. */
@RunWith(RobolectricTestRunner.class)
public class InviteJobsTest {

    @Test
    public void aPhoneIsInvitedIntoTheGatesPermissionUntilATimeToCome() throws Exception {
        String landlord = Jobs.newPhone();
        LandlordHomeActivity home = Jobs.landlordHome(landlord);
        Jobs.bindDevice(home, "nbgate", "66" + landlord, "RCNBG30", "大门");
        PermissionUserListActivity users = PermissionJobsTest.users(home, "大门");
        PermissionJobsTest.permission(users, "租客");

        InviteActivity invite = Jobs.follow(users, R.id.btn_add_user, InviteActivity.class);
        Jobs.type(invite, R.id.ed_phone, "1390000");
        Jobs.click(invite, R.id.btn_invite);
        Jobs.awaitToast("请输入正确的手机号码");
        Jobs.type(invite, R.id.ed_phone, Jobs.newPhone());
        PermissionJobsTest.pickGroup(invite, "租客");
        Jobs.click(invite, R.id.tv_time_type);
        press(Jobs.popup().findViewById(R.id.item_two));
        assertEquals("限时", ((TextView) invite.findViewById(R.id.tv_time_type)).getText().toString());
        // The picker opens at this minute, which has begun already; it moves hour 0 and minute 0 on
        // by one, so this step reads the clock in a zone that shows neither.
        TimeZone zone = TimeZone.getDefault();
        for (String id : new String[]{"Asia/Shanghai", "UTC", "Asia/Kolkata"}) {
            Calendar now = Calendar.getInstance(TimeZone.getTimeZone(id));
            if (now.get(Calendar.HOUR_OF_DAY) != 0 && now.get(Calendar.MINUTE) != 0) {
                TimeZone.setDefault(TimeZone.getTimeZone(id));
                break;
            }
        }
        try {
            until(invite, 0);
            Jobs.click(invite, R.id.btn_invite);
            Jobs.awaitToast("结束时间必须大于当前时间");
        } finally {
            TimeZone.setDefault(zone);
        }
        until(invite, 1);
        Jobs.click(invite, R.id.btn_invite);
        Jobs.awaitToast("邀请成功");
        assertTrue(invite.isFinishing());
    }

    /** Picks the end time on the invitation's time picker: this minute, that many years on. */
    static void until(InviteActivity invite, int years) {
        Jobs.click(invite, R.id.tv_end_time);
        View picker = Jobs.popup();
        WheelListView year = firstWheel(picker);
        year.performItemClick(null, year.getSelectedIndex() + years, 0);
        press(picker.findViewById(R.id.btn_complete));
    }

    private static WheelListView firstWheel(View view) {
        if (view instanceof WheelListView) return (WheelListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WheelListView list = firstWheel(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    /** Clicks a view of a popup, then runs the main looper: ButterKnife takes no second click until it has. */
    static void press(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Invites the phone into the group from the device's user management, for ever or, limited, until a year on. */
    public static void invite(PermissionUserListActivity users, String phone, String group, boolean limited) throws Exception {
        InviteActivity invite = Jobs.follow(users, R.id.btn_add_user, InviteActivity.class);
        Jobs.type(invite, R.id.ed_phone, phone);
        PermissionJobsTest.pickGroup(invite, group);
        if (limited) {
            Jobs.click(invite, R.id.tv_time_type);
            press(Jobs.popup().findViewById(R.id.item_two));
            until(invite, 1);
        }
        Jobs.click(invite, R.id.btn_invite);
        Jobs.awaitToast("邀请成功");
    }

    /**
     * A tenant's account, then a landlord's who binds the NB gate 大门, makes its permission 租客
     * and invites the tenant into it; returns the login screen the landlord's log-out leaves.
     */
    public static LoginActivity invitedTenant(String tenant, String landlord, boolean limited) throws Exception {
        LoginActivity login = Jobs.register(Jobs.logOut(Jobs.tenantHome(tenant)), landlord, "secret123");
        LandlordHomeActivity home = Jobs.logIn(login, landlord, R.id.rb_landlord, LandlordHomeActivity.class);
        Jobs.bindDevice(home, "nbgate", "66" + landlord, "RCNBG30", "大门");
        PermissionUserListActivity users = PermissionJobsTest.users(home, "大门");
        PermissionJobsTest.permission(users, "租客");
        invite(users, tenant, "租客", limited);
        return Jobs.logOut(home);
    }
}
