/*
 * Holds two precompiled patterns. The phone pattern must match the whole string, while the emoji
 * check succeeds on any single character inside the listed code-point ranges.
 */
package com.pelretra.utils;

import java.util.regex.Pattern;

/**
 * 正则校验工具类
 */
public class MatcherUtil {

    //大陆手机号：1开头的11位数字
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    //表情符号所在的码段
    private static final Pattern EMOJI = Pattern.compile("[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}]");

    public static boolean matcherPhoneNumber(String phone) {
        return PHONE.matcher(phone).matches();
    }

    /**
     * 是否包含表情符号
     */
    public static boolean isEmoji(String str) {
        return EMOJI.matcher(str).find();
    }
}
