/*
 * Models a lease record with tenant and owner details, two contract parties and a list of strings,
 * and moves the whole tree through an Android Parcel. The getters for start, end and signtime do
 * not return the stored text. They parse it as a UTC timestamp with milliseconds and reformat it
 * through DateUtil, while the setters and the parcel code keep the raw text. The nested Userinfo,
 * Party and BargainUrl objects are each Parcelable and written with writeParcelable. Each class's
 * own writer and reader must stay aligned for the outer object to read back correctly.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class LeaseResult implements Parcelable {
    private int model;
    private int status;
    private String _id;
    /**
     * Stored as received; getStart expects the ALL_TIME_MS_UTC layout in UTC.
     */
    private String start;
    private int deposit;
    private Userinfo tenantinfo;
    private String ownerid;
    private int monthlyfee;
    private int pay;
    private String tenantid;
    private String end;
    private String propertylistingid;
    private PropertyListing propertylistinginfo;
    private String signtime;
    private int __v;
    private Userinfo ownerinfo;
    private String flowid;
    private Party partya;
    private Party partyb;
    /**
     * Parceling keeps a null list null, because writeStringList and createStringArrayList both
     * carry null through.
     */
    private ArrayList<String> pact;

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getStart() {
        // Parsed with the UTC zone given explicitly before being cut down to a day. The result is
        // the ONLY_DAY form, not the stored text, so passing it back to setStart would replace the
        // full timestamp with a day string.
        Date date = DateUtil.stringToDate(start, DateUtil.DatePattern.ALL_TIME_MS_UTC, TimeZone.getTimeZone("UTC"));
        return DateUtil.dateToString(date, DateUtil.DatePattern.ONLY_DAY);
    }

    public void setStart(String start) {
        this.start = start;
    }

    public int getDeposit() {
        return deposit;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public Userinfo getTenantinfo() {
        return tenantinfo;
    }

    public void setTenantinfo(Userinfo tenantinfo) {
        this.tenantinfo = tenantinfo;
    }

    public String getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(String ownerid) {
        this.ownerid = ownerid;
    }

    public int getMonthlyfee() {
        return monthlyfee;
    }

    public void setMonthlyfee(int monthlyfee) {
        this.monthlyfee = monthlyfee;
    }

    public int getPay() {
        return pay;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public String getEnd() {
        // Parses and formats end the same way getStart handles start, with the same day-only
        // result.
        Date date = DateUtil.stringToDate(end, DateUtil.DatePattern.ALL_TIME_MS_UTC, TimeZone.getTimeZone("UTC"));
        return DateUtil.dateToString(date, DateUtil.DatePattern.ONLY_DAY);
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getPropertylistingid() {
        return propertylistingid;
    }

    public void setPropertylistingid(String propertylistingid) {
        this.propertylistingid = propertylistingid;
    }

    public PropertyListing getPropertylistinginfo() {
        return propertylistinginfo;
    }

    public void setPropertylistinginfo(PropertyListing propertylistinginfo) {
        this.propertylistinginfo = propertylistinginfo;
    }

    public String getSigntime() {
        Date date = DateUtil.stringToDate(signtime, DateUtil.DatePattern.ALL_TIME_MS_UTC, TimeZone.getTimeZone("UTC"));
        // Unlike getStart and getEnd, formats with ALL_TIME, so the time of day is kept.
        return DateUtil.dateToString(date, DateUtil.DatePattern.ALL_TIME);
    }

    public void setSigntime(String signtime) {
        this.signtime = signtime;
    }

    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public Userinfo getOwnerinfo() {
        return ownerinfo;
    }

    public void setOwnerinfo(Userinfo ownerinfo) {
        this.ownerinfo = ownerinfo;
    }

    public String getFlowid() {
        return flowid;
    }

    public void setFlowid(String flowid) {
        this.flowid = flowid;
    }

    public Party getPartya() {
        return partya;
    }

    public void setPartya(Party partya) {
        this.partya = partya;
    }

    public Party getPartyb() {
        return partyb;
    }

    public void setPartyb(Party partyb) {
        this.partyb = partyb;
    }

    public ArrayList<String> getPact() {
        return pact;
    }

    public void setPact(ArrayList<String> pact) {
        this.pact = pact;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw start, end and signtime strings rather than the getter output, so the
        // timestamps survive a round trip unchanged.
        dest.writeInt(this.model);
        dest.writeInt(this.status);
        dest.writeString(this._id);
        dest.writeString(this.start);
        dest.writeInt(this.deposit);
        // writeParcelable records the class name before the object's own fields, and a null
        // tenantinfo is written as a marker that reads back as null.
        dest.writeParcelable(this.tenantinfo, flags);
        dest.writeString(this.ownerid);
        dest.writeInt(this.monthlyfee);
        dest.writeInt(this.pay);
        dest.writeString(this.tenantid);
        dest.writeString(this.end);
        dest.writeString(this.propertylistingid);
        dest.writeParcelable(this.propertylistinginfo, flags);
        dest.writeString(this.signtime);
        dest.writeInt(this.__v);
        dest.writeParcelable(this.ownerinfo, flags);
        dest.writeString(this.flowid);
        dest.writeParcelable(this.partya, flags);
        dest.writeParcelable(this.partyb, flags);
        // Writes a length prefix, or a null marker for a null list.
        dest.writeStringList(this.pact);
    }

    public LeaseResult() {
    }

    /**
     * Reads in the written order. Each readParcelable gets the nested class's loader so the class
     * named in the parcel can be resolved.
     */
    protected LeaseResult(Parcel in) {
        this.model = in.readInt();
        this.status = in.readInt();
        this._id = in.readString();
        this.start = in.readString();
        this.deposit = in.readInt();
        this.tenantinfo = in.readParcelable(Userinfo.class.getClassLoader());
        this.ownerid = in.readString();
        this.monthlyfee = in.readInt();
        this.pay = in.readInt();
        this.tenantid = in.readString();
        this.end = in.readString();
        this.propertylistingid = in.readString();
        this.propertylistinginfo = in.readParcelable(PropertyListing.class.getClassLoader());
        this.signtime = in.readString();
        this.__v = in.readInt();
        this.ownerinfo = in.readParcelable(Userinfo.class.getClassLoader());
        this.flowid = in.readString();
        this.partya = in.readParcelable(Party.class.getClassLoader());
        this.partyb = in.readParcelable(Party.class.getClassLoader());
        // Builds a new ArrayList, or returns null when null was written.
        this.pact = in.createStringArrayList();
    }

    public static final Creator<LeaseResult> CREATOR = new Creator<LeaseResult>() {
        @Override
        public LeaseResult createFromParcel(Parcel source) {
            return new LeaseResult(source);
        }

        @Override
        public LeaseResult[] newArray(int size) {
            return new LeaseResult[size];
        }
    };

    /**
     * One side of the contract: an account id, an otherside string, a name, a nested BargainUrl
     * and an int status, all parceled by its own writer and reader.
     */
    public static class Party implements Parcelable{
        private int status;
        private String accountid;
        private String otherside;
        private String name;
        private BargainUrl url;
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAccountid() {
            return accountid;
        }

        public void setAccountid(String accountid) {
            this.accountid = accountid;
        }

        public String getOtherside() {
            return otherside;
        }

        public void setOtherside(String otherside) {
            this.otherside = otherside;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public BargainUrl getUrl() {
            return url;
        }

        public void setUrl(BargainUrl url) {
            this.url = url;
        }

        public Party() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parcel order differs from the declaration order, with status last; only the
            // match with the Party(Parcel) reader matters.
            dest.writeString(this.accountid);
            dest.writeString(this.otherside);
            dest.writeString(this.name);
            dest.writeParcelable(this.url, flags);
            dest.writeInt(this.status);
        }

        protected Party(Parcel in) {
            this.accountid = in.readString();
            this.otherside = in.readString();
            this.name = in.readString();
            // A null url written above reads back as null.
            this.url = in.readParcelable(BargainUrl.class.getClassLoader());
            this.status = in.readInt();
        }

        public static final Creator<Party> CREATOR = new Creator<Party>() {
            @Override
            public Party createFromParcel(Parcel source) {
                return new Party(source);
            }

            @Override
            public Party[] newArray(int size) {
                return new Party[size];
            }
        };

        /**
         * Holds a url string and a shortUrl string for a party, both parceled as plain strings in
         * that order.
         */
        public static class BargainUrl implements Parcelable{
            private String url;
            private String shortUrl;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getShortUrl() {
                return shortUrl;
            }

            public void setShortUrl(String shortUrl) {
                this.shortUrl = shortUrl;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.url);
                dest.writeString(this.shortUrl);
            }

            public BargainUrl() {
            }

            protected BargainUrl(Parcel in) {
                this.url = in.readString();
                this.shortUrl = in.readString();
            }

            public static final Creator<BargainUrl> CREATOR = new Creator<BargainUrl>() {
                @Override
                public BargainUrl createFromParcel(Parcel source) {
                    return new BargainUrl(source);
                }

                @Override
                public BargainUrl[] newArray(int size) {
                    return new BargainUrl[size];
                }
            };
        }
    }

    /**
     * Holds a name and an idcard string; LeaseResult uses it for both tenantinfo and ownerinfo.
     */
    public static class Userinfo implements Parcelable{
        private String name;
        private String idcard;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order, name then idcard, must match the reader below.
            dest.writeString(this.name);
            dest.writeString(this.idcard);
        }

        public Userinfo() {
        }

        protected Userinfo(Parcel in) {
            this.name = in.readString();
            this.idcard = in.readString();
        }

        public static final Creator<Userinfo> CREATOR = new Creator<Userinfo>() {
            @Override
            public Userinfo createFromParcel(Parcel source) {
                return new Userinfo(source);
            }

            @Override
            public Userinfo[] newArray(int size) {
                return new Userinfo[size];
            }
        };
    }
}
