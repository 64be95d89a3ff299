/*
 * Turns network failures into message strings for display: getErrorMsg maps a Throwable by its
 * type, and getErrorBody reads the text of an error response body.
 */
package com.pelretra.dabai.netcore;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import okhttp3.ResponseBody;

public class NetWorkExceptionAPIs {
    private static final String TAG = "NetWorkExceptionAPIs";

    public static String getErrorMsg(Throwable e) {
        if (e == null) return "未知错误";
        String msg;
        // Order matters: ConnectException is a subclass of SocketException, so it must be tested
        // first or it would get the SocketException message.
        if (e instanceof TimeoutException || e instanceof SocketTimeoutException)
            msg = "网络连接超时";
        else if (e instanceof ConnectException)
            msg = "网络连接失败";
        else if (e instanceof JsonParseException)
            msg = "数据格式错误";
        else if (e instanceof SocketException)
            msg = "网络连接中断";
        else if (e instanceof UnknownHostException)
            msg = "访问未知主机";
        else {
            // Unmatched types fall back to the throwable's own localized message, which can be
            // null, and also print the stack trace.
            msg = e.getLocalizedMessage();
            e.printStackTrace();
        }
        return msg;
    }

    public static String getErrorBody(ResponseBody body) {
        if (body == null) return "未知错误";
        String errorBody;
        try {
            // string() reads the whole body and closes it, so the body cannot be read again
            // afterwards. A read failure returns the IOException's message instead.
            errorBody = body.string();
        } catch (IOException e) {
            e.printStackTrace();
            errorBody = e.getLocalizedMessage();
        } catch (Exception e) {
            e.printStackTrace();
            errorBody = "未知错误";
        }
        return errorBody;
    }
}
