package com.pelretra.dabai;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelretra.dabai.login.LoginActivity;
import com.pelretra.dabai.regist.RegisterActivity;
import com.pelretra.dabai.welcome.AppStart;
import com.pelretra.lease.UnderstandUserActivity;
import com.pelretra.lease.home.LandlordHomeActivity;
import com.pelretra.lease.home.TenantHomeActivity;
import com.pelretra.standin.StandInBackend;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the job tests share: the launch, the screens' fields and toasts, waiting for the stand-in's answers. */
public final class Jobs {

    private Jobs() {
    }

    /**
     * The app from its launcher as a first-run user meets it: consent agreed, then the login screen;
     * once what an earlier test's screens left unanswered has landed.
     */
    public static LoginActivity launch() throws Exception {
        // Quiet first: refusals of an earlier test's calls would otherwise open a login screen
        // later, and their Intents would be taken for this job's next screen.
        quiet();
        return (LoginActivity) AppStart.reachNextScreen();
    }

    /**
     * "139" and eight zero-padded digits make 11 digits whatever the draw: 42 gives "13900000042".
     * A fresh number keeps each test's account apart from another's.
     */
    public static String newPhone() {
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume, so it shows as a user sees
        // it, with the extras the Intent carries.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks, then runs the main looper: ButterKnife takes no second click until it has. */
    public static void click(Activity screen, int id) {
        // Without the idle, a later click on the same screen would be dropped.
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, for at most fifteen seconds (a loaded machine answers slowly). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Wall-clock time: the answers come from threads outside the main looper, and only real
        // sleeping gives them time.
        long end = System.currentTimeMillis() + 15000;
        // Idles before the first check, so a condition that the queued work already met costs no
        // sleep.
        for (shadowOf(Looper.getMainLooper()).idle(); !done.getAsBoolean(); shadowOf(Looper.getMainLooper()).idle()) {
            // Fails with a message instead of hanging when the answer never comes.
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The Intent of the screen the given one starts next, once it does; it must be of the class given. */
    public static Intent next(Activity screen, Class<? extends Activity> expected) throws InterruptedException {
        Intent next = started(screen);
        // The Intent must name a component; the class is compared by name.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The number the screen hands to the dialer next. */
    public static String dialled(Activity screen) throws InterruptedException {
        Intent dial = started(screen);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // For "tel:10086" this gives "10086".
        return dial.getData().getSchemeSpecificPart();
    }

    /** The next Intent started; a screen still open behind may ask for a permission meanwhile, and the system's dialog is no screen of the app. */
    private static Intent started(Activity screen) throws InterruptedException {
        // One slot, because the lambda cannot assign a local. Each poll takes the Intent off the
        // queue, so a skipped permission request is gone for good.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction()));
        return next[0];
    }

    /** Clicks the view and opens the screen that starts, as the app would. */
    public static <T extends Activity> T follow(Activity screen, int id, Class<T> next) throws InterruptedException {
        click(screen, id);
        // next() checks the class before the screen is built from the Intent.
        return open(next, next(screen, next));
    }

    /** The text of the last toast (MyToast's in its own view), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast with its own view holds its text in tvText. Otherwise the shadow has the text.
        // Null when no toast has shown.
        return toast == null ? null : toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(R.id.tvText)).getText().toString();
    }

    public static void awaitToast(String text) throws InterruptedException {
        // text must not be null. A null latest toast only keeps the wait going.
        await(() -> text.equals(toast()));
    }

    /** Asks for a code on a screen, waits for it to be sent, and types the one the phone received. */
    public static void typeCodeSentTo(Activity screen, String phone) throws Exception {
        type(screen, R.id.cet_username, phone);
        click(screen, R.id.cdtv_code);
        // The code is asked for only once the phone is typed, since the code goes to that number.
        awaitToast("发送成功");
        // An earlier code's toast may still be the latest one: wait for this phone's code too.
        StandInBackend standIn = StandInBackend.start();
        // The first read is the wait; the second, once it holds, gives the code to type.
        await(() -> standIn.codeSentTo(phone) != null);
        type(screen, R.id.et_verification_code, standIn.codeSentTo(phone));
    }

    /** Registers the phone on the registration screen; returns the login screen it goes back to. */
    public static LoginActivity register(RegisterActivity screen, String phone, String password) throws Exception {
        typeCodeSentTo(screen, phone);
        type(screen, R.id.pwet_password, password);
        click(screen, R.id.btn_regist);
        // Robolectric does not start the next screen by itself: it is built from the Intent the
        // registration sent.
        return open(LoginActivity.class, next(screen, LoginActivity.class));
    }

    /** An account, made through the registration screen the login screen opens; returns the login screen after it. */
    public static LoginActivity register(LoginActivity login, String phone, String password) throws Exception {
        return register(follow(login, R.id.btn_regist, RegisterActivity.class), phone, password);
    }

    /** A new account registered and logged in through the screens; returns the first-run page it reaches. */
    public static UnderstandUserActivity firstLogin(String phone, String password) throws Exception {
        // Registration goes back to a new login screen, so the log-in happens there, not on the
        // launched one.
        LoginActivity login = register(launch(), phone, password);
        login(login, phone, password);
        UnderstandUserActivity understand = open(UnderstandUserActivity.class, next(login, UnderstandUserActivity.class));
        // The user reads the page meanwhile: the log-in's update of the user (PUT users) answers
        // first, or its late answer would overwrite what the page's own update saved.
        settle();
        return understand;
    }

    /** A new account whose user chose the landlord on the first-run page; returns the home it opens. */
    public static LandlordHomeActivity landlordHome(String phone) throws Exception {
        // The same password logIn uses, so an account made here can log in again after logOut.
        UnderstandUserActivity understand = firstLogin(phone, "secret123");
        click(understand, R.id.rb_landlord);
        return follow(understand, R.id.btn_complete, LandlordHomeActivity.class);
    }

    /** A new account whose user chose the tenant on the first-run page; returns the home it opens. */
    public static TenantHomeActivity tenantHome(String phone) throws Exception {
        UnderstandUserActivity understand = firstLogin(phone, "secret123");
        click(understand, R.id.rb_tenant);
        return follow(understand, R.id.btn_complete, TenantHomeActivity.class);
    }

    /** Types the phone and password on a login screen and logs in. */
    public static void login(LoginActivity screen, String phone, String password) {
        type(screen, R.id.cet_username, phone);
        type(screen, R.id.pwet_password, password);
        click(screen, R.id.btn_login);
    }

    /** A verified identity card for the phone on the stand-in, as the backend holds one for a user who passed the real-name check. */
    public static void holdVerifiedCard(String phone) throws java.io.IOException {
        // The phone goes into the JSON unescaped, so it must hold no quote or backslash.
        StandInBackend.start().put(9527, "idcard", "{\"_owner\":\"" + phone + "\",\"name\":\"张三\",\"idno\":\"110101199003074518\","
                + "\"photos\":[\"p1\"],\"idpositive\":[\"p2\"],\"idnegative\":[\"p3\"]}");
    }

    /** Hands a location fix in that area to the AMapLocationListener a screen registered, as the location SDK does. */
    public static void locate(com.amap.api.location.AMapLocationListener screen, String adCode, String city, String district) {
        com.amap.api.location.AMapLocation fix = new com.amap.api.location.AMapLocation("gps");
        fix.setErrorCode(com.amap.api.location.AMapLocation.LOCATION_SUCCESS);
        fix.setLongitude(120.13);
        fix.setLatitude(30.27);
        fix.setAdCode(adCode);
        fix.setCity(city);
        fix.setDistrict(district);
        fix.setAddress(city + district);
        screen.onLocationChanged(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The maker's registry entry of a device and the main server's record of it, not yet bound: the
     * operators' data a device has before anyone adds it (type as DeviceUtil.DeviceType names it,
     * model one that deviceConfig.properties lists, or null where the type takes none).
     */
    public static void stockDevice(String type, String deviceId, String model) throws java.io.IOException {
        // A null model leaves "devicemodel" out altogether. For ("nbsmoke", "a1", null) this gives
        // {"deviceid":"a1","devicetype":"nbsmoke"}, the same record in both places.
        String device = "{\"deviceid\":\"" + deviceId + "\",\"devicetype\":\"" + type + "\""
                + (model == null ? "" : ",\"devicemodel\":\"" + model + "\"") + "}";
        StandInBackend.start().put(12450, "devices", device);
        StandInBackend.start().put(3000, "deviceinfo", device);
    }

    /** Taps the landlord home's shortcut of that type (ShortcutListModel's codes: "1002" devices, "1006" bind, ...). */
    public static void shortcut(LandlordHomeActivity home, String type) throws InterruptedException {
        android.widget.GridView shortcuts = home.findViewById(R.id.dsgv_product);
        // The shortcuts come from a call: the grid is empty until it has answered.
        await(() -> shortcuts.getAdapter() != null && shortcuts.getAdapter().getCount() > 0);
        // Every matching shortcut is clicked, and none if the type is absent, with no failure.
        for (int i = 0; i < shortcuts.getAdapter().getCount(); i++) {
            Object shortcut = shortcuts.getAdapter().getItem(i);
            if (type.equals(((com.pelretra.dabai.bean.result.SecurityShortcutResult) shortcut).getType())) {
                // No view is passed. The position doubles as the item id.
                shortcuts.performItemClick(null, i, i);
            }
        }
    }

    /**
     * The scanner a landlord opens from the home's "bind a device" shortcut (1006): location, camera
     * and storage allowed, a fix handed to the listener the home registered, then the scanner the home
     * starts.
     */
    public static com.pelretra.dabai.devices.QrCodeAddDevicesActivity deviceScanner(LandlordHomeActivity home)
            throws InterruptedException {
        // Granted before the shortcut is tapped, so the home finds the permissions held and does
        // not ask again.
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The permission dialogs the home asked for before are answered by the grant.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // Each poll removes one started Intent. The queue is emptied, so the scanner's is the
            // next one.
            continue;
        }
        shortcut(home, "1006");
        // Every listening fragment gets the fix, since the home's is not known by name.
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.amap.api.location.AMapLocationListener) {
                locate((com.amap.api.location.AMapLocationListener) f, "330106", "杭州市", "西湖区");
            }
        }
        Class<com.pelretra.dabai.devices.QrCodeAddDevicesActivity> scanner =
                com.pelretra.dabai.devices.QrCodeAddDevicesActivity.class;
        return open(scanner, next(home, scanner));
    }

    /** A code the scanner's camera decoded, handed to it as the capture view hands a decode. */
    public static void scan(com.pelretra.dabai.devices.QrCodeAddDevicesActivity scanner, String code) {
        // No source image; the raw bytes and result points are left null.
        scanner.result(new com.journeyapps.barcodescanner.BarcodeResult(
                new com.google.zxing.Result(code, null, null, com.google.zxing.BarcodeFormat.QR_CODE), null));
    }

    /**
     * Binds a device of the given kind to the logged-in landlord through the app's own screens, as
     * its user does, and names it. The kinds that bind without Bluetooth: "nbsmoke", "nbdoorsensor"
     * and "nbgate" (bound at once; the last two need a model) and "offlinelock" (its number
     * confirmed on OfflineLockCreateKeyActivity). The device is first stocked (stockDevice), then
     * the home's scanner reads its code, the check (checkNumber, activateDevice, deviceinfo) sends it
     * on by type, and UpdateDeviceNickNameActivity names it. Returns the device as the server
     * answered it once bound (the record the naming screen got). An NB lock stops at the lock's
     * Bluetooth registration (NDKUtils); a Wi-Fi lock needs its stand-in (WifiLock) and the Wi-Fi
     * typed on ConfigWIFIActivity, which its own test does.
     */
    public static com.pelretra.dabai.bean.result.DeviceResult bindDevice(LandlordHomeActivity home, String type,
            String deviceId, String model, String name) throws Exception {
        stockDevice(type, deviceId, model);
        com.pelretra.dabai.devices.QrCodeAddDevicesActivity scanner = deviceScanner(home);
        scan(scanner, deviceId);
        // An offline lock goes to key creation; every other kind goes to the scanning screen.
        Class<? extends Activity> next = type.equals("offlinelock")
                ? com.pelretra.dabai.devices.offlinelock.OfflineLockCreateKeyActivity.class
                : com.pelretra.dabai.devices.ScanningDeviceActivity.class;
        Activity binding = open(next, next(scanner, next));
        if (type.equals("offlinelock")) {
            click(binding, R.id.btn_finish);
            // Finishing asks for confirmation in a dialog, and the positive button gives it.
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.common.design.R.id.btn_positive)
                    .performClick();
        }
        Class<com.pelretra.dabai.devices.UpdateDeviceNickNameActivity> naming =
                com.pelretra.dabai.devices.UpdateDeviceNickNameActivity.class;
        return name(open(naming, next(binding, naming)), name);
    }

    /** Names the device on the naming screen, which then shows the success page; returns the device it named. */
    public static com.pelretra.dabai.bean.result.DeviceResult name(
            com.pelretra.dabai.devices.UpdateDeviceNickNameActivity screen, String name) throws Exception {
        type(screen, R.id.ed_nickname, name);
        click(screen, R.id.btn_submit);
        next(screen, com.pelretra.lease.UpdateNickNameSuccessActivity.class);
        // The record the naming screen was opened with, that is, the server's answer to the bind.
        return screen.getIntent().getParcelableExtra("extra_data");
    }

    /**
     * Logs out from the settings of the personal page (either role's) once the page's calls have
     * answered: the user it loads sends two more calls when it comes, which sent after the log-out
     * would be refused, and the refusal would log out the next account. Returns the login screen it
     * goes to, once the refusals of what the account's other screens had sent have landed.
     */
    public static LoginActivity logOut(Activity home) throws Exception {
        // A count rather than a flag: earlier loads in the same JVM leave their lines, so only a
        // rise past "before" shows this page's load.
        java.util.function.LongSupplier loaded = () -> org.robolectric.shadows.ShadowLog.getLogsForTag("CommonPersonalModel")
                .stream().filter(log -> log.msg.startsWith("------PersonalModel")).count();
        long before = loaded.getAsLong();
        click(home, R.id.rb_personal);
        await(() -> loaded.getAsLong() > before);
        com.pelretra.lease.personal.UserSettingActivity settings =
                follow(home, R.id.cl_setting, com.pelretra.lease.personal.UserSettingActivity.class);
        // Lets the two calls the loaded user sends answer before the log-out clears the token.
        settle();
        click(settings, R.id.ib_logout);
        // btn_unbind in the popup confirms the log-out.
        popup().findViewById(R.id.btn_unbind).performClick();
        Intent login = next(settings, LoginActivity.class);
        // Calls the account's other screens still had out come back refused, each opening the login screen too.
        quiet();
        return open(LoginActivity.class, login);
    }

    /** Logs a registered phone in and chooses the role on the first-run page (rb_landlord, rb_tenant); returns the home it opens. */
    public static <T extends Activity> T logIn(LoginActivity login, String phone, int role, Class<T> roleHome) throws Exception {
        // The password of the accounts landlordHome and tenantHome make.
        login(login, phone, "secret123");
        UnderstandUserActivity understand = open(UnderstandUserActivity.class, next(login, UnderstandUserActivity.class));
        click(understand, role);
        return follow(understand, R.id.btn_complete, roleHome);
    }

    /** The content of the popup window a screen showed last, to click in as the user does. */
    public static android.view.View popup() {
        // The latest popup across the whole app, not only this screen's.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Runs the main looper for a while, so that the calls a screen makes on opening have answered. */
    public static void settle() throws InterruptedException {
        // Always runs the full half second, unlike await, which stops once its condition holds.
        long end = System.currentTimeMillis() + 500;
        for (shadowOf(Looper.getMainLooper()).idle(); System.currentTimeMillis() < end; shadowOf(Looper.getMainLooper()).idle()) {
            Thread.sleep(20);
        }
    }

    /**
     * Lets the calls that screens, or an earlier test's, left unanswered land, and forgets the
     * screens they started: one refused for its cleared token logs out and opens the login screen,
     * which is no step of a job.
     */
    public static void quiet() throws InterruptedException {
        settle();
        // The network layer hands a refusal on 10 ms after it came (postDelayed): the paused clock is moved past that.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        // Drains the app's queue of started Intents, so the login screens the refusals opened are
        // not taken for a job's next screen.
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    /**
     * Binds an NB lock to the logged-in landlord as its user does: the lock stocked, its code read
     * by the home's scanner, and the lock reached over Bluetooth by ScanNBLockModel up to its
     * registration, whose first frame stops at NDKUtils (native, null here; see AddDeviceJobsTest).
     * What follows stands for the part past that stop: the fields ScanNBLockModel.bind2RC sends once
     * the lock has answered (the id it reported, its work mode, the admin password the app wrote,
     * a 10-digit offline key and a 20-digit Bluetooth open password) go to the stand-in's own bind
     * rule through the call bind2RC makes, and the screen hears of the bind as bind2RC's success
     * tells it; the naming screen then names the lock, and the phone's Bluetooth is left off.
     * Returns the lock as the server answered it.
     */
    public static com.pelretra.dabai.bean.result.DeviceResult bindNbLock(LandlordHomeActivity home, String deviceId,
            String model, String name) throws Exception {
        // A Bluetooth binder of this app's own: one an earlier test's app left in the sandbox holds that app's adapter.
        java.lang.reflect.Field binder = com.pelretra.btlib.bluetooth.BluetoothBinder.class.getDeclaredField("mInstance");
        binder.setAccessible(true);
        // Clears the static instance, so the next use builds a binder with this app's adapter.
        binder.set(null, null);
        android.bluetooth.BluetoothAdapter bluetooth =
                ((android.bluetooth.BluetoothManager) home.getSystemService(android.content.Context.BLUETOOTH_SERVICE)).getAdapter();
        // Enabled, so the scanning screen starts its Bluetooth scan instead of asking to turn it
        // on.
        shadowOf(bluetooth).setEnabled(true);
        stockDevice("nblock", deviceId, model);
        com.pelretra.dabai.devices.QrCodeAddDevicesActivity scanner = deviceScanner(home);
        // The last six characters of the id go into the code, so deviceId needs at least six.
        scan(scanner, "http://qr.example/d?mac=" + deviceId + "&A1B2C3" + deviceId.substring(deviceId.length() - 6) + "&RCLOCK01&1");
        org.robolectric.android.controller.ActivityController<com.pelretra.dabai.devices.ScanningDeviceActivity> screen =
                Robolectric.buildActivity(com.pelretra.dabai.devices.ScanningDeviceActivity.class,
                        next(scanner, com.pelretra.dabai.devices.ScanningDeviceActivity.class)).setup();
        com.pelretra.dabai.devices.ScanningDeviceActivity scanning = screen.get();
        // What the scanner parsed from the code: type, Bluetooth name, MAC and the new password.
        com.pelretra.dabai.bean.params.ScanDeviceParams scanned = scanning.getIntent().getParcelableExtra("extra_data");

        com.pelretra.dabai.bean.params.BindSensor2RCParams bind = new com.pelretra.dabai.bean.params.BindSensor2RCParams();
        // Lowercase, as showScanSuccess below is given it.
        bind.setDeviceid(deviceId.toLowerCase());
        bind.setType(scanned.getDeviceType());
        bind.setBtname(scanned.getBtname());
        bind.setMac(scanned.getMac());
        bind.setNblockmode("1");
        bind.setBtpassword(scanned.getNewpassword());
        // %010d pads to ten digits: 42 gives "0000000042".
        bind.setKey(String.format("%010d", Math.abs(new Random().nextLong()) % 10000000000L));
        // Two draws, each padded to ten digits, make twenty.
        bind.setBtopenpassword(String.format("%010d%010d", new Random().nextInt(1000000000), new Random().nextInt(1000000000)));
        bind.setTest("1");
        // execute() runs on the test thread, so the bind has landed before the screen hears of it.
        assertTrue(com.pelretra.dabai.netcore.NetworkRequest.getMainInstance()
                .bindDevice(com.pelretra.dabai.utils.UserUtil.getRCToken(), bind).execute().isSuccessful());
        scanning.showScanSuccess(deviceId.toLowerCase());
        Class<com.pelretra.dabai.devices.UpdateDeviceNickNameActivity> naming =
                com.pelretra.dabai.devices.UpdateDeviceNickNameActivity.class;
        Intent named = next(scanning, naming);
        // Finished, the scanning screen is destroyed, as Android does, which ends its Bluetooth scan.
        // The phone's Bluetooth is then off: Robolectric has one socket for all devices, closed now,
        // and a page that connected again would fail at once, over and over.
        screen.pause().stop().destroy();
        bluetooth.disable();
        return name(open(naming, named), name);
    }

    /** Registers the phone's contacts as the system's provider answers a pick: contact 7, 李四, with these numbers. */
    public static void contacts(String... numbers) {
        // Static, because Robolectric builds the provider itself. The last call's numbers hold for
        // every later query.
        Contacts.numbers = numbers;
        Robolectric.setupContentProvider(Contacts.class, android.provider.ContactsContract.AUTHORITY);
    }

    public static class Contacts extends android.content.ContentProvider {
        static String[] numbers;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // A contact pick reads the contact itself under /contacts. Any other path is asked for
            // its phone numbers.
            if (uri.getPath().startsWith("/contacts")) {
                android.database.MatrixCursor contact = new android.database.MatrixCursor(new String[]{android.provider.ContactsContract.Contacts._ID,
                        android.provider.ContactsContract.Contacts.DISPLAY_NAME, android.provider.ContactsContract.Contacts.HAS_PHONE_NUMBER});
                contact.addRow(new Object[]{7, "李四", 1});
                return contact;
            }
            // The numbers of contact 7 only, asked for by id in the selection or its argument.
            android.database.MatrixCursor phones = new android.database.MatrixCursor(new String[]{"data1"});
            // Without args, the selection must be non-null and end in "= 7".
            if (args == null ? selection.endsWith("= 7") : "7".equals(args[0])) {
                for (String number : numbers) {
                    phones.addRow(new Object[]{number});
                }
            }
            return phones;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
