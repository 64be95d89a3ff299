/*
 * Integer codes carried in Message.what for listener notifications. BluetoothBinder turns adapter
 * state broadcasts into ENABLE, DISABLE, OPENING and CLOSING. The values are distinct but not in
 * declaration order: READ_MESSAGE is 7 and is declared after WRITE_MESSAGE's 8.
 */
package com.pelretra.btlib.bluetooth;

public interface BlueCodeUtils {

    /**
     * 蓝牙模块开启
     */
    int BLUETOOTH_STATE_ENABLE = 1;
    /**
     * 蓝牙模块关闭
     */
    int BLUETOOTH_STATE_DISABLE = 0;
    /**
     * 蓝牙模块正在开启中
     */
    int BLUETOOTH_STATE_OPENING = 2;
    /**
     * 蓝牙模块正在关闭中
     */
    int BLUETOOTH_STATE_CLOSING = 3;
    /**
     * 蓝牙模块开启后已经连接
     */
    int BLUETOOTH_STATE_CONNECT = 4;
    /**
     * 蓝牙模块开启后未连接
     */
    int BLUETOOTH_STATE_DISCONNECT = 5;

    int BLUETOOTH_STATE_BREAKCONNECT = 6;
    /**
     * 蓝牙发送数据
     */
    int BLUETOOTH_WRITE_MESSAGE = 8;
    int BLUETOOTH_UNPARSE_MESSAGE = 9;
    /**
     * 蓝牙读取数据
     */
    int BLUETOOTH_READ_MESSAGE = 7;
    int BLUETOOTH_READ_MESSAGE_CM = 10;
    int BLUETOOTH_STATE_ONDESTROY = 11;
    int BLUETOOTH_STATE_ERROR = 12;
}
