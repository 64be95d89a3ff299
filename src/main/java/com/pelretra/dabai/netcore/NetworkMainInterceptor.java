/*
 * Passes each request through unchanged and looks only at the status code of the response. A 401
 * leads to the listener's tokenError callback and a 403 to its withoutPermission callback, each
 * posted to the main looper about 10 ms later. The original response is always returned to the
 * caller. The callbacks never run on the network thread and fire only after intercept has
 * returned. When no listener is set, nothing is posted.
 */
package com.pelretra.dabai.netcore;

import android.os.Handler;
import android.os.Looper;

import com.pelretra.utils.CXAESUtil;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONObject;

public class NetworkMainInterceptor implements Interceptor {
    private static final String TAG = "NetworkMainInterceptor";
    private Handler myHandler;

    /**
     * Read on the OkHttp thread when a 401 or 403 arrives, and read again when the posted runnable
     * runs on the main thread.
     */
    private NetWorkInterceptorCallBackListener netWorkInterceptorCallBackListener;

    public void setNetWorkInterceptorCallBackListener(NetWorkInterceptorCallBackListener netWorkInterceptorCallBackListener) {
        this.netWorkInterceptorCallBackListener = netWorkInterceptorCallBackListener;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        long t1 = System.nanoTime();
        Request request = chain.request();
        // An exception from proceed, such as a timeout, propagates before any status check, so no
        // callback fires for a failed connection.
        Response response = chain.proceed(request);

        if (response.code() == 401) {
            reLogin();
        }
        // Separate from the 401 check, but a response has one code, so at most one callback is
        // posted per response.
        if (response.code() == 403) {
            //无权限访问接口
            if (netWorkInterceptorCallBackListener != null) {
                //在这里回调弹出提权界面
                Handler handler = new Handler(Looper.getMainLooper());
                // postDelayed queues the runnable on the main thread and returns at once. The
                // network thread does not wait for the callback.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        netWorkInterceptorCallBackListener.withoutPermission();
                    }
                }, 10);

            }
        }


        // A 401 or 403 response is returned unconsumed, so the caller still sees its status and
        // body.
        return response;
    }

    private String getParam(RequestBody body) {
        Buffer buffer = new Buffer();//这里结合Okio源码来阅读会更佳
        try {
            body.writeTo(buffer);//将body写到 buffer中
            String s = buffer.readUtf8();
            String s2 = URLDecoder.decode(s, "utf-8");
            return s2;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }


    private void reLogin() {
        if (myHandler == null) {
            myHandler = new Handler(Looper.getMainLooper());
        }
        myHandler.removeCallbacksAndMessages(null);
        // Same pattern as the 403 branch: the callback runs on the main thread, and only when a
        // listener is set.
        if (netWorkInterceptorCallBackListener != null) {
            //在这里回调token过期方法
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    netWorkInterceptorCallBackListener.tokenError();
                }
            }, 10);
        }
    }

    /**
     * 解密数据，使过程透明化
     *
     * @param result
     * @param method
     * @return
     */
    private String generateResponse(String result, String method) {
        String realResult = result.trim();
        try {
            String data = new JSONObject(realResult).getString("data");

            realResult = CXAESUtil.Decrypt(data, "YOUR_AES_KEY", "YOUR_AES_IV");
        } catch (Exception e) {
            return result;
        }

        if (realResult == null) {
            return result;
        }

        realResult = realResult.trim();
        if (realResult.contains("==-==")) {
            realResult = realResult.replace("==-==", ",");
            realResult = realResult.substring(1, realResult.length() - 1);
            realResult = "[" + realResult + "]";
        }
        if (realResult.contains("\\")) {
            realResult = realResult.replaceAll("\\\\", "");
        }
        if (realResult.startsWith("\"")) {
            realResult = realResult.substring(1);
        }
        if (realResult.endsWith("\"")) {
            realResult = realResult.substring(0, realResult.length() - 1);
        }

        if ("GET".equals(method)) {
            realResult = "[" + realResult + "]";
        }
        return realResult;
    }

}
