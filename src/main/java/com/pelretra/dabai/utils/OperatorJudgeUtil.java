package com.pelretra.dabai.utils;

/**
 * Holds, for the device being added, whether each carrier's SIM users may bind it ("true" or
 * "false", empty when unknown), and tells a phone number's carrier from its prefix.
 */
public class OperatorJudgeUtil {
    private static String allowyidong = "";
    private static String allowliantong = "";
    private static String allowdianxin = "";
    /** Last real-name check result: 1 passed, 2 failed. */
    private static int isResult;

    private OperatorJudgeUtil() {
    }

    public static String getAllowyidong() {
        return allowyidong;
    }

    public static void setAllowyidong(String allow) {
        allowyidong = allow;
    }

    public static String getAllowliantong() {
        return allowliantong;
    }

    public static void setAllowliantong(String allow) {
        allowliantong = allow;
    }

    public static String getAllowdianxin() {
        return allowdianxin;
    }

    public static void setAllowdianxin(String allow) {
        allowdianxin = allow;
    }

    public static void setIsResult(int result) {
        isResult = result;
    }

    /**
     * "mobile", "unicom" or "telecom" for a mainland mobile number, an empty string otherwise.
     */
    public static String checkOperator(String phone) {
        // A null number counts as an unknown carrier.
        if (phone == null) {
            return "";
        }
        // Only a bare 11-digit number matches: 1, a two-digit prefix, then 8 digits. "13912345678"
        // gives "mobile", "13012345678" "unicom" and "13312345678" "telecom".
        if (phone.matches("^1(3[4-9]|4[78]|5[0-27-9]|65|7[28]|8[2-478]|9[578])\\d{8}$")) {
            return "mobile";
        }
        // The three prefix sets do not overlap, so the order of the checks does not change the
        // result.
        if (phone.matches("^1(3[0-2]|4[56]|5[56]|6[67]|7[156]|8[56]|96)\\d{8}$")) {
            return "unicom";
        }
        if (phone.matches("^1(33|49|53|62|7[347]|8[019]|9[0139])\\d{8}$")) {
            return "telecom";
        }
        // A number with a country code, spaces or dashes gives "" as well.
        return "";
    }
}
