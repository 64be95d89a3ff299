/*
 * Static helpers that turn the server's device type strings into the DeviceType enum, and from
 * there into names, icons, alarm numbers, detail screens and record fragments. They also decide
 * which operations, settings and shortcuts a user sees for a device. That decision has two layers:
 * checkDeviceConfigIntercept reads a per-model JSON entry from deviceConfig.properties to say
 * whether a model supports an operation, and havePermission adds the user's role, so super
 * administrators get everything supported and other users only what a permission row of one of
 * their groups allows. The properties load lazily into one static field shared by the config,
 * new-flow and long-fingerprint checks. The save and update methods write device, permission and
 * password rows through greenDAO, carrying stored ids, order and visibility over before replacing
 * rows, and savePassword runs for a device before its device row is written.
 */
package com.pelretra.dabai.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.design.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelretra.btlib.bluetooth.BluetoothBinder;
import com.pelretra.dabai.BuildConfig;
import com.pelretra.dabai.R;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.base.BaseFragment;
import com.pelretra.dabai.bean.result.DeviceOperate;
import com.pelretra.dabai.bean.result.DevicePasswordResult;
import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.DeviceUser;
import com.pelretra.dabai.bean.result.SettingResult;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.database.DevicePasswordResultDao;
import com.pelretra.dabai.database.DevicePermissionDao;
import com.pelretra.dabai.database.DeviceResultDao;
import com.pelretra.dabai.database.DeviceUserDao;
import com.pelretra.dabai.devices.DeviceDetailsActivity;
import com.pelretra.dabai.devices.EmptyFragment;
import com.pelretra.dabai.devices.gate.GateRecordsFragment;
import com.pelretra.dabai.devices.gate.NBGateRecodesFragment;
import com.pelretra.dabai.devices.lock.LockRecordsFragment;
import com.pelretra.dabai.devices.nbdoorsensor.NBDoorSensorRecordsFragment;
import com.pelretra.dabai.devices.nblock.NBLockRecordsFragment;
import com.pelretra.dabai.devices.nbsmoke.NBSmokeRecordsFragment;
import com.pelretra.dabai.devices.offlinelock.OfflineLockCreatePasswordFragment;
import com.pelretra.dabai.devices.sensor.SensorRecordsFragment;
import com.pelretra.log.LgUtil;
import com.pelretra.utils.AppUtil;
import com.pelretra.utils.ReflectUtil;
import com.pelretra.utils.SDCardUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members; its lazily loaded properties and the bluetoothBinder slot are shared
 * by every caller for the life of the process.
 */
public class DeviceUtil {

    public static final String TAG = "DeviceUtil";
    //是否是测试版本
    public static boolean isTest = false;
    /**
     * Process-wide slot for the Bluetooth binder; getBluetoothBinder returns null until
     * setBluetoothBinder has run, and a later set replaces the earlier binder for every caller.
     */
    public static BluetoothBinder bluetoothBinder;

    public static BluetoothBinder getBluetoothBinder() {
        return bluetoothBinder;
    }

    public static void setBluetoothBinder(BluetoothBinder bluetoothBinder) {
        DeviceUtil.bluetoothBinder = bluetoothBinder;
    }

    /**
     * Each constant carries the lowercase string the server sends as devicetype. getDeviceEnum
     * matches literal strings rather than reading this name, so a new type must be added both here
     * and in that switch.
     */
    public enum DeviceType {
        NBLOCK("nblock"),//公寓锁
        LOCK("lock"),//智能门锁(WIFI)
        OFFLINELOCK("offlinelock"),//智能门锁(单机)
        SMOKE("smoke"),//烟雾探测器
        WATER("water"),//浸水探测器
        WINDOW("window"),//门窗探测器
        INFRARED("infrared"),//红外探测器
        NBSMOKE("nbsmoke"),//烟雾探测器(NBIoT)
        NBGATE("nbgate"),//智能门禁
        GATE("gate"),//智能门禁
        NBDOORSENSOR("nbdoorsensor");//门窗探测器

        private String name;

        DeviceType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Returns an empty string for a null or empty type. For a recognised type it starts from "110"
     * and switches to "119" only for SMOKE and NBSMOKE, so "nbsmoke" yields "119" and "window"
     * yields "110".
     */
    public static String getCallPolicePhone(String devicetype) {
        if (android.text.TextUtils.isEmpty(devicetype)) {
            return "";
        }
        DeviceUtil.DeviceType deviceEnum = getDeviceEnum(devicetype);
        String phoneNum = "110";
        switch (deviceEnum) {
            case LOCK:
            case GATE:
            case NBDOORSENSOR:
            case NBGATE:
            case NBLOCK:
            case OFFLINELOCK:
            case INFRARED:
            case WATER:
            case WINDOW:
                phoneNum = "110";
                break;
            case SMOKE:
                phoneNum = "119";
                break;
            case NBSMOKE:
                phoneNum = "119";
                break;
            default:
                break;
        }
        return phoneNum;
    }

    /**
     * 获取设备类型（枚举）
     *
     * @param type 设备类型字符串
     * @return 设备类型枚举，未知类型返回null
     */
    public static DeviceType getDeviceEnum(String type) {
        // Starts from null, so any string outside the eleven listed values returns null; for
        // example "Lock" with a capital letter returns null because String switch matching is
        // case-sensitive. getDeviceNameByType and getDeviceRes test for that null.
        DeviceType deviceType = null;
        // A String switch calls hashCode on its argument, so type must be non-null here. Of the
        // callers in this class, getCallPolicePhone is the one that screens out null and empty
        // strings first.
        switch (type) {
            case "offlinelock":
                deviceType = DeviceType.OFFLINELOCK;
                break;
            case "lock":
                deviceType = DeviceType.LOCK;
                break;
            case "smoke":
                deviceType = DeviceType.SMOKE;
                break;
            case "water":
                deviceType = DeviceType.WATER;
                break;
            case "window":
                deviceType = DeviceType.WINDOW;
                break;
            case "infrared":
                deviceType = DeviceType.INFRARED;
                break;
            case "nblock":
                deviceType = DeviceType.NBLOCK;
                break;
            case "nbgate":
                deviceType = DeviceType.NBGATE;
                break;
            case "nbsmoke":
                deviceType = DeviceType.NBSMOKE;
                break;
            case "gate":
                deviceType = DeviceType.GATE;
                break;
            case "nbdoorsensor":
                deviceType = DeviceType.NBDOORSENSOR;
                break;

        }
        return deviceType;
    }

    /**
     * 获取设备名称
     *
     * @param deviceType 设备类型
     * @return 获设备名称
     */
    public static String getDeviceName(DeviceUtil.DeviceType deviceType) {
        String deviceName = "未知设备";
        // Gives LOCK, OFFLINELOCK and NBLOCK the same lock name, and does not separate NBSMOKE
        // from SMOKE or NBGATE from GATE; use getDeviceNameTiny where those types must be told
        // apart. deviceType must be non-null because the enum switch dereferences it.
        switch (deviceType) {
            case INFRARED:
                deviceName = "红外探测器";
                break;
            case LOCK:
                deviceName = "智能门锁";
                break;
            case OFFLINELOCK:
                deviceName = "智能门锁";
                break;
            case GATE:
                deviceName = "智能门禁";
                break;
            case NBLOCK:
                deviceName = "智能门锁";
                break;
            case NBGATE:
                deviceName = "智能门禁";
                break;
            case WATER:
                deviceName = "浸水探测器";
                break;
            case WINDOW:
                deviceName = "门窗探测器";
                break;
            case NBDOORSENSOR:
                deviceName = "门窗探测器";
                break;
            case SMOKE:
                deviceName = "烟雾探测器";
                break;
            case NBSMOKE:
                deviceName = "烟雾探测器";
                break;
            default:
                break;
        }
        return deviceName;
    }

    /**
     * 获取设备名称
     *
     * @param deviceType 设备类型
     * @return 获设备名称
     */
    public static String getDeviceNameTiny(DeviceUtil.DeviceType deviceType) {
        String deviceName = "未知设备";
        // Differs from getDeviceName only where it adds detail: the three lock types get distinct
        // names and NBSMOKE carries an NBIoT suffix. GATE and NBGATE still share a name, as do
        // WINDOW and NBDOORSENSOR.
        switch (deviceType) {
            case INFRARED:
                deviceName = "红外探测器";
                break;
            case LOCK:
                deviceName = "智能门锁(WIFI)";
                break;
            case OFFLINELOCK:
                deviceName = "智能门锁(单机)";
                break;
            case GATE:
                deviceName = "智能门禁";
                break;
            case NBLOCK:
                deviceName = "公寓锁";
                break;
            case NBGATE:
                deviceName = "智能门禁";
                break;
            case WATER:
                deviceName = "浸水探测器";
                break;
            case WINDOW:
                deviceName = "门窗探测器";
                break;
            case NBDOORSENSOR:
                deviceName = "门窗探测器";
                break;
            case SMOKE:
                deviceName = "烟雾探测器";
                break;
            case NBSMOKE:
                deviceName = "烟雾探测器(NBIoT)";
                break;
            default:
                break;
        }
        return deviceName;
    }

