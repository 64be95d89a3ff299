/*
 * Sends one analytics event named device_function through MobclickAgent. The event is tagged with
 * the triggered function, the device type and model, and the current date, time and hour range.
 */
package com.pelretra.dabai.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.utils.DateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能:
 * 维度是――
 * 1、日期（Date）
 * 2、时间段（Hour）
 * 3、触发的功能（Function）
 * 4、设备信息（Device）
 * 自定义属性Map
 */
public class BuryPoint {

    /**
     * @param function 触发的功能
     */
    public static void functionBuriedPoint(Context context, DeviceResult data, String function) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("function", function);   //操作功能（字符串）
        eventValue.put("device_type", data.getDevicetype()); //设备类型（字符串）
        // data itself must be non-null; an empty or null device model is reported as the
        // placeholder 未知.
        eventValue.put("device_model", TextUtils.isEmpty(data.getDevicemodel()) ? "未知" : data.getDevicemodel()); //设备型号（字符串）
        eventValue.put("date", DateUtil.dateToString(new Date(), DateUtil.DatePattern.ONLY_DAY));   //日期（字符串）
        eventValue.put("time", DateUtil.dateToString(new Date(), DateUtil.DatePattern.ONLY_TIME)); //时间（字符串）
        // Pairs the current hour with the hour one hour later, so near midnight the second part is
        // the next day's first hour.
        eventValue.put("time_quantum", DateUtil.dateToString(new Date(), DateUtil.DatePattern.ONLY_CURRENT_HOUR) + "-" +
                DateUtil.dateToString(new Date(System.currentTimeMillis() + 60 * 60 * 1000), DateUtil.DatePattern.ONLY_CURRENT_HOUR)); // 时间段（字符串）--当前小时到下一小时
        MobclickAgent.onEventObject(context, "device_function", eventValue);
    }

}
