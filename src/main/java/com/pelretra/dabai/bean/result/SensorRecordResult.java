/*
 * Carries one device's sensor log as Parcelable data: an id, a device type string and a list of
 * LogRecord entries, each with two long timestamps, an int value and three strings. Each class
 * writes its fields in a fixed order in writeToParcel, and its protected Parcel constructor reads
 * them back in that same order. The outer class rebuilds its list through LogRecord.CREATOR.
 * getTimeID turns a record's createdat into a per-day key by formatting it with DateUtil and
 * parsing the result back.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class SensorRecordResult implements Parcelable {
    public static final Creator<SensorRecordResult> CREATOR = new Creator<SensorRecordResult>() {
        @Override
        public SensorRecordResult createFromParcel(Parcel source) {
            return new SensorRecordResult(source);
        }

        @Override
        public SensorRecordResult[] newArray(int size) {
            return new SensorRecordResult[size];
        }
    };
    String  _id;
    String devicetype;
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
        // A null list is written as a length of -1, and createTypedArrayList in the constructor
        // turns that back into null, so a null loglist survives the round trip as null.
        dest.writeTypedList(this.loglist);
    }

    public SensorRecordResult() {
    }

    /**
     * The reads must stay in step with writeToParcel. Reordering or adding a field on only one
     * side shifts every later read.
     */
    protected SensorRecordResult(Parcel in) {
        this._id = in.readString();
        this.devicetype = in.readString();
        this.loglist = in.createTypedArrayList(LogRecord.CREATOR);
    }

    /**
     * Parcelable on its own so that the outer class can write its list with writeTypedList and
     * read it with LogRecord.CREATOR.
     */
    public static  class LogRecord implements Parcelable {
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
        long createdat;
        /**
         * createtime has no getter or setter, and the public constructor never sets it. It is only
         * carried through parcels, and a record built in code sends 0.
         */
        long createtime;
        int value;
        String attr;
        String warningtype;
        String mt;

        public String getWarningtype() {
            return warningtype;
        }

        public void setWarningtype(String warningtype) {
            this.warningtype = warningtype;
        }

        public long getCreatedat() {
            return createdat;
        }

        public void setCreatedat(long createdat) {
            this.createdat = createdat;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getAttr() {
            return attr;
        }

        public void setAttr(String attr) {
            this.attr = attr;
        }

        public String getMt() {
            return mt;
        }

        public void setMt(String mt) {
            this.mt = mt;
        }
        /**
         * The timestamp is formatted with the ONLY_DAY pattern and then parsed again, so anything
         * that pattern does not print is dropped. Two records whose formatted day strings are
         * equal therefore return the same value.
         */
        public long getTimeID() {//对时间戳取整，返回当天的时间戳
            String datestr = DateUtil.dateToString(new Date(getCreatedat()), DateUtil.DatePattern.ONLY_DAY);
            Date date = DateUtil.stringToDate(datestr, DateUtil.DatePattern.ONLY_DAY);
            return   date.getTime();
        }
        /**
         * warningtype stays null and createtime stays 0 here. Only the setters or the parcel
         * constructor fill warningtype.
         */
        public LogRecord(long createdat, int value, String attr, String mt) {
            this.createdat = createdat;
            this.value = value;
            this.attr = attr;
            this.mt = mt;

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.createdat);
            // createtime sits between createdat and value in the stream, and the reader in the
            // Parcel constructor follows the same long, long, int, string, string, string order.
            dest.writeLong(this.createtime);
            dest.writeInt(this.value);
            dest.writeString(this.attr);
            dest.writeString(this.warningtype);
            dest.writeString(this.mt);
        }

        protected LogRecord(Parcel in) {
            this.createdat = in.readLong();
            this.createtime = in.readLong();
            this.value = in.readInt();
            this.attr = in.readString();
            this.warningtype = in.readString();
            this.mt = in.readString();
        }
    }

}
