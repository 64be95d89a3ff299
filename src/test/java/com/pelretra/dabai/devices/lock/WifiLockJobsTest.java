/*
 * Tests a Wi-Fi lock bound through the scanner in bindWifiLock. The test feeds the backend open
 * logs, an alarm and unlock messages, then checks what the lock's screens show. In the second test
 * the helpers form a loop: answer opens the newest request from the record list and taps a button.
 * The next intent of the record list is then handed to the same ActivityController through
 * newIntent. rows counts adapter items, not laid-out children. Every test runs on a screen 1200dp
 * high.
 */
package com.pelretra.dabai.devices.lock;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.R;
import com.pelretra.dabai.devices.ConfigWIFIActivity;
import com.pelretra.dabai.devices.DeviceDetailsActivity;
import com.pelretra.dabai.devices.DeviceJobsTest;
import com.pelretra.dabai.devices.DeviceSettingActivity;
import com.pelretra.dabai.devices.QrCodeAddDevicesActivity;
import com.pelretra.dabai.devices.ScanningDeviceActivity;
import com.pelretra.dabai.devices.UpdateDeviceNickNameActivity;
import com.pelretra.dabai.message.UnLockRequestActivity;
import com.pelretra.dabai.message.UnLockRequestRecordActivity;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.lease.home.LandlordHomeActivity;
import com.pelretra.standin.StandInBackend;
import com.pelretra.standin.WifiLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 50 and 51: a Wi-Fi lock's records and alarms, the police call, and its remote-unlock requests answered. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class WifiLockJobsTest {

    @Test
    public void theLockShowsWhatItReportedAndARecentAlarmOffersItsListAndThePolice() throws Exception {
        String phone = Jobs.newPhone();
        LandlordHomeActivity home = Jobs.landlordHome(phone);
        String id = bindWifiLock(home, phone);
        // The logs are stamped relative to now: the fingerprint open 2 hours ago, the digital open
        // 1 hour ago and the alarm 1 minute ago.
        long now = System.currentTimeMillis();
        StandInBackend.start().put(3000, "checklogs", "[{\"deviceid\":\"" + id + "\",\"type\":\"openlog\",\"userid\":\"" + phone
                + "\",\"openmodel\":\"fingerprint\",\"time\":\"" + (now - 7200000) + "\"},"
                + "{\"deviceid\":\"" + id + "\",\"type\":\"openlog\",\"userid\":\"0\",\"openmodel\":\"digital\",\"time\":\"" + (now - 3600000) + "\"},"
                + "{\"deviceid\":\"" + id + "\",\"type\":\"warning\",\"warningtype\":\"02\",\"detail\":\"撬锁告警\",\"time\":\"" + (now - 60000) + "\"}]");

        DeviceDetailsActivity lock = DeviceJobsTest.detail(home, "大门");
        // The two open logs give 2 rows; the warning is not counted among them.
        Jobs.await(() -> rows(lock) == 2);
        List<String> shown = DeviceJobsTest.texts(lock);
        // The newer digital open, by userid 0 and shown as 未知, must be listed above this phone's
        // fingerprint open, shown as 我.
        assertTrue(shown.indexOf("未知 开门（数字密码）") < shown.indexOf("我 开门（指纹）"));
        assertEquals(View.VISIBLE, lock.findViewById(R.id.btn_sos).getVisibility());

        LockWarningActivity alarms = Jobs.follow(lock, R.id.iv_sensor_status, LockWarningActivity.class);
        Jobs.await(() -> DeviceJobsTest.texts(alarms).contains("撬锁告警"));
        // CALL_PHONE is granted before btn_sos is tapped, and the number dialled must be 110.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Jobs.click(lock, R.id.btn_sos);
        assertEquals("110", Jobs.dialled(lock));
    }

    @Test
    public void aRequestRefusedOrApprovedShowsHandled() throws Exception {
        String phone = Jobs.newPhone();
        LandlordHomeActivity home = Jobs.landlordHome(phone);
        String id = bindWifiLock(home, phone);
        long now = System.currentTimeMillis();
        // m1 is a day old and m2 is 5 seconds old.
        request(phone, id, "m1", now - 86400000);
        request(phone, id, "m2", now - 5000);
        DeviceSettingActivity settings = DeviceJobsTest.settings(home, "大门", R.id.ib_setting);
        DeviceJobsTest.tapItem(settings, "远程开锁请求");
        // Built with an ActivityController so that newIntent can reach this same instance, as
        // happens to a singleTask screen.
        ActivityController<UnLockRequestRecordActivity> requests = Robolectric.buildActivity(
                UnLockRequestRecordActivity.class, Jobs.next(settings, UnLockRequestRecordActivity.class)).setup();
        Jobs.await(() -> rows(requests.get()) == 2);

        UnLockRequestActivity refused = answer(requests, R.id.iv_refuse);
        Jobs.awaitToast("操作成功");
        requests.newIntent(Jobs.next(refused, UnLockRequestRecordActivity.class));
        // Another phone of the account, which has not kept it as answered, agrees to it too: the
        // server has closed it.
        UserUtil.saveLastUnlockId("");
        // answer asserts that iv_agreen is visible, so agreeing is offered again after the saved
        // id is cleared. The server still answers 操作失败.
        UnLockRequestActivity again = answer(requests, R.id.iv_agreen);
        Jobs.awaitToast("操作失败");
        // A newer request came meanwhile. The list is singleTask: the request's screen hands it
        // the new intent and closes, and it reloads.
        request(phone, id, "m3", System.currentTimeMillis());
        requests.newIntent(Jobs.next(again, UnLockRequestRecordActivity.class));
        // m3 makes three rows.
        Jobs.await(() -> rows(requests.get()) == 3);

        UnLockRequestActivity approved = answer(requests, R.id.iv_agreen);
        Jobs.awaitToast("操作成功");
        requests.newIntent(Jobs.next(approved, UnLockRequestRecordActivity.class));
        // Once a request is approved, its screen no longer offers the agree button.
        assertEquals(View.GONE, open(requests).findViewById(R.id.iv_agreen).getVisibility());
        // The agreed request opened the lock, once; the refused one did not.
        DeviceDetailsActivity lock = DeviceJobsTest.detail(home, "大门");
        // Only one open log appears, so the approval opened the lock once.
        Jobs.await(() -> rows(lock) == 1);
        assertTrue(DeviceJobsTest.texts(lock).contains("我 开门"));
    }

    /** A request the lock sent for the owner's approval, as the backend keeps it for the account. */
    private static void request(String phone, String lock, String id, long time) throws Exception {
        // Stored as a message of type "1" for this lock, with token "t" plus its id.
        StandInBackend.start().put(3000, "messages", "{\"_id\":\"" + id + "\",\"_owner\":\"" + phone + "\",\"type\":\"1\","
                + "\"deviceid\":\"" + lock + "\",\"token\":\"t" + id + "\",\"time\":\"" + time + "\"}");
    }

    /** Opens the newest request and taps the button given on it. */
    private static UnLockRequestActivity answer(ActivityController<UnLockRequestRecordActivity> requests, int button)
            throws InterruptedException {
        UnLockRequestActivity request = open(requests);
        // A hidden button fails the test here instead of being tapped.
        assertEquals(View.VISIBLE, request.findViewById(button).getVisibility());
        Jobs.click(request, button);
        return request;
    }

    private static UnLockRequestActivity open(ActivityController<UnLockRequestRecordActivity> requests) throws InterruptedException {
        UltimateRecyclerView list = requests.get().findViewById(R.id.recycler_view);
        list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        return Jobs.open(UnLockRequestActivity.class, Jobs.next(requests.get(), UnLockRequestActivity.class));
    }

    private static int rows(Activity screen) {
        // The adapter's count is used, so rows that are not laid out are counted too.
        return ((UltimateRecyclerView) screen.findViewById(R.id.recycler_view)).mRecyclerView.getAdapter().getItemCount();
    }

    /** Adds a Wi-Fi lock, named 大门, from the home's scanner with its stand-in answering the smart-config; returns its id. */
    private static String bindWifiLock(LandlordHomeActivity home, String phone) throws Exception {
        String id = "77" + phone;
        // try-with-resources closes the WifiLock once binding is done.
        try (WifiLock lock = new WifiLock(id, "a1b2c3d4e5f6")) {
            Jobs.stockDevice("lock", id, null);
            QrCodeAddDevicesActivity scanner = Jobs.deviceScanner(home);
            Jobs.scan(scanner, id);
            ConfigWIFIActivity wifi = Jobs.open(ConfigWIFIActivity.class, Jobs.next(scanner, ConfigWIFIActivity.class));
            Jobs.type(wifi, R.id.tv_ssid, "home-net");
            Jobs.type(wifi, R.id.ed_pwd, "wifi-pass1");
            ScanningDeviceActivity scanning = Jobs.follow(wifi, R.id.btn_submit, ScanningDeviceActivity.class);
            // After scanning, the naming screen sets 大门, the nickname the tests look the lock up
            // by.
            Jobs.name(Jobs.open(UpdateDeviceNickNameActivity.class, Jobs.next(scanning, UpdateDeviceNickNameActivity.class)), "大门");
        }
        return id;
    }
}
