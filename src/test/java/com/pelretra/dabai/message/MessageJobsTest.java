/*
 * Follows an invited tenant through the message screens. The invitation appears once in the invite
 * list as pending. Accepting it adds the gate 大门 to the tenant's device list and marks it agreed,
 * while refusing it removes the row and adds no device. Lists are read by forcing a layout of
 * UltimateRecyclerView's inner RecyclerView and collecting each row's texts. Refreshes are driven
 * by setting the swipe flag and calling the screen's onRefresh directly, then waiting for the flag
 * to clear. accept packages the accepting steps as a public helper.
 */
package com.pelretra.dabai.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.R;
import com.pelretra.dabai.invite.InviteJobsTest;
import com.pelretra.dabai.permission.PermissionJobsTest;
import com.pelretra.lease.home.TenantHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 64: the invited tenant's messages. MessageActivity has no opener in this build: it is started
 * as Android starts a declared activity (it reads no extras).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @Test
    public void theTenantAcceptsTheInvitationAndTheGateShowsInTheirList() throws Exception {
        String tenant = Jobs.newPhone();
        String landlord = Jobs.newPhone();
        // The invitation here is time-limited, and before it is accepted the tenant's device list
        // must be empty.
        TenantHomeActivity home = Jobs.logIn(InviteJobsTest.invitedTenant(tenant, landlord, true), tenant,
                R.id.rb_tenant, TenantHomeActivity.class);
        assertEquals(List.of(), devices(home));

        MessageActivity messages = Jobs.open(MessageActivity.class, new Intent(home, MessageActivity.class));
        InviteMessageListActivity list = Jobs.follow(messages, R.id.tv_invite_msg, InviteMessageListActivity.class);
        // Rows are read only once exactly one has appeared, as the list fills after the screen
        // opens.
        Jobs.await(() -> rows(list).size() == 1);
        assertEquals("你被" + landlord + "邀请添加为租客用户", rows(list).get(0).get(0));
        // Each row reads [content, time, status], so index 2 is the status label.
        assertEquals("待处理", rows(list).get(0).get(2));
        InviteMessageActivity invitation = open(list);
        assertEquals("你被" + landlord + "邀请添加为租客用户", text(invitation, R.id.tv_content));
        // Only the yyyy-MM-dd HH:mm shape of the time is checked, because its value depends on
        // when the invitation was sent.
        assertTrue(text(invitation, R.id.tv_time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        assertEquals(View.VISIBLE, invitation.findViewById(R.id.iv_agreen).getVisibility());

        // Tapping the agree icon returns to a tenant home, and devices refreshes that home's list
        // before reading it.
        TenantHomeActivity back = Jobs.follow(invitation, R.id.iv_agreen, TenantHomeActivity.class);
        assertEquals(List.of("大门"), devices(back));
        // The list screen stayed open behind, so it has to be refreshed before it can show the new
        // status.
        pull(list.findViewById(R.id.lv_list), list);
        assertEquals("已同意", rows(list).get(0).get(2));
        InviteMessageActivity agreed = open(list);
        assertEquals("已同意", text(agreed, R.id.tv_status));
        assertEquals(View.GONE, agreed.findViewById(R.id.iv_agreen).getVisibility());

        SystemMessageActivity system = Jobs.follow(messages, R.id.tv_system_msg, SystemMessageActivity.class);
        assertEquals(system.getString(R.string.text_system_message), text(system, R.id.tv_title));
    }

    @Test
    public void aRefusedInvitationIsGoneAndGivesNoDevice() throws Exception {
        String tenant = Jobs.newPhone();
        // Here the invitation has no time limit.
        TenantHomeActivity home = Jobs.logIn(InviteJobsTest.invitedTenant(tenant, Jobs.newPhone(), false), tenant,
                R.id.rb_tenant, TenantHomeActivity.class);
        MessageActivity messages = Jobs.open(MessageActivity.class, new Intent(home, MessageActivity.class));
        InviteMessageListActivity list = Jobs.follow(messages, R.id.tv_invite_msg, InviteMessageListActivity.class);
        Jobs.await(() -> rows(list).size() == 1);

        TenantHomeActivity back = Jobs.follow(open(list), R.id.btn_refuse, TenantHomeActivity.class);
        assertEquals(List.of(), devices(back));
        pull(list.findViewById(R.id.lv_list), list);
        // After refusal the row is gone from the list entirely, not just relabelled.
        assertEquals(List.of(), rows(list));
    }

    /** The tenant's home after accepting the first invitation of their messages. */
    public static TenantHomeActivity accept(TenantHomeActivity home) throws Exception {
        MessageActivity messages = Jobs.open(MessageActivity.class, new Intent(home, MessageActivity.class));
        InviteMessageListActivity list = Jobs.follow(messages, R.id.tv_invite_msg, InviteMessageListActivity.class);
        Jobs.await(() -> rows(list).size() == 1);
        TenantHomeActivity back = Jobs.follow(open(list), R.id.iv_agreen, TenantHomeActivity.class);
        // Reading the devices refreshes the home's list and waits for that refresh to end, so the
        // caller receives a home whose list has already been reloaded.
        devices(back);
        return back;
    }

    /** Taps the first invitation of the list and opens its screen. */
    private static InviteMessageActivity open(InviteMessageListActivity list) throws InterruptedException {
        // The tap goes to a row of the wrapper's inner mRecyclerView, because the wrapper's own
        // first child is its SwipeRefreshLayout, not a row.
        RecyclerView shown = ((UltimateRecyclerView) list.findViewById(R.id.lv_list)).mRecyclerView;
        shown.getChildAt(0).performClick();
        return Jobs.open(InviteMessageActivity.class, Jobs.next(list, InviteMessageActivity.class));
    }

    /** The texts of each invitation the list shows (content, time, status). */
    private static List<List<String>> rows(InviteMessageListActivity list) {
        RecyclerView shown = ((UltimateRecyclerView) list.findViewById(R.id.lv_list)).mRecyclerView;
        // A measure and a layout at 1080x1920 are forced so the RecyclerView creates child views
        // for the adapter's items. Only rows that fit in that area become children and get
        // counted.
        shown.measure(0, 0);
        shown.layout(0, 0, 1080, 1920);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < shown.getChildCount(); i++) {
            rows.add(PermissionJobsTest.texts(shown.getChildAt(i)));
        }
        return rows;
    }

    /** Pulls a list down as its user does, and waits for the screen's answer to end the refresh. */
    private static void pull(UltimateRecyclerView list, SwipeRefreshLayout.OnRefreshListener screen) throws InterruptedException {
        // The refreshing flag is set by hand because calling onRefresh directly does not set it.
        // The wait ends when the screen's reply clears it.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getChildAt(0);
        swipe.setRefreshing(true);
        screen.onRefresh();
        Jobs.await(() -> !swipe.isRefreshing());
    }

    /** The names of the devices the tenant's home lists once pulled down. */
    private static List<String> devices(TenantHomeActivity home) throws InterruptedException {
        UltimateRecyclerView devices = home.findViewById(R.id.urv_device);
        // The refresh listener is the fragment tagged TenantHomeFragment, not the activity, so it
        // is fetched from the fragment manager.
        pull(devices, (SwipeRefreshLayout.OnRefreshListener) home.getSupportFragmentManager().findFragmentByTag("TenantHomeFragment"));
        devices.mRecyclerView.measure(0, 0);
        devices.mRecyclerView.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < devices.mRecyclerView.getChildCount(); i++) {
            // Each device row's tv_title supplies its name.
            names.add(((TextView) devices.mRecyclerView.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return names;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
