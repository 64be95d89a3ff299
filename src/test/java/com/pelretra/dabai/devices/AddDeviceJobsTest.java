package com.pelretra.dabai.devices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.pelretra.btlib.bluetooth.BluetoothBinder;
import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.R;
import com.pelretra.dabai.bean.params.ScanDeviceParams;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.login.LoginActivity;
import com.pelretra.lease.home.LandlordHomeActivity;
import com.pelretra.standin.WifiLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: a landlord adds each kind of device from the home's scanner; a refused code; another account's device. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceJobsTest {

    @Test
    public void anNbLockScannedFromTheHomeIsReachedOverBluetoothUpToItsRegistration() throws Exception {
        // This test's app is a new process, which has no Bluetooth binder yet: the one an earlier
        // test's app made in the shared sandbox holds that app's adapter.
        Field binder = BluetoothBinder.class.getDeclaredField("mInstance");
        binder.setAccessible(true);
        binder.set(null, null);
        LandlordHomeActivity home = Jobs.landlordHome(Jobs.newPhone());
        BluetoothAdapter bluetooth = ((BluetoothManager) home.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(bluetooth).setEnabled(true);
        // A fresh phone number behind the prefix gives an id that no earlier test has stocked.
        String id = "ab" + Jobs.newPhone();
        Jobs.stockDevice("nblock", id, "RCNBG1");
        QrCodeAddDevicesActivity scanner = Jobs.deviceScanner(home);
        // The scanned text gives the id after mac= and the Bluetooth name RCLOCK01; the model
        // RCNBG1 is not in it and comes from the stocked entry.
        Jobs.scan(scanner, "http://qr.example/d?mac=" + id + "&A1B2C3D4E5F6&RCLOCK01&1");

        ScanningDeviceActivity scanning = Jobs.open(ScanningDeviceActivity.class, Jobs.next(scanner, ScanningDeviceActivity.class));
        ScanDeviceParams params = scanning.getIntent().getParcelableExtra("extra_data");
        assertEquals("RCNBG1", params.getDevicemodel());
        assertEquals("RCLOCK01", params.getBtname());
        // The new password is generated, so only its length of 6 is fixed.
        assertEquals(6, params.getNewpassword().length());
        // The lock's serial port (RCNBG1 speaks SPP) takes the connection, which restarts the
        // model's 60 s timeout; the app's first frame to the lock, the device-info request, is
        // encrypted by NDKUtils, native and null here: the stop (NotifyRunnable prints the
        // NullPointerException of BlueDataUtils.generateCode), so the lock never answers, the bind
        // times out and the user may try again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, scanning.findViewById(R.id.btn_retry).getVisibility());
    }

    @Test
    public void aWifiLockJoinsTheNetworkTypedAndIsBoundToTheAccountItHeard() throws Exception {
        String phone = Jobs.newPhone();
        LandlordHomeActivity home = Jobs.landlordHome(phone);
        String id = "77" + Jobs.newPhone();
        // Try-with-resources closes the lock even when an assertion fails part way.
        try (WifiLock lock = new WifiLock(id, "a1b2c3d4e5f6")) {
            Jobs.stockDevice("lock", id, null);
            QrCodeAddDevicesActivity scanner = Jobs.deviceScanner(home);
            Jobs.scan(scanner, id);
            ConfigWIFIActivity wifi = Jobs.open(ConfigWIFIActivity.class, Jobs.next(scanner, ConfigWIFIActivity.class));
            Jobs.type(wifi, R.id.tv_ssid, "home-net");
            // Submitting with a network name but no password must be refused before anything
            // reaches the lock.
            Jobs.click(wifi, R.id.btn_submit);
            Jobs.awaitToast("密码不能为空");
            Jobs.type(wifi, R.id.ed_pwd, "wifi-pass1");
            ScanningDeviceActivity scanning = Jobs.follow(wifi, R.id.btn_submit, ScanningDeviceActivity.class);
            // The lock receives the network asynchronously; the wait ends as soon as it has any
            // SSID.
            Jobs.await(() -> lock.ssid() != null);
            assertEquals("home-net", lock.ssid());
            assertEquals("wifi-pass1", lock.password());
            DeviceResult device = Jobs.name(Jobs.open(UpdateDeviceNickNameActivity.class,
                    Jobs.next(scanning, UpdateDeviceNickNameActivity.class)), "大门");
            // The owner is the phone of the account that was logged in during the bind.
            assertEquals(phone, device.getOwner());
            assertEquals("lock", device.getDevicetype());
        }
    }

    @Test
    public void anNbSmokeDetectorIsBoundAtOnceAndNamed() throws Exception {
        String phone = Jobs.newPhone();
        DeviceResult smoke = Jobs.bindDevice(Jobs.landlordHome(phone), "nbsmoke", "86" + phone, null, "厨房烟感");
        assertEquals(phone, smoke.getOwner());
        assertEquals("nbsmoke", smoke.getDevicetype());
    }

    @Test
    public void anOfflineLockIsBoundByItsNumberAndNamed() throws Exception {
        String phone = Jobs.newPhone();
        DeviceResult lock = Jobs.bindDevice(Jobs.landlordHome(phone), "offlinelock", "55" + phone, null, "后门");
        assertEquals(phone, lock.getOwner());
        assertEquals("offlinelock", lock.getDevicetype());
    }

    @Test
    public void aCodeTheRegistryDoesNotKnowIsRefused() throws Exception {
        QrCodeAddDevicesActivity scanner = Jobs.deviceScanner(Jobs.landlordHome(Jobs.newPhone()));
        // Nothing was stocked under this id, so the scanner refuses it and finishes.
        Jobs.scan(scanner, "99" + Jobs.newPhone());
        Jobs.awaitToast("无效设备");
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aDeviceAnotherAccountBoundShowsItHasAnAdministrator() throws Exception {
        String id = "86" + Jobs.newPhone();
        LandlordHomeActivity first = Jobs.landlordHome(Jobs.newPhone());
        // Binding under the first account makes that account the id's administrator.
        Jobs.bindDevice(first, "nbsmoke", id, null, "客厅烟感");

        LandlordHomeActivity second = logOutThenLandlordHome(first, Jobs.newPhone());
        QrCodeAddDevicesActivity scanner = Jobs.deviceScanner(second);
        // A second account scanning the same id gets the administrator toast instead of a bind.
        Jobs.scan(scanner, id);
        Jobs.awaitToast("已存在管理员,请恢复出厂设置后再重试!");
    }

    /** Logs out from the settings of the personal page, then a new account logs in and chooses the landlord. */
    private static LandlordHomeActivity logOutThenLandlordHome(LandlordHomeActivity home, String phone) throws Exception {
        // The second phone is registered first and only then logs in, choosing the landlord role.
        LoginActivity login = Jobs.register(Jobs.logOut(home), phone, "secret123");
        return Jobs.logIn(login, phone, R.id.rb_landlord, LandlordHomeActivity.class);
    }
}
