package com.pelretra.lease.houserescource.house;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.pelretra.dabai.Jobs;
import com.pelretra.dabai.permission.SelectDevicePermissionActivity;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.result.AreaResult;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.lease.home.LandlordHomeActivity;
import com.pelretra.lease.home.TenantHomeActivity;
import com.pelretra.lease.houserescource.lease.LeaseListActivity;
import com.pelretra.lfdx.R;
import com.pelretra.standin.StandInBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import cn.addapp.pickers.widget.WheelListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HouseJobsTest {

    /**
     * Runs before every test, so each test starts with location granted and the input-tip answer
     * in place.
     */
    @Before
    public void setUp() throws Exception {
        places();
    }

    private static boolean stationsPut;

    /** The location the home asks for, allowed; the places AMap's input tips and nearby search know. */
    public static void places() throws Exception {
        // Location is granted on the application's shadow so the home can locate without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The two tips lie in different cities, one in 北京市海淀区 and one in 上海市浦东新区. fill asserts
        // that only 阳光小区 is offered, so this answer checks that tips are filtered to the city
        // picked in the area picker.
        StandInBackend.start().put(443, "assistant/inputtips", "[{\"id\":\"B000A1\",\"name\":\"阳光小区\",\"district\":\"北京市海淀区\","
                + "\"adcode\":\"110108\",\"location\":\"116.310,39.992\"},{\"id\":\"B000A2\",\"name\":\"阳光花园\","
                + "\"district\":\"上海市浦东新区\",\"adcode\":\"310115\",\"location\":\"121.50,31.23\"}]");
        // Around 阳光小区, once: two subway stations near, one far, and a bus stop near.
        if (stationsPut) return;
        // The flag is set before the put, so a failing put is not retried by later tests.
        stationsPut = true;
        // The test expects two lines, 4号线 and 10号线, with 4号线 counted once although two stations
        // carry it. It expects the stations 海淀黄庄, about 0.4 km from the tip's location, and then
        // 人民大学, about 0.7 km away. S3, about 7 km north, and the bus stop S4 are expected to be
        // left out.
        StandInBackend.start().put(443, "place/around", "[{\"id\":\"S1\",\"name\":\"人民大学(地铁站)\",\"typecode\":\"150500\","
                + "\"address\":\"4号线\",\"location\":\"116.318,39.992\"},{\"id\":\"S2\",\"name\":\"海淀黄庄(地铁站)\","
                + "\"typecode\":\"150500\",\"address\":\"4号线;10号线\",\"location\":\"116.310,39.988\"},{\"id\":\"S3\","
                + "\"name\":\"西二旗(地铁站)\",\"typecode\":\"150500\",\"address\":\"13号线\",\"location\":\"116.310,40.053\"},"
                + "{\"id\":\"S4\",\"name\":\"阳光小区(公交站)\",\"typecode\":\"150700\",\"address\":\"601路\",\"location\":\"116.311,39.992\"}]");
    }

    @Test
    public void publishListingFromTheHomesAddButton() throws Exception {
        // Each test uses a fresh phone, so listings from other tests never show in its lists.
        String phone = Jobs.newPhone();
        Jobs.holdVerifiedCard(phone);
        LandlordHomeActivity home = Jobs.landlordHome(phone);
        // openForm picks 北京市 and then 海淀区, which is why the province row reads all three levels.
        AddHousingResourceActivity add = openForm(home);
        assertEquals("北京市 北京市 海淀区", text(add, R.id.tv_province));

        // Completing the empty form must stop at the missing-name toast before fill supplies a
        // name.
        Jobs.click(add, R.id.btn_complete);
        Jobs.awaitToast(add.getString(R.string.text_input_house_name_hint));

        // fill returns the intent that starts the device screen; its extra_data2 carries the
        // listing as it was sent.
        Intent deviceList = fill(add, "阳光小区2栋301", "3500");
        assertEquals("万寿路街道", text(add, R.id.tv_street));
        assertEquals("阳光小区", text(add, R.id.tv_community_name));
        PropertyListing listing = deviceList.getParcelableExtra("extra_data2");
        assertEquals("阳光小区2栋301", listing.getName());
        assertEquals("110108001", listing.getLocationlevelE());
        assertEquals("阳光小区", listing.getBlock());
        assertEquals(List.of("4号线", "10号线"), listing.getSubwaylines());
        assertEquals(List.of("海淀黄庄(地铁站)", "人民大学(地铁站)"), listing.getSubwaystations());
        // Each picked photo is uploaded and the listing names it by the uuid the upload answered.
        assertEquals(2, listing.getPhotos().size());
        assertNotEquals(listing.getPhotos().get(0), listing.getPhotos().get(1));
        // Takes the text after the last slash of the first photo path; the text "null" there would
        // mean no uuid came back from the upload.
        assertNotEquals("null", listing.getPhotos().get(0).substring(listing.getPhotos().get(0).lastIndexOf('/') + 1));
        // With no devices in the listing yet, the device screen shows its empty-state title.
        HouseDeviceListActivity devices = Jobs.open(HouseDeviceListActivity.class, deviceList);
        Jobs.await(() -> devices.findViewById(R.id.tv_no_device_title).isShown());
    }

    @Test
    public void publishListingWhereTheCityHasGridsTakesTheAddressFromItsScannedCode() throws Exception {
        // The police grids of 北京市, a member of one, and a house code: the registry's data.
        StandInBackend standIn = StandInBackend.start();
        // The pps answer has two entries: the grid list for the city, and the members of grid G1.
        standIn.put(3000, "pps", "[{\"city\":\"1101\",\"officeid\":\"\",\"data\":[{\"_id\":\"G1\",\"GAJGJGMC\":\"海淀派出所\"}]},"
                + "{\"city\":\"\",\"officeid\":\"G1\",\"data\":[{\"_id\":\"M1\",\"name\":\"李警官\"}]}]");
        // The ppc answer is keyed by systemid S1, the same id the scanned code carries in its
        // query.
        standIn.put(3000, "ppc", "{\"systemid\":\"S1\",\"datas\":[{\"SYSTEMID\":\"S1\",\"DZMC\":\"海淀区成府路1号院2栋301\","
                + "\"QU\":\"海淀区\",\"XZJDDM\":\"110108010\",\"MAPX\":\"116.33\",\"MAPY\":\"39.99\"}]}");
        // Camera permission is granted so the scan screen can bring up its barcode view.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LandlordHomeActivity home = Jobs.landlordHome(Jobs.newPhone());
        SelectAreaActivity area = Jobs.follow(home, R.id.iv_add_house, SelectAreaActivity.class);
        pickDistrict(area);
        // The area has grids: the local policy, then the code scanned by the camera.
        Jobs.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        popupClick(R.id.btn_unbind);
        popupClick(R.id.item_two);
        // Jobs.next returns the intent the area picker started, which is then opened as a real
        // activity.
        Intent scanIntent = Jobs.next(area, QrCodeAddressScanActivity.class);
        QrCodeAddressScanActivity scan = Jobs.open(QrCodeAddressScanActivity.class, scanIntent);
        // Setting the calling activity lets the scan screen return its result to the area picker.
        shadowOf(scan).setCallingActivity(area.getComponentName());
        BarcodeView camera = ((DecoratedBarcodeView) scan.findViewById(R.id.zxing_barcode_scanner)).getBarcodeView();
        // Posts zxing_decode_succeeded to the view's private resultHandler, the message a
        // successful decode posts. The test can then feed in a decoded QR text without any camera
        // frames.
        Handler decoded = ReflectionHelpers.getField(camera, "resultHandler");
        decoded.obtainMessage(com.google.zxing.client.android.R.id.zxing_decode_succeeded, new BarcodeResult(
                new Result("https://ppc.example/house?systemid=S1", null, null, BarcodeFormat.QR_CODE), null)).sendToTarget();
        Jobs.await(scan::isFinishing);
        // The scan's result code and intent are handed back to the area picker, which then starts
        // the form.
        shadowOf(area).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());

        AddHousingResourceActivity add = Jobs.open(AddHousingResourceActivity.class, Jobs.next(area, AddHousingResourceActivity.class));
        // DZMC reads 海淀区成府路1号院2栋301; the form shows it without the district, leaving 成府路1号院2栋301.
        assertEquals("成府路1号院2栋301", text(add, R.id.tv_address));
        // The street here comes from the scanned record, not from a pick on the form.
        assertEquals("学院路街道", text(add, R.id.tv_street));
        assertEquals("海淀派出所", text(add, R.id.tv_gridding));
        // The grid member's name arrives after a further request, so it is awaited rather than
        // asserted at once.
        Jobs.await(() -> "李警官".equals(text(add, R.id.tv_gridding_people)));
    }

    @Test
    public void listingsAreListedCopiedWithTheirGroupAndDeleted() throws Exception {
        String phone = Jobs.newPhone();
        Jobs.holdVerifiedCard(phone);
        LandlordHomeActivity home = Jobs.landlordHome(phone);
        // Two listings are published through the full form, each opening its own area picker from
        // the home.
        fill(openForm(home), "阳光小区2栋301", "3500");
        fill(openForm(home), "阳光小区5栋102", "2800");
        // The shortcut type "1009" opens the listings screen, once the real-name state has loaded.
        HouseListActivity list = shortcut(home, "1009", HouseListActivity.class);
        // UltimateRecyclerView wraps a plain RecyclerView, and the rows are read from that inner
        // one.
        RecyclerView rows = ((UltimateRecyclerView) list.findViewById(R.id.lv_room)).mRecyclerView;
        Jobs.await(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("阳光小区2栋301", row(rows, 0, R.id.tv_room).getText().toString());
        assertEquals("3500元/月", row(rows, 0, R.id.tv_price).getText().toString());

        // Copy the first under a new name: a third listing, with a permission group like the first's.
        row(rows, 0, R.id.tv_copy).performClick();
        // Idling the looper lets the copy popup show before its submit button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        popupClick(R.id.btn_submit);
        // Submitting the popup with an empty name must toast 请输入文字 and keep the popup open.
        Jobs.awaitToast("请输入文字");
        EditText copyName = Jobs.popup().findViewById(R.id.et_name);
        copyName.setText("阳光小区2栋302");
        popupClick(R.id.btn_submit);
        // The copy is appended, so it becomes index 2 after the two originals.
        Jobs.await(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("阳光小区2栋302", row(rows, 2, R.id.tv_room).getText().toString());
        assertEquals("3500元/月", row(rows, 2, R.id.tv_price).getText().toString());

        // Delete the second: it leaves the list, and a reload from the backend agrees.
        row(rows, 1, R.id.tv_delete).performClick();
        // The delete asks for confirmation in a dialog, and its positive button confirms.
        ShadowDialog.getLatestDialog().findViewById(com.common.design.R.id.btn_positive).performClick();
        Jobs.await(() -> rows.getAdapter().getItemCount() == 2);
        // After the backend reload, index 1 must hold the copy, which shows that 阳光小区5栋102 was
        // deleted on the server and not only in the adapter.
        list.onRefresh();
        Jobs.await(() -> rows.getAdapter().getItemCount() == 2 && "阳光小区2栋302".equals(row(rows, 1, R.id.tv_room).getText().toString()));
    }

    @Test
    public void listingHubShowsTheListingAndOpensItsEditLeasesTenantsAndDevices() throws Exception {
        HouseFunctionActivity hub = hub("3500");
        // The area line joins province, city, district, street and the form's address 2栋301室 with
        // hyphens.
        Jobs.await(() -> "北京市-北京市-海淀区-万寿路街道-2栋301室".equals(text(hub, R.id.tv_area)));
        assertEquals("阳光小区2栋301", text(hub, R.id.tv_room));
        // The hub shows the rent typed as 3500 with two decimals.
        assertEquals("3500.00", text(hub, R.id.tv_price));
        // The listing has no tenants yet.
        assertEquals("租客0人", text(hub, R.id.tv_rentp));
        Jobs.click(hub, R.id.btn_edit_house);
        // Each button must start the named screen; Jobs.next fails the test otherwise.
        Jobs.next(hub, HousingResourceInfoActivity.class);
        Jobs.click(hub, R.id.btn_lease_list);
        Jobs.next(hub, LeaseListActivity.class);
        Jobs.click(hub, R.id.btn_edit_user);
        // The user list opened from the hub is started in "house" mode.
        assertEquals("house", Jobs.next(hub, HouseUserListActivity.class).getStringExtra("mode"));
        Jobs.click(hub, R.id.btn_edit_device);
        Jobs.next(hub, HouseDeviceListActivity.class);
    }

    @Test
    public void editedListingShowsTheChange() throws Exception {
        HouseFunctionActivity hub = hub("3500");
        HousingResourceInfoActivity info = Jobs.follow(hub, R.id.btn_edit_house, HousingResourceInfoActivity.class);
        // The info screen loads the listing after it opens, so the first field is awaited.
        Jobs.await(() -> "万寿路街道".equals(text(info, R.id.tv_street)));
        assertEquals("3500", text(info, R.id.tv_rent));
        assertEquals("阳光小区", text(info, R.id.tv_community_name));
        // The first iv_edit tap enters edit mode and the second saves, which is why the rent is
        // typed between the two taps.
        Jobs.click(info, R.id.iv_edit);
        Jobs.type(info, R.id.tv_rent, "3800");
        Jobs.click(info, R.id.iv_edit);
        Jobs.awaitToast("修改成功");
        // Turned, the screen keeps the listing it edits, and saves it again.
        HousingResourceInfoActivity turned = Robolectric.buildActivity(HousingResourceInfoActivity.class, info.getIntent()).setup().recreate().get();
        // The two taps save again without a change, and the screen must still report success after
        // recreate.
        Jobs.click(turned, R.id.iv_edit);
        Jobs.click(turned, R.id.iv_edit);
        Jobs.awaitToast("修改成功");

        // The edit screen, which nothing in this build opens, started as Android starts it.
        PropertyListing listing = hub.getIntent().getParcelableExtra("extra_data");
        HousingResourceInfoEditActivity edit = Jobs.open(HousingResourceInfoEditActivity.class,
                new Intent(info, HousingResourceInfoEditActivity.class).putExtra("extra_data", listing));
        // onRefresh reloads from the backend, so the field must show 3800, the rent saved above.
        edit.onRefresh();
        Jobs.await(() -> "3800".equals(text(edit, R.id.tv_rent)));
        Jobs.click(edit, R.id.iv_edit);
        // Tapping the name opens a popup whose et_name field takes the new name.
        Jobs.click(edit, R.id.tv_house_name);
        EditText name = Jobs.popup().findViewById(R.id.et_name);
        name.setText("阳光小区2栋301(精装)");
        popupClick(R.id.btn_submit);
        Jobs.click(edit, R.id.iv_edit);
        Jobs.awaitToast("修改成功");

        // A fresh hub from the same intent reloads, and must show both the rent and the name
        // edits.
        HouseFunctionActivity again = Jobs.open(HouseFunctionActivity.class, hub.getIntent());
        Jobs.await(() -> "3800.00".equals(text(again, R.id.tv_price)) && "阳光小区2栋301(精装)".equals(text(again, R.id.tv_room)));
    }

    @Test
    public void twoDevicesWithTheirPermissionsJoinTheListing() throws Exception {
        String phone = Jobs.newPhone();
        Jobs.holdVerifiedCard(phone);
        LandlordHomeActivity home = Jobs.landlordHome(phone);
        // The landlord binds two devices first, with ids built from the phone so they differ from
        // test to test.
        Jobs.bindDevice(home, "offlinelock", "55" + phone, null, "前门");
        Jobs.bindDevice(home, "nbsmoke", "86" + phone, null, "厨房烟感");
        // The controller is kept so a new intent can be delivered to this same activity later.
        ActivityController<HouseDeviceListActivity> screen = Robolectric.buildActivity(HouseDeviceListActivity.class,
                fill(openForm(home), "阳光小区2栋301", "3500")).setup();
        HouseDeviceListActivity devices = screen.get();
        Jobs.await(() -> devices.findViewById(R.id.tv_no_device_title).isShown());

        // addDevices returns only after the grid shows both devices.
        GridView grid = addDevices(devices);
        assertEquals("前门", text(grid.getAdapter().getView(0, null, grid), R.id.tv_device_nickname));
        assertEquals("厨房烟感", text(grid.getAdapter().getView(1, null, grid), R.id.tv_device_nickname));

        // The edit button of the first cell opens that device's permission screen.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_edit).performClick();
        HouseDevicePermissionActivity permission = Jobs.open(HouseDevicePermissionActivity.class, Jobs.next(devices, HouseDevicePermissionActivity.class));
        Jobs.click(permission, R.id.tv_finish);
        Jobs.awaitToast("修改成功");
        // The device screen is single in its task: the one below takes the new intent and reloads.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, devices.getPackageManager().getActivityInfo(devices.getComponentName(), 0).launchMode);
        // The observer is registered before the new intent, so the count only reflects reloads
        // that intent causes.
        int[] reloads = reloads(grid);
        // The intent the permission screen started back at the device list is delivered with
        // newIntent, as Android does for a single-task activity already in the task.
        screen.newIntent(Jobs.next(permission, HouseDeviceListActivity.class));
        Jobs.await(() -> reloads[0] > 0 && grid.getCount() == 2);
    }

    /** The landlord's two devices picked on SelectDevicePermissionActivity and added to the listing's group; returns the screen's grid of them. */
    static GridView addDevices(HouseDeviceListActivity devices) throws Exception {
        // btn_edit starts the device picker with the listing's data; its intent is opened below.
        Jobs.click(devices, R.id.btn_edit);
        Intent select = Jobs.next(devices, SelectDevicePermissionActivity.class);
        // Resumed without attaching its window: laid out under the paused looper, its nested device grids
        // ask for a new layout on every frame and the looper never idles.
        SelectDevicePermissionActivity picker = Robolectric.buildActivity(SelectDevicePermissionActivity.class, select).create().start().resume().get();
        ListView types = picker.findViewById(R.id.lv_device);
        // Both devices, each with the permissions its popup offers.
        Jobs.await(() -> types.getCount() > 0);
        // Counts the real devices clicked across all device types.
        int picked = 0;
        for (int i = 0; i < types.getCount(); i++) {
            GridView ofType = types.getAdapter().getView(i, null, types).findViewById(R.id.ngb_devices);
            for (int j = 0; j < ofType.getCount(); j++) {
                // Virtual entries in the grid are skipped; each real one opens a permission popup,
                // which tv_finish accepts.
                if (!((DeviceResult) ofType.getItemAtPosition(j)).isVirtual()) {
                    ofType.performItemClick(null, j, j);
                    popupClick(R.id.tv_finish);
                    picked++;
                }
            }
        }
        // Exactly the landlord's two bound devices must have been picked.
        assertEquals(2, picked);
        Jobs.click(picker, R.id.btn_complete);
        GridView grid = devices.findViewById(R.id.gv_device);
        // The observer is registered before the picker's result is delivered, so it counts only
        // the reload that result causes.
        int[] reloads = reloads(grid);
        // The picker's result goes back to the device screen, which saves and reloads.
        shadowOf(devices).receiveResult(select, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The group, the listing and then the devices are saved and read back before the grid shows them.
        Jobs.await(() -> reloads[0] > 0 && grid.getCount() == 2);
        return grid;
    }

    /** Counts the times the grid's devices are shown anew. */
    static int[] reloads(GridView grid) {
        int[] count = new int[1];
        // The observer is registered on the adapter the grid has now; a replaced adapter would not
        // be counted.
        grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                count[0]++;
            }
        });
        return count;

    }

    @Test
    public void tenantAddedRenewedAndRemovedSeesTheListingsDevicesOnlyWhileIn() throws Exception {
        String tenant = Jobs.newPhone();
        String landlord = Jobs.newPhone();
        // The tenant's account is made first and logged out, then the landlord registers and logs
        // in from the same app.
        TenantHomeActivity tenantHome = Jobs.tenantHome(tenant);
        Jobs.holdVerifiedCard(landlord);
        LandlordHomeActivity home = Jobs.logIn(Jobs.register(Jobs.logOut(tenantHome), landlord, "secret123"), landlord,
                R.id.rb_landlord, LandlordHomeActivity.class);
        Jobs.bindDevice(home, "offlinelock", "55" + landlord, null, "前门");
        Jobs.bindDevice(home, "nbsmoke", "86" + landlord, null, "厨房烟感");
        // The listing's devices are in place before the tenant is added, so the tenant can later
        // be granted both.
        addDevices(Jobs.open(HouseDeviceListActivity.class, fill(openForm(home), "阳光小区2栋301", "3500")));

        ActivityController<HouseUserListActivity> users = tenants(home);
        HouseOperateUserActivity add = Jobs.follow(users.get(), R.id.btn_invite, HouseOperateUserActivity.class);
        // Dropping the phone's first digit leaves ten digits, which must be refused with the
        // 请输入正确的手机号码 toast.
        Jobs.type(add, R.id.ed_phone, tenant.substring(1));
        Jobs.type(add, R.id.ed_name, "李四");
        Jobs.click(add, R.id.btn_invite);
        Jobs.awaitToast("请输入正确的手机号码");
        // The tenant picked from the phone's contacts, as the contacts app answers the pick.
        Jobs.contacts("+86 " + tenant.substring(0, 3) + "-" + tenant.substring(3, 7) + "-" + tenant.substring(7));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Jobs.click(add, R.id.ib_get_phone);
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The contacts pick is answered with a contact uri of id 7, as the picker would return.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals(tenant, text(add, R.id.ed_phone));
        // The name typed before the pick is kept.
        assertEquals("李四", text(add, R.id.ed_name));
        Jobs.click(add, R.id.btn_invite);
        Jobs.await(add::isFinishing);
        // Pausing and resuming the user list reloads it from the backend.
        RecyclerView rows = ((UltimateRecyclerView) users.pause().resume().get().findViewById(R.id.lv_user)).mRecyclerView;
        Jobs.await(() -> rows.getAdapter().getItemCount() == 1 && tenant.equals(row(rows, 0, R.id.tv_phone).getText().toString()));
        assertEquals("李四", row(rows, 0, R.id.tv_name).getText().toString());
        // A tenant added without an end time is shown as permanent.
        assertEquals("永久有效", row(rows, 0, R.id.tv_time).getText().toString());

        // Renewed until a year from now.
        row(rows, 0, R.id.tv_edit_time).performClick();
        // The row's edit-time button reopens HouseOperateUserActivity for the same tenant.
        HouseOperateUserActivity renew = Jobs.open(HouseOperateUserActivity.class, Jobs.next(users.get(), HouseOperateUserActivity.class));
        // The custom option enables the end-time field used by pickYear.
        Jobs.click(renew, R.id.rb_custom);
        pickYear(renew, R.id.tv_end_time, 1);
        Jobs.click(renew, R.id.btn_invite);
        Jobs.await(renew::isFinishing);
        users.pause().resume();
        // Only the year is checked, the year after the current one, so the test does not depend on
        // the day it runs.
        String until = "有效期至：" + (Calendar.getInstance().get(Calendar.YEAR) + 1);
        Jobs.await(() -> row(rows, 0, R.id.tv_time).getText().toString().startsWith(until));

        // The tenant's account sees the listing's two devices.
        TenantHomeActivity tenantAgain = Jobs.logIn(Jobs.logOut(home), tenant, R.id.rb_tenant, TenantHomeActivity.class);
        RecyclerView granted = ((UltimateRecyclerView) tenantAgain.findViewById(R.id.urv_device)).mRecyclerView;
        // Both devices added to the listing are granted to the tenant.
        Jobs.await(() -> granted.getAdapter().getItemCount() == 2);

        // Removed by the landlord, the tenant sees none.
        LandlordHomeActivity homeAgain = Jobs.logIn(Jobs.logOut(tenantAgain), landlord, R.id.rb_landlord, LandlordHomeActivity.class);
        RecyclerView left = ((UltimateRecyclerView) tenants(homeAgain).get().findViewById(R.id.lv_user)).mRecyclerView;
        // The tenant list is reopened from the new login's hub and must still hold the one tenant.
        Jobs.await(() -> left.getAdapter().getItemCount() == 1);
        row(left, 0, R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.common.design.R.id.btn_positive).performClick();
        Jobs.await(() -> left.getAdapter().getItemCount() == 0);
        // The log is cleared so only messages from the next login can match.
        ShadowLog.reset();
        Jobs.logIn(Jobs.logOut(homeAgain), tenant, R.id.rb_tenant, TenantHomeActivity.class);
        // With no device view to read, the tenant's home fragment log is watched for a device list
        // of size 0.
        Jobs.await(() -> ShadowLog.getLogsForTag("TenantHomeFragment").stream().anyMatch(l -> l.msg.equals("getDeviceListSuccess:0")));
    }

    /** The tenants screen of the landlord's listing, from its hub. */
    static ActivityController<HouseUserListActivity> tenants(LandlordHomeActivity home) throws Exception {
        HouseFunctionActivity hub = hubOf(home);
        Jobs.click(hub, R.id.btn_edit_user);
        return Robolectric.buildActivity(HouseUserListActivity.class, Jobs.next(hub, HouseUserListActivity.class)).setup();
    }

    /** Picks a date on the screen's date popup, the given number of years from now. */
    public static void pickYear(Activity screen, int id, int years) {
        // Clicking the field opens the date popup that holds the wheels.
        Jobs.click(screen, id);
        View content = Jobs.popup();
        // The first wheel found depth-first is taken as the year column.
        ListView year = firstWheel(content);
        // Clicks row index years; the renewal test relies on row 1 being the year after the
        // current one.
        year.performItemClick(null, years, years);
        popupClick(R.id.btn_complete);
    }

    /**
     * Searches depth-first through view groups and returns the first WheelListView, or null when
     * there is none.
     */
    private static ListView firstWheel(View view) {
        if (view instanceof WheelListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = firstWheel(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** A new landlord's listing, published and opened from the listings screen as its hub. */
    public static HouseFunctionActivity hub(String rent) throws Exception {
        String phone = Jobs.newPhone();
        Jobs.holdVerifiedCard(phone);
        LandlordHomeActivity home = Jobs.landlordHome(phone);
        fill(openForm(home), "阳光小区2栋301", rent);
        return hubOf(home);
    }

    /** The landlord's one listing opened from the listings screen as its hub. */
    public static HouseFunctionActivity hubOf(LandlordHomeActivity home) throws Exception {
        HouseListActivity list = shortcut(home, "1009", HouseListActivity.class);
        RecyclerView rows = ((UltimateRecyclerView) list.findViewById(R.id.lv_room)).mRecyclerView;
        // Waits for the single row, because the list loads after the screen opens.
        Jobs.await(() -> rows.getAdapter().getItemCount() == 1);
        // Called only to lay out the list so the row's view holder exists; the returned view is
        // not used.
        row(rows, 0, R.id.tv_room);
        // The tap on the row's ll_content starts the hub, not the tap on the title.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_content).performClick();
        return Jobs.open(HouseFunctionActivity.class, Jobs.next(list, HouseFunctionActivity.class));
    }

    /** Taps the home's shortcut of the given type, once the real-name state is in, and opens the screen it starts. */
    static <T extends Activity> T shortcut(LandlordHomeActivity home, String type, Class<T> next) throws Exception {
        // The shortcut is tapped only after UserUtil reports the real-name state is in.
        Jobs.await(UserUtil::isAuth);
        Jobs.shortcut(home, type);
        return Jobs.open(next, Jobs.next(home, next));
    }

    /** A view of a row of the list, laid out as the screen shows it. */
    public static TextView row(RecyclerView rows, int position, int id) {
        // The list is measured and laid out in a fixed 1080 by 4000 pixel box so its holders are
        // bound; rows past that height would have no holder and this would throw.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * 北京市 in the province column (the picker may start at the located one), then its 海淀区; the
     * picker's own districts are in first, as a user sees them, so they come in after no pick.
     */
    static void pickDistrict(SelectAreaActivity area) throws Exception {
        ListView districts = area.findViewById(R.id.lv_district);
        // Waits until the district list has an adapter with rows before any pick is made.
        Jobs.await(() -> districts.getAdapter() != null && districts.getCount() > 0);
        pick(area.findViewById(R.id.lv_province), "北京市");
        pick(districts, "海淀区");
    }

    /**
     * Waits until the area appears in the list, then clicks it with the adapter's own view as a
     * user's tap would.
     */
    private static void pick(ListView areas, String name) throws Exception {
        Jobs.await(() -> position(areas, name) >= 0);
        int i = position(areas, name);
        areas.performItemClick(areas.getAdapter().getView(i, null, areas), i, i);
    }

    /**
     * Returns the first row whose AreaResult name matches, or -1 when the list has no adapter or
     * no such row.
     */
    private static int position(ListView areas, String name) {
        for (int i = 0; areas.getAdapter() != null && i < areas.getCount(); i++) {
            if (name.equals(((AreaResult) areas.getItemAtPosition(i)).getName())) return i;
        }
        return -1;
    }

    /** The home's add-listing button, then 海淀区 of the area picker (a district with no grid). */
    public static AddHousingResourceActivity openForm(Activity home) throws Exception {
        SelectAreaActivity area = Jobs.follow(home, R.id.iv_add_house, SelectAreaActivity.class);
        pickDistrict(area);
        return Jobs.open(AddHousingResourceActivity.class, Jobs.next(area, AddHousingResourceActivity.class));
    }

    /** Fills the listing form as a landlord does, sends it, and returns the device screen it opens. */
    public static Intent fill(AddHousingResourceActivity add, String name, String rent) throws Exception {
        Jobs.type(add, R.id.tv_house_name, name);
        // Each choice popup is accepted with whatever it offers first, the same button closing the
        // house type, room type and floor popups.
        Jobs.click(add, R.id.cl_house_type);
        popupClick(R.id.btn_ok);
        Jobs.click(add, R.id.cl_room_type);
        popupClick(R.id.btn_ok);
        Jobs.type(add, R.id.tv_proportion, "85");
        Jobs.click(add, R.id.cl_floor);
        popupClick(R.id.btn_ok);
        Jobs.click(add, R.id.cl_pay_type);
        // The pay-type popup confirms with tv_sure, not btn_ok.
        popupClick(R.id.tv_sure);
        Jobs.click(add, R.id.cl_street);
        // The street popup's default is accepted; publishing then shows 万寿路街道.
        popupClick(R.id.btn_submit);
        Jobs.type(add, R.id.tv_rent, rent);
        Jobs.type(add, R.id.tv_address, "2栋301室");

        Jobs.click(add, R.id.cl_community_name);
        // The community row starts the search screen, which is opened from that intent.
        Intent searchIntent = Jobs.next(add, SearchCommunityActivity.class);
        SearchCommunityActivity search = Jobs.open(SearchCommunityActivity.class, searchIntent);
        Jobs.type(search, R.id.et_search, "阳光");
        ListView tips = search.findViewById(R.id.lv_tips);
        // Only the places in the chosen city are offered.
        Jobs.await(() -> tips.getCount() > 0);
        for (int i = 0; i < tips.getCount(); i++) {
            // Every tip must be 阳光小区; the 上海 tip in setUp's answer must be filtered out.
            assertEquals("阳光小区", tips.getItemAtPosition(i));
        }
        // The first tip is chosen and its result is handed back to the form.
        tips.performItemClick(null, 0, 0);
        shadowOf(add).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The subway stations around it, found by AMap's nearby search, go with the listing.
        Jobs.await(() -> !((List<?>) ReflectionHelpers.getField(add, "subwaystations")).isEmpty());

        Jobs.click(add, R.id.tv_select_model);
        Intent introIntent = Jobs.next(add, HouseIntroduceActivity.class);
        HouseIntroduceActivity intro = Jobs.open(HouseIntroduceActivity.class, introIntent);
        ListView templates = intro.findViewById(R.id.lv_room);
        // The first template is chosen, and its result goes back to the form.
        templates.performItemClick(null, 0, 0);
        shadowOf(add).receiveResult(introIntent, shadowOf(intro).getResultCode(), shadowOf(intro).getResultIntent());

        GridView photos = add.findViewById(R.id.gv_add_photo);
        // Cell 0 of the photo grid opens the photo popup, and item_one starts a pick for content.
        photos.performItemClick(null, 0, 0);
        popupClick(R.id.item_one);
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A ClipData of two file uris answers the pick, so the form receives two photos.
        ClipData clip = ClipData.newRawUri("photos", photo());
        clip.addItem(new ClipData.Item(photo()));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, picked);

        Jobs.click(add, R.id.btn_complete);
        // Returns the intent the completed form started for the device screen.
        return Jobs.next(add, HouseDeviceListActivity.class);
    }

    /**
     * Writes four bytes to a new temp file ending in .jpg and returns its file uri, a fresh file
     * on every call.
     */
    public static Uri photo() throws Exception {
        File photo = File.createTempFile("room", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        return Uri.fromFile(photo);
    }

    /**
     * Taps a view in the popup Jobs.popup returns, then idles the main looper so the popup's work
     * is done before the next step.
     */
    public static void popupClick(int id) {
        Jobs.popup().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a TextView's text from an activity; the id must name a TextView, or the cast throws.
     */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The same read from any view, used for grid cells and other views outside an activity.
     */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
