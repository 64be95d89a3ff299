/*
 * Wraps a list of device log entries with an id and a device type, and moves the whole structure
 * through Android Parcel. The outer object writes its two strings and then the list with
 * writeTypedList, which calls each LogRecord's writeToParcel. Reading uses LogRecord.CREATOR to
 * rebuild the entries in the written order. LogRecord keeps raw device fields as ints, strings and
 * one double, and derives a numeric creation time and a per-day id from its time text without
 * throwing.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class NBDoorSensorRecordResult implements Parcelable {

    /**
     * These three fields have package access, so other classes in this package can read and set
     * them directly as well as through the accessors.
     */
    String _id;
    String devicetype;
    /**
     * May be null: writeTypedList then writes a -1 length and createTypedArrayList reads it back
     * as null. A null list therefore survives a round trip as null rather than as an empty list.
     */
    ArrayList<LogRecord> loglist;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    /**
     * Returns the list itself, so callers that modify it change this object's contents.
     */
    public ArrayList<LogRecord> getLoglist() {
        return loglist;
    }

    public void setLoglist(ArrayList<LogRecord> loglist) {
        this.loglist = loglist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.devicetype);
        dest.writeTypedList(this.loglist);
    }

    public NBDoorSensorRecordResult() {
    }

    protected NBDoorSensorRecordResult(Parcel in) {
        this._id = in.readString();
        this.devicetype = in.readString();
        // createTypedArrayList calls LogRecord.CREATOR for each element and yields a new ArrayList
        // in the written order.
        this.loglist = in.createTypedArrayList(LogRecord.CREATOR);
    }

    /**
     * Rebuilds the wrapper from a Parcel, which in turn rebuilds each log entry through
     * LogRecord.CREATOR.
     */
    public static final Creator<NBDoorSensorRecordResult> CREATOR = new Creator<NBDoorSensorRecordResult>() {
        @Override
        public NBDoorSensorRecordResult createFromParcel(Parcel source) {
            return new NBDoorSensorRecordResult(source);
        }

        @Override
        public NBDoorSensorRecordResult[] newArray(int size) {
            return new NBDoorSensorRecordResult[size];
        }
    };

    /**
     * One log entry from the device. Most numeric readings are ints, battery is a double, and time
     * is kept as text that getCreateTime and getCreateTimeID read as epoch milliseconds.
     */
    public static class LogRecord implements Parcelable {

        private int arming;
        private String devtime;
        private int alarm;
        private int ver;
        private int rst;
        private int speaker;
        private int retry;
        /**
         * Epoch milliseconds stored as text; getCreateTime shows how null or non-numeric values
         * are handled.
         */
        private String time;
        private String sn;
        private int type;
        private int ci;
        private int rssi;
        private int txerr;
        private int duration;
        private int interval;
        private String state;
        private int reason;
        private String ip;
        private int wakeup;
        private int tx;
        private int rsrp;
        private String iccid;
        private String disarming;
        private String lasterr;
        private String alarmInfo;

        private int open;
        private int sensor;
        private String dkey;
        private int snr;
        private String imsi;
        private double battery;
        private String msg;

        public int getArming() {
            return arming;
        }

        public void setArming(int arming) {
            this.arming = arming;
        }

        public String getDevtime() {
            return devtime;
        }

        public void setDevtime(String devtime) {
            this.devtime = devtime;
        }

        public int getAlarm() {
            return alarm;
        }

        public void setAlarm(int alarm) {
            this.alarm = alarm;
        }

        public int getVer() {
            return ver;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }

        public int getRst() {
            return rst;
        }

        public void setRst(int rst) {
            this.rst = rst;
        }

        public int getSpeaker() {
            return speaker;
        }

        public void setSpeaker(int speaker) {
            this.speaker = speaker;
        }

        public int getRetry() {
            return retry;
        }

        public void setRetry(int retry) {
            this.retry = retry;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        /**
         * Returns 0 both when time is null and when it cannot be parsed as a long, and logs the
         * stack trace in the second case. Callers therefore cannot tell a missing time from a time
         * of exactly 0. For example, "12345" gives 12345 and "abc" gives 0.
         */
        public long getCreateTime() {
            if (time != null) {
                try {
                    return Long.parseLong(this.time);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
            return 0;
        }

        /**
         * Returns 0 for a null time; otherwise it formats getCreateTime with DateUtil's ONLY_DAY
         * pattern and parses it back, so entries whose times format to the same day share an id. A
         * non-null but non-numeric time makes getCreateTime return 0, so the result is the day id
         * for epoch instant 0 as DateUtil formats it, not 0. Any exception from the DateUtil round
         * trip is logged and turned into 0.
         */
        public long getCreateTimeID() {
            if (time != null) {
                try {
                    Date dateAll = new Date(getCreateTime());
                    String dateYMDStr = DateUtil.dateToString(dateAll, DateUtil.DatePattern.ONLY_DAY);
                    Date dateYMD = DateUtil.stringToDate(dateYMDStr, DateUtil.DatePattern.ONLY_DAY);
                    return dateYMD.getTime();
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
            return 0;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getCi() {
            return ci;
        }

        public void setCi(int ci) {
            this.ci = ci;
        }

        public int getRssi() {
            return rssi;
        }

        public void setRssi(int rssi) {
            this.rssi = rssi;
        }

        public int getTxerr() {
            return txerr;
        }

        public void setTxerr(int txerr) {
            this.txerr = txerr;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public int getReason() {
            return reason;
        }

        public void setReason(int reason) {
            this.reason = reason;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public int getWakeup() {
            return wakeup;
        }

        public void setWakeup(int wakeup) {
            this.wakeup = wakeup;
        }

        public int getTx() {
            return tx;
        }

        public void setTx(int tx) {
            this.tx = tx;
        }

        public int getRsrp() {
            return rsrp;
        }

        public void setRsrp(int rsrp) {
            this.rsrp = rsrp;
        }

        public String getIccid() {
            return iccid;
        }

        public void setIccid(String iccid) {
            this.iccid = iccid;
        }

        public String getDisarming() {
            return disarming;
        }

        public void setDisarming(String disarming) {
            this.disarming = disarming;
        }

        public String getLasterr() {
            return lasterr;
        }

        public void setLasterr(String lasterr) {
            this.lasterr = lasterr;
        }

        public String getAlarmInfo() {
            return alarmInfo;
        }

        public void setAlarmInfo(String alarmInfo) {
            this.alarmInfo = alarmInfo;
        }

        public int getOpen() {
            return open;
        }

        public void setOpen(int open) {
            this.open = open;
        }

        public int getSensor() {
            return sensor;
        }

        public void setSensor(int sensor) {
            this.sensor = sensor;
        }

        public String getDkey() {
            return dkey;
        }

        public void setDkey(String dkey) {
            this.dkey = dkey;
        }

        public int getSnr() {
            return snr;
        }

        public void setSnr(int snr) {
            this.snr = snr;
        }

        public String getImsi() {
            return imsi;
        }

        public void setImsi(String imsi) {
            this.imsi = imsi;
        }

        public double getBattery() {
            return battery;
        }

        public void setBattery(double battery) {
            this.battery = battery;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.arming);
            dest.writeString(this.devtime);
            dest.writeInt(this.alarm);
            dest.writeInt(this.ver);
            dest.writeInt(this.rst);
            dest.writeInt(this.speaker);
            dest.writeInt(this.retry);
            dest.writeString(this.time);
            dest.writeString(this.sn);
            dest.writeInt(this.type);
            dest.writeInt(this.ci);
            dest.writeInt(this.rssi);
            dest.writeInt(this.txerr);
            dest.writeInt(this.duration);
            dest.writeInt(this.interval);
            dest.writeString(this.state);
            dest.writeInt(this.reason);
            dest.writeString(this.ip);
            dest.writeInt(this.wakeup);
            dest.writeInt(this.tx);
            dest.writeInt(this.rsrp);
            dest.writeString(this.iccid);
            dest.writeString(this.disarming);
            dest.writeString(this.lasterr);
            dest.writeString(this.alarmInfo);
            dest.writeInt(this.open);
            dest.writeInt(this.sensor);
            dest.writeString(this.dkey);
            dest.writeInt(this.snr);
            dest.writeString(this.imsi);
            dest.writeDouble(this.battery);
            dest.writeString(this.msg);
        }

        public LogRecord() {
        }

        /**
         * Mirrors writeToParcel field for field. A missing or extra read here would shift all
         * following values, and a read of the wrong kind would misread the data.
         */
        protected LogRecord(Parcel in) {
            this.arming = in.readInt();
            this.devtime = in.readString();
            this.alarm = in.readInt();
            this.ver = in.readInt();
            this.rst = in.readInt();
            this.speaker = in.readInt();
            this.retry = in.readInt();
            this.time = in.readString();
            this.sn = in.readString();
            this.type = in.readInt();
            this.ci = in.readInt();
            this.rssi = in.readInt();
            this.txerr = in.readInt();
            this.duration = in.readInt();
            this.interval = in.readInt();
            this.state = in.readString();
            this.reason = in.readInt();
            this.ip = in.readString();
            this.wakeup = in.readInt();
            this.tx = in.readInt();
            this.rsrp = in.readInt();
            this.iccid = in.readString();
            this.disarming = in.readString();
            this.lasterr = in.readString();
            this.alarmInfo = in.readString();
            this.open = in.readInt();
            this.sensor = in.readInt();
            this.dkey = in.readString();
            this.snr = in.readInt();
            this.imsi = in.readString();
            // battery is the only double in the record and sits between two string slots, so it
            // must be read with readDouble at exactly this point.
            this.battery = in.readDouble();
            this.msg = in.readString();
        }

        /**
         * Used by NBDoorSensorRecordResult's createTypedArrayList for each list element, and by
         * Android when a LogRecord is parceled on its own.
         */
        public static final Creator<LogRecord> CREATOR = new Creator<LogRecord>() {
            @Override
            public LogRecord createFromParcel(Parcel source) {
                return new LogRecord(source);
            }

            @Override
            public LogRecord[] newArray(int size) {
                return new LogRecord[size];
            }
        };
    }
}
