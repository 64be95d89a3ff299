/*
 * Carries a lease record, including tenant and owner details, between Android components as a
 * Parcelable. Values are set through setters, and only the tenant id has a getter. writeToParcel
 * writes ints, longs, strings, two nested Userinfo objects and a string list in one fixed order,
 * and the Parcel constructor reads them back in that order through CREATOR. Userinfo is a nested
 * Parcelable holding a name and an id card string, parcelled the same way.
 */
package com.pelretra.dabai.bean.params;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LeaseParams implements Parcelable{

    private int model;
    private int status;
    private long start;
    private int deposit;
    private Userinfo tenantinfo;
    private String ownerid;
    private int monthlyfee;
    private int pay;
    private String tenantid;
    private long end;
    private String propertylistingid;
    private long signtime;
    /**
     * Kept and parcelled as an int like the other numeric fields, and it stays 0 when never set.
     */
    private int __v;
    private Userinfo ownerinfo;
    /**
     * May be null: writeStringList then records a null marker and createStringArrayList returns
     * null; otherwise the list is rebuilt as an ArrayList.
     */
    private List<String> pact;

    public void setModel(int model) {
        this.model = model;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public void setTenantinfo(Userinfo tenantinfo) {
        this.tenantinfo = tenantinfo;
    }

    public void setOwnerid(String ownerid) {
        this.ownerid = ownerid;
    }

    public void setMonthlyfee(int monthlyfee) {
        this.monthlyfee = monthlyfee;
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

    public void setEnd(long end) {
        this.end = end;
    }

    public void setPropertylistingid(String propertylistingid) {
        this.propertylistingid = propertylistingid;
    }

    public void setSigntime(long signtime) {
        this.signtime = signtime;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public void setOwnerinfo(Userinfo ownerinfo) {
        this.ownerinfo = ownerinfo;
    }

    public void setPact(List<String> pact) {
        this.pact = pact;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int, long and string writes must match the reads in the Parcel constructor type for
        // type, because reading an int where a long was written shifts every later field.
        dest.writeInt(this.model);
        dest.writeInt(this.status);
        dest.writeLong(this.start);
        dest.writeInt(this.deposit);
        // writeParcelable stores the Userinfo class name before its fields, or a null marker when
        // tenantinfo is null, so a missing tenant round-trips as null.
        dest.writeParcelable(this.tenantinfo, flags);
        dest.writeString(this.ownerid);
        dest.writeInt(this.monthlyfee);
        dest.writeInt(this.pay);
        dest.writeString(this.tenantid);
        dest.writeLong(this.end);
        dest.writeString(this.propertylistingid);
        dest.writeLong(this.signtime);
        dest.writeInt(this.__v);
        dest.writeParcelable(this.ownerinfo, flags);
        dest.writeStringList(this.pact);
    }

    public LeaseParams() {
    }

    protected LeaseParams(Parcel in) {
        this.model = in.readInt();
        this.status = in.readInt();
        this.start = in.readLong();
        this.deposit = in.readInt();
        // The Userinfo class loader is passed so the nested class named in the parcel can be
        // resolved during unparcelling.
        this.tenantinfo = in.readParcelable(Userinfo.class.getClassLoader());
        this.ownerid = in.readString();
        this.monthlyfee = in.readInt();
        this.pay = in.readInt();
        this.tenantid = in.readString();
        this.end = in.readLong();
        this.propertylistingid = in.readString();
        this.signtime = in.readLong();
        this.__v = in.readInt();
        this.ownerinfo = in.readParcelable(Userinfo.class.getClassLoader());
        this.pact = in.createStringArrayList();
    }

    /**
     * The entry point the framework uses to rebuild LeaseParams; createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<LeaseParams> CREATOR = new Parcelable.Creator<LeaseParams>() {
        @Override
        public LeaseParams createFromParcel(Parcel source) {
            return new LeaseParams(source);
        }

        @Override
        public LeaseParams[] newArray(int size) {
            return new LeaseParams[size];
        }
    };

    /**
     * A static nested Parcelable for one party of the lease, so it can be created and unparcelled
     * without a LeaseParams instance.
     */
    public static class Userinfo implements Parcelable{

        private String name;
        private String idcard;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getIdcard() {
            return idcard;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The name is written before the id card string, and the Parcel constructor reads them
            // in that order.
            dest.writeString(this.name);
            dest.writeString(this.idcard);
        }

        public Userinfo() {
        }

        protected Userinfo(Parcel in) {
            this.name = in.readString();
            this.idcard = in.readString();
        }

        public static final Parcelable.Creator<Userinfo> CREATOR = new Parcelable.Creator<Userinfo>() {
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
