/*
 * Converts integers from 0 to 99 into Chinese numerals: execute picks the form by range, and cast
 * supplies the single character for each value from 0 to 10.
 */
package com.pelretra.utils;

/**
 * 阿拉伯数字转中文工具类
 */
public class NumberCast {

    public static String execute(int amout) {
        String result;
        // Values outside 0–99 return a fixed text message instead of a numeral.
        if (amout >= 0 && amout <= 99) {
            if (amout <= 10) {//零到十
                result=cast(amout);
            } else if (amout <= 19) {//十一到十九
                int digit = amout % 10;//个位数
                result = "十" + cast(digit);
            } else {//二十到九十九
                int tens = (amout / 10) % 10;//十位数
                int digit = amout % 10;//个位数
                // 47 gives tens 4 and digit 7, so the result is 四十七. 20 gives 二十, because a zero
                // digit adds nothing.
                result = cast(tens) + "十" + (digit == 0 ? "" : cast(digit));
            }
        } else {
            result = "不合法的数字";
        }
        return result;
    }

    /**
     * Any number outside 0–10 falls through the switch and yields an empty string.
     */
    public static String cast(int num) {
        String cast="";
        switch (num) {
            case 0:
                cast="零";
                break;
            case 1:
                cast="一";
                break;
            case 2:
                cast="二";
                break;
            case 3:
                cast="三";
                break;
            case 4:
                cast="四";
                break;
            case 5:
                cast="五";
                break;
            case 6:
                cast="六";
                break;
            case 7:
                cast="七";
                break;
            case 8:
                cast="八";
                break;
            case 9:
                cast="九";
                break;
            case 10:
                cast="十";
                break;
        }

        return cast;
    }
}
