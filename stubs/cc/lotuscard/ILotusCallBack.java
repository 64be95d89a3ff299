package cc.lotuscard;

/**
 * Stand-in for the LotusCard reader SDK's exchange callback (the app carries the reader's traffic
 * over Bluetooth).
 */
public interface ILotusCallBack {
    boolean callBackExtendIdDeviceProcess(Object objUser, byte[] arrBuffer);

    boolean callBackReadWriteProcess(long nDeviceHandle, boolean bRead, byte[] arrBuffer);
}
