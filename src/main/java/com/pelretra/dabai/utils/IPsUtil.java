/*
 * Picks and derives server base URLs. ipFilter maps a site key to a fixed address or builds one
 * from a given IP. The getters reshape the URL saved under key ip in the dabai_ips_sp preferences.
 */
package com.pelretra.dabai.utils;

public class IPsUtil {
    public static boolean isTest = false;

    private IPsUtil() {
    }

    /**
     * ipd must be non-null, since switching on a null String throws NullPointerException; the abcd
     * entry depends on isTest.
     */
    public static String ipFilter(String ipd, String ipIp) {
        switch (ipd) {
            case "hzjy":
                return "http://203.0.113.1:3000/v1/";
            case "abcd":
                return isTest ?
                        "http://staging.example:3000/v1/" : "http://prod.example:3000/v1/";
            case "hbyy":
                return "http://203.0.113.2:3000/v1/";
            case "test":
                return "http://staging.example:3000/v1/";
            case "lfdx":
                return "http://203.0.113.3:3000/v1/";
            default:
                return "http://" + ipIp + ":3000/v1/";
        }
    }

    public static String getIpPort() {
        String ipp = (String) SPUtil.getInstance().get("dabai_ips_sp", "ip", "");
        return ipp.replace("/v1/", "/");
    }
    public static String getIpAddress() {
        String ipp = (String) SPUtil.getInstance().get("dabai_ips_sp", "ip", "");
        return ipp.replace("/v1/", "").replace(":3000","");
    }
    public static String getIpWhitOtherPort(int port) {
        String ipp = (String) SPUtil.getInstance().get("dabai_ips_sp", "ip", "");
        return ipp.replace("/v1/", "")
                .replace(String.valueOf(3000),String.valueOf(port));
    }
    public static String getIpPortWithVersion() {
        return (String) SPUtil.getInstance().get("dabai_ips_sp", "ip", "");
    }

    public static void saveIpPortWithVersion(String ip) {
        SPUtil.getInstance().put("dabai_ips_sp", "ip", ip);
    }
}
