package com.pelretra.dabai.devices.nbdoorsensor;

import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.R;
import com.pelretra.dabai.devices.DeviceDetailsActivity;
import com.pelretra.dabai.devices.DeviceJobsTest;
import com.pelretra.lease.home.LandlordHomeActivity;
import com.pelretra.standin.StandInBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 59: an NB door sensor's reports listed newest first; the latest, an alarm, shows the alert. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class NBDoorSensorJobsTest {

    @Test
    public void theSensorListsItsOpeningsAndAlarmNewestFirst() throws Exception {
        String phone = Jobs.newPhone();
        String id = "87" + phone;
        LandlordHomeActivity home = Jobs.landlordHome(phone);
        Jobs.bindDevice(home, "nbdoorsensor", id, "RCNBG1", "阳台门磁");
        // Every report is stamped from this one reading of the clock: the opening two hours back
        // (7,200,000 ms), the closing one hour back (3,600,000 ms) and the alarm at now.
        long now = System.currentTimeMillis();
        StandInBackend.start().put(3000, "checklogs", "[{\"deviceid\":\"" + id + "\",\"open\":1,\"time\":\"" + (now - 7200000) + "\"},"
                + "{\"deviceid\":\"" + id + "\",\"open\":0,\"time\":\"" + (now - 3600000) + "\"},"
                + "{\"deviceid\":\"" + id + "\",\"alarm\":1,\"alarmInfo\":\"强拆报警\",\"time\":\"" + now + "\"}]");
        DeviceDetailsActivity sensor = DeviceJobsTest.detail(home, "阳台门磁");
        // Waiting on the oldest report's row means the list is filled before its order is read.
        Jobs.await(() -> DeviceJobsTest.texts(sensor).contains("阳台门磁：门窗打开"));
        List<String> shown = DeviceJobsTest.texts(sensor);
        assertTrue(shown.indexOf("阳台门磁：强拆报警") < shown.indexOf("阳台门磁：门窗关闭"));
        assertTrue(shown.indexOf("阳台门磁：门窗关闭") < shown.indexOf("阳台门磁：门窗打开"));
        assertEquals(R.drawable.sensor_alert_anim, org.robolectric.Shadows.shadowOf(
                ((android.widget.ImageView) sensor.findViewById(R.id.iv_sensor_status)).getDrawable()).getCreatedFromResId());
    }
}
