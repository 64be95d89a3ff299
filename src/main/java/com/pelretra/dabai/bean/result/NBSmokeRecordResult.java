package com.pelretra.dabai.bean.result;

import java.util.ArrayList;

/**
 * Log list of an NB smoke detector, same shape as SensorRecordResult. warningtype "1" marks an
 * alarm.
 */
public class NBSmokeRecordResult {
    private ArrayList<LogRecord> loglist;

    public ArrayList<LogRecord> getLoglist() {
        return loglist;
    }

    public static class LogRecord {
        /**
         * A primitive, so a missing value reads as 0.
         */
        private long createtime;
        /**
         * Compare as text, so "1" and 1 differ.
         */
        private String warningtype;

        public long getCreatetime() {
            return createtime;
        }

        public String getWarningtype() {
            return warningtype;
        }
    }
}
