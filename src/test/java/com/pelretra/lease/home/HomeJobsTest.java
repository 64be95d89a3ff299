/*
 * Drives the tenant and landlord home screens under Robolectric against StandInBackend. Each test
 * seeds the backend, signs a new phone number in through Jobs, then checks what the home shows
 * after a location fix and which fragment or screen each tab, shortcut or button opens. Tests that
 * expect a fix grant location up front. The two denial tests leave it ungranted and answer the
 * home's permission request themselves. Results that arrive later are polled with Jobs.await
 * instead of being asserted at once.
 */
package com.pelretra.lease.home;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.bean.result.SecurityShortcutResult;
import com.pelretra.dabai.devices.DeviceList2Activity;
import com.pelretra.dabai.devices.EmptyFragment;
import com.pelretra.dabai.devices.QrCodeAddDevicesActivity;
import com.pelretra.dabai.devices.lock.LockRecordsFragment;
import com.pelretra.dabai.permission.PermissionGroupListActivity;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.dabai.video.VideoListActivity;
import com.pelretra.lease.CheckInGuideActivity;
import com.pelretra.lease.houserescource.house.HouseListActivity;
import com.pelretra.lease.houserescource.house.SelectAreaActivity;
import com.pelretra.lease.houserescource.lease.DepositListActivity;
import com.pelretra.lease.houserescource.lease.LeaseListActivity;
import com.pelretra.lease.houserescource.lease.RentalListActivity;
import com.pelretra.lease.personal.TenantPersonalFragment;
import com.pelretra.lease.search.SearchHouseResourceActivity;
import com.pelretra.lfdx.R;
import com.pelretra.standin.StandInBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Both location permissions, in the order the tests pass their grant results to
     * onRequestPermissionsResult, so any results array given with it must hold two entries in this
     * order.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Reads the text of a TextView on the screen by id. A view of another type under that id
     * throws ClassCastException, and a missing one throws NullPointerException.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A device the landlord bound and shared with the tenant, as the stand-in keeps it. */
    private static String device(String tenant, String id, String type, String name) {
        // The record is built by string concatenation. The tenant's number appears three times: as
        // _owner, as the key of the nickname map, and under the 租客 entry of permissions with value
        // "0". That way the given name is the one shown for this tenant.
        return "{\"_owner\":\"" + tenant + "\",\"deviceid\":\"" + id + "\",\"devicetype\":\"" + type + "\",\"owner\":\"13900000001\","
                + "\"nickname\":{\"" + tenant + "\":\"" + name + "\"},\"permissions\":{\"租客\":{\"" + tenant + "\":\"0\"}}}";
    }

    @Test
    public void tenantHomeLocatesShowsWeatherAndDevicesThenOpensTheDefaultDeviceAndThePersonalPage() throws Exception {
        // Granted before the home is created, so the home can locate without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        String phone = Jobs.newPhone();
        StandInBackend backend = StandInBackend.start();
        // Two weather records keyed by city code. The test locates to 330106, so only the second
        // record (晴, 21) should reach the screen; the first checks that another city's weather is
        // not picked.
        backend.put(443, "weather/weatherInfo", "[{\"city\":\"110105\",\"status\":\"1\",\"lives\":[{\"weather\":\"雨\",\"temperature\":\"9\"}]},"
                + "{\"city\":\"330106\",\"status\":\"1\",\"lives\":[{\"weather\":\"晴\",\"temperature\":\"21\",\"winddirection\":\"东北\",\"windpower\":\"3\",\"humidity\":\"65\"}]}]");
        // A lock and then a gate, both shared with this tenant. Their order fixes the row order
        // below and which one becomes the default device.
        backend.put(3000, "deviceinfo", "[" + device(phone, "LK0000000001", "lock", "前门") + "," + device(phone, "GT0000000002", "nbgate", "小区门禁") + "]");
        Jobs.holdVerifiedCard(phone);
        TenantHomeActivity home = Jobs.tenantHome(phone);

        // The fix reports district code 330106. The assertions after it show that the saved city
        // code is its first four digits, 3301, and that the label joins city and district with a
        // middle dot.
        Jobs.locate((TenantHomeFragment) home.getSupportFragmentManager().findFragmentByTag("TenantHomeFragment"), "330106", "杭州市", "西湖区");
        assertEquals("杭州市·西湖区", text(home, R.id.tv_location));
        assertEquals("3301", UserUtil.getCityCode());
        assertEquals("杭州市", UserUtil.getCityName());
        // The temperature is awaited because the weather comes after the fix. The description then
        // combines wind direction, wind power and humidity: 东北, 3 and 65 give "东北3 | 湿度 65%".
        Jobs.await(() -> text(home, R.id.tv_temperature).equals("21"));
        assertEquals("晴", text(home, R.id.tv_weather));
        assertEquals("东北3 | 湿度 65%", text(home, R.id.tv_description));
        // Waits for the fragment's log line reporting a successful coordinate upload, the only
        // sign of that upload this test observes.
        Jobs.await(() -> ShadowLog.getLogsForTag("TenantHomeFragment").stream().anyMatch(l -> l.msg.equals("上报坐标成功")));

        RecyclerView list = ((UltimateRecyclerView) home.findViewById(R.id.urv_device)).mRecyclerView;
        Jobs.await(() -> list.getAdapter().getItemCount() == 2);
        // A RecyclerView has no child views until it is measured and laid out, so getChildAt would
        // return null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("前门", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("小区门禁", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        // With devices present, the control tab shows the lock records and saves the first listed
        // device, the lock, as the default.
        Jobs.click(home, R.id.rb_control);
        Jobs.await(() -> visible(home) instanceof LockRecordsFragment);
        assertEquals("LK0000000001", UserUtil.getDefaultDeviceId());
        // The personal tab is asserted without waiting, so its fragment has to be shown as soon as
        // the click is handled.
        Jobs.click(home, R.id.rb_personal);
        assertTrue(visible(home) instanceof TenantPersonalFragment);
    }

    @Test
    public void tenantWhoDeniesLocationIsToldToAllowItAndWithNoDeviceGetsTheEmptyDeviceTab() throws Exception {
        // Location is never granted here. Only the rationale flag for fine location is set before
        // the home starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], true);
        String phone = Jobs.newPhone();
        Jobs.holdVerifiedCard(phone);
        TenantHomeActivity home = Jobs.tenantHome(phone);

        // The request code comes from the home's own permission request, so the denial below
        // reaches the same handler a real answer would.
        int request = shadowOf(home).getLastRequestedPermission().requestCode;
        home.onRequestPermissionsResult(request, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Jobs.awaitToast("请允许定位服务");
        // After the denial the label keeps its initial text; the landlord home in the last test
        // shows a failure text instead.
        assertEquals("定位中", text(home, R.id.tv_location));

        // No deviceinfo was put into the backend for this tenant, so the control tab falls back to
        // EmptyFragment.
        Jobs.click(home, R.id.rb_control);
        assertTrue(visible(home) instanceof EmptyFragment);
    }

    /**
     * Returns the first visible fragment hosted in rl_fragment_container, or null when there is
     * none. A null result makes the callers' instanceof assertions fail.
     */
    private static Fragment visible(TenantHomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getId() == R.id.rl_fragment_container) return f;
        }
        return null;
    }

    @Test
    public void landlordHomeShowsTheBannersAndItsShortcutsAndEachOpensItsScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        String phone = Jobs.newPhone();
        // Three banner images, the third with enable 0, so only two banner views are expected
        // below.
        StandInBackend.start().put(6088, "banners", "{\"imglist\":[{\"enable\":1,\"level\":\"3\",\"url\":\"http://images.example:6088/a.png\"},"
                + "{\"enable\":1,\"level\":\"3\",\"url\":\"http://images.example:6088/b.png\"},{\"enable\":0,\"level\":\"3\",\"url\":\"http://images.example:6088/c.png\"}]}");
        Jobs.holdVerifiedCard(phone);
        LandlordHomeActivity home = Jobs.landlordHome(phone);
        LandlordHomeFragment fragment = (LandlordHomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.rl_fragment_container);

        Jobs.await(() -> ((ViewGroup) home.findViewById(R.id.bi_advert)).getChildCount() == 2);
        Jobs.locate(fragment, "330106", "杭州市", "西湖区");
        assertEquals("杭州市·西湖区", text(home, R.id.tv_location));
        Jobs.await(() -> ShadowLog.getLogsForTag("LandlordHomeFragment").stream().anyMatch(l -> l.msg.equals("上报坐标成功")));

        // Shortcut types are read in adapter order. The expected list pairs by index with the
        // screens each click must open; for example, 1009 at index 3 leads to HouseListActivity.
        GridView grid = home.findViewById(R.id.dsgv_product);
        List<String> shortcuts = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            shortcuts.add(((SecurityShortcutResult) grid.getAdapter().getItem(i)).getType());
        }
        assertEquals(List.of("1006", "1002", "1005", "1009", "1010"), shortcuts);
        Class<?>[] opens = {QrCodeAddDevicesActivity.class, DeviceList2Activity.class, CheckInGuideActivity.class,
                HouseListActivity.class, PermissionGroupListActivity.class};
        for (int i = 0; i < opens.length; i++) {
            // The index is passed as both position and id, with no item view.
            grid.performItemClick(null, i, i);
            // Only the first shortcut waits on a location fix; every later one must start its
            // screen straight away.
            if (i == 0) {
                // Binding scans only once the location asked for it comes in.
                assertEquals(null, shadowOf(home).peekNextStartedActivity());
                Jobs.locate(fragment, "330106", "杭州市", "西湖区");
            }
            Jobs.next(home, (Class) opens[i]);
        }

        // Buttons and the screens they open pair by index, so the two arrays must keep the same
        // length and order.
        int[] buttons = {R.id.iv_add_house, R.id.iv_installation_tutorial, R.id.iv_deposit, R.id.iv_contract, R.id.iv_rent, R.id.tv_search};
        Class<?>[] screens = {SelectAreaActivity.class, VideoListActivity.class, DepositListActivity.class, LeaseListActivity.class,
                RentalListActivity.class, SearchHouseResourceActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            Jobs.click(home, buttons[i]);
            if (buttons[i] == R.id.tv_search) {
                // With no city yet, search locates first and saves the city of the fix.
                Jobs.locate(fragment, "330106", "杭州市", "西湖区");
                // Again the first four digits of the district code 330106.
                assertEquals("3301", UserUtil.getCityCode());
            }
            Jobs.next(home, (Class) screens[i]);
        }
    }

    @Test
    public void landlordWithoutRealNameIsAskedToVerifyForListingsAndWithoutLocationSeesItFail() throws Exception {
        // No verified card and no location grant: this landlord has neither real-name auth nor
        // location.
        LandlordHomeActivity home = Jobs.landlordHome(Jobs.newPhone());
        int request = shadowOf(home).getLastRequestedPermission().requestCode;
        home.onRequestPermissionsResult(request, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Unlike the tenant home, a denied request makes the landlord home show its failure text.
        assertEquals("定位失败！", text(home, R.id.tv_location));

        GridView grid = home.findViewById(R.id.dsgv_product);
        // Position 3 is shortcut 1009 in the order checked in the previous test. Without real-name
        // auth it shows a dialog instead of starting HouseListActivity.
        grid.performItemClick(null, 3, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您还未实名认证，请先完成实名认证",
                ((TextView) dialog.findViewById(com.common.design.R.id.tv_message)).getText().toString());
    }
}
