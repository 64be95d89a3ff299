/*
 * Callbacks that ParseNFCManager uses to report Bluetooth state, each step of the card read, the
 * password-write outcome and release; its own timeout is reported through onParseFail.
 */
package com.pelretra.dabai.devices.nblock.model;

import com.pelretra.dabai.bean.result.ParsedIDCardResult;

public interface ParseStatusListener {

    public void bluetoothNotOpen(); //蓝牙未打开

    public void bluetoothConnect(); //蓝牙已连接

    public void bluetoothDisconnect();  //蓝牙已断开

    public void onParseStart();     //开始解析

    public void onParseResume();    //设备响应，可以进行下一步

    public void onParseSuccess(ParsedIDCardResult result);    //解析成功

    public void onParseFail(String msg);  //解析失败

    void onParseTimeOut();  //解析超时

    public void addPasswordSuccess();   //添加密码成功

    public void addPasswordFail(String msg);  //添加密码失败

    public void onParseDestroy();
}
