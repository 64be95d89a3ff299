package com.pelretra.dabai.bean.result;

import com.google.gson.annotations.SerializedName;

/**
 * Payment order. Alipay uses only orderstr; WeChat Pay uses the prepay fields, where the JSON key
 * "package" is held in packageX because package is a Java keyword.
 */
public class PayOrderResult {
    /**
     * Alipay reads only this. It stays null for a WeChat Pay order.
     */
    private String orderstr;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The annotation maps the JSON key "package" onto packageX. Without it packageX stays null.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    /**
     * Kept as text so it is passed on exactly as received.
     */
    private String timestamp;
    private String sign;

    public String getOrderstr() {
        return orderstr;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
