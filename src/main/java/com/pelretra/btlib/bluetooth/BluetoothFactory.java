/*
 * Creates a new BLE, SPP or CM transport for a BluetoothBinder, handing each the context and
 * binder it is given. Nothing is cached, so every call yields a fresh object.
 */
package com.pelretra.btlib.bluetooth;

import android.content.Context;

import com.pelretra.btlib.bluetooth.binder.BleBinder;
import com.pelretra.btlib.bluetooth.binder.CMBinder;
import com.pelretra.btlib.bluetooth.binder.SPPBinder;

public class BluetoothFactory {

    public static BluetoothBinderInterface newBLEBinder(Context context,BluetoothBinder mInstance){
        return new BleBinder(context,mInstance);
    }

    public static BluetoothBinderInterface newSPPBinder(Context context, BluetoothBinder mInstance){
        return new SPPBinder(context,mInstance);
    }

    public static BluetoothBinderInterface newCMBinder(Context context,BluetoothBinder mInstance){
        return new CMBinder(context,mInstance);
    }

    /**
     * Maps BluetoothBinder's mode constants to transports. Any other value, including UNKNOW_MODE,
     * falls back to BLE, so mode 0 and mode 2 both give a BleBinder.
     */
    public static BluetoothBinderInterface newBinder(Context context,BluetoothBinder mInstance,int mode){
        BluetoothBinderInterface binderInterface;
        switch (mode){
            case BluetoothBinder.BLE_MODE:{
                binderInterface = newBLEBinder(context,mInstance);
            }break;
            case BluetoothBinder.CM_MODE: {
                binderInterface = newCMBinder(context,mInstance);
            }break;
            case BluetoothBinder.SPP_MODE:{
                binderInterface = newSPPBinder(context,mInstance);
            }break;
            default: {
                binderInterface = newBLEBinder(context,mInstance);
            }break;
        }
        return binderInterface;
    }

}
