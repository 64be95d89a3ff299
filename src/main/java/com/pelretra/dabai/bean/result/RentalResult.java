/*
 * Holds a record with ids, several int values, a pay date string and a nested LeaseResult, and
 * makes it Parcelable with the lease written last. paydate is stored as raw text that is expected
 * to match DateUtil's ALL_TIME_MS_UTC pattern read in UTC. Three accessors derive values from it:
 * epoch milliseconds, a day-level time value and a day-level display string. The parcel carries
 * the raw text, so every derived value is still available after a round trip.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.utils.DateUtil;

import java.util.Date;
import java.util.TimeZone;

public class RentalResult implements Parcelable {
    private int status;
    private int wallet;
    private String _id;
    private String leaseid;
    private String ownerid;
    private String tenantid;
    private int fee;
    private String paydate;
    private String paydateend;
    private String orderid;
    private int __v;
    private LeaseResult lease;

    public LeaseResult getLease() {
        return lease;
    }

    public void setLease(LeaseResult lease) {
        this.lease = lease;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public int getFee() {
        return fee;
    }

    /**
     * Parses paydate in UTC with the ALL_TIME_MS_UTC pattern and returns the result as
     * milliseconds since the epoch, boxed into a Long.
     */
    public Long getLongTime() {
        Date utc_date = DateUtil.stringToDate(paydate, DateUtil.DatePattern.ALL_TIME_MS_UTC,
                TimeZone.getTimeZone("UTC"));
	    return utc_date.getTime();
    }

    /**
     * Formats the parsed instant with ONLY_DAY and parses that text back, which drops anything the
     * day pattern does not print. Two pay dates that format to the same day text therefore give
     * equal values, so the result can group records by day.
     */
    public Long getTimeID(){
        Date utc_date = DateUtil.stringToDate(paydate, DateUtil.DatePattern.ALL_TIME_MS_UTC,
                TimeZone.getTimeZone("UTC"));
        // Unlike the first parse, neither this call nor the next names a time zone. The day is
        // taken in whatever zone DateUtil uses for these overloads, which can differ from UTC.
        String timeid = DateUtil.dateToString(utc_date, DateUtil.DatePattern.ONLY_DAY);
        Date mDate = DateUtil.stringToDate(timeid, DateUtil.DatePattern.ONLY_DAY);
        return mDate.getTime();
    }

	public void setFee(int fee) {
        this.fee = fee;
    }

    /**
     * Returns the day text, not the stored field. Passing this result back to setPaydate would
     * store a value that no longer matches ALL_TIME_MS_UTC, and that value is what all three
     * derived getters parse.
     */
    public String getPaydate() {
	    Date utc_date = DateUtil.stringToDate(paydate, DateUtil.DatePattern.ALL_TIME_MS_UTC,
	            TimeZone.getTimeZone("UTC"));
        String timeid = DateUtil.dateToString(utc_date, DateUtil.DatePattern.ONLY_DAY);
        return timeid;
    }

    /**
     * Expects the full timestamp form that getLongTime, getTimeID and getPaydate parse.
     */
    public void setPaydate(String paydate) {
        this.paydate = paydate;
    }

    public String getPaydateend() {
        return paydateend;
    }

    public void setPaydateend(String paydateend) {
        this.paydateend = paydateend;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match RentalResult(Parcel) field by field, because ints and strings are
        // written without tags.
        dest.writeInt(this.status);
        dest.writeInt(this.wallet);
        dest.writeString(this._id);
        dest.writeString(this.leaseid);
        dest.writeString(this.ownerid);
        dest.writeString(this.tenantid);
        dest.writeInt(this.fee);
        // The raw paydate is parceled rather than the getPaydate text, so the full timestamp
        // survives.
        dest.writeString(this.paydate);
        dest.writeString(this.paydateend);
        dest.writeString(this.orderid);
        dest.writeInt(this.__v);
        // writeParcelable records the lease's class name so readParcelable can rebuild it; a null
        // lease stays null.
        dest.writeParcelable(this.lease, flags);
    }

    public RentalResult() {
    }

    protected RentalResult(Parcel in) {
        this.status = in.readInt();
        this.wallet = in.readInt();
        this._id = in.readString();
        this.leaseid = in.readString();
        this.ownerid = in.readString();
        this.tenantid = in.readString();
        this.fee = in.readInt();
        this.paydate = in.readString();
        this.paydateend = in.readString();
        this.orderid = in.readString();
        this.__v = in.readInt();
        // The LeaseResult class loader lets readParcelable locate that class when it rebuilds the
        // nested object.
        this.lease = in.readParcelable(LeaseResult.class.getClassLoader());
    }

    public static final Creator<RentalResult> CREATOR = new Creator<RentalResult>() {
        @Override
        public RentalResult createFromParcel(Parcel source) {
            return new RentalResult(source);
        }

        @Override
        public RentalResult[] newArray(int size) {
            return new RentalResult[size];
        }
    };
}
