package cc.lotuscard;

import android.content.Context;

/**
 * Stand-in for the LotusCard ID-card reader driver (a vendor jar no registry serves). The real
 * driver decodes the card through the vendor's server; that service cannot be had, so every read
 * fails with error code {@link #ERROR_NO_SERVICE} and no card data is filled in.
 */
public class LotusCardDriver {

    private static final int ERROR_NO_SERVICE = 1;
    private static final String NO_SERVICE = "身份证解析服务不可用";

    /** The exchange callback the driver would call for each command to the card. */
    public static ILotusCallBack m_lotusCallBack;

    public static boolean isZero(byte[] buffer) {
        for (byte b : buffer) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    public long OpenDevice(String deviceName, int vid, int pid, int usbIndex, int bufferSize, boolean useExtendReadWrite) {
        return 1;
    }

    public void SetIdPhotoAddress(long deviceHandle, boolean photo) {
    }

    public boolean GetTwoIdInfoByMcuServer(Context context, String diskIndex, long deviceHandle, String serverAddress,
                                           int serverPort, String subCode, TwoIdInfoParam info, long timeout,
                                           int unused, int retry, boolean photo) {
        return false;
    }

    public int GetTwoIdErrorCode(long deviceHandle) {
        return ERROR_NO_SERVICE;
    }

    public String GetTwoIdErrorInfo(long deviceHandle, int errorCode) {
        return GetIdErrorInfo(errorCode);
    }

    public String GetTwoIdDispatchServerErrorInfo(long deviceHandle) {
        return NO_SERVICE;
    }

    public String GetIdErrorInfo(int errorCode) {
        return errorCode == ERROR_NO_SERVICE ? NO_SERVICE : "未知错误";
    }
}
