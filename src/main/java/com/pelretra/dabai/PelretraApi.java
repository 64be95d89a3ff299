/*
 * Static startup entry points for the application. init loads shared preferences, copies the
 * bundled city database and opens the DAO layer, then starts the instruction sync worker, in that
 * order. initNetwork stores the server address only when it differs from the saved one, and
 * registers the same listener for both interceptor callbacks.
 */
package com.pelretra.dabai;

import android.content.Context;
import android.text.TextUtils;

import com.pelretra.dabai.database.CityDBCopy;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.netcore.NetWorkInterceptorCallBackListener;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.IPsUtil;
import com.pelretra.dabai.utils.SPUtil;
import com.pelretra.dabai.worker.BTInstructSyncWorker;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class PelretraApi {
    public static final String TAG = "PelretraApi";
    private PelretraApi(){}

    public static void init(Context ct) {
        SPUtil.getInstance().init(ct);
        initDatabase(ct);
        BTInstructSyncWorker.getInstance().startWork();
    }
    public static void initNetwork(String ipWithVersion, NetWorkInterceptorCallBackListener listener){
        String oldIP = IPsUtil.getIpPortWithVersion();
        // ipWithVersion must not be null, since equals is called on it.
        if(!ipWithVersion.equals(oldIP)){
            IPsUtil.saveIpPortWithVersion(ipWithVersion);
        }
        NetworkRequest.initMainRequest(ipWithVersion);
        NetworkRequest.addNetworkInterceptorCallBack(listener);
        NetworkRequest.addNetworkInterceptorForOtherCallBack(listener);
    }

    public static void initDatabase(Context ct) {
        CityDBCopy.RxCopyDbFile(ct, "city_v2.db");
        DaoManager.init(ct);
    }
    public static  String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/" + "cmdline"));
            // cmdline ends its arguments with NUL bytes, which trim removes because it strips
            // every character at or below a space.
            String processName = reader.readLine();

            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Any read failure ends here, so a null result means the name could not be read.
        return null;
    }
}
