/*
 * Builds and caches the Retrofit service proxies: one for NetworkMainService and three for
 * NetworkExtraService. Each proxy has its own OkHttp client, timeouts, converter and interceptors.
 * Every getter creates its proxy on first use under double-checked locking on the class, then
 * returns that same proxy afterwards. The interceptor objects are static and shared, so a listener
 * registered through the add methods reaches every client holding that interceptor, even if it is
 * set after the client was built.
 */
package com.pelretra.dabai.netcore;

import android.text.TextUtils;
import android.util.Log;

import com.pelretra.dabai.netcore.encrypt.B.CustomConverterFactory;
import com.pelretra.dabai.netcore.encrypt.T.CustomConverterFactoryForEncrypt;
import com.pelretra.dabai.utils.IPsUtil;
import com.pelretra.log.LgUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkRequest {


    private static final String TAG = "NetWorkRequest";

    private NetworkRequest() {
    }

    /**
     * volatile lets the double-checked locking below publish a fully built proxy to other threads.
     */
    private static volatile NetworkMainService mainServerInstance;
    private static volatile NetworkExtraService extraServerInstance;
    private static volatile NetworkExtraService extraServerEncrypHttps;
    private static volatile NetworkExtraService extraServerEncryptInstance;

    /**
     * Created once with the class. The clients keep references to these objects, so a listener set
     * later still reaches requests on them.
     */
    private static NetworkMainInterceptor networkMainInterceptor = new NetworkMainInterceptor();
    private static NetworkExtraInterceptor networkExtraInterceptor = new NetworkExtraInterceptor();
    private static NetworkEncryptExtraInterceptor networkEncryptExtraInterceptor = new NetworkEncryptExtraInterceptor();


    /**
     * Only the first call that builds the proxy counts. Once mainServerInstance exists, a later
     * host address is logged and otherwise ignored. Retrofit throws IllegalArgumentException if
     * the address does not end with a slash.
     */
    public static void initMainRequest(String hostAddress) {

        LgUtil.d(TAG, "initMainRequest:" + hostAddress);
        if (mainServerInstance == null) {
            synchronized (NetworkRequest.class) {
                if (mainServerInstance == null) {
                    // Registered as a network interceptor, so it sees each request as actually
                    // sent, including redirects.
                    OkHttpClient retrofitClient = new OkHttpClient.Builder()
                            .addNetworkInterceptor(networkMainInterceptor)
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .build();

                    Retrofit mainRetrofit = new Retrofit.Builder()
                            .baseUrl(hostAddress)
                            .addConverterFactory(CustomConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(retrofitClient)
                            .build();

                    mainServerInstance = mainRetrofit.create(NetworkMainService.class);

                }
            }
        }
    }

    /**
     * 网络响应拦截回调
     *
     * @param callBackListener NetWorkInterceptorCallBackListener
     */
    public static void addNetworkInterceptorCallBack(NetWorkInterceptorCallBackListener callBackListener) {
        // Replaces the listener on the shared main interceptor. This affects main-client requests
        // whether or not the proxy exists yet.
        networkMainInterceptor.setNetWorkInterceptorCallBackListener(callBackListener);
    }

    public static void addNetworkInterceptorForOtherCallBack(NetWorkInterceptorCallBackListener callBackListener) {
        // The plain and TLS extra clients share this interceptor, so the listener sees traffic
        // from both getExtraInstance and getExtraInstanceT.
        networkExtraInterceptor.setNetWorkInterceptorCallBackListener(callBackListener);
    }

    /**
     * 获取主服务请求实例，全局只有一个
     *
     * @return NetworkMainService
     */
    public static NetworkMainService getMainInstance() {

        Log.d(TAG, "getMainInstance()：mainServerInstance ！=null");
        if (mainServerInstance == null) {
            // If the configured address is null or empty, the fixed fallback address is used
            // instead; TextUtils.isEmpty covers both cases.
            String host = IPsUtil.getIpPortWithVersion();
            if (!TextUtils.isEmpty(host)) {
                initMainRequest(host);
            } else {
                initMainRequest("http://main.example:3000/v1/");
            }

        }

        return mainServerInstance;
    }

    /**
     * 获取请求实例，全局只有一个
     *
     * @return NetworkExtraService
     */
    public static NetworkExtraService getExtraInstance() {
        if (extraServerInstance == null) {
            synchronized (NetworkRequest.class) {
                if (extraServerInstance == null) {
                    // Allows 180 seconds for each phase, against 30 on the main client.
                    // BaseUrlInterceptorForOther is an application interceptor and runs once per
                    // call, before the network interceptor.
                    OkHttpClient retrofitClient = new OkHttpClient.Builder()
                            .connectTimeout(180, TimeUnit.SECONDS)
                            .readTimeout(180, TimeUnit.SECONDS)
                            .writeTimeout(180, TimeUnit.SECONDS)
                            .addInterceptor(new BaseUrlInterceptorForOther())
                            .addNetworkInterceptor(networkExtraInterceptor)
                            .build();

                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl("http://main.example:9139/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(retrofitClient)
                            .build();
                    extraServerInstance = retrofit.create(NetworkExtraService.class);

                }
            }
        }
        return extraServerInstance;
    }

    /**
     * 获取请求实例，全局只有一个,ssl请求
     */
    public static NetworkExtraService getExtraInstanceT() {
        if (extraServerEncrypHttps == null) {
            synchronized (NetworkRequest.class) {
                if (extraServerEncrypHttps == null) {
                    // Same settings as getExtraInstance, plus the socket factory and hostname
                    // verifier from SSLSocketClient. It is cached in its own field, so both extra
                    // proxies can exist side by side.
                    OkHttpClient retrofitClient = new OkHttpClient.Builder()
                            .connectTimeout(180, TimeUnit.SECONDS)
                            .readTimeout(180, TimeUnit.SECONDS)
                            .writeTimeout(180, TimeUnit.SECONDS)
                            .addInterceptor(new BaseUrlInterceptorForOther())
                            .addNetworkInterceptor(networkExtraInterceptor)
                            .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                            .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                            .build();

                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl("https://secure.example/4000/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(retrofitClient)
                            .build();
                    extraServerEncrypHttps = retrofit.create(NetworkExtraService.class);

                }
            }
        }
        return extraServerEncrypHttps;
    }

    public static NetworkExtraService getEncryptExtraInstance() {
        if (extraServerEncryptInstance == null) {
            synchronized (NetworkRequest.class) {
                if (extraServerEncryptInstance == null) {
                    // Has its own interceptor, 30-second timeouts and no
                    // BaseUrlInterceptorForOther, although its base address matches
                    // getExtraInstance.
                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .addNetworkInterceptor(networkEncryptExtraInterceptor)
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .build();

                    // Uses the encrypt converter, so the same NetworkExtraService methods are
                    // serialised differently here than on the Gson-based proxies.
                    Retrofit mainRetrofit = new Retrofit.Builder()
                            .baseUrl("http://main.example:9139/")
                            .addConverterFactory(CustomConverterFactoryForEncrypt.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .client(okHttpClient)
                            .build();

                    extraServerEncryptInstance = mainRetrofit.create(NetworkExtraService.class);

                }
            }
        }
        return extraServerEncryptInstance;
    }

}
