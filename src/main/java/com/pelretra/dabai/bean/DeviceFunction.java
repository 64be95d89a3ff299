package com.pelretra.dabai.bean;

/**
 * One switchable lock function row: the bit index it reads from the lock's function bits, its
 * title and whether it is on.
 */
public class DeviceFunction {
    /**
     * Which bit of the lock's function bits this row reads; status holds that bit's value.
     */
    private int index;
    private boolean status;
    private String title;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
