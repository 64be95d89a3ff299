/*
 * Drives the BLE peripheral manager end to end under Robolectric, then checks the frames it
 * builds. The first test names, serves and advertises the peripheral, then plays a central through
 * the shadow GATT server. Notifications leave one MTU chunk at a time, each released by a
 * successful onNotificationSent, and a second frame queues behind the first. Listener codes 4, 9
 * and 5 follow the connect, the frame taken in, and the disconnect. The nested shadow makes every
 * notify call succeed so chunking can advance. The second test checks a frame's header, length and
 * XOR check, and parses a set-IP request body.
 */
package com.pelretra.btlib.peripheral_bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.provider.Settings;

import com.pelretra.btlib.bean.peripheralresult.CBSetIP;
import com.pelretra.btlib.bluetooth.UUIDManager;
import com.pelretra.btlib.utils.ByteConvert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGattServer;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeripheralJobsTest {

    /** A phone's Bluetooth stack takes each notification it is handed (the framework here has no stack, and says no). */
    @Implements(BluetoothGattServer.class)
    public static class TakingStack extends ShadowBluetoothGattServer {
        /**
         * Overrides the framework's refusal so writeData's notify calls report success and the
         * chunk queue keeps moving.
         */
        @Implementation
        protected boolean notifyCharacteristicChanged(BluetoothDevice device, BluetoothGattCharacteristic characteristic, boolean confirm) {
            return true;
        }
    }

    /**
     * Nothing in this build starts the peripheral; it is started as its interface implies: named, served, advertised.
     * A central connects, receives a frame in MTU chunks and writes one back, split and after noise.
     */
    @Test
    @Config(shadows = TakingStack.class)
    public void peripheralAdvertisesServesAndExchangesFrames() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Lets the adapter offer an LE advertiser, which startBroadcast needs and which the
        // request count below is read from.
        shadowOf(adapter).setIsMultipleAdvertisementSupported(true);
        // As the assertion below shows, the name is this address without its colons, after a fixed
        // prefix.
        Settings.Secure.putString(app.getContentResolver(), "bluetooth_address", "AA:BB:CC:DD:EE:01");
        PeripheralBluetoothManager peripheral = PeripheralBluetoothManager.getInstance(app);
        assertTrue(peripheral.enableBluetooth(true));
        // Writes the manager's computed name onto the adapter, where the next line reads it.
        peripheral.setName(peripheral.getName());
        assertEquals("RCKJAABBCCDDEE01", adapter.getName());

        peripheral.startService();
        // The GATT server is only reachable through the manager's private field.
        BluetoothGattServer server = server(peripheral);
        BluetoothGattService service = server.getService(UUID.fromString(UUIDManager.serviceUuid));
        BluetoothGattCharacteristic notify = service.getCharacteristic(UUID.fromString(UUIDManager.notifyUuid));
        assertEquals(BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, notify.getProperties());
        assertEquals(BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                service.getCharacteristic(UUID.fromString(UUIDManager.writeUuid)).getProperties());
        assertTrue(peripheral.startBroadcast());
        // Exactly one advertising request, and its data includes the device name.
        assertEquals(1, shadowOf(adapter.getBluetoothLeAdvertiser()).getAdvertisementRequestCount());
        assertTrue(shadowOf(adapter.getBluetoothLeAdvertiser()).getLastAdvertisingData().getIncludeDeviceName());

        List<Integer> told = new ArrayList<>();
        peripheral.addNotifyListener(message -> told.add(message.what));
        BluetoothDevice central = adapter.getRemoteDevice("11:22:33:44:55:66");
        ShadowBluetoothGattServer gatt = shadowOf(server);
        gatt.notifyConnection(central);
        // Connecting alone tells the listeners 4, before any data moves.
        assertEquals(Arrays.asList(4), told);

        byte[] frame = PeripheralDataUtils.generateOpenLog("13900001111", (byte) 1, (byte) 2, (byte) 80, "LOCK0001", "123456");
        // More than 40 bytes guarantees three chunks at the default 20-byte payload: 0–20, 20–40
        // and 40–end.
        assertTrue(frame.length > 40);
        peripheral.writeData(frame);
        // Only the first chunk is set until the stack confirms it, and each GATT_SUCCESS below
        // advances by one chunk.
        assertArrayEquals(Arrays.copyOfRange(frame, 0, 20), notify.getValue());
        gatt.getGattServerCallback().onNotificationSent(central, BluetoothGatt.GATT_SUCCESS);
        assertArrayEquals(Arrays.copyOfRange(frame, 20, 40), notify.getValue());
        gatt.getGattServerCallback().onNotificationSent(central, BluetoothGatt.GATT_SUCCESS);
        assertArrayEquals(Arrays.copyOfRange(frame, 40, frame.length), notify.getValue());
        // A frame written while the last chunk is still out waits for it, then follows chunk by chunk.
        byte[] next = PeripheralDataUtils.generateOpenLog("13900002222", (byte) 1, (byte) 2, (byte) 80, "LOCK0001", "654321");
        assertTrue(peripheral.writeData(next));
        // Still the first frame's last chunk, because the new frame waits for the next
        // confirmation.
        assertArrayEquals(Arrays.copyOfRange(frame, 40, frame.length), notify.getValue());
        ByteArrayOutputStream sentNext = new ByteArrayOutputStream();
        // Collects one chunk per confirmation until the bytes add up to the queued frame's length.
        while (sentNext.size() < next.length) {
            gatt.getGattServerCallback().onNotificationSent(central, BluetoothGatt.GATT_SUCCESS);
            sentNext.write(notify.getValue());
        }
        assertArrayEquals(next, sentNext.toByteArray());
        gatt.getGattServerCallback().onMtuChanged(central, 185);
        // The usable payload is the MTU less the 3-byte ATT header: 185 − 3 = 182.
        assertEquals(182, peripheral.mtu);

        // The central's frame: noise, then the frame in two writes. It is taken whole once, then
        // decrypted by NDKUtils, which answers null here, so the listeners are told 9 (a phone: 7).
        BluetoothGattCharacteristic write = service.getCharacteristic(UUID.fromString(UUIDManager.writeUuid));
        byte[] sent = PeripheralDataUtils.responseOpen(null, "LOCK0001", true, (byte) 80);
        // The noise comes before the frame's header, and this write ends at byte 11, so no whole
        // frame exists yet.
        gatt.notifyOnCharacteristicWriteRequest(central, 1, write, false, false, 0,
                concat(new byte[]{0x01, (byte) 0x89, 0x02}, Arrays.copyOfRange(sent, 0, 11)));
        // Unchanged: a partial frame tells nobody.
        assertEquals(Arrays.asList(4), told);
        gatt.notifyOnCharacteristicWriteRequest(central, 2, write, false, false, 0, Arrays.copyOfRange(sent, 11, sent.length));
        // The rest completes the frame, which is taken once, and 9 follows.
        assertEquals(Arrays.asList(4, 9), told);

        gatt.notifyDisconnection(central);
        assertEquals(Arrays.asList(4, 9, 5), told);
        // After disconnection writeData refuses with false.
        assertFalse(peripheral.writeData(frame));
    }

    /** A frame: 89 89, instruct, random byte, 6-byte id, 2-byte length, content, and a check that XORs the frame to 0. */
    @Test
    public void framesCarryTheirInstructIdLengthAndCheck() {
        byte[] id = {1, 2, 3, 4, 5, 6};
        byte[] frame = PeripheralDataUtils.responseSettingIp(id, "LOCK0001", true, (byte) 80);
        assertEquals((byte) 0x89, frame[0]);
        assertEquals((byte) 0x89, frame[1]);
        assertEquals(PeripheralDataUtils.P_INSTRUCT_SETTING_IP, frame[2]);
        assertArrayEquals(id, Arrays.copyOfRange(frame, 4, 10));
        // The length is two bytes starting at offset 10, read as unsigned.
        int length = ByteConvert.bytesToUshort(Arrays.copyOfRange(frame, 10, 12));
        assertEquals(1 + 1 + 1 + 20, length);
        // 13 bytes of framing: 2 header, 1 instruct, 1 random, 6 id, 2 length and 1 check.
        assertEquals(length + 13, frame.length);
        byte check = 0;
        // XOR-ing every byte including the check gives 0 only when the check equals the XOR of all
        // the others.
        for (byte b : frame) {
            check ^= b;
        }
        assertEquals(0, check);

        // A set-IP request's content: phone, password, four octets read unsigned, port; a short one is left unread.
        byte[] content = concat("13900001111".getBytes(StandardCharsets.US_ASCII),
                new byte[]{0x12, 0x34, 0x56, 0x12, 0x34, 0x56, (byte) 192, (byte) 168, 1, 20, 0x1f, (byte) 0x90});
        // The content is 11 phone bytes, 6 password bytes, 4 octets and 2 port bytes, 23 in all.
        // The byte 192 is stored as −64 and must read back as 192.
        CBSetIP setIp = new CBSetIP(content);
        assertEquals("192.168.1.20", setIp.getIp());
        // The port bytes 0x1f, 0x90 read big-endian are 0x1f90 = 8080.
        assertEquals(8080, setIp.getPort());
        // Cut to 22 bytes, the port's last byte is missing, so the IP is left unread.
        assertNull(new CBSetIP(Arrays.copyOf(content, 22)).getIp());
    }

    /**
     * Reads the manager's private bluetoothGattServer field by reflection, because the test needs
     * the server for its shadow and services.
     */
    private static BluetoothGattServer server(PeripheralBluetoothManager peripheral) throws ReflectiveOperationException {
        Field field = PeripheralBluetoothManager.class.getDeclaredField("bluetoothGattServer");
        field.setAccessible(true);
        return (BluetoothGattServer) field.get(peripheral);
    }

    /**
     * Returns a new array holding a's bytes followed by b's.
     */
    private static byte[] concat(byte[] a, byte[] b) {
        byte[] both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }
}
