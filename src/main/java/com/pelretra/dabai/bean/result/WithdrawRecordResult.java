package com.pelretra.dabai.bean.result;

import com.pelretra.utils.DateUtil;

import java.util.Date;
import java.util.TimeZone;

/**
 * One integral income or withdraw record. createAt comes as a UTC timestamp with milliseconds;
 * operateType ("income" or "withdraw") is set locally after loading, never by the server.
 */
public class WithdrawRecordResult {
    private String account;
    private int amount;
    private String createAt;
    private String operateType;

    /**
     * Target account of a withdraw; empty for an income record.
     */
    public String getAccount() {
        return account;
    }

    /**
     * Amount of the income or withdraw, in the same unit as WithdrawParams.amount.
     */
    public int getAmount() {
        return amount;
    }

    /**
     * Null until setOperateType is called after loading, since the server never sends it.
     */
    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    /**
     * createAt in epoch milliseconds, or null when it is missing or not in the UTC pattern.
     */
    public Long getLongCreateTime() {
        if (createAt == null) {
            return null;
        }
        // Parsed with an explicit UTC zone because createAt carries UTC time.
        Date date = DateUtil.stringToDate(createAt, DateUtil.DatePattern.ALL_TIME_MS_UTC,
                TimeZone.getTimeZone("UTC"));
        return date == null ? null : date.getTime();
    }

    /**
     * Start of the local day holding createAt, so records of one day share a value. Throws when
     * getLongCreateTime is null.
     */
    public long getLongCreateDate() {
        // Formatting to the day pattern drops the time, and parsing it back gives that day's
        // midnight. For example, records at 9 a.m. and 11 p.m. of one local day both map to the
        // same value.
        String day = DateUtil.dateToString(new Date(getLongCreateTime()), DateUtil.DatePattern.ONLY_DAY);
        return DateUtil.stringToDate(day, DateUtil.DatePattern.ONLY_DAY).getTime();
    }
}
