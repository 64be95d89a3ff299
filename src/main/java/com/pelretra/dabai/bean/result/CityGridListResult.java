/*
 * Holds the server's list of police grids in data. Each CityGridResult can travel through a Parcel
 * on its own as three strings. The outer list class is not Parcelable, so only single items or
 * lists of them can be passed that way.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Police grid list of a city (or the members of one grid). GAJGJGMC is the police office name
 * the server sends under that key.
 */
public class CityGridListResult {
    private ArrayList<CityGridResult> data;

    /**
     * Returns the held list itself, or null when the reply had no data.
     */
    public ArrayList<CityGridResult> getData() {
        return data;
    }

    public static class CityGridResult implements Parcelable {
        private String _id;
        private String GAJGJGMC;
        private String name;

        public String get_id() {
            return _id;
        }

        public String getGAJGJGMC() {
            return GAJGJGMC;
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor below.
            dest.writeString(this._id);
            dest.writeString(this.GAJGJGMC);
            dest.writeString(this.name);
        }

        /**
         * With no setters, fields stay null here unless they are filled from a Parcel or written
         * directly by a parser.
         */
        public CityGridResult() {
        }

        protected CityGridResult(Parcel in) {
            this._id = in.readString();
            this.GAJGJGMC = in.readString();
            this.name = in.readString();
        }

        public static final Creator<CityGridResult> CREATOR = new Creator<CityGridResult>() {
            @Override
            public CityGridResult createFromParcel(Parcel source) {
                return new CityGridResult(source);
            }

            @Override
            public CityGridResult[] newArray(int size) {
                return new CityGridResult[size];
            }
        };
    }
}
