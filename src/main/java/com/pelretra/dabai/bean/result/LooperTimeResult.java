/*
 * Describes a repeating time window with a day value and start and end instants in epoch
 * milliseconds, and can be passed between Android components as a Parcelable. Its toString labels
 * each instant as falling before, inside or after the current week, counted from the week start
 * DateUtil returns. It then appends DateUtil's weekday text for that instant.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.utils.DateUtil;

import java.util.Date;

public class LooperTimeResult implements Parcelable {

    private int day;
    private long startTime;
    private long endTime;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.day);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
    }

    public LooperTimeResult() {
    }

    protected LooperTimeResult(Parcel in) {
        this.day = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
    }

    /**
     * Builds a debug string that depends on the current time, so the same object prints
     * differently in different weeks.
     */
    @Override
    public String toString() {

        Long CurrenWeekofOneTime = DateUtil.getCurrentWeekofOne();
        // Seven days in milliseconds is 604,800,000, which fits in an int, so the product does not
        // overflow before it is added to the Long week start.
        Long CurrenWeekofSavenTime = DateUtil.getCurrentWeekofOne() + 1000 * 60 * 60 * 24 * 7;
        String startTime_week = "";
        String endTime_week = "";
        // Uses half-open ranges: before the week start gives 上, from the start up to but not
        // including start plus seven days gives 本, and anything later gives 下. For example, a
        // startTime exactly seven days after the week start is labelled 下.
        if (this.startTime < CurrenWeekofOneTime) {
            startTime_week = "上";
        } else if (CurrenWeekofOneTime <= this.startTime && this.startTime < CurrenWeekofSavenTime) {
            startTime_week = "本";
        } else {
            startTime_week = "下";
        }

        if (this.endTime < CurrenWeekofOneTime) {
            endTime_week = "上";
        } else if (CurrenWeekofOneTime <= this.endTime && this.endTime < CurrenWeekofSavenTime) {
            endTime_week = "本";
        } else {
            endTime_week = "下";
        }


        return "LooperTimeResult{" +
                "day=" + day +
                ", startTime=" + startTime_week + DateUtil.getWeekOfDate(new Date(this.startTime)) +
                ", endTime=" + endTime_week + DateUtil.getWeekOfDate(new Date(this.endTime)) +
                '}';
    }

    public static final Creator<LooperTimeResult> CREATOR = new Creator<LooperTimeResult>() {
        @Override
        public LooperTimeResult createFromParcel(Parcel source) {
            return new LooperTimeResult(source);
        }

        @Override
        public LooperTimeResult[] newArray(int size) {
            return new LooperTimeResult[size];
        }
    };
}
