/*
 * OkHttp interceptor that passes each request through unchanged and, on a 401 response, notifies
 * the listener's tokenError on the main thread before returning the response. Unlike
 * NetworkEncryptExtraInterceptor, it does not react to 403. The listener is read inside the posted
 * Runnable, so whichever listener is set when the Runnable runs is the one called.
 */
package com.pelretra.dabai.netcore;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class NetworkExtraInterceptor implements Interceptor {
    private static final String TAG = "NetworkExtraInterceptor";

    private NetWorkInterceptorCallBackListener netWorkInterceptorCallBackListener;

    public void setNetWorkInterceptorCallBackListener(NetWorkInterceptorCallBackListener netWorkInterceptorCallBackListener) {
        this.netWorkInterceptorCallBackListener = netWorkInterceptorCallBackListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        long startTime = System.nanoTime();
        Request request = chain.request();
        logPost(chain, request);
        Response response = chain.proceed(request);

        // json: 401 权限问题
        if (response.code() == 401){
            reLogin();
        }

        logReceive(response, startTime);
        return response;
    }

    private void logPost(Chain chain, Request request) {
    }

    private void logReceive(Response response, long startTime) throws IOException {
    }

    private String getParam(RequestBody requestBody) {
        Buffer buffer = new Buffer();
        try {
            requestBody.writeTo(buffer);
            String logparm = buffer.readUtf8();
            logparm = URLDecoder.decode(logparm, "utf-8");
            return logparm;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Created lazily on the first 401 and reused afterwards, so later posts can cancel earlier
     * ones.
     */
    private Handler mHandler;

    private void reLogin() {
        if (mHandler == null) mHandler = new Handler(Looper.getMainLooper());
        // Clearing pending messages first means several 401 responses that arrive before the main
        // thread runs collapse into one tokenError call, because each new post replaces the
        // earlier one that has not run yet.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (netWorkInterceptorCallBackListener != null){
                    netWorkInterceptorCallBackListener.tokenError();
                }
            }
        });
    }
}
