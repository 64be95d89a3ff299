package com.pelretra.dabai.devices.nbsmoke;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;

import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.R;
import com.pelretra.dabai.devices.DeviceDetailsActivity;
import com.pelretra.dabai.devices.DeviceJobsTest;
import com.pelretra.lease.home.LandlordHomeActivity;
import com.pelretra.standin.StandInBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 58: an NB smoke detector's records, none at first, then an alarm that offers the call to 119. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class NBSmokeJobsTest {

    @Test
    public void theDetectorListsWhatItReportedAndItsAlarmCallsTheFireService() throws Exception {
        String phone = Jobs.newPhone();
        String id = "86" + phone;
        LandlordHomeActivity home = Jobs.landlordHome(phone);
        Jobs.bindDevice(home, "nbsmoke", id, null, "厨房烟感");
        DeviceDetailsActivity smoke = DeviceJobsTest.detail(home, "厨房烟感");
        ImageView status = smoke.findViewById(R.id.iv_sensor_status);
        // No reports yet: the answer is an empty list, which shows the normal icon and no rows.
        Jobs.await(() -> status.getDrawable() != null);
        assertEquals(R.drawable.smoke_online, shadowOf(status.getDrawable()).getCreatedFromResId());
        // The normal-state row being absent shows that no row was built from the empty answer.
        assertFalse(DeviceJobsTest.texts(smoke).contains("厨房烟感：状态正常"));
        assertEquals(View.GONE, smoke.findViewById(R.id.btn_sos).getVisibility());

        long now = System.currentTimeMillis();
        // One report is stamped an hour back (3,600,000 ms) and one is stamped now; here
        // createtime goes as a JSON number, not a string.
        StandInBackend.start().put(3000, "checklogs", "[{\"deviceid\":\"" + id + "\",\"warningtype\":\"0\",\"createtime\":" + (now - 3600000) + "},"
                + "{\"deviceid\":\"" + id + "\",\"warningtype\":\"1\",\"createtime\":" + now + "}]");
        // Pulled to refresh.
        ((NBSmokeRecordsFragment) smoke.getSupportFragmentManager().findFragmentById(R.id.fl_content)).onRefresh();
        // The SOS button turning visible marks that the refreshed reports have been applied to the
        // page.
        Jobs.await(() -> smoke.findViewById(R.id.btn_sos).getVisibility() == View.VISIBLE);
        List<String> shown = DeviceJobsTest.texts(smoke);
        assertTrue(shown.indexOf("厨房烟感：烟雾报警") < shown.indexOf("厨房烟感：状态正常"));
        // The permission is granted before the tap so the call to 119 can be placed and read back
        // through Jobs.dialled.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Jobs.click(smoke, R.id.btn_sos);
        assertEquals("119", Jobs.dialled(smoke));
    }
}
