package com.pelretra.dabai.devices.sensor;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.R;
import com.pelretra.dabai.devices.ConfigWIFIActivity;
import com.pelretra.dabai.devices.DeviceDetailsActivity;
import com.pelretra.dabai.devices.DeviceJobsTest;
import com.pelretra.dabai.devices.DeviceSettingActivity;
import com.pelretra.dabai.devices.QrCodeAddDevicesActivity;
import com.pelretra.dabai.devices.QrCodeAddGatwayActivity;
import com.pelretra.dabai.devices.ScanningDeviceActivity;
import com.pelretra.dabai.devices.UpdateDeviceNickNameActivity;
import com.pelretra.lease.home.LandlordHomeActivity;
import com.pelretra.standin.StandInBackend;
import com.pelretra.standin.WifiLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 57: a gateway window sensor added through its gateway, its records and its status from the sensor cloud, the police call and the silence. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SensorJobsTest {

    @Test
    public void aWindowSensorShowsItsReportsAndCloudStatusCallsThePoliceOnAnAlarmAndIsSilenced() throws Exception {
        String phone = Jobs.newPhone();
        LandlordHomeActivity home = Jobs.landlordHome(phone);
        String id = "44" + phone;
        long now = System.currentTimeMillis();
        // The gateway id is the phone number behind a fixed prefix, so each run gets its own
        // devices.
        addThroughGateway(home, id, "gw" + phone);
        // Two records: an alert two hours back (7 200 000 ms) and a normal report one hour back (3
        // 600 000 ms), so the newest is normal.
        StandInBackend.start().put(3000, "checklogs", "[{\"deviceid\":\"" + id + "\",\"mt\":\"alert\",\"createdat\":" + (now - 7200000) + "},"
                + "{\"deviceid\":\"" + id + "\",\"mt\":\"normal\",\"createdat\":" + (now - 3600000) + "}]");
        StandInBackend.start().put(10001, "openapi/acquire_device_status", "{\"device_id\":\"" + id + "\",\"online\":true}");

        DeviceDetailsActivity sensor = DeviceJobsTest.detail(home, "卧室窗户");
        Jobs.await(() -> sensor.findViewById(R.id.ll_status).getVisibility() == View.VISIBLE);
        assertTrue(DeviceJobsTest.texts(sensor).containsAll(java.util.List.of("卧室窗户：状态正常", "卧室窗户：报警")));
        // The online icon comes from the cloud status, not from the logs.
        assertEquals(R.drawable.smoke_online, shadowOf(((ImageView) sensor.findViewById(R.id.iv_sensor_status)).getDrawable()).getCreatedFromResId());
        // Hidden while the newest record is normal; the fresh alert below makes it show.
        assertEquals(View.GONE, sensor.findViewById(R.id.btn_sos).getVisibility());

        // A single alert stamped now becomes the newest record once the page reloads.
        StandInBackend.start().put(3000, "checklogs", "{\"deviceid\":\"" + id + "\",\"mt\":\"alert\",\"createdat\":" + System.currentTimeMillis() + "}");
        // Pulled to refresh.
        ((SensorRecordsFragment) sensor.getSupportFragmentManager().findFragmentById(R.id.fl_content)).onRefresh();
        Jobs.await(() -> sensor.findViewById(R.id.btn_sos).getVisibility() == View.VISIBLE);
        // The permission is granted before the tap so the call goes through to the dialler.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Jobs.click(sensor, R.id.btn_sos);
        assertEquals("110", Jobs.dialled(sensor));

        DeviceSettingActivity settings = Jobs.follow(sensor, R.id.ib_setting, DeviceSettingActivity.class);
        DeviceJobsTest.tapItem(settings, "静默设备");
        Jobs.awaitToast("设备已静默");
        // The sensor cloud's log-in and its token go over TLS only.
        assertEquals(false, StandInBackend.start().heardInTheClear("/openapi/v2/login"));
        assertEquals(false, StandInBackend.start().heardInTheClear("/openapi/v2/acquire_device_status"));
        // The sensor's screen, opened again, closes with its records page.
        Robolectric.buildActivity(DeviceDetailsActivity.class, sensor.getIntent()).setup().pause().stop().destroy();
    }

    /**
     * Adds a window sensor named 卧室窗户 as its user does: the sensor's code scanned from the home,
     * then its gateway's code, the Wi-Fi typed for the gateway (whose stand-in answers the
     * smart-config), the sensor bound to the gateway on the sensor cloud, then on the server.
     */
    private static void addThroughGateway(LandlordHomeActivity home, String id, String gateway) throws Exception {
        try (WifiLock device = new WifiLock(gateway, "b1c2d3e4f5a6")) {
            // Registers the sensor id as type window, so scanning it leads to the gateway step.
            Jobs.stockDevice("window", id, null);
            QrCodeAddDevicesActivity scanner = Jobs.deviceScanner(home);
            Jobs.scan(scanner, id);
            QrCodeAddGatwayActivity gatewayScanner = Jobs.open(QrCodeAddGatwayActivity.class,
                    Jobs.next(scanner, QrCodeAddGatwayActivity.class));
            // Hands the scanner a decoded QR result directly, as the camera would.
            gatewayScanner.result(new BarcodeResult(new Result(gateway, null, null, BarcodeFormat.QR_CODE), null));
            ConfigWIFIActivity wifi = Jobs.open(ConfigWIFIActivity.class, Jobs.next(gatewayScanner, ConfigWIFIActivity.class));
            Jobs.type(wifi, R.id.tv_ssid, "home-net");
            Jobs.type(wifi, R.id.ed_pwd, "wifi-pass1");
            // Submitting the Wi-Fi opens the scanning screen, which moves on to naming once the
            // gateway and the sensor are bound.
            ScanningDeviceActivity scanning = Jobs.follow(wifi, R.id.btn_submit, ScanningDeviceActivity.class);
            Jobs.name(Jobs.open(UpdateDeviceNickNameActivity.class, Jobs.next(scanning, UpdateDeviceNickNameActivity.class)), "卧室窗户");
        }
    }
}
