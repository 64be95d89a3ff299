package com.pelretra.btlib.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.UUID;

public class BluetoothUtils {

    /**
     * Turns notifications of the characteristic on or off locally and writes the client
     * characteristic configuration descriptor so the device starts or stops sending them. The
     * result of the write arrives in onDescriptorWrite.
     */
    public static boolean enableNotification(BluetoothGatt gatt, boolean enable, BluetoothGattCharacteristic characteristic) {
        // If the local enable is refused, nothing is written to the device.
        if (gatt == null || characteristic == null
                || !gatt.setCharacteristicNotification(characteristic, enable)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(UUIDManager.descriptorUuid));
        // Notifications stay enabled locally even when this returns false.
        if (descriptor == null) {
            return false;
        }
        descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        // true only means the write was started. The answer arrives later in onDescriptorWrite.
        return gatt.writeDescriptor(descriptor);
    }
}
