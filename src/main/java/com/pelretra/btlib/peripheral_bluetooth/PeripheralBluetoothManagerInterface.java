package com.pelretra.btlib.peripheral_bluetooth;

/**
 * Peripheral-side BLE operations. It checks support, controls the adapter, advertises, hosts the
 * GATT service and notifies data to the connected central.
 */
public interface PeripheralBluetoothManagerInterface {

    /**
     * 当前设备是否支持低功耗蓝牙服务
     */

    boolean isSupportBle();
    /**
     * 获取蓝牙设备的mac地址
     */
    String getAddress();

    /**
     * 蓝牙功能是否开启
     */
    boolean isEnable();


    /**
     * 切换设备的蓝牙状态
     *
     * @param enable 是否开启
     * @return 切换操作是否成功
     */

    boolean enableBluetooth(boolean enable);
    /**
     * 开启Ble广播
     *
     * @return 开启是否成功
     */

    boolean startBroadcast();


    /**
     * 开启蓝牙服务
     */
    void startService();


    /**
     * 设置外围设备的名称
     *
     * @param name 广播名称
     */
    void setName(String name);

    /**
     * 取出广播名称
     * @return 广播名称
     */
    String getName();


    /**
     * 写入需要发送的数据
     * 返回数据写入结果
     * @return true 写入成功
     */
    boolean writeData(byte[] buffer);

}