    /**
     * 根据设备的type获取设备名称
     *
     * @param devicetype 设备的type
     * @return 设备名称
     */
    public static String getDeviceNameByType(String devicetype) {
        DeviceType deviceType = getDeviceEnum(devicetype);
        // The null check turns an unrecognised type string into the unknown-device label instead
        // of passing null into getDeviceName, whose enum switch would throw. The Tiny variant
        // below does the same with getDeviceNameTiny.
        return deviceType == null ? "未知设备" : getDeviceName(deviceType);
    }

    public static String getDeviceNameByTypeTiny(String devicetype) {
        DeviceType deviceType = getDeviceEnum(devicetype);
        return deviceType == null ? "未知设备" : getDeviceNameTiny(deviceType);
    }


    /**
     * 判断设备是否在本地存在
     *
     * @param deviceid 设备ID
     * @return 设备是否存在
     */
    public static boolean deviceIsExit(String deviceid) {
        // Counts rows with this deviceid in the local device table without loading them, so any
        // count above zero, duplicates included, means the device is stored locally.
        long count = DaoManager.getInstance().getDaoSession().getDeviceResultDao().queryBuilder().where(DeviceResultDao.Properties.Deviceid.eq(deviceid)).count();
        return count > 0;
    }

    /**
     * 根据设备的id查询设备的详情
     *
     * @param deviceid 设备id
     * @return 设备信息
     */
    public static DeviceResult getDeviceById(String deviceid) {
        // Loads every matching row and keeps the first. The result is null when the device is not
        // stored locally, and if several rows share the deviceid only the first in query order is
        // returned.
        List<DeviceResult> deviceResults = DaoManager.getInstance().getDaoSession().getDeviceResultDao().queryBuilder().where(DeviceResultDao.Properties.Deviceid.eq(deviceid)).build().list();
        DeviceResult deviceResult = null;
        if (deviceResults.size() > 0) {
            deviceResult = deviceResults.get(0);
        }
        return deviceResult;
    }

