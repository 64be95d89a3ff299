/*
 * Mutable holder for a time window, a start and an end each given as year, month, day, hour,
 * minute and second, plus a loop value, all kept as single bytes. Setters store whatever they are
 * given, with no range check and no check that the end falls after the start, so any validation is
 * up to the caller.
 */
package com.pelretra.btlib.bean;

public class TimeEffectParams {

    /**
     * Every field is a signed Java byte, so a value stored from 200 comes back from its getter as
     * -56; mask with 0xff to read it as 0 to 255.
     */
    private byte startYear;
    private byte startMonth;
    private byte startDay;
    private byte startHours;
    private byte startMinute;
    private byte startSecond;
    private byte endYear;
    private byte endMonth;
    private byte endDay;
    private byte endHours;
    private byte endMinute;
    private byte endSecond;
    private byte loop;

    /**
     * Getters return the stored byte unchanged, and a field that was never set reads as 0.
     */
    public byte getStartYear() {
        return startYear;
    }

    public void setStartYear(byte startYear) {
        this.startYear = startYear;
    }

    public byte getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(byte startMonth) {
        this.startMonth = startMonth;
    }

    public byte getStartDay() {
        return startDay;
    }

    public void setStartDay(byte startDay) {
        this.startDay = startDay;
    }

    public byte getStartHours() {
        return startHours;
    }

    public void setStartHours(byte startHours) {
        this.startHours = startHours;
    }

    public byte getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(byte startMinute) {
        this.startMinute = startMinute;
    }

    public byte getStartSecond() {
        return startSecond;
    }

    public void setStartSecond(byte startSecond) {
        this.startSecond = startSecond;
    }

    public byte getEndYear() {
        return endYear;
    }

    public void setEndYear(byte endYear) {
        this.endYear = endYear;
    }

    public byte getEndMonth() {
        return endMonth;
    }

    public void setEndMonth(byte endMonth) {
        this.endMonth = endMonth;
    }

    public byte getEndDay() {
        return endDay;
    }

    public void setEndDay(byte endDay) {
        this.endDay = endDay;
    }

    public byte getEndHours() {
        return endHours;
    }

    public void setEndHours(byte endHours) {
        this.endHours = endHours;
    }

    public byte getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(byte endMinute) {
        this.endMinute = endMinute;
    }

    public byte getEndSecond() {
        return endSecond;
    }

    public void setEndSecond(byte endSecond) {
        this.endSecond = endSecond;
    }

    public byte getLoop() {
        return loop;
    }

    public void setLoop(byte loop) {
        this.loop = loop;
    }
}
