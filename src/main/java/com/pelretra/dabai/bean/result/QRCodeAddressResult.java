/*
 * Holds one response made of a StaBean, a list of AddressData records and a list of PagesBean
 * entries, in a form Android can pass through a Parcel. writeToParcel flattens these in a fixed
 * order: StaBean as a Parcelable, AddressData as a typed list rebuilt through its own CREATOR, and
 * PagesBean through the generic list encoding. The protected Parcel constructor reads them back in
 * exactly that order, so the two must always change together. AddressData and StaBean each write
 * their string fields one by one in declaration order, while PagesBean is only Serializable and
 * travels as serialized objects inside that list. Getters and setters hand over the list
 * references as they are, without copying.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QRCodeAddressResult implements Parcelable {

    /**
     * Status part of the response. It may be null; writeParcelable and readParcelable carry a null
     * through as null.
     */
    private StaBean sta;
    /**
     * The getter and setter share this same list reference, so a caller's edits to the list show
     * up in this object and in any parcel written from it afterwards.
     */
    private List<AddressData> datas;
    /**
     * PagesBean is Serializable, not Parcelable, which is why writeToParcel uses writeList rather
     * than writeTypedList for this field.
     */
    private List<PagesBean> pages;


    public StaBean getSta() {
        return sta;
    }

    public void setSta(StaBean sta) {
        this.sta = sta;
    }

    public List<AddressData> getDatas() {
        return datas;
    }

    public void setDatas(List<AddressData> datas) {
        this.datas = datas;
    }

    public List<PagesBean> getPages() {
        return pages;
    }

    public void setPages(List<PagesBean> pages) {
        this.pages = pages;
    }

    @Override
    public int describeContents() {
        // Zero tells the framework that none of the parceled contents hold file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the whole wire format: sta, then datas, then pages. If the Parcel
        // constructor reads in any other sequence, later values are decoded from the wrong bytes
        // without any error.
        dest.writeParcelable(this.sta, flags);
        // writeTypedList stores each element's fields but not its class name, so the reader must
        // supply AddressData.CREATOR. A null list is recorded as a length of -1.
        dest.writeTypedList(this.datas);
        // writeList passes each entry through writeValue, which falls back to Java serialization
        // for a PagesBean. Every entry must therefore be Serializable, or writing throws at
        // runtime.
        dest.writeList(this.pages);
    }

    public QRCodeAddressResult() {
    }

    /**
     * Mirrors writeToParcel step for step and is reached through CREATOR.createFromParcel.
     */
    protected QRCodeAddressResult(Parcel in) {
        this.sta = in.readParcelable(StaBean.class.getClassLoader());
        // This yields null when the written list was null, because writeTypedList marked it with
        // -1, so datas can still be null after unparceling.
        this.datas = in.createTypedArrayList(AddressData.CREATOR);
        // readList fills this empty list. If pages was null when written, the count read back is
        // -1 and nothing is added, so the field ends up as an empty list rather than null.
        this.pages = new ArrayList<PagesBean>();
        // The PagesBean class loader is handed on so the stored entries can be resolved when they
        // are read back.
        in.readList(this.pages, PagesBean.class.getClassLoader());
    }

    /**
     * The framework looks up this field by name to rebuild instances and to size arrays of them.
     * It must stay public, static and final and be called CREATOR.
     */
    public static final Creator<QRCodeAddressResult> CREATOR = new Creator<QRCodeAddressResult>() {
        @Override
        public QRCodeAddressResult createFromParcel(Parcel source) {
            return new QRCodeAddressResult(source);
        }

        @Override
        public QRCodeAddressResult[] newArray(int size) {
            return new QRCodeAddressResult[size];
        }
    };


    /**
     * One record of 39 string fields, parceled as a flat, untagged sequence of 39 strings.
     */
    public static class AddressData implements Parcelable {

        /**
         * Every field is a nullable String. writeString and readString keep null apart from other
         * values, so unset fields come back as null.
         */
        private String MLPSXDM;
        private String MDJD;
        private String HAOZUO;
        private String SYSTEMID;
        private String DSBM;
        private String DZLX;
        private String DZMC;
        private String MPH;
        private String XQMC;
        private String XQDM;
        private String JZWMC;
        private String JZWDM;
        private String DYFH;
        private String GAJGJGDM;
        private String GAJGJGMC;
        private String JWWGDM;
        private String JWWGMC;
        private String XZJDDM;
        private String XZJDMC;
        private String SQJCWHDM;
        private String SQJCWHMC;
        private String DMDM;
        private String DMMC;
        private String DZZCZBS;
        private String DZZZYBS;
        private String QYRQ;
        private String TYRQ;
        private String MAPX;
        private String MAPY;
        private String DJSJ;
        private String DJR_XM;
        private String DJDW_GAJGJGDM;
        private String DJDW_GAJGJGMC;
        private String CELL_ID;
        private String CELL;
        private String DZYSLX;
        private String QU;
        private String QU_ID;
        private String PROPERTY;

        public String getMLPSXDM() {
            return MLPSXDM;
        }

        public void setMLPSXDM(String MLPSXDM) {
            this.MLPSXDM = MLPSXDM;
        }

        public String getMDJD() {
            return MDJD;
        }

        public void setMDJD(String MDJD) {
            this.MDJD = MDJD;
        }

        public String getHAOZUO() {
            return HAOZUO;
        }

        public void setHAOZUO(String HAOZUO) {
            this.HAOZUO = HAOZUO;
        }

        public String getSYSTEMID() {
            return SYSTEMID;
        }

        public void setSYSTEMID(String SYSTEMID) {
            this.SYSTEMID = SYSTEMID;
        }

        public String getDSBM() {
            return DSBM;
        }

        public void setDSBM(String DSBM) {
            this.DSBM = DSBM;
        }

        public String getDZLX() {
            return DZLX;
        }

        public void setDZLX(String DZLX) {
            this.DZLX = DZLX;
        }

        public String getDZMC() {
            return DZMC;
        }

        public void setDZMC(String DZMC) {
            this.DZMC = DZMC;
        }

        public String getMPH() {
            return MPH;
        }

        public void setMPH(String MPH) {
            this.MPH = MPH;
        }

        public String getXQMC() {
            return XQMC;
        }

        public void setXQMC(String XQMC) {
            this.XQMC = XQMC;
        }

        public String getXQDM() {
            return XQDM;
        }

        public void setXQDM(String XQDM) {
            this.XQDM = XQDM;
        }

        public String getJZWMC() {
            return JZWMC;
        }

        public void setJZWMC(String JZWMC) {
            this.JZWMC = JZWMC;
        }

        public String getJZWDM() {
            return JZWDM;
        }

        public void setJZWDM(String JZWDM) {
            this.JZWDM = JZWDM;
        }

        public String getDYFH() {
            return DYFH;
        }

        public void setDYFH(String DYFH) {
            this.DYFH = DYFH;
        }

        public String getGAJGJGDM() {
            return GAJGJGDM;
        }

        public void setGAJGJGDM(String GAJGJGDM) {
            this.GAJGJGDM = GAJGJGDM;
        }

        public String getGAJGJGMC() {
            return GAJGJGMC;
        }

        public void setGAJGJGMC(String GAJGJGMC) {
            this.GAJGJGMC = GAJGJGMC;
        }

        public String getJWWGDM() {
            return JWWGDM;
        }

        public void setJWWGDM(String JWWGDM) {
            this.JWWGDM = JWWGDM;
        }

        public String getJWWGMC() {
            return JWWGMC;
        }

        public void setJWWGMC(String JWWGMC) {
            this.JWWGMC = JWWGMC;
        }

        public String getXZJDDM() {
            return XZJDDM;
        }

        public void setXZJDDM(String XZJDDM) {
            this.XZJDDM = XZJDDM;
        }

        public String getXZJDMC() {
            return XZJDMC;
        }

        public void setXZJDMC(String XZJDMC) {
            this.XZJDMC = XZJDMC;
        }

        public String getSQJCWHDM() {
            return SQJCWHDM;
        }

        public void setSQJCWHDM(String SQJCWHDM) {
            this.SQJCWHDM = SQJCWHDM;
        }

        public String getSQJCWHMC() {
            return SQJCWHMC;
        }

        public void setSQJCWHMC(String SQJCWHMC) {
            this.SQJCWHMC = SQJCWHMC;
        }

        public String getDMDM() {
            return DMDM;
        }

        public void setDMDM(String DMDM) {
            this.DMDM = DMDM;
        }

        public String getDMMC() {
            return DMMC;
        }

        public void setDMMC(String DMMC) {
            this.DMMC = DMMC;
        }

        public String getDZZCZBS() {
            return DZZCZBS;
        }

        public void setDZZCZBS(String DZZCZBS) {
            this.DZZCZBS = DZZCZBS;
        }

        public String getDZZZYBS() {
            return DZZZYBS;
        }

        public void setDZZZYBS(String DZZZYBS) {
            this.DZZZYBS = DZZZYBS;
        }

        public String getQYRQ() {
            return QYRQ;
        }

        public void setQYRQ(String QYRQ) {
            this.QYRQ = QYRQ;
        }

        public String getTYRQ() {
            return TYRQ;
        }

        public void setTYRQ(String TYRQ) {
            this.TYRQ = TYRQ;
        }

        public String getMAPX() {
            return MAPX;
        }

        public void setMAPX(String MAPX) {
            this.MAPX = MAPX;
        }

        public String getMAPY() {
            return MAPY;
        }

        public void setMAPY(String MAPY) {
            this.MAPY = MAPY;
        }

        public String getDJSJ() {
            return DJSJ;
        }

        public void setDJSJ(String DJSJ) {
            this.DJSJ = DJSJ;
        }

        public String getDJR_XM() {
            return DJR_XM;
        }

        public void setDJR_XM(String DJR_XM) {
            this.DJR_XM = DJR_XM;
        }

        public String getDJDW_GAJGJGDM() {
            return DJDW_GAJGJGDM;
        }

        public void setDJDW_GAJGJGDM(String DJDW_GAJGJGDM) {
            this.DJDW_GAJGJGDM = DJDW_GAJGJGDM;
        }

        public String getDJDW_GAJGJGMC() {
            return DJDW_GAJGJGMC;
        }

        public void setDJDW_GAJGJGMC(String DJDW_GAJGJGMC) {
            this.DJDW_GAJGJGMC = DJDW_GAJGJGMC;
        }

        public String getCELL_ID() {
            return CELL_ID;
        }

        public void setCELL_ID(String CELL_ID) {
            this.CELL_ID = CELL_ID;
        }

        public String getCELL() {
            return CELL;
        }

        public void setCELL(String CELL) {
            this.CELL = CELL;
        }

        public String getDZYSLX() {
            return DZYSLX;
        }

        public void setDZYSLX(String DZYSLX) {
            this.DZYSLX = DZYSLX;
        }

        public String getQU() {
            return QU;
        }

        public void setQU(String QU) {
            this.QU = QU;
        }

        public String getQU_ID() {
            return QU_ID;
        }

        public void setQU_ID(String QU_ID) {
            this.QU_ID = QU_ID;
        }

        public String getPROPERTY() {
            return PROPERTY;
        }

        public void setPROPERTY(String PROPERTY) {
            this.PROPERTY = PROPERTY;
        }


        /**
         * Leaves every field null until it is set, for code that fills records one setter at a
         * time.
         */
        public AddressData() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in declaration order, and the Parcel constructor reads them in
            // that same order. Adding, removing or moving a field means editing both lists at the
            // same position; otherwise each later field lands on its neighbour's value.
            dest.writeString(this.MLPSXDM);
            dest.writeString(this.MDJD);
            dest.writeString(this.HAOZUO);
            dest.writeString(this.SYSTEMID);
            dest.writeString(this.DSBM);
            dest.writeString(this.DZLX);
            dest.writeString(this.DZMC);
            dest.writeString(this.MPH);
            dest.writeString(this.XQMC);
            dest.writeString(this.XQDM);
            dest.writeString(this.JZWMC);
            dest.writeString(this.JZWDM);
            dest.writeString(this.DYFH);
            dest.writeString(this.GAJGJGDM);
            dest.writeString(this.GAJGJGMC);
            dest.writeString(this.JWWGDM);
            dest.writeString(this.JWWGMC);
            dest.writeString(this.XZJDDM);
            dest.writeString(this.XZJDMC);
            dest.writeString(this.SQJCWHDM);
            dest.writeString(this.SQJCWHMC);
            dest.writeString(this.DMDM);
            dest.writeString(this.DMMC);
            dest.writeString(this.DZZCZBS);
            dest.writeString(this.DZZZYBS);
            dest.writeString(this.QYRQ);
            dest.writeString(this.TYRQ);
            dest.writeString(this.MAPX);
            dest.writeString(this.MAPY);
            dest.writeString(this.DJSJ);
            dest.writeString(this.DJR_XM);
            dest.writeString(this.DJDW_GAJGJGDM);
            dest.writeString(this.DJDW_GAJGJGMC);
            dest.writeString(this.CELL_ID);
            dest.writeString(this.CELL);
            dest.writeString(this.DZYSLX);
            dest.writeString(this.QU);
            dest.writeString(this.QU_ID);
            dest.writeString(this.PROPERTY);
        }

        protected AddressData(Parcel in) {
            // Reads are purely positional with no field tags. A mismatch with writeToParcel shows
            // up as misplaced values rather than as an exception.
            this.MLPSXDM = in.readString();
            this.MDJD = in.readString();
            this.HAOZUO = in.readString();
            this.SYSTEMID = in.readString();
            this.DSBM = in.readString();
            this.DZLX = in.readString();
            this.DZMC = in.readString();
            this.MPH = in.readString();
            this.XQMC = in.readString();
            this.XQDM = in.readString();
            this.JZWMC = in.readString();
            this.JZWDM = in.readString();
            this.DYFH = in.readString();
            this.GAJGJGDM = in.readString();
            this.GAJGJGMC = in.readString();
            this.JWWGDM = in.readString();
            this.JWWGMC = in.readString();
            this.XZJDDM = in.readString();
            this.XZJDMC = in.readString();
            this.SQJCWHDM = in.readString();
            this.SQJCWHMC = in.readString();
            this.DMDM = in.readString();
            this.DMMC = in.readString();
            this.DZZCZBS = in.readString();
            this.DZZZYBS = in.readString();
            this.QYRQ = in.readString();
            this.TYRQ = in.readString();
            this.MAPX = in.readString();
            this.MAPY = in.readString();
            this.DJSJ = in.readString();
            this.DJR_XM = in.readString();
            this.DJDW_GAJGJGDM = in.readString();
            this.DJDW_GAJGJGMC = in.readString();
            this.CELL_ID = in.readString();
            this.CELL = in.readString();
            this.DZYSLX = in.readString();
            this.QU = in.readString();
            this.QU_ID = in.readString();
            this.PROPERTY = in.readString();
        }

        /**
         * The outer class passes this to createTypedArrayList, so it builds every record in datas,
         * not only an AddressData parceled on its own.
         */
        public static final Creator<AddressData> CREATOR = new Creator<AddressData>() {
            @Override
            public AddressData createFromParcel(Parcel source) {
                return new AddressData(source);
            }

            @Override
            public AddressData[] newArray(int size) {
                return new AddressData[size];
            }
        };
    }

    /**
     * Three string fields, parceled in the order code, cod, des.
     */
    public static class StaBean implements Parcelable {

        /**
         * code and cod are separate fields, each written and read at its own position. Renaming
         * either one leaves the parcel layout unchanged, because the layout depends only on order.
         */
        private String code;
        private String cod;
        private String des;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCod() {
            return cod;
        }

        public void setCod(String cod) {
            this.cod = cod;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must match the StaBean(Parcel) constructor; reading three strings in a
            // different order would swap their values silently.
            dest.writeString(this.code);
            dest.writeString(this.cod);
            dest.writeString(this.des);
        }


        public StaBean() {
        }

        /**
         * Called through CREATOR when the outer class runs readParcelable. The outer class passes
         * StaBean's class loader so this type can be found.
         */
        protected StaBean(Parcel in) {
            this.code = in.readString();
            this.cod = in.readString();
            this.des = in.readString();
        }

        /**
         * Used by readParcelable when the outer object is rebuilt, and by any code that parcels a
         * StaBean directly.
         */
        public static final Creator<StaBean> CREATOR = new Creator<StaBean>() {
            @Override
            public StaBean createFromParcel(Parcel source) {
                return new StaBean(source);
            }

            @Override
            public StaBean[] newArray(int size) {
                return new StaBean[size];
            }
        };
    }

    /**
     * Four string values. Because this class is Serializable rather than Parcelable, it moves
     * through the outer writeList and readList as serialized Java objects.
     */
    public static class PagesBean implements Serializable {

        /**
         * All four values are plain strings with no checks, and the setters accept null.
         */
        private String psize;
        private String tcount;
        private String pno;
        private String tsize;

        public String getPsize() {
            return psize;
        }

        public void setPsize(String psize) {
            this.psize = psize;
        }

        public String getTcount() {
            return tcount;
        }

        public void setTcount(String tcount) {
            this.tcount = tcount;
        }

        public String getPno() {
            return pno;
        }

        public void setPno(String pno) {
            this.pno = pno;
        }

        public String getTsize() {
            return tsize;
        }

        public void setTsize(String tsize) {
            this.tsize = tsize;
        }
    }
}
