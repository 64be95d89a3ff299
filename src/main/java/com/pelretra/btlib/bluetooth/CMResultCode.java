/*
 * Maps a one-byte result code to its Chinese status message.
 */
package com.pelretra.btlib.bluetooth;

public class CMResultCode {
    /**
     * Matches the signed byte against 0x00 through 0x0d. Any other value falls through to the
     * empty default, including negative bytes such as 0x80, which Java reads as -128.
     */
    public static String getCodeMessage(byte code) {
        // An unmatched code returns this empty string rather than null.
        String msg = "";
        switch (code) {
            case 0x00:
                msg = "操作成功";
                break;
            case 0x01:
                msg = "操作失败";
                break;
            case 0x02:
                msg = "超时退出";
                break;
            case 0x03:
                msg = "参数错误";
                break;
            case 0x04:
                msg = "数据长度错误";
                break;
            case 0x05:
                msg = "重复密码";
                break;
            case 0x06:
                msg = "无用户";
                break;
            case 0x07:
                msg = "部分操作成功";
                break;
            case 0x08:
                msg = "中间过程返回";
                break;
            case 0x09:
                msg = "删除失败";
                break;
            case 0x0a:
                msg = "CRC校验错误";
                break;
            case 0x0b:
                msg = "指纹添加过程中，指纹头区域重复";
                break;
            case 0x0c:
                msg = "用户修改密码值,原密码不匹配";
                break;
            case 0x0d:
                msg = "已存在管理员";
                break;
        }
        return msg;
    }
}
