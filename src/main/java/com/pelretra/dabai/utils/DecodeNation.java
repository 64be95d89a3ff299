/*
 * Turns an integer ethnicity code into its Chinese name through a fixed switch table. Any code the
 * table lacks returns an empty string.
 */
package com.pelretra.dabai.utils;

/**
 * Holds only a static lookup and keeps no state, so the method can be called from any thread.
 */
public class DecodeNation {
    /**
     * 解析民族
     */
    public static String decodeNation(int nation) {
        // The empty string is the fallback for codes 0, negatives, 57 to 96 and anything above 98.
        // The method never returns null, so callers should test for an empty result.
        String result = "";
        // Codes 1 to 56 are consecutive, each mapped to one name; for example decodeNation(1)
        // returns 汉 and decodeNation(56) returns 基诺.
        switch (nation) {
            // Case labels are int literals, so a code held as text must be parsed first; for
            // example "05" parses to 5 and yields 维吾尔.
            case 1:
                result = "汉";
                break;
            case 2:
                result = "蒙古";
                break;
            case 3:
                result = "回";
                break;
            case 4:
                result = "藏";
                break;
            case 5:
                result = "维吾尔";
                break;
            case 6:
                result = "苗";
                break;
            case 7:
                result = "彝";
                break;
            case 8:
                result = "壮";
                break;
            case 9:
                result = "布依";
                break;
            case 10:
                result = "朝鲜";
                break;
            case 11:
                result = "满";
                break;
            case 12:
                result = "侗";
                break;
            case 13:
                result = "瑶";
                break;
            case 14:
                result = "白";
                break;
            case 15:
                result = "土家";
                break;
            case 16:
                result = "哈尼";
                break;
            case 17:
                result = "哈萨克";
                break;
            case 18:
                result = "傣";
                break;
            case 19:
                result = "黎";
                break;
            case 20:
                result = "傈僳";
                break;
            case 21:
                result = "佤";
                break;
            case 22:
                result = "畲";
                break;
            case 23:
                result = "高山";
                break;
            case 24:
                result = "拉祜";
                break;
            case 25:
                result = "水";
                break;
            case 26:
                result = "东乡";
                break;
            case 27:
                result = "纳西";
                break;
            case 28:
                result = "景颇";
                break;
            case 29:
                result = "柯尔克孜";
                break;
            case 30:
                result = "土";
                break;
            case 31:
                result = "达斡尔";
                break;
            case 32:
                result = "仫佬";
                break;
            case 33:
                result = "羌";
                break;
            case 34:
                result = "布朗";
                break;
            case 35:
                result = "撒拉";
                break;
            case 36:
                result = "毛南";
                break;
            case 37:
                result = "仡佬";
                break;
            case 38:
                result = "锡伯";
                break;
            case 39:
                result = "阿昌";
                break;
            case 40:
                result = "普米";
                break;
            case 41:
                result = "塔吉克";
                break;
            case 42:
                result = "怒";
                break;
            case 43:
                result = "乌孜别克";
                break;
            case 44:
                result = "俄罗斯";
                break;
            case 45:
                result = "鄂温克";
                break;
            case 46:
                result = "德昂";
                break;
            case 47:
                result = "保安";
                break;
            case 48:
                result = "裕固";
                break;
            case 49:
                result = "京";
                break;
            case 50:
                result = "塔塔尔";
                break;
            case 51:
                result = "独龙";
                break;
            case 52:
                result = "鄂伦春";
                break;
            case 53:
                result = "赫哲";
                break;
            case 54:
                result = "门巴";
                break;
            case 55:
                result = "珞巴";
                break;
            case 56:
                result = "基诺";
                break;
            // After 56 the table jumps to 97, which yields 其他, and 98; decodeNation(60) therefore
            // returns an empty string.
            case 97:
                result = "其他";
                break;
            case 98:
                result = "外国血统中国籍人士";
                break;
        }
        // Each case assigns and then breaks, so exactly one label or the empty default is
        // returned, with no fall-through between cases.
        return result;
    }
}