    /**
     * 获取设备的操作权限
     *
     * @param deviceResult 设备信息
     * @return 当前用户对此设备能操作的指令
     */
    public static ArrayList<DeviceOperate> getOperates(DeviceResult deviceResult) {
        // Builds the operation list from the device model's configuration alone. The NBLOCK and
        // NBGATE entries are filtered through checkDeviceConfigIntercept, but the user's role and
        // group permissions are not consulted here; havePermission does that. Each entry carries
        // the deviceid, a display label, the command key and the same true flag.
        ArrayList<DeviceOperate> operates = new ArrayList<>();
        String deviceid = deviceResult.getDeviceid();
        String devicetype = deviceResult.getDevicetype();
        DeviceUtil.DeviceType deviceEnum = getDeviceEnum(devicetype);
        // The device type must map to an enum constant. WATER, SMOKE, NBSMOKE, GATE and
        // NBDOORSENSOR have no case and reach default, so they get only the editname entry
        // appended after the switch.
        switch (deviceEnum) {
            case OFFLINELOCK://单机锁
                // Offline locks get their two entries unconditionally, without a config check, so
                // a model entry in deviceConfig.properties cannot hide them.
                operates.add(new DeviceOperate(deviceid, "生成密钥", "getofflinelockpassword", true));
                operates.add(new DeviceOperate(deviceid, "分享密钥", "sharepassword", true));
                break;
            case NBLOCK://公寓锁
                // Each NBLOCK command is kept only when the model config does not intercept it. A
                // model with no entry in the properties keeps all of them. A model whose JSON
                // omits a key, say "faceopen", loses that one entry, because a missing key reads
                // as unsupported.
                if (!checkDeviceConfigIntercept(deviceResult, "opendoor")) {
                    operates.add(new DeviceOperate(deviceid, "允许开门", "opendoor", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "btopen")) {
                    operates.add(new DeviceOperate(deviceid, "蓝牙开门", "btopen", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "digitalopen")) {
                    operates.add(new DeviceOperate(deviceid, "数字密码开门", "digitalopen", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "idopen")) {
                    operates.add(new DeviceOperate(deviceid, "身份证开门", "idopen", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "fingerprintopen")) {
                    operates.add(new DeviceOperate(deviceid, "指纹开门", "fingerprintopen", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "nfcopen")) {
                    operates.add(new DeviceOperate(deviceid, "磁卡开门", "nfcopen", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "remoteopen")) {
                    operates.add(new DeviceOperate(deviceid, "远程开门", "remoteopen", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "remoteaddnfcpassword")) {
                    operates.add(new DeviceOperate(deviceid, "远程添加磁卡", "remoteaddnfcpassword", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "addnfcpassword")) {
                    operates.add(new DeviceOperate(deviceid, "蓝牙添加磁卡", "addnfcpassword", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "deletenfcpassword")) {
                    operates.add(new DeviceOperate(deviceid, "删除磁卡", "deletenfcpassword", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "remoteadddigitalpassword")) {
                    operates.add(new DeviceOperate(deviceid, "远程添加数字密码", "remoteadddigitalpassword", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "adddigitalpassword")) {
                    operates.add(new DeviceOperate(deviceid, "蓝牙添加数字密码", "adddigitalpassword", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "deletedigitalpassword")) {
                    operates.add(new DeviceOperate(deviceid, "删除数字密码", "deletedigitalpassword", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "remoteaddfingerprintpassword")) {
                    operates.add(new DeviceOperate(deviceid, "远程添加指纹", "remoteaddfingerprintpassword", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "addfingerprintpassword")) {
                    operates.add(new DeviceOperate(deviceid, "蓝牙添加指纹", "addfingerprintpassword", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "deletefingerprintpassword")) {
                    operates.add(new DeviceOperate(deviceid, "删除指纹", "deletefingerprintpassword", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "remoteaddidpassword")) {
                    operates.add(new DeviceOperate(deviceid, "远程添加身份证", "remoteaddidpassword", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "addidpassword")) {
                    operates.add(new DeviceOperate(deviceid, "蓝牙添加身份证", "addidpassword", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "deleteidpassword")) {
                    operates.add(new DeviceOperate(deviceid, "删除身份证", "deleteidpassword", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "getofflinelockpassword")) {
                    operates.add(new DeviceOperate(deviceid, "查询/添加离线密码", "getofflinelockpassword", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "serversetting")) {
                    operates.add(new DeviceOperate(deviceid, "服务设置", "serversetting", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "editworkmode")) {
                    operates.add(new DeviceOperate(deviceid, "切换工作模式", "editworkmode", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "adduser")) {
                    operates.add(new DeviceOperate(deviceid, "添加用户", "adduser", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "updateuser")) {
                    operates.add(new DeviceOperate(deviceid, "更新用户", "updateuser", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "deleteuser")) {
                    operates.add(new DeviceOperate(deviceid, "删除用户", "deleteuser", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "addpermission")) {
                    operates.add(new DeviceOperate(deviceid, "添加权限", "addpermission", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "editpermission")) {
                    operates.add(new DeviceOperate(deviceid, "编辑权限", "editpermission", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "deletepermission")) {
                    operates.add(new DeviceOperate(deviceid, "删除权限", "deletepermission", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "checklogs")) {
                    operates.add(new DeviceOperate(deviceid, "查看记录", "checklogs", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "digitalidopen")) {
                    operates.add(new DeviceOperate(deviceid, "数字身份证开门", "digitalidopen", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "faceopen")) {
                    operates.add(new DeviceOperate(deviceid, "人脸开门", "faceopen", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "addfacepassword")) {
                    operates.add(new DeviceOperate(deviceid, "添加人脸", "addfacepassword", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "remoteaddfacepassword")) {
                    operates.add(new DeviceOperate(deviceid, "修改人脸密码", "remoteaddfacepassword", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "deletefacepassword")) {
                    operates.add(new DeviceOperate(deviceid, "删除人脸密码", "deletefacepassword", true));
                }

                break;
            case WINDOW: //门窗传感器
                operates.add(new DeviceOperate(deviceid, "静默模式", "silence", true));
                break;
            case INFRARED: //红外传感器
                operates.add(new DeviceOperate(deviceid, "静默模式", "silence", true));
                break;
            case LOCK://联网锁
                // LOCK uses the command key "remoteunlock", not the "remoteopen" key used by
                // NBLOCK and NBGATE, and it is added without a config check.
                operates.add(new DeviceOperate(deviceid, "远程开门", "remoteunlock", true));
                break;
            case NBGATE://门禁
                // NBGATE repeats the NBLOCK pattern with a narrower set of keys: there are no
                // id-card, fingerprint or face entries, no checklogs and no digitalidopen.
                if (!checkDeviceConfigIntercept(deviceResult, "opendoor")) {
                    operates.add(new DeviceOperate(deviceid, "允许开门", "opendoor", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "btopen")) {
                    operates.add(new DeviceOperate(deviceid, "蓝牙开门", "btopen", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "digitalopen")) {
                    operates.add(new DeviceOperate(deviceid, "数字密码开门", "digitalopen", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "nfcopen")) {
                    operates.add(new DeviceOperate(deviceid, "磁卡开门", "nfcopen", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "remoteopen")) {
                    operates.add(new DeviceOperate(deviceid, "远程开门", "remoteopen", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "remoteaddnfcpassword")) {
                    operates.add(new DeviceOperate(deviceid, "远程添加磁卡", "remoteaddnfcpassword", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "addnfcpassword")) {
                    operates.add(new DeviceOperate(deviceid, "蓝牙添加磁卡", "addnfcpassword", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "deletenfcpassword")) {
                    operates.add(new DeviceOperate(deviceid, "删除磁卡", "deletenfcpassword", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "remoteadddigitalpassword")) {
                    operates.add(new DeviceOperate(deviceid, "远程添加数字密码", "remoteadddigitalpassword", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "adddigitalpassword")) {
                    operates.add(new DeviceOperate(deviceid, "蓝牙添加数字密码", "adddigitalpassword", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "deletedigitalpassword")) {
                    operates.add(new DeviceOperate(deviceid, "删除数字密码", "deletedigitalpassword", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "getofflinelockpassword")) {
                    operates.add(new DeviceOperate(deviceid, "查询/添加离线密码", "getofflinelockpassword", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "serversetting")) {
                    operates.add(new DeviceOperate(deviceid, "服务设置", "serversetting", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "editworkmode")) {
                    operates.add(new DeviceOperate(deviceid, "切换工作模式", "editworkmode", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "adduser")) {
                    operates.add(new DeviceOperate(deviceid, "添加用户", "adduser", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "updateuser")) {
                    operates.add(new DeviceOperate(deviceid, "更新用户", "updateuser", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "deleteuser")) {
                    operates.add(new DeviceOperate(deviceid, "删除用户", "deleteuser", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "addpermission")) {
                    operates.add(new DeviceOperate(deviceid, "添加权限", "addpermission", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "editpermission")) {
                    operates.add(new DeviceOperate(deviceid, "编辑权限", "editpermission", true));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "deletepermission")) {
                    operates.add(new DeviceOperate(deviceid, "删除权限", "deletepermission", true));
                }
                break;
            default:
                break;
        }
        // Appended after the switch, so the note-editing entry is the last one in the list for
        // every recognised type, including types whose case added nothing.
        operates.add(new DeviceOperate(deviceid, "编辑备注", "editname", true));

        return operates;
    }

    /**
     * 是否拥有当前设备的操作权限
     *
     * @param deviceResult 设备数据实体
     * @param operate      需要判断权限的操作标识（指令)
     * @return false 无权限 true有权限
     */
    public static boolean havePermission(DeviceResult deviceResult, String operate) {

        // Checks run in a fixed order: a null device, then model support, then super
        // administrator, then group permission rows. Because the config check comes first, even a
        // super administrator is refused an operation that the model's configuration marks as
        // unsupported.
        if (deviceResult == null) {
            return false;
        }

        //优先进行操作是否支持的判断
        if (checkDeviceConfigIntercept(deviceResult, operate)) {
            return false;
        }

        //管理员   直接有权限
        if (deviceResult.isSuperAdministrator()) {
            // Super administrators skip the group lookup entirely, so no DevicePermission rows are
            // needed for them.
            return true;
        }
        //非管理员  查询权限表 有没有
        ArrayList<String> mygroup = deviceResult.getMygroup();
        // A user with no groups on this device has nothing to match in the permission table, so
        // the query is skipped and the operation is denied.
        if (mygroup == null || mygroup.size() == 0) {
            return false;
        }

        try {
            // Fetches this device's permission rows whose group name is one of the user's groups.
            // With two groups, for example, the user is granted the operation if either group's
            // row allows it.
            List<DevicePermission> devicePermissions = DaoManager.getInstance().getDaoSession().getDevicePermissionDao().queryBuilder().where(DevicePermissionDao.Properties.Deviceid.eq(deviceResult.getDeviceid()), DevicePermissionDao.Properties.Groupname.in(mygroup)).list();
            if (devicePermissions == null || devicePermissions.size() == 0) {
                return false;
            }
            DevicePermission devicePermission;
            // The operation key doubles as a field name: operate "btopen" reads the
            // DevicePermission field named btopen. When no such field is found, the operation is
            // denied, so a new operation key needs a field of exactly the same name on
            // DevicePermission.
            Field field = ReflectUtil.getField(DevicePermission.class, operate);
            if (field == null) {
                return false;
            }
            // setAccessible lets the loop read the field even if it is private. Without it,
            // field.get could throw IllegalAccessException, which the catch below turns into a
            // denial.
            field.setAccessible(true);

            boolean temp = false;
            for (int i = 0; i < devicePermissions.size(); i++) {
                devicePermission = devicePermissions.get(i);
                Object o;
                o = field.get(devicePermission);
                // Only a Boolean value counts. Field.get returns a primitive boolean field boxed,
                // so it passes this test, while a field of any other type is ignored. The first
                // true value ends the loop.
                if (o instanceof Boolean) {
                    if ((boolean) o) {
                        temp = true;
                        break;
                    }
                }
            }
            return temp;

        } catch (IllegalAccessException e) {
            // An access failure is logged and falls through to the final return, so the operation
            // is denied rather than the exception propagating.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Parsed deviceConfig.properties, loaded on first use by checkDeviceConfigIntercept, isNewFlow
     * or isLongFingerprint and then kept. A config file written after the first load is not read
     * again through this field.
     */
    private static Properties properties;

    /**
     * 检查当前设备对当前操作是否支持
     *
     * @param deviceResult 设备信息
     * @param operate      操作标识
     * @return true 不支持（拦截） false 支持
     */
    public static boolean checkDeviceConfigIntercept(DeviceResult deviceResult, String operate) {
        // True here means intercepted, that is unsupported. A null device or an empty operation
        // therefore blocks the operation, while the fall-through returns at the end give false and
        // allow it.
        if (deviceResult == null) {
            return true;
        }
        if (TextUtils.isEmpty(operate)) {
            return true;
        }
        // A device with no model skips the config entirely and is treated as supporting every
        // operation.
        if (deviceResult.getDevicemodel() != null) {
            // getProperties returns an empty Properties rather than null when reading fails, so
            // properties is non-null after this line. A failed load is not retried, because the
            // empty object is cached.
            if (properties == null) {
                properties = getProperties(VApplication.getInstance());
            }
            // The device model string is the key. The value is expected to be a JSON object of
            // operation flags, for example {"btopen":true,"nfcopen":false}.
            String property = properties.getProperty(deviceResult.getDevicemodel());
            if (property != null) {
                try {
                    JSONObject jsonObject = new JSONObject(property);
                    // optBoolean returns false for a missing key, so an operation must be listed
                    // as true to be supported. With {"btopen":true}, operate "btopen" returns
                    // false (allowed) and "nfcopen" returns true (intercepted). A model with no
                    // line at all skips this block and is allowed everything.
                    boolean support = jsonObject.optBoolean(operate, false);
                    return !support;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 获取对应设备的设置项
     *
     * @param deviceResult 设备信息
     * @param defaultshow  设备的设置是否可以展开
     * @return 设备支持的设置项
     */
    public static ArrayList<SettingResult> getSetting(DeviceResult deviceResult, String defaultshow) {
        // Builds the settings rows for one device; each SettingResult takes an icon, a label, a
        // string code and the defaultshow value passed through. Some rows use havePermission,
        // which also weighs the user's role and groups. Others use only
        // checkDeviceConfigIntercept, so any user whose device model supports the key sees them.
        // Rows are appended in the order of the checks below.
        ArrayList<SettingResult> settingResults = new ArrayList<>();
        //修改备注
        if (havePermission(deviceResult, "editname")) {
            settingResults.add(new SettingResult(R.drawable.icon_xgsbbz, "修改备注", "6", defaultshow));
        }

        // deviceResult must be non-null here even though havePermission tolerates null, because
        // getDevicetype is called on it directly, and its type must be a recognised one for the
        // enum switch.
        DeviceType deviceType = getDeviceEnum(deviceResult.getDevicetype());
        switch (deviceType) {
            case NBLOCK:  //公寓锁特有设置
                //远程开门
                if (havePermission(deviceResult, "remoteopen")) {
                    settingResults.add(new SettingResult(R.drawable.icon_yckm, "远程开门", "17", defaultshow));
                }
                // The compel row depends only on model support, not on the user's role or
                // permissions.
                if (!checkDeviceConfigIntercept(deviceResult, "compel")) {
                    settingResults.add(new SettingResult(R.drawable.icon_yckm, "胁迫指纹密码", "36", defaultshow));
                }
                //离线密码
                if (havePermission(deviceResult, "getofflinelockpassword")) {
                    // For models RCNBG26 and RCNBG28 the offline-password row also requires the
                    // current user to be the device owner; other models need only the permission.
                    if ("RCNBG26".equals(deviceResult.getDevicemodel()) || "RCNBG28".equals(deviceResult.getDevicemodel())) {
                        if (deviceResult.getOwner().equals(UserUtil.getUsername())) {
                            settingResults.add(new SettingResult(R.drawable.icon_sclxmm, "生成离线密码", "16", defaultshow));
                        }
                    } else {
                        settingResults.add(new SettingResult(R.drawable.icon_sclxmm, "生成离线密码", "16", defaultshow));
                    }
                }
                //SIM卡号  任何人都有
                if (!checkDeviceConfigIntercept(deviceResult, "getsimcode")) {
                    // The SIM and IMEI rows are gated by model support alone, so every user of a
                    // supporting model sees them.
                    settingResults.add(new SettingResult(R.drawable.icon_sim, "获取设备SIM卡号", "18", defaultshow));
                }
                if (!checkDeviceConfigIntercept(deviceResult, "getimei")) {
                    //IMEI编号  任何人都有
                    settingResults.add(new SettingResult(R.drawable.icon_imei, "获取设备IMEI编号", "25", defaultshow));
                }
                //切换工作模式
                if (havePermission(deviceResult, "editworkmode")) {
                    settingResults.add(new SettingResult(R.drawable.icon_qh, "切换门锁工作模式", "23", defaultshow));
                }
                //同步终端密码
                if (havePermission(deviceResult, "synclocalpasswod")) {
                    // The key is used exactly as written, "synclocalpasswod", so DevicePermission
                    // needs a field of that exact name or this row never appears for a
                    // non-administrator.
                    settingResults.add(new SettingResult(R.drawable.icon_tbbdmm, "同步终端密码到服务器", "21", defaultshow));
                }
                // Rows in this block need a super administrator. Within it, the plain unbind row
                // is unconditional, firmware upgrade depends on ownership for RCBC15 and on config
                // for other models, and remote unbind depends on the model list in isDeviceUnbind.
                if (deviceResult.isSuperAdministrator()) {//超级管理员
                    //开关
                    if (!checkDeviceConfigIntercept(deviceResult, "functionsetting")) {
                        settingResults.add(new SettingResult(R.drawable.icon_gntb, "功能开关", "31", defaultshow));
                    }

                    //配置WIFI
                    if (!checkDeviceConfigIntercept(deviceResult, "configwifi")) {
                        settingResults.add(new SettingResult(R.drawable.icon_config_wifi, "配置WIFI", "32", defaultshow));
                    }

                    //设置IP地址  ，只有超级管理员能够修改
                    if (!checkDeviceConfigIntercept(deviceResult, "serversetting")) {
                        settingResults.add(new SettingResult(R.drawable.icon_ip, "设置IP地址", "14", defaultshow));
                    }

                    // RCBC15 bypasses the upgradefirmware config check and needs the current user
                    // to be the owner instead. The log line below records the config result for
                    // other models.
                    if ("RCBC15".equals(deviceResult.getDevicemodel())) {
                        if (deviceResult.getOwner().equals(UserUtil.getUsername())) {
                            settingResults.add(new SettingResult(R.drawable.icon_gjsj, "固件升级", "15", defaultshow));
                        }
                    } else {
                        LgUtil.d(TAG, ":固件升级：" + (!checkDeviceConfigIntercept(deviceResult, "upgradefirmware")));
                        if (!checkDeviceConfigIntercept(deviceResult, "upgradefirmware")) {
                            settingResults.add(new SettingResult(R.drawable.icon_gjsj, "固件升级", "15", defaultshow));
                        }
                    }
                    settingResults.add(new SettingResult(R.drawable.icon_jbsb, "解绑设备", "13", defaultshow));//解绑设备

                    // The remote unbind row, code "22", is added on top of the plain unbind row
                    // only for models that isDeviceUnbind accepts.
                    if (DeviceUtil.isDeviceUnbind(deviceResult.getDevicemodel())) {
                        settingResults.add(new SettingResult(R.drawable.icon_jbsb, "远程解绑设备", "22", defaultshow));
                    }
                }
                {
                    //关于设备
                    settingResults.add(new SettingResult(R.drawable.icon_gysb, "关于设备", "19", defaultshow));
                    //在调试构建中添加入设备指令管理入口
                    if ("release".equals("debug") && "1".equals(deviceResult.getWorkmode())) {
                        settingResults.add(new SettingResult(R.drawable.exclamation_icon, "设备指令管理", "26", defaultshow));
                    }
                    // The door-opening mode row needs model support for the "operate" key and the
                    // current user as owner. It sits outside the administrator block, so super
                    // administrator status alone neither grants nor is required for it.
                    if (!checkDeviceConfigIntercept(deviceResult, "operate")) {
                        if (deviceResult.getOwner().equals(UserUtil.getUsername())) {
                            settingResults.add(new SettingResult(R.drawable.icon_yckm, "开门模式设置", "37", defaultshow));
                        }
                    }
                }
                break;
            case INFRARED: //红外传感器
                // For INFRARED the delete row needs a super administrator, while the silence row
                // is added for every user.
                if (deviceResult.isSuperAdministrator()) {
                    settingResults.add(new SettingResult(R.drawable.icon_jbsb, "删除设备", "3", defaultshow));
                }
                settingResults.add(new SettingResult(R.drawable.quietness_icon, "静默设备", "4", defaultshow));
                break;
            case WATER: //浸水传感器
            case SMOKE: //烟雾传感器
                //删除设备  只有超级管理员有权限
                if (deviceResult.isSuperAdministrator()) {
                    // WATER and SMOKE share one case and offer only the delete row, so an ordinary
                    // user sees at most the editname row for these types.
                    settingResults.add(new SettingResult(R.drawable.icon_jbsb, "删除设备", "3", defaultshow));
                }
                break;
            case NBSMOKE:    //NB烟雾传感器
                if (deviceResult.isSuperAdministrator()) {//超级管理员
                    //删除设备
                    settingResults.add(new SettingResult(R.drawable.icon_jbsb, "删除设备", "3", defaultshow));
                }
                break;

            case OFFLINELOCK: //单机锁设置
                //密码生成
                if (havePermission(deviceResult, "checklogs")) {
                    settingResults.add(new SettingResult(R.drawable.key_icon, "密码生成", "2", defaultshow));//密码生成
                }
                //删除设备
                if (deviceResult.isSuperAdministrator()) {//超级管理员
                    settingResults.add(new SettingResult(R.drawable.icon_jbsb, "删除设备", "3", defaultshow));//删除设备
                }

                break;
            case LOCK: //联网锁设置
                //远程开锁请求
                settingResults.add(new SettingResult(R.drawable.icon_yckm, "远程开锁请求", "1", defaultshow));
                //报警记录
                if (havePermission(deviceResult, "checklogs")) {
                    settingResults.add(new SettingResult(R.drawable.police_icon, "报警记录", "5", defaultshow));
                }
                //删除设备  只有超级管理员有权限
                if (deviceResult.isSuperAdministrator()) {
                    settingResults.add(new SettingResult(R.drawable.icon_jbsb, "删除设备", "3", defaultshow));
                }
                break;

            case WINDOW: //门窗传感器设置
                //删除设备  只有超级管理员有权限
                if (deviceResult.isSuperAdministrator()) {
                    settingResults.add(new SettingResult(R.drawable.icon_jbsb, "删除设备", "3", defaultshow));
                }
                settingResults.add(new SettingResult(R.drawable.quietness_icon, "静默设备", "4", defaultshow));

                break;
            case NBDOORSENSOR:
                // The user-management row passes "1" in place of the caller's defaultshow and is
                // added for every user, with no permission or config check.
                settingResults.add(new SettingResult(R.drawable.icon_user_manager, "用户管理", "8", "1"));
                //解绑设备  只有超级管理员有权限
                if (deviceResult.isSuperAdministrator()) {
                    settingResults.add(new SettingResult(R.drawable.icon_jbsb, "解绑设备", "13", defaultshow));
                }
                break;
            case NBGATE:  //门禁特有设置
                if (deviceResult.isSuperAdministrator()) {//超级管理员
                    // NBGATE offers only the remote unbind row to super administrators, with no
                    // plain unbind row, and adds the about row for every user.
                    settingResults.add(new SettingResult(R.drawable.icon_jbsb, "远程解绑设备", "22", defaultshow));
                }
                //关于设备
                settingResults.add(new SettingResult(R.drawable.icon_gysb, "关于设备", "19", defaultshow));
                //在调试构建中添加入设备指令管理入口
                if (BuildConfig.DEBUG && "1".equals(deviceResult.getWorkmode())) {
                    settingResults.add(new SettingResult(R.drawable.exclamation_icon, "设备指令管理", "26", defaultshow));
                }
            // NBGATE has no break and falls into default, which only breaks, so the fall-through
            // adds nothing.
            default:
                break;
        }
        return settingResults;
    }

    /**
     * 获取设备中心的快捷菜单
     *
     * @param deviceResult  传递不同的设备信息
     * @return 快捷菜单
     */
    public static ArrayList<SettingResult> getSettingShortCut(DeviceResult deviceResult) {
        // Builds the quick-access buttons; every row passes "1" as its last argument. Only NBGATE
        // and NBLOCK get type-specific buttons, but the user-management and face checks after the
        // switch run for every device type.
        ArrayList<SettingResult> settingResults = new ArrayList<>();
        DeviceType deviceType = DeviceUtil.getDeviceEnum(deviceResult.getDevicetype());
        switch (deviceType) {
            case NBGATE:  //门禁特有快捷功能，之后继续添加门锁的快捷功能
                // NBGATE has no break after its face button and falls through into the NBLOCK
                // case. A gate therefore also gets the fingerprint, id-card, digital, card and
                // record checks that follow.
                if (havePermission(deviceResult, "remoteaddfacepassword")) {
                    settingResults.add(new SettingResult(R.drawable.btn_rlsb_default, "人脸", "30", "1"));
                }
            case NBLOCK:  //公寓锁
                // Each button appears when the user holds any one of the related remote-add, add
                // or delete permissions. havePermission returns false for all of them when the
                // model config intercepts the key.
                if (havePermission(deviceResult, "remoteaddfingerprintpassword") || havePermission(deviceResult, "addfingerprintpassword") || havePermission(deviceResult, "deletefingerprintpassword")) {
                    settingResults.add(new SettingResult(R.drawable.btn_zwmm_default, "指纹", "11", "1"));
                }

                // ID card shortcuts are hidden in the com.pelretra.yunsuo package, whatever the
                // permissions.
                if (!AppUtil.getPackageName(VApplication.getInstance().getApplicationContext()).equals("com.pelretra.yunsuo") && (havePermission(deviceResult, "remoteaddidpassword") || havePermission(deviceResult, "addidpassword") || havePermission(deviceResult, "deleteidpassword"))) {
                    settingResults.add(new SettingResult(R.drawable.btn_sfzmm_default, "身份证", "9", "1"));
                }

                //RCNBG26/RCNBG28 只有设备所有者可以管理密码
                if ("RCNBG26".equals(deviceResult.getDevicemodel()) || "RCNBG28".equals(deviceResult.getDevicemodel())) {
                    // For RCNBG26 and RCNBG28 the digital, card and record buttons require
                    // ownership on top of permissions. A non-owner skips this block and leaves the
                    // case at the outer break.
                    if (deviceResult.getOwner().equals(UserUtil.getUsername())) {
                        if (havePermission(deviceResult, "remoteadddigitalpassword") || havePermission(deviceResult, "adddigitalpassword") || havePermission(deviceResult, "remoteadddigitalpassword") || havePermission(deviceResult, "deletedigitalpassword")) {
                            settingResults.add(new SettingResult(R.drawable.btn_szmm_default, "数字密码", "12", "1"));
                        }

                        if (havePermission(deviceResult, "remoteaddnfcpassword") || havePermission(deviceResult, "addnfcpassword") || havePermission(deviceResult, "deletenfcpassword")) {
                            settingResults.add(new SettingResult(R.drawable.btn_ckmm_default, "磁卡", "10", "1"));
                        }
                        //门锁记录  管理员授权
                        if (havePermission(deviceResult, "checklogs")) {
                            settingResults.add(new SettingResult(R.drawable.btn_msjl_default, "门锁记录", "5", "1"));
                        } else if (deviceResult.getDevicemodel().equals("RCNBG26") && deviceResult.getOwner().equals(UserUtil.getUsername())) {
                            settingResults.add(new SettingResult(R.drawable.btn_msjl_default, "门锁记录", "5", "1"));
                        }
                        break;
                    }
                } else {
                    if (havePermission(deviceResult, "remoteadddigitalpassword") || havePermission(deviceResult, "adddigitalpassword") || havePermission(deviceResult, "remoteadddigitalpassword") || havePermission(deviceResult, "deletedigitalpassword")) {
                        settingResults.add(new SettingResult(R.drawable.btn_szmm_default, "数字密码", "12", "1"));
                    }

                    if (havePermission(deviceResult, "remoteaddnfcpassword") || havePermission(deviceResult, "addnfcpassword") || havePermission(deviceResult, "deletenfcpassword")) {
                        settingResults.add(new SettingResult(R.drawable.btn_ckmm_default, "磁卡", "10", "1"));
                    }

                    //门锁记录  管理员授权
                    if (havePermission(deviceResult, "checklogs")) {
                        settingResults.add(new SettingResult(R.drawable.btn_msjl_default, "门锁记录", "5", "1"));
                    }
                    break;
                }
                break;
            default:
                break;
        }
        // User management is owner-only for RCNBG26, RCNBG28 and RCBC15, whatever the permissions.
        // For other models, including non-lock types, it follows the adduser permission.
        if ("RCNBG26".equals(deviceResult.getDevicemodel()) || "RCNBG28".equals(deviceResult.getDevicemodel()) || "RCBC15".equals(deviceResult.getDevicemodel())) {
            if (deviceResult.getOwner().equals(UserUtil.getUsername())) {
                settingResults.add(new SettingResult(R.drawable.btn_yhgl_default, "用户管理", "8", "1"));
            }
        } else {

            if (havePermission(deviceResult, "adduser")) {
                settingResults.add(new SettingResult(R.drawable.btn_yhgl_default, "用户管理", "8", "1"));
            }
        }

        // This face button depends on faceopen and is checked for every type, separately from the
        // NBGATE face button above, which depends on remoteaddfacepassword.
        if (havePermission(deviceResult, "faceopen")) {
            settingResults.add(new SettingResult(R.drawable.btn_rlsb_default, "人脸", "30", "1"));
        }
        return settingResults;
    }

    /**
     * 判断用户是否是租客
     */
    public static boolean isRenter(DeviceResult deviceResult) {
        //如果是管理员  则直接不是租客
        if (deviceResult.isSuperAdministrator()) {
            // A super administrator is never a renter, even when also listed in a rent group.
            return false;
        }
        // Rent groups come from the device record; null means no rent groups, so the user is not a
        // renter.
        ArrayList<String> rentp1 = deviceResult.getRentp();
        if (rentp1 == null)
            return false;
        // For each rent group, counts stored DeviceUser rows that match the current username, that
        // group and this device, and the first group with a match returns true. Unlike isLandlord,
        // this check does not look at the user row's time.
        DeviceUserDao deviceUserDao = DaoManager.getInstance().getDaoSession().getDeviceUserDao();
        for (String group1 : rentp1) {
            //在数据库里找
            long count = deviceUserDao.queryBuilder().where(DeviceUserDao.Properties.Userid.eq(UserUtil.getUsername()), DeviceUserDao.Properties.Groupname.eq(group1), DeviceUserDao.Properties.Deviceid.eq(deviceResult.getDeviceid())).count();
            if (count > 0)
                return true;
        }
        return false;
    }

    /**
     * 判断用户是否是房东  自动过滤掉会过期的用户记录
     */
    public static boolean isLandlord(DeviceResult deviceResult) {
        // Only a super administrator can be a landlord; any other user gets false without a
        // database query.
        if (deviceResult.isSuperAdministrator()) {
            ArrayList<String> rentp = deviceResult.getRentp();
            DeviceUserDao deviceUserDao = DaoManager.getInstance().getDaoSession().getDeviceUserDao();
            //先根据group去找
            if (rentp == null || rentp.size() == 0) {
                return false;
            }
            for (String group : rentp) {
                // listLazy keeps a cursor open until close, which is why the list is closed both
                // before the early return and after each group's scan.
                LazyList<DeviceUser> deviceUsers1 = deviceUserDao.queryBuilder().where(DeviceUserDao.Properties.Groupname.eq(group), DeviceUserDao.Properties.Deviceid.eq(deviceResult.getDeviceid())).listLazy();
                if (deviceUsers1.size() > 0) {
                    for (DeviceUser phoneMessage : deviceUsers1) {
                        // time must be a numeric string in milliseconds, because it is parsed and
                        // compared with System.currentTimeMillis. A value that does not parse
                        // throws NumberFormatException out of this method.
                        long time = Long.parseLong(phoneMessage.getTime());
                        // A time of 0 counts as never expiring and any future time as still valid.
                        // A user in a rent group whose time is 1000, long past, is skipped, so a
                        // landlord needs at least one rent-group user whose record has not
                        // expired.
                        if (time == 0 || time > System.currentTimeMillis()) {
                            deviceUsers1.close();
                            return true;
                        }
                    }
                }
                deviceUsers1.close();
            }
            return false;
        }
        return false;
    }

    /**
     * 获取到设备资源的id
     *
     * @param devicetype 设备类型
     * @return 设备资源id
     */
    public static int getDeviceRes(String devicetype) {
        // An unrecognised type string gets the lock icon rather than 0.
        DeviceUtil.DeviceType deviceEnum = getDeviceEnum(devicetype);
        if (deviceEnum == null)
            return R.drawable.lock_icon;
        // Every DeviceType constant has a case below, so the start value 0 is returned only if a
        // constant is added without a case.
        int resId = 0;
        switch (deviceEnum) {
            case SMOKE:
                resId = R.drawable.smoke_icon;
                break;
            case NBSMOKE:
                resId = R.drawable.smoke_icon;
                break;
            case OFFLINELOCK:
                resId = R.drawable.lock_icon;
                break;
            case LOCK:
                resId = R.drawable.lock_icon;
                break;
            case NBLOCK:
                resId = R.drawable.lock_icon;
                break;
            case WATER:
                resId = R.drawable.water_icon;
                break;
            case WINDOW:
                resId = R.drawable.window_icon;
                break;
            case NBDOORSENSOR:
                resId = R.drawable.window_icon;
                break;
            case INFRARED:
                resId = R.drawable.infraredi_con;
                break;
            case NBGATE:
                resId = R.drawable.guard_icon;
                break;
            case GATE:
                resId = R.drawable.guard_icon;
                break;
        }
        return resId;
    }

    /**
     * 跳转到设备详情页面
     *
     * @param activity     跳转页面的activity对象
     * @param deviceResult 跳转的设备
     */
    public static void gotoDeviceDetail(Context activity, DeviceResult deviceResult) {
        // Opens DeviceDetailsActivity with the device as the "extra_data" extra for every
        // recognised type. Only NBLOCK can divert to the authentication prompt instead, and an
        // unrecognised type does nothing.
        Intent intent = null;
        String devicetype = deviceResult.getDevicetype();

        DeviceType deviceEnum = getDeviceEnum(devicetype);
        if (deviceEnum == null)
            return;
        switch (deviceEnum) {
            case OFFLINELOCK://单机锁详情页
            case LOCK://联网锁详情页
            case SMOKE://烟雾探测器详情页
            case NBSMOKE://NBiot 烟雾探测器详情页
            case WATER://浸水详情页
            case WINDOW://门窗详情页
            case INFRARED://红外详情页
            case NBGATE://门禁详情
            case GATE://联网门禁详情
            case NBDOORSENSOR:
                intent = new Intent(activity, DeviceDetailsActivity.class);
                break;
            case NBLOCK://公寓锁
                // Apartment locks need an authenticated user unless the app package is
                // com.pelretra.yunsuo. Without authentication, a prompt is shown instead of the
                // detail page.
                if ("product_lease".equals("product_lease") && !AppUtil.getPackageName(activity).equals("com.pelretra.yunsuo")) {
                    if (!UserUtil.isAuth()) {
                        showAuth(activity);
                        return;
                    }
                }
                intent = new Intent(activity, DeviceDetailsActivity.class);//公寓锁
                break;
        }
        if (intent == null) {
            return;
        }
        // DeviceResult is Parcelable, since goToDeviceFragment stores it with putParcelable, and
        // both places use the same "extra_data" key.
        intent.putExtra("extra_data", deviceResult);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK; without it Android throws at startActivity.
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    /**
     * 获取到设备对应的详情fragment（门锁记录，密码权限记录等）
     *
     * @param deviceResult 设备详情
     * @return 设备详情界面的Fragment
     */
    public static BaseFragment goToDeviceFragment(DeviceResult deviceResult) {
        // A null device gets a fresh EmptyFragment and returns at once, so it skips the showBack
        // handling below.
        if (deviceResult == null) {
            return new EmptyFragment();
        }
        String devicetype = deviceResult.getDevicetype();
        DeviceType deviceEnum = getDeviceEnum(devicetype);
        LgUtil.d(TAG, ":goToDeviceFragment():" + deviceEnum);
        // Unlike a null device, a device whose type string is unrecognised returns null rather
        // than an EmptyFragment, so callers must handle both outcomes.
        if (deviceEnum == null)
            return null;
        BaseFragment fragment = null;
        switch (deviceEnum) {
            case INFRARED://红外记录
            case SMOKE://烟雾探测器记录
            case WATER://浸水记录
            case WINDOW://门窗记录
                // The four local sensor types share SensorRecordsFragment. Each branch hands the
                // device over as the "extra_data" parcelable in a fresh Bundle.
                fragment = new SensorRecordsFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("extra_data", deviceResult);
                fragment.setArguments(bundle);
                break;
            case NBGATE:   //门禁记录
                fragment = new NBGateRecodesFragment();
                bundle = new Bundle();
                bundle.putParcelable("extra_data", deviceResult);
                fragment.setArguments(bundle);
                break;
            case GATE:           //门禁记录
                fragment = new GateRecordsFragment();
                bundle = new Bundle();
                bundle.putParcelable("extra_data", deviceResult);
                fragment.setArguments(bundle);
                break;
            case LOCK:
                fragment = new LockRecordsFragment();
                bundle = new Bundle();
                bundle.putParcelable("extra_data", deviceResult);
                fragment.setArguments(bundle);
                break;
            case NBLOCK:
                fragment = new NBLockRecordsFragment();
                bundle = new Bundle();
                bundle.putParcelable("extra_data", deviceResult);
                fragment.setArguments(bundle);
                break;
            case OFFLINELOCK:
                fragment = new OfflineLockCreatePasswordFragment();
                bundle = new Bundle();
                bundle.putParcelable("extra_data", deviceResult);
                fragment.setArguments(bundle);
                break;
            case NBSMOKE:
                fragment = new NBSmokeRecordsFragment();
                bundle = new Bundle();
                bundle.putParcelable("extra_data", deviceResult);
                fragment.setArguments(bundle);
                break;
            case NBDOORSENSOR:
                fragment = new NBDoorSensorRecordsFragment();
                bundle = new Bundle();
                bundle.putParcelable("extra_data", deviceResult);
                fragment.setArguments(bundle);
                break;
        }
        if (fragment == null) {
            fragment = new EmptyFragment();
        }

        //不显示返回按钮
        Bundle arguments = fragment.getArguments();
        // Adds showBack=false to the Bundle that the branch above set. getArguments returns that
        // same Bundle, so the change reaches the fragment without another setArguments call.
        if (arguments != null) {
            arguments.putBoolean("showBack", false);
        }
        return fragment;
    }


    public static void showAuth(final Context context) {
        // Shows a cancelable hint dialog. Its positive button starts the authentication flow
        // through IntentUtils.gotoAuth and its negative button just closes it. gotoDeviceDetail
        // calls it when an NBLOCK user is not authenticated.
        new MaterialDialog.Builder(context)
                .setTitle(R.string.text_dialog_hint)
                .setCanceledOnTouchOutside(true)
                .setMessage(context.getString(R.string.text_auth_device_hint))
                .setCancelable(true)
                .setPositiveButton(R.string.text_go_auth, new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        // gotoAuth runs before dismiss, using the context the listener captured
                        // from showAuth's argument.
                        IntentUtils.gotoAuth(context);
                        dialog.dismiss();
                        return false;
                    }
                })
                .setNegativeButton(R.string.text_cancel, new MaterialDialog.OnClickListener() {
                    @Override
                    public boolean onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return false;
                    }
                })
                .show();
    }

    /**
     * 保存设备数据到本地数据库
     * 判断设备权限是否过期，如果已经过期的话，将其过期
     *
     * @param deviceResults 保存的设备列表
     */
    synchronized public static void saveDevices(ArrayList<DeviceResult> deviceResults) {
        // Synchronized on the DeviceUtil class, as are updateLocalDevice and
        // updateLocalPermissions, so these writes do not interleave with each other; readers such
        // as getDeviceById are not synchronized.
        DeviceResultDao deviceResultDao = DaoManager.getInstance().getDaoSession().getDeviceResultDao();
        QueryBuilder<DeviceResult> deviceResultQueryBuilder = deviceResultDao.queryBuilder();
        // All stored rows are read up front only to decide whether the table is empty; the
        // per-device lookup below queries again by deviceid.
        ArrayList<DeviceResult> deviceResults1 = (ArrayList<DeviceResult>) deviceResultQueryBuilder.build().list();
        // An empty incoming list means no devices, so the whole device table is cleared and
        // nothing else is written.
        if (deviceResults.size() == 0) {
            deviceResultDao.deleteAll();
            return;
        }
        // On a first save the incoming list order becomes the stored order: sequence is 1 for the
        // first device, 2 for the second, and so on.
        if (deviceResults1.size() == 0) {
            //如果数据库中为空的话，则直接保存
            for (int i = 0; i < deviceResults.size(); i++) {
                DeviceResult deviceResult = deviceResults.get(i);
                deviceResult.setSequence(i + 1);
                deviceResult.initDeviceName();
                deviceResult.initUser();
                deviceResult.initDeviceName();
                deviceResult.initUser();
                deviceResult.checkTimeliness();
                // Password rows are written per device before the devices themselves, and each
                // call replaces that device's earlier password rows.
                savePassword(deviceResult);
            }
            deviceResultDao.insertOrReplaceInTx(deviceResults);
            return;
        }

        // Otherwise each incoming device takes the sequence, local id and isShow flag of the first
        // stored row with the same deviceid, so stored order and visibility survive a refresh. A
        // device not yet in the table keeps whatever sequence it arrived with.
        for (DeviceResult deviceResult : deviceResults) {
            //如果已经存在 更改id与sequence
            List<DeviceResult> deviceResults2 = deviceResultDao.queryBuilder().where(DeviceResultDao.Properties.Deviceid.eq(deviceResult.getDeviceid())).list();
            if (deviceResults2.size() > 0) {
                if (deviceResults2.get(0) != null) {
                    deviceResult.setSequence(deviceResults2.get(0).getSequence());
                    deviceResult.setId(deviceResults2.get(0).getId());
                    deviceResult.setIsShow(deviceResults2.get(0).getIsShow());
                }
            }
            deviceResult.checkTimeliness();
            deviceResult.initDeviceName();
            deviceResult.initUser();
            savePassword(deviceResult);
        }
        // Clearing the table before inserting removes every stored device that is missing from the
        // incoming list, while devices that are present keep their stored ids through setId above.
        deviceResultDao.deleteAll();
        deviceResultDao.insertOrReplaceInTx(deviceResults);


    }

    /**
     * 更新本地设备的信息
     * 判断在设备权限是否过期，如果已经过期的话，将其过期
     *
     * @param deviceResult 更新的设备
     */
    synchronized public static void updateLocalDevice(DeviceResult deviceResult) {
        // Updates one device in place; a null argument is ignored. The stored row with the same
        // deviceid, if any, supplies sequence, id and isShow, so the rewritten row keeps its
        // stored id, order and visibility.
        if (deviceResult == null) return;
        // unique expects at most one stored row per deviceid; greenDAO's unique throws when the
        // query matches several.
        DeviceResult unique = DaoManager.getInstance().getDaoSession().getDeviceResultDao().queryBuilder().where(DeviceResultDao.Properties.Deviceid.eq(deviceResult.getDeviceid())).unique();
        if (unique != null) {
            deviceResult.setSequence(unique.getSequence());
            deviceResult.setId(unique.getId());
            deviceResult.setIsShow(unique.getIsShow());
        }
        deviceResult.checkTimeliness();
        deviceResult.initDeviceName();
        deviceResult.initUser();
        //将对应的密码信息保存
        savePassword(deviceResult);
        // The device row is written after its password rows, each in its own transaction.
        DaoManager.getInstance().getDaoSession().getDeviceResultDao().insertOrReplaceInTx(deviceResult);
    }

    /**
     * 更新设备权限  会把原来的权限信息都清空，然后保存新的更新的权限
     *
     * @param devicePermissions 更新的权限信息
     * @param deviceResult      权限的对应设备
     */
    synchronized public static void updateLocalPermissions(ArrayList<DevicePermission> devicePermissions, DeviceResult deviceResult) {
        // Replaces the device's whole permission set. First each incoming permission takes the
        // local uid of the stored row with the same device and Id. Then every stored row for the
        // device is deleted and the incoming list inserted, so permissions absent from the new
        // list disappear and an empty list removes them all.
        for (DevicePermission devicePermission : devicePermissions) {
            List<DevicePermission> devicePermissions1 = DaoManager.getInstance().getDaoSession().getDevicePermissionDao().queryBuilder().where(DevicePermissionDao.Properties.Deviceid.eq(deviceResult.getDeviceid()), DevicePermissionDao.Properties.Id.eq(devicePermission.getId())).list();
            if (devicePermissions1.size() > 0) {
                DevicePermission devicePermission1 = devicePermissions1.get(0);
                devicePermission.setUid(devicePermission1.getUid());
            }
        }

        List<DevicePermission> devicePermissions1 = DaoManager.getInstance().getDaoSession().getDevicePermissionDao().queryBuilder().where(DevicePermissionDao.Properties.Deviceid.eq(deviceResult.getDeviceid())).list();
        DaoManager.getInstance().getDaoSession().getDevicePermissionDao().deleteInTx(devicePermissions1);
        DaoManager.getInstance().getDaoSession().getDevicePermissionDao().insertOrReplaceInTx(devicePermissions);
    }


    //使用旧协议的设备型号
    private static String[] oldProtocolDevice  = new String[]{"RCNBG10",
            "RCNBG11",
            "RCNBG12",
            "RCNBG13",
            "RCNBG14",
            "RCNBG15",
            "RCNBG16",
            "RCNBG17",
            "RCNBG18",
            "RCNBG19",
            "RCBC10",
    };

    /**
     * 判断设备是否使用新协议（型号不在旧协议列表中）
     */
    public static boolean isNewProtocol(DeviceResult deviceResult) {
        // Treats every model outside the old-protocol list as new, so "RCNBG23" counts as new
        // while "RCNBG15" does not. A null device or model counts as old.
        if (deviceResult == null) return false;
        String devicemodel = deviceResult.getDevicemodel();
        if (devicemodel == null) return false;

        return !Arrays.asList(oldProtocolDevice).contains(devicemodel);
    }
    /**
     * 判断设备型号是否使用新协议（型号不在旧协议列表中）
     */
    public static boolean isNewProtocol(String deviceModel) {
        // Same test as the DeviceResult overload for a bare model string, with null treated as
        // old.
        if (deviceModel == null) return false;
        return !Arrays.asList(oldProtocolDevice).contains(deviceModel);
    }

    /**
     * 是否是新的流程 根据配置文件判断
     *
     * @param deviceModel 设备型号
     */
    public static boolean isNewFlow(String deviceModel) {
        // Reads the NEW_FLOW property as a JSON array of model strings and checks membership. Gson
        // returns null when the property is absent, which ends in false. For example
        // NEW_FLOW=["A1","B2"] makes "B2" new-flow and "C3" not. Only the Properties object is
        // cached; the array is parsed again on each call.
        if (deviceModel == null) return false;
        if (properties == null) {
            properties = getProperties(VApplication.getInstance());
        }
        String property = properties.getProperty("NEW_FLOW");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        ArrayList<String> newFlowDevice = gson.fromJson(property, type);
        if (newFlowDevice == null) return false;
        return newFlowDevice.contains(deviceModel);
    }
    /**
     * 是否是新的流程 根据配置文件判断
     *
     * @param deviceResult 设备实体类
     */
    public static boolean isNewFlow(DeviceResult deviceResult) {
        // Same lookup as isNewFlow(String) after extracting the model, with a null device or model
        // giving false.
        if (deviceResult == null) return false;
        String devicemodel = deviceResult.getDevicemodel();
        if (devicemodel == null) return false;
        if (properties == null) {
            properties = getProperties(VApplication.getInstance());
        }
        String property = properties.getProperty("NEW_FLOW");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        ArrayList<String> newFlowDevice = gson.fromJson(property, type);
        if (newFlowDevice == null) return false;
        return newFlowDevice.contains(devicemodel);
    }

    /**
     * 是否是一串码的指纹 根据配置文件判断
     *
     * @param deviceResult 设备实体类
     */
    public static boolean isLongFingerprint(DeviceResult deviceResult) {
        // Reads LONG_FINGERPRINT the same way as NEW_FLOW. Despite the name, savePassword applies
        // the result to all five password kinds of a device, not only to fingerprints.
        if (deviceResult == null) return false;
        String devicemodel = deviceResult.getDevicemodel();
        if (devicemodel == null) return false;
        if (properties == null) {
            properties = getProperties(VApplication.getInstance());
        }
        String property = properties.getProperty("LONG_FINGERPRINT");
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        ArrayList<String> newFlowDevice = gson.fromJson(property, type);
        if (newFlowDevice == null) return false;
        return newFlowDevice.contains(devicemodel);
    }

    //型号以RCNBG1开头的设备使用模式1，其余使用模式2
    public static int getDeviceBluetoothMode(String deviceModel) {
        // Mode 1 is chosen by a plain prefix test: "RCNBG15" gives 1, while "RCNBG23" and "RCBC10"
        // give 2, and a null or empty model also gives 2. Any longer model that begins with RCNBG1
        // would also give 1.
        if (TextUtils.isEmpty(deviceModel)) return 2;
        if (deviceModel.startsWith("RCNBG1")) {
            return 1;
        } else {
            return 2;
        }
    }
    public static int getDeviceBluetoothMode(DeviceResult deviceResult) {
        // Applies the same prefix rule to the device's model; a null device, like an empty model,
        // gives 2.
        if (deviceResult==null) return 2;
        String deviceModel=deviceResult.getDevicemodel();
        if (TextUtils.isEmpty(deviceModel)) return 2;
        if (deviceModel.startsWith("RCNBG1")) {
            return 1;
        } else {
            return 2;
        }
    }


    /**
     * 保存设备的密码信息到DevicePassword的数据库
     *
     * @param deviceResult 设备信息
     */
    private static void savePassword(DeviceResult deviceResult) {
        // Rewrites the local password rows of one device from the five maps on the device record:
        // id card, NFC card, face, digital and fingerprint. Each map key is the password value.
        // The map values are modified in place before they are stored, so the device's own maps
        // end up holding the prepared rows.
        String deviceid = deviceResult.getDeviceid();
        HashMap<String, DevicePasswordResult> idcardpassword = deviceResult.getIdpassword();
        HashMap<String, DevicePasswordResult> nfcpassword = deviceResult.getNfcpassword();
        HashMap<String, DevicePasswordResult> facepassword = deviceResult.getFacepassword();
        HashMap<String, DevicePasswordResult> digitalpassword = deviceResult.getDigitalpassword();
        HashMap<String, DevicePasswordResult> fingerprintpassword = deviceResult.getFingerprintpassword();
        // The device's stored password rows are fetched before any changes and all deleted at the
        // end, so a password missing from the maps is dropped from the table.
        List<DevicePasswordResult> devicePasswordResults = DaoManager.getInstance().getDaoSession().getDevicePasswordResultDao().queryBuilder().where(DevicePasswordResultDao.Properties.Deviceid.eq(deviceid)).list();
        ArrayList<DevicePasswordResult> devicePasswordResults1 = new ArrayList<>();
        //身份证
        if (idcardpassword != null) {
            for (String passwrd : idcardpassword.keySet()) {
                DevicePasswordResult devicePasswordResult = idcardpassword.get(passwrd);
                devicePasswordResult.setDeviceid(deviceid);
                // On models listed under LONG_FINGERPRINT, a non-empty passwordid other than "0"
                // replaces the map key as the stored password: key "k1" with passwordid "5" stores
                // "5", while passwordid "0" stores "k1". Other models always store the key.
                if (isLongFingerprint(deviceResult) && !TextUtils.isEmpty(devicePasswordResult.getPasswordid()) && !"0".equals(devicePasswordResult.getPasswordid())) {
                    devicePasswordResult.setPassword(devicePasswordResult.getPasswordid());
                } else {
                    devicePasswordResult.setPassword(passwrd);
                }
                // Each row is tagged with the signed-in username and a type string; device,
                // password and type together identify the stored row that the next query looks
                // for.
                devicePasswordResult.setUsername(UserUtil.getUsername());
                devicePasswordResult.setType("idcard");
                // Copying the uid of the stored row with the same device, password and type keeps
                // that uid across the delete and reinsert below; a row with no match is inserted
                // without a copied uid.
                List<DevicePasswordResult> devicePasswordResults2 = DaoManager.getInstance().getDaoSession().getDevicePasswordResultDao().queryBuilder().where(DevicePasswordResultDao.Properties.Deviceid.eq(deviceid), DevicePasswordResultDao.Properties.Password.eq(devicePasswordResult.getPassword()), DevicePasswordResultDao.Properties.Type.eq(devicePasswordResult.getType())).list();
                if (devicePasswordResults2.size() > 0) {
                    DevicePasswordResult devicePasswordResult1 = devicePasswordResults2.get(0);
                    devicePasswordResult.setUid(devicePasswordResult1.getUid());
                }
                devicePasswordResults1.add(devicePasswordResult);
            }
        }

        //磁卡
        if (nfcpassword != null) {
            // The NFC, face, digital and fingerprint loops repeat the id-card steps and differ
            // only in the map they read and the type string they set: "nfc", "face", "digital" and
            // "fingerprint".
            for (String passwrd : nfcpassword.keySet()) {
                DevicePasswordResult devicePasswordResult = nfcpassword.get(passwrd);
                devicePasswordResult.setDeviceid(deviceid);
                if (isLongFingerprint(deviceResult) && !TextUtils.isEmpty(devicePasswordResult.getPasswordid()) && !"0".equals(devicePasswordResult.getPasswordid())) {
                    devicePasswordResult.setPassword(devicePasswordResult.getPasswordid());
                } else {
                    devicePasswordResult.setPassword(passwrd);
                }
                devicePasswordResult.setUsername(UserUtil.getUsername());
                devicePasswordResult.setType("nfc");
                List<DevicePasswordResult> devicePasswordResults2 = DaoManager.getInstance().getDaoSession().getDevicePasswordResultDao().queryBuilder().where(DevicePasswordResultDao.Properties.Deviceid.eq(deviceid), DevicePasswordResultDao.Properties.Password.eq(devicePasswordResult.getPassword()), DevicePasswordResultDao.Properties.Type.eq(devicePasswordResult.getType())).list();
                if (devicePasswordResults2.size() > 0) {
                    DevicePasswordResult devicePasswordResult1 = devicePasswordResults2.get(0);
                    devicePasswordResult.setUid(devicePasswordResult1.getUid());
                }
                devicePasswordResults1.add(devicePasswordResult);
            }
        }
        //人脸
        if (facepassword != null) {
            for (String passwrd : facepassword.keySet()) {
                DevicePasswordResult devicePasswordResult = facepassword.get(passwrd);
                devicePasswordResult.setDeviceid(deviceid);
                if (isLongFingerprint(deviceResult) && !TextUtils.isEmpty(devicePasswordResult.getPasswordid()) && !"0".equals(devicePasswordResult.getPasswordid())) {
                    devicePasswordResult.setPassword(devicePasswordResult.getPasswordid());
                } else {
                    devicePasswordResult.setPassword(passwrd);
                }
                devicePasswordResult.setUsername(UserUtil.getUsername());
                devicePasswordResult.setType("face");
                List<DevicePasswordResult> devicePasswordResults2 = DaoManager.getInstance().getDaoSession().getDevicePasswordResultDao().queryBuilder().where(DevicePasswordResultDao.Properties.Deviceid.eq(deviceid), DevicePasswordResultDao.Properties.Password.eq(devicePasswordResult.getPassword()), DevicePasswordResultDao.Properties.Type.eq(devicePasswordResult.getType())).list();
                if (devicePasswordResults2.size() > 0) {
                    DevicePasswordResult devicePasswordResult1 = devicePasswordResults2.get(0);
                    devicePasswordResult.setUid(devicePasswordResult1.getUid());
                }
                devicePasswordResults1.add(devicePasswordResult);
            }
        }
        //数字密码
        if (digitalpassword != null) {
            for (String passwrd : digitalpassword.keySet()) {
                DevicePasswordResult devicePasswordResult = digitalpassword.get(passwrd);
                devicePasswordResult.setDeviceid(deviceid);
                if (isLongFingerprint(deviceResult) && !TextUtils.isEmpty(devicePasswordResult.getPasswordid()) && !"0".equals(devicePasswordResult.getPasswordid())) {
                    devicePasswordResult.setPassword(devicePasswordResult.getPasswordid());
                } else {
                    devicePasswordResult.setPassword(passwrd);
                }
                devicePasswordResult.setUsername(UserUtil.getUsername());
                devicePasswordResult.setType("digital");
                List<DevicePasswordResult> devicePasswordResults2 = DaoManager.getInstance().getDaoSession().getDevicePasswordResultDao().queryBuilder().where(DevicePasswordResultDao.Properties.Deviceid.eq(deviceid), DevicePasswordResultDao.Properties.Password.eq(devicePasswordResult.getPassword()), DevicePasswordResultDao.Properties.Type.eq(devicePasswordResult.getType())).list();
                if (devicePasswordResults2.size() > 0) {
                    DevicePasswordResult devicePasswordResult1 = devicePasswordResults2.get(0);
                    devicePasswordResult.setUid(devicePasswordResult1.getUid());
                }
                devicePasswordResults1.add(devicePasswordResult);
            }
        }
        //指纹密码
        if (fingerprintpassword != null) {
            for (String password :
                    fingerprintpassword.keySet()) {
                DevicePasswordResult devicePasswordResult = fingerprintpassword.get(password);
                devicePasswordResult.setDeviceid(deviceid);
                if (isLongFingerprint(deviceResult) && !TextUtils.isEmpty(devicePasswordResult.getPasswordid()) && !"0".equals(devicePasswordResult.getPasswordid())) {
                    devicePasswordResult.setPassword(devicePasswordResult.getPasswordid());
                } else {
                    devicePasswordResult.setPassword(password);
                }
                devicePasswordResult.setUsername(UserUtil.getUsername());
                devicePasswordResult.setType("fingerprint");
                List<DevicePasswordResult> devicePasswordResults2 = DaoManager.getInstance().getDaoSession().getDevicePasswordResultDao().queryBuilder().where(DevicePasswordResultDao.Properties.Deviceid.eq(deviceid), DevicePasswordResultDao.Properties.Password.eq(devicePasswordResult.getPassword()), DevicePasswordResultDao.Properties.Type.eq(devicePasswordResult.getType())).list();
                if (devicePasswordResults2.size() > 0) {
                    DevicePasswordResult devicePasswordResult1 = devicePasswordResults2.get(0);
                    devicePasswordResult.setUid(devicePasswordResult1.getUid());
                }
                devicePasswordResults1.add(devicePasswordResult);
            }
        }
        // Deletion uses the list fetched before the loops and runs before insertion, so rows that
        // reuse a stored uid are written back after their old version is removed; each call runs
        // in its own transaction.
        DaoManager.getInstance().getDaoSession().getDevicePasswordResultDao().deleteInTx(devicePasswordResults);
        DaoManager.getInstance().getDaoSession().getDevicePasswordResultDao().insertOrReplaceInTx(devicePasswordResults1);
    }

    /**
     * Loads deviceConfig.properties, preferring a copy in the app's data cache directory over the
     * bundled asset, so a file placed there overrides the asset's defaults.
     */
    private static Properties getProperties(Context c) {
        Properties props = new Properties();
        InputStream in = null;
        try {
            // The cache path comes from the application instance rather than the context argument,
            // which is used only to open the asset; the file name is appended directly to the
            // returned path.
            File file = new File(SDCardUtil.getDataCachePath(VApplication.getInstance()) + "deviceConfig.properties");
            if (file.exists()) {
                LgUtil.i(TAG, "读取设备配置文件,deviceConfig.properties...");
                in = new FileInputStream(file);
            } else {
                LgUtil.e(TAG, "文件不存在，读取默认设备配置文件,deviceConfig.properties...");
                in = c.getAssets().open("deviceConfig.properties");
            }
            // Any exception is caught and logged, and whatever was loaded so far is returned, so
            // callers always receive a non-null Properties that may be empty.
            props.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally on both the success and the failure path; a failure
            // while closing is only logged.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return props;
    }

    //是否是支持远程解绑的设备型号
    public static boolean isDeviceUnbind(String deviceModel){
        // Returns true for the ten listed model strings or for any model that contains "RCWFG"
        // anywhere, such as "RCNBG30" or "XRCWFG1"; every other model gets false. The model must
        // be non-null, since equals and contains are called on it.
        List<String> isDevice = new ArrayList<>();
        isDevice.add("RCNBG23");
        isDevice.add("RCNBG26");
        isDevice.add("RCNBG30");
        isDevice.add("RCNBG31");
        isDevice.add("RCNBG32");
        isDevice.add("RCNBG40");
        isDevice.add("RCNBG41");
        isDevice.add("RCNBG42");
        isDevice.add("RCNBG43");
        isDevice.add("RCNBG70");

        for (int i=0;i<isDevice.size();i++){
            if (deviceModel.equals(isDevice.get(i)) || deviceModel.contains("RCWFG")){
                return true;
            }
        }
        return false;
    }



}
