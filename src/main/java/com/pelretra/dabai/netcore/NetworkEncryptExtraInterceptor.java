/*
 * OkHttp interceptor that lets each request through unchanged and reacts to the response status
 * code before returning the response untouched. A 401 goes through reLogin, and a 403 is handled
 * inline. In either case, when a listener has been set with setNetWorkInterceptorCallBackListener,
 * the matching callback, tokenError or withoutPermission, is posted to the main looper 10 ms
 * later. The listener therefore runs on the main thread rather than on the thread running the
 * chain. With no listener set, both codes pass through with no callback.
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

public class NetworkEncryptExtraInterceptor implements Interceptor {
    private static final String TAG = "NetworkMainInterceptor";

    private NetWorkInterceptorCallBackListener netWorkInterceptorCallBackListener;

    public void setNetWorkInterceptorCallBackListener(NetWorkInterceptorCallBackListener netWorkInterceptorCallBackListener) {
        this.netWorkInterceptorCallBackListener = netWorkInterceptorCallBackListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        long startTime = System.nanoTime();
        Request request = chain.request();
        // proceed() sends the request down the rest of the chain. An IOException thrown here
        // propagates to the caller, and no status handling runs.
        Response response = chain.proceed(request);

        // json: 401 权限问题
        if (response.code() == 401){
            reLogin();
        }

        // 403 权限问题
        if (response.code() == 403 && netWorkInterceptorCallBackListener != null){
            // A new main-looper Handler is created for each 403 response, so each one posts its
            // own withoutPermission call and nothing cancels earlier posts.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    netWorkInterceptorCallBackListener.withoutPermission();
                }
            },10);
        }
        return response;
    }

    private String getParam(RequestBody requestBody) {
        Buffer buffer = new Buffer();
        try {
            requestBody.writeTo(buffer);
            String logParam = buffer.readUtf8();
            logParam = URLDecoder.decode(logParam, "utf-8");
            return logParam;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private Handler myHandler;

    /**
     * Like the 403 branch, this posts tokenError to the main thread after 10 ms, and only when a
     * listener is set at the moment the 401 is seen.
     */
    private void reLogin() {
        if (myHandler == null){
            myHandler = new Handler(Looper.getMainLooper());
        }
        myHandler.removeCallbacksAndMessages(null);
        if (netWorkInterceptorCallBackListener != null){
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    netWorkInterceptorCallBackListener.tokenError();
                }
            },10);
        }
    }

    private String generateResponse(String cryptString, String methedName) {
        String result = cryptString.trim();
        try {
            JSONObject object = new JSONObject(result);
            result = object.getString("data");
            result = CXAESUtil.Decrypt(result, "AES_KEY_16_CHARS", "AES_IV_PLACEHOLD");
        } catch (Exception e) {
            return cryptString;
        }
        if (result == null) return cryptString;
        result = result.trim();
        // "==-==" separates the items of a list
        if (result.contains("==-==")) {
            result = result.replace("==-==", ",");
            result = result.substring(1, result.length() - 1);
            result = "[" + result + "]";
        }
        result = result.replaceAll("\\\\", "");
        boolean starts = result.startsWith("\"");
        if (starts){
            result = result.substring(1);
        }
        boolean ends = result.endsWith("\"");
        if (ends){
            result = result.substring(0, result.length() - 1);
        }
        if ("GET".equals(methedName)){
            result = "[" + result + "]";
        }
        return result;
    }
}
