/*
 * Holds one deposit record, with a nested LeaseResult, and lets it travel between Android
 * components as a Parcelable. paydate is stored as a raw timestamp string in the ALL_TIME_MS_UTC
 * pattern. No accessor returns it unchanged: three getters parse it in UTC and give back either a
 * day string, a day-level millisecond key or the exact instant. Only the raw string is sent in the
 * parcel, so the derived values are recomputed each time they are asked for.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.utils.DateUtil;

import java.util.Date;
import java.util.TimeZone;

public class DepositResult implements Parcelable {

    private String paydate;
    private int status;
    private int refundstatus;
    private int wallet;
    private String _id;
    private String leaseid;
    private String ownerid;
    private String tenantid;
    private int deposit;
    private String orderid;
    private int __v;
    private LeaseResult lease;
    private String payplatform;


    /**
     * Returns the day only, not the stored text. It parses paydate as a UTC timestamp and then
     * formats the resulting Date with the ONLY_DAY pattern, so the time of day is dropped.
     */
    public String getPaydate() {
        Date dateUtc = DateUtil.stringToDate(paydate, DateUtil.DatePattern.ALL_TIME_MS_UTC, TimeZone.getTimeZone("UTC"));
        String date = DateUtil.dateToString(dateUtc, DateUtil.DatePattern.ONLY_DAY);
        return date;
    }
    /**
     * Formats to a day string and then parses it back with ONLY_DAY, which resets the time to the
     * start of that day. For example, two payments made at different hours of the same day give
     * the same day string and so the same Long. That makes the value usable as a key for grouping
     * by day.
     */
    public Long getTimeID() {
        Date dateUtc = DateUtil.stringToDate(paydate, DateUtil.DatePattern.ALL_TIME_MS_UTC, TimeZone.getTimeZone("UTC"));
        String date = DateUtil.dateToString(dateUtc, DateUtil.DatePattern.ONLY_DAY);
        Date d = DateUtil.stringToDate(date, DateUtil.DatePattern.ONLY_DAY);

        return d.getTime();
    }

    /**
     * Gives the exact parsed instant in milliseconds, with no rounding to the day, unlike
     * getTimeID.
     */
    public Long getLongTime() {
        Date dateUtc = DateUtil.stringToDate(paydate, DateUtil.DatePattern.ALL_TIME_MS_UTC, TimeZone.getTimeZone("UTC"));

        return  dateUtc.getTime();
    }

    /**
     * Stores the text raw. The getters above can only parse it if it follows the ALL_TIME_MS_UTC
     * pattern.
     */
    public void setPaydate(String paydate) {
        this.paydate = paydate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRefundstatus() {
        return refundstatus;
    }

    public void setRefundstatus(int refundstatus) {
        this.refundstatus = refundstatus;
    }

    public int getWallet() {
        return wallet;
    }

    public void setWallet(int wallet) {
        this.wallet = wallet;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getLeaseid() {
        return leaseid;
    }

    public void setLeaseid(String leaseid) {
        this.leaseid = leaseid;
    }

    public String getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(String ownerid) {
        this.ownerid = ownerid;
    }

    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public int getDeposit() {
        return deposit;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public LeaseResult getLease() {
        return lease;
    }

    public void setLease(LeaseResult lease) {
        this.lease = lease;
    }

    public String getPayplatform() {
        return payplatform;
    }

    public void setPayplatform(String payplatform) {
        this.payplatform = payplatform;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The raw paydate string is what is sent, not the day string that getPaydate returns.
        dest.writeString(this.paydate);
        dest.writeInt(this.status);
        dest.writeInt(this.refundstatus);
        dest.writeInt(this.wallet);
        dest.writeString(this._id);
        dest.writeString(this.leaseid);
        dest.writeString(this.ownerid);
        dest.writeString(this.tenantid);
        dest.writeInt(this.deposit);
        dest.writeString(this.orderid);
        dest.writeInt(this.__v);
        // writeParcelable records the lease's class and then its contents, and it also accepts a
        // null lease. The reader must use readParcelable at the same position.
        dest.writeParcelable(this.lease, flags);
        dest.writeString(this.payplatform);
    }

    public DepositResult() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Any change to one method
     * must be made in the other as well.
     */
    protected DepositResult(Parcel in) {
        this.paydate = in.readString();
        this.status = in.readInt();
        this.refundstatus = in.readInt();
        this.wallet = in.readInt();
        this._id = in.readString();
        this.leaseid = in.readString();
        this.ownerid = in.readString();
        this.tenantid = in.readString();
        this.deposit = in.readInt();
        this.orderid = in.readString();
        this.__v = in.readInt();
        // The class loader is passed so the parcel can resolve the LeaseResult class named in the
        // stream. A null lease reads back as null.
        this.lease = in.readParcelable(LeaseResult.class.getClassLoader());
        this.payplatform = in.readString();
    }

    /**
     * The Parcelable mechanism finds this public static field by its name and uses it to rebuild
     * deposits and arrays of them.
     */
    public static final Creator<DepositResult> CREATOR = new Creator<DepositResult>() {
        @Override
        public DepositResult createFromParcel(Parcel source) {
            return new DepositResult(source);
        }

        @Override
        public DepositResult[] newArray(int size) {
            return new DepositResult[size];
        }
    };
}
