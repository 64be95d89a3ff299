/*
 * Declares, as a Retrofit interface, the HTTP endpoints the app calls: version checks, identity
 * and verification-code flows, registration, login and public-key upload, file upload and
 * download, device activation and instruction queues, lease, deposit, rent and payment data,
 * weather, banners, point and withdrawal accounts, and sensor binding. Retrofit builds the
 * implementation at runtime. Each method returns either a Call, which sends nothing until execute
 * or enqueue is called, or an RxJava Observable, which sends the request when it is subscribed.
 * Most methods send the value named ctId in a "baseUrl" request header, while the relative paths
 * resolve against the Retrofit instance's base URL. Credentials travel in headers that differ by
 * group: Authorization, uuid, x-openid or x-auth-token.
 */
package com.pelretra.dabai.netcore;

import com.pelretra.dabai.bean.params.BindSensor2SandlacusParams;
import com.pelretra.dabai.bean.params.DeleteNBInstructParams;
import com.pelretra.dabai.bean.params.FeedbackParams;
import com.pelretra.dabai.bean.params.LeaseParams;
import com.pelretra.dabai.bean.params.LivingParams;
import com.pelretra.dabai.bean.params.RegistParams;
import com.pelretra.dabai.bean.params.ResetPwdParams;
import com.pelretra.dabai.bean.params.UpdateWithdrawalParams;
import com.pelretra.dabai.bean.result.ActiviteDevicesResult;
import com.pelretra.dabai.bean.result.ApplyResultBean;
import com.pelretra.dabai.bean.result.BTSyncInstructResult;
import com.pelretra.dabai.bean.result.BannerListResult;
import com.pelretra.dabai.bean.result.BargainURLResult;
import com.pelretra.dabai.bean.result.BindSensorResult;
import com.pelretra.dabai.bean.result.CheckPublicKeyResult;
import com.pelretra.dabai.bean.result.CodeApplyBean;
import com.pelretra.dabai.bean.result.CreateQrcodeBean;
import com.pelretra.dabai.bean.result.CtidBean;
import com.pelretra.dabai.bean.result.CtidDownloadBean;
import com.pelretra.dabai.bean.result.DepositResult;
import com.pelretra.dabai.bean.result.DeviceStatusResult;
import com.pelretra.dabai.bean.result.FileResult;
import com.pelretra.dabai.bean.result.IDCardResult;
import com.pelretra.dabai.bean.result.IPSResult;
import com.pelretra.dabai.bean.result.InstructData;
import com.pelretra.dabai.bean.result.InstructResult;
import com.pelretra.dabai.bean.result.IntegralInfoResult;
import com.pelretra.dabai.bean.result.KeyDataResult;
import com.pelretra.dabai.bean.result.LeaseDownloadURL;
import com.pelretra.dabai.bean.result.LeaseResult;
import com.pelretra.dabai.bean.result.LivingResullt;
import com.pelretra.dabai.bean.result.OperatorsResult;
import com.pelretra.dabai.bean.result.PayOrderResult;
import com.pelretra.dabai.bean.result.RegistResult;
import com.pelretra.dabai.bean.result.RentalResult;
import com.pelretra.dabai.bean.result.ResetWithdrawPwdKeyResult;
import com.pelretra.dabai.bean.result.ScanlacusLoginResult;
import com.pelretra.dabai.bean.result.SensorSilentResult;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.bean.result.UDPInstructData;
import com.pelretra.dabai.bean.result.UserResult;
import com.pelretra.dabai.bean.result.VerifyIDCardResut;
import com.pelretra.dabai.bean.result.VersionInfo;
import com.pelretra.dabai.bean.result.VideoResult;
import com.pelretra.dabai.bean.result.WeatherResult;
import com.pelretra.dabai.bean.result.WithDrawResult;
import com.pelretra.dabai.bean.result.WithDrawalInfoResult;
import com.pelretra.dabai.bean.result.WithdrawOpenIdResult;
import com.pelretra.dabai.bean.result.WithdrawParams;
import com.pelretra.dabai.bean.result.WithdrawRecordResult;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 网络请求接口
 */
public interface NetworkExtraService {

    @GET("v1/versioninfos")
    Call<ArrayList<VersionInfo>> checkVersion(@Header("baseUrl") String ctId);
    /**
     * Adds the name query, so name "x" requests v1/versioninfos?name=x. The result is declared as
     * a list, so the converter has to read the body as an array, even when it holds a single
     * entry.
     */
    @GET("v1/versioninfos")
    Call<ArrayList<VersionInfo>> checkVersion(@Header("baseUrl") String ctId,@Query("name") String name);

    /*********************提权接口*********************/
    @POST("server/v1/ctid/applyQrcode")
    Call<ApplyResultBean> applyQrcode(@Header("baseUrl") String ctId,@Header("Authorization") String token,
                                           @Body CodeApplyBean userAuthResult);

    /**
     * Posts the CreateQrcodeBean as the request body, serialized by the converter on the Retrofit
     * instance, with the token in the Authorization header. It shares the ApplyResultBean result
     * type with the apply and verification-code calls below, so callers tell the outcomes apart by
     * which call they made, not by the type.
     */
    @POST("server/v1/ctid/createQrcode")
    Call<ApplyResultBean> createQrcode(@Header("baseUrl") String ctId,@Header("Authorization") String token,
                                      @Body CreateQrcodeBean createQrcodeBean);


    /*********************CTIDrcp用户认证*********************/
    /**
     * 申请权限(Rcp用户认证)
     * @param authUserParams
     * @return
     */
    @POST("server/v1/ctid/apply")
    Call<ApplyResultBean> applicationAuthority(@Header("baseUrl") String ctId,@Header("Authorization") String rcpToken,
                                               @Body CtidBean authUserParams);


    /**
     * 确认手机号并生成验证码接口
     * @param ctId
     * @param rcpToken
     * @param phoneNumber
     * @return
     */
    @GET("server/v1/ctid/genVerifyCode")
    Call<ApplyResultBean> getGenVerifyCode(@Header("baseUrl") String ctId,@Header("Authorization") String rcpToken,
                                                @Query("phoneNumber") String phoneNumber);

    /**
     * 人机交互生成随机密码接口
     * @param authUserParams
     * @return
     */
    @POST("server/v1/ctid/genVerifyCode")
    Call<ApplyResultBean> genVerifyCode(@Header("baseUrl") String ctId,@Header("Authorization") String rcpToken,
                                                 @Body CtidBean authUserParams);

    /**
     * 查询验证码认证结果接口
     * @param authUserParams
     * @return
     */
    @POST("server/v1/ctid/fetchVerifyCode")
    Call<ApplyResultBean> fetchVerifyCode(@Header("baseUrl") String ctId,@Header("Authorization") String rcpToken,
                                                   @Body CtidBean authUserParams);

    /*********************经纪人升级认证*********************/
    /**
     * 查询用户是否为经纪人
     * @param ctid
     * @param rcpToken
     * @param phone
     * @return
     */
    @GET("v1/idinfos")
    Call<ArrayList<VerifyIDCardResut>> matchingID(@Header("baseUrl") String ctid, @Header("Authorization") String rcpToken,
                                                  @Query("idno") String phone, @Query("code") String code);
    /**
     * 设置用户真实信息(实名认证信息)
     */
    @PUT("v1/users")
    Call<SuccessResult> setRealName(@Header("baseUrl") String ctid, @Header("Authorization") String rcpToken,
                                    @Query("identitycode") String identitycode, @Query("address") String address,
                                    @Query("nation") String nation, @Query("birthday") String birthday,
                                    @Query("gender") String gender);



    /**
     * Posts to version v2 of the idcard resource, while getIdCard and deleteIdCard below use v1.
     * The LivingParams body goes through the converter, and the answer is read as LivingResullt.
     */
    @POST("v2/idcard")
    Call<LivingResullt> idcard(@Header("baseUrl") String ctid, @Header("Authorization") String rcpToken,
                               @Body LivingParams livingParams);

    /**
     * 获取用户的身份证信息
     */
    @GET("v1/idcard")
    Call<IDCardResult> getIdCard(@Header("baseUrl") String ctid, @Header("Authorization") String rcpToken);

    /**
     * Returns the raw ResponseBody, so no converter runs and an empty success body is fine. The
     * caller has to close the body after use, or OkHttp cannot release the connection.
     */
    @DELETE("v1/idcard")
    Call<ResponseBody> deleteIdCard(@Header("baseUrl") String ctid, @Header("Authorization") String rcpToken);

    /**
     * 更新cerboard
     * @return
     */
    @POST("server/v1/ctid/createCtidDownload")
    Call<ApplyResultBean> createCtidDownload(@Header("baseUrl") String ctId, @Header("Authorization") String rcpToken,
                                     @Body CtidDownloadBean param0);


    /*********************账户接口*********************/

    /**
     * 注册设备
     * @param userResult
     * @return
     */
    @POST("v2/users")
    Call<RegistResult> doRegist(@Body RegistParams userResult);


    /**
     * 发送验证码接口
     * @param map
     * @return
     */
    @POST("v2/applycode")
    Call<SuccessResult> sendVerificationCode(@Body HashMap<String, String> map);




    /**
     * 设备登陆
     * @param ctId
     * @param code
     * @return
     */
    @GET("v2/tokens")
    Call<KeyDataResult> doLogin(@Header("baseUrl")String ctId,@Header("Authorization") String code, @Header("uuid") String uuid);

    /**
     * 上传公钥
     * @param ctId
     * @return
     */
    @POST("v1/publickeys")
    Call<KeyDataResult> uploadPublicKey(@Header("baseUrl")String ctId, @Header("uuid") String uuid, @Header("publickey") String publickey);

    /**
     * Reads the same v1/publickeys resource that uploadPublicKey posts to. The request is
     * identified only by the uuid header and sends no Authorization header.
     */
    @GET("v1/publickeys")
    Call<CheckPublicKeyResult> checkUploadPublicKey(@Header("baseUrl")String ctId, @Header("uuid") String uuid);


    /**
     * 封装下载
     **/
    @Streaming
    @GET("pem/rsa_public_server.pem")
    Call<ResponseBody> downLoadPem(@Header("baseUrl")String baseUrl);





    @Streaming
    @GET
    Observable<ResponseBody> downLoadFile(@Url String url);

    /*********************账户接口*********************/







    /******************用户认证接口*****************/

    @GET("v1/equipment/nblock")
    Call<KeyDataResult> getDeviceInfo(@Header("baseUrl")String ctId, @Header("Authorization") String code, @Header("uuid") String uuid,
                                      @Query("deviceid") String deviceId);
    /******************用户认证接口*****************/


    /**
     * 获取IP
     * @return
     */
    @GET("v2/ips/{code}")
    Call<IPSResult> getIPs(@Path("code")String code);



    /**
     * 获取协助内容
     * @return
     */
    @GET("v1/helper")
    Call<ArrayList<VideoResult>> getVideoList(@Header("baseUrl")String ctId);

    /**
     * 发送/更新 日志
     */
    @POST("v2/reports")
    Call<SuccessResult> feedback(@Header("baseUrl")String ctId, @Header("Authorization") String uuid, @Body FeedbackParams map);
    /*********************意见反馈*********************/




    /**
     * 获取用户token接口
     * @param ctId
     * @param token
     * @return
     */
    @GET("v1/devicetoken")
    Call<UserResult> getToken(@Header("baseUrl")String ctId, @Header("Authorization") String token);

    /**
     * 上传文件接口
     * @param ctId
     * @param token
     * @param phone
     * @param isPrivate
     * @param fileList
     * @param requestBody
     * @return
     */
    @POST("v1/user/files/upload")
    Call<ArrayList<FileResult>> uploadFile(@Header("baseUrl")String ctId, @Header("Authorization") String token,
                                           @Query("phone")String phone,
                                           @Query("pub") boolean isPrivate,
                                           @Query("userlist") String fileList,
                                           @Body RequestBody requestBody
                                     );
    /**
     * Same path, headers and parameters as uploadFile above, but it returns an Observable. The
     * upload starts on subscribe, and each new subscription sends it again. The boolean named
     * isPrivate is sent as the "pub" query, so true gives pub=true. The RequestBody is passed on
     * as built, with no converter.
     */
    @POST("v1/user/files/upload")
    Observable<ArrayList<FileResult>> uploadFileRx(@Header("baseUrl")String ctId, @Header("Authorization") String token,
                                                   @Query("phone")String phone,
                                                   @Query("pub") boolean isPrivate,
                                                   @Query("userlist") String fileList,
                                                   @Body RequestBody requestBody
    );


    /**
     * ATL同步
     * @param ctId
     * @param token
     * @param params
     * @return
     */
    @POST("v1/coap?bt=2")
    Call<ResponseBody> syncDeviceInstruct(@Header("baseUrl")String ctId,
                                          @Header("Authorization") String token,
                                          @Body BTSyncInstructResult params);


    /**
     * 添加设备
     * @param ctId
     * @param id
     * @param gps
     * @param location
     * @return
     */
    @GET("v1.1.0/devices/{id}")
    Call<ArrayList<ActiviteDevicesResult>> activateDevice(@Header("baseUrl")String ctId, @Path("id") String id,
                                                          @Query("gps") String gps,@Query("location") String location);


    /**
     * 配网检测设备
     * @param token
     * @param deviceId
     * @param key
     * @return
     */
    @GET("v1.1.0/devices/{deviceId}")
    Call<ArrayList<OperatorsResult>> checkNumber(@Header("baseUrl")String ctId, @Header("Authorization") String token, @Path("deviceId") String deviceId,
                                                  @Query("gps") String key);

    /**
     * Retrofit fills and URL-encodes both path segments. A serial containing a slash, such as
     * "A/1", becomes A%2F1 and stays one segment. Unlike checkNumber above, this call sends no
     * Authorization header.
     */
    @GET("v1.1.0/devices/{deviceType}/{deviceId}")
    Call<ResponseBody> checkDevice(@Header("baseUrl")String ctId,@Path("deviceType") String type,@Path("deviceId") String sn);


    /**
     * 获取天气信息
     * @param ctId       baseUrl
     * @param city       城市
     * @param key        key
     * @param extensions 查询类型
     * @return
     */
    @GET("v3/weather/weatherInfo")
    Call<WeatherResult> getWeather(@Header("baseUrl") String ctId,
                                   @Query("city") String city,
                                   @Query("key") String key,
                                   @Query("extensions") String extensions);


    /**
     * Shares GET v1/leasemanage with getLeaseList below. The two differ only in the query they
     * send (flowid here, propertylistingid there) and in how the body is read: one object here, a
     * list there. The owner int is written as decimal text, so 1 gives owner=1.
     */
    @GET("v1/leasemanage")
    Call<LeaseDownloadURL> getDownLoadUrl(@Header("baseUrl")String ctId, @Header("Authorization") String token, @Query("owner") int owner, @Query("flowid") String flowid);

    /**
     * Returned as an Observable, so nothing is sent until subscription. A null propertylistingid
     * leaves that query out, and the request then carries only owner.
     */
    @GET("v1/leasemanage")
    Observable<ArrayList<LeaseResult>> getLeaseList(@Header("baseUrl")String ctId, @Header("Authorization") String token, @Query("owner") int owner, @Query("propertylistingid") String propertylistingid);
    /**
     * POSTs to the same path as the two queries above, with LeaseParams serialized as the body.
     * The created lease is read back as a single LeaseResult, not a list.
     */
    @POST("v1/leasemanage")
    Observable<LeaseResult> createOfflineLease(@Header("baseUrl")String ctId, @Header("Authorization") String token, @Body LeaseParams body);
    /**
     * The argument named paramsTwo is sent as the "leaseid" query. With status null, Retrofit
     * drops that query, and the request carries only owner and leaseid.
     */
    @GET("v1/depositmanager")
    Observable<ArrayList<DepositResult>> getDepositList(@Header("baseUrl")String ctId, @Header("Authorization") String token, @Query("owner") int owner,@Query("leaseid") String paramsTwo,@Query("status") String status);
    /**
     * Same query layout as getDepositList, but it goes to v1/feemanager and reads RentalResult
     * items.
     */
    @GET("v1/feemanager")
    Observable<ArrayList<RentalResult>> getRentalList(@Header("baseUrl")String ctId, @Header("Authorization") String token,@Query("owner") int owner,@Query("leaseid") String leaseid,
                                                      @Query("status") String status);
    /**
     * Sends pid as a query parameter along with the Authorization token, and reads a single
     * BargainURLResult.
     */
    @GET("v1/leaseonline/signflow")
    Call<BargainURLResult> getBargainUrl(@Header("baseUrl")String ctId, @Header("Authorization") String token, @Query("pid") String pid);

    @POST("v1/pay")
    @FormUrlEncoded
    Call<PayOrderResult> getPayOrderId(@Header("baseUrl")String ctId, @Header("Authorization") String token,@Field("platform") String platform,
                                       @Field("type") String type,@Field("orderid") String orderid,@Field("appid") String paramsFour);

    /**
     * Needs no Authorization header. The banner list comes back as an Observable, so it is fetched
     * on subscribe.
     */
    @GET("v1/banners")
    Observable<ArrayList<BannerListResult>> getBanners(@Header("baseUrl")String ctId);
    /**
     * The leading slash makes the path absolute on the host, so any path in the base URL is
     * dropped. For a base URL ending in /api/, the request goes to /v1/files/{value} on the same
     * host, not /api/v1/files/{value}. The caller has to close the raw body.
     */
    @GET("/v1/files/{value}")
    Call<ResponseBody> getFile(@Header("baseUrl")String ctId, @Path("value") String result);

    /**
     * Sends the imagepackage string as one URL-encoded form field, with the Authorization token.
     */
    @POST("v1/veridcard")
    @FormUrlEncoded
    Call<ResetWithdrawPwdKeyResult> getVeridcardKey(@Header("baseUrl")String ctId, @Header("Authorization") String token, @Field("imagepackage") String imagepackage);

    /**
     * Authenticates with the Authorization token. The integral, history, withdrawal and oauth/user
     * calls below instead identify the user only by an x-openid header.
     */
    @GET("oauth/openid")
    Observable<WithdrawOpenIdResult> getIntegralOpenId(@Header("baseUrl")String ctId, @Header("Authorization") String token);

    /**
     * The only credential is x-openid. A null openId drops the header entirely.
     */
    @GET("v1/integral")
    Observable<ArrayList<IntegralInfoResult>> getIntegralInfo(@Header("baseUrl")String ctId, @Header("x-openid") String openId);

    /**
     * type goes into the query string. A null type leaves it out, and the request carries only the
     * x-openid header.
     */
    @GET("v1/histories")
    Observable<ArrayList<WithdrawRecordResult>> getIncomeRecords(@Header("baseUrl")String ctId, @Header("x-openid") String openId, @Query("type") String type);
    /**
     * GET user/info, read as the same WithdrawRecordResult list type as getIncomeRecords, but with
     * no query.
     */
    @GET("user/info")
    Observable<ArrayList<WithdrawRecordResult>> getWithdrawRecords(@Header("baseUrl")String ctId, @Header("x-openid") String openId);

    /**
     * A plain Call, unlike the Observable calls just above, so the caller runs it with execute or
     * enqueue.
     */
    @GET("oauth/user")
    Call<ArrayList<WithDrawalInfoResult>> getWithdrawalInfo(@Header("baseUrl")String ctId, @Header("x-openid") String openId);

    /**
     * The WithdrawParams body goes through the converter, and the x-openid header identifies the
     * account.
     */
    @POST("v1/withdraw")
    Call<WithDrawResult> withdraw(@Header("baseUrl")String ctId, @Header("x-openid") String openId,@Body WithdrawParams withdrawParams);


    /**
     * The sensor calls use a separate x-auth-token header and openapi/v2 paths. Bind and unbind
     * send the same BindSensor2SandlacusParams body type and differ only in path.
     */
    @POST("openapi/v2/bind_sensor")
    Call<BindSensorResult> doBindDevice2Sandlacus(@Header("baseUrl")String ctId, @Header("x-auth-token") String token, @Body BindSensor2SandlacusParams params);

    @POST("openapi/v2/unbind_sensor")
    Call<BindSensorResult> doUnbindDevice2Sandlacus(@Header("baseUrl")String ctId, @Header("x-auth-token") String token, @Body BindSensor2SandlacusParams params);


    /**
     * device_id is sent as a query. The parameter result type differs from the status call below,
     * though both take the same arguments.
     */
    @GET("openapi/v2/acquire_device_parameter")
    Call<SensorSilentResult> getDeviceParams(@Header("baseUrl")String ctId, @Header("x-auth-token") String token, @Query("device_id") String deviceID);

    /**
     * Same headers and query as getDeviceParams, read as DeviceStatusResult.
     */
    @GET("openapi/v2/acquire_device_status")
    Call<DeviceStatusResult> getDeviceStatus(@Header("baseUrl")String ctId, @Header("x-auth-token") String token, @Query("device_id") String deviceID);

    /**
     * A form-encoded login with username and password fields and no token header. The header
     * argument here is named baseUrl rather than ctId but fills the same "baseUrl" header.
     */
    @FormUrlEncoded
    @POST("openapi/v2/login")
    Call<ScanlacusLoginResult> doSandlacusLogin(@Header("baseUrl")String baseUrl, @Field("username") String username, @Field("password") String password);

    /**
     * PUTs the ResetPwdParams body to the fixed path oauth/user/1. modifyWithdrawal below follows
     * the same pattern with oauth/user/3.
     */
    @PUT("oauth/user/1")
    Call<ResponseBody> resetWhitDrawPwd(@Header("baseUrl")String ctId, @Header("x-openid") String openId, @Body ResetPwdParams resetPwdParams);

    @HTTP(method = "DELETE", path = "v1/coap/{id}", hasBody = true)
    Call<SuccessResult> deleteDeviceUDPInstruct(@Header("baseUrl")String ctId,@Header("Authorization") String token,@Path("id") String mac,@Body InstructResult instructResult,
                                                @Query("list") String devID);

    /**
     * Same DELETE path as above, but here the argument named devID fills {id}. The body is a
     * DeleteNBInstructParams, and there is no extra query.
     */
    @HTTP(method = "DELETE", path = "v1/coap/{id}", hasBody = true)
    Call<SuccessResult> deleteDeviceNBInstruct(@Header("baseUrl")String ctId, @Header("Authorization") String token, @Path("id") String devID, @Body DeleteNBInstructParams deleteMessage);


    /**
     * Returns the raw ResponseBody, which the caller has to close. The path segment 3 is fixed in
     * the annotation.
     */
    @PUT("oauth/user/3")
    Call<ResponseBody> modifyWithdrawal(@Header("baseUrl")String ctId, @Header("x-openid") String openId, @Body UpdateWithdrawalParams updateWithdrawalParams);


    /**
     * A plain Call that reads the instruction data for the {id} filled from the argument named
     * mac.
     */
    @GET("v1/coap/{id}")
    Call<InstructData> getDeviceInstruct(@Header("baseUrl")String ctId,@Header("Authorization") String token,@Path("id") String mac);

    @GET("v1/coap/{id}?nb=1")
    Observable<InstructData> getDeviceNBInstruct(@Header("baseUrl")String ctId,@Header("Authorization") String token,@Path("id") String mac);

    /**
     * Parameter names differ from the query keys they fill: method goes to "pop", start to
     * "interval", end to "pendinglist" and uid to "resort". Null arguments are left out, so
     * passing only mission gives v1/coap/{id}?mission=value.
     */
    @GET("v1/coap/{id}")
    Observable<UDPInstructData> getDeviceUDPInstruct(@Header("baseUrl")String ctId,@Header("Authorization") String token,
                                                     @Path("id") String mac,
                                                     @Query("mission") String mission,
                                                     @Query("pop") String method,
                                                     @Query("interval") String start,
                                                     @Query("pendinglist") String end,
                                                     @Query("resort") String uid);

    @PUT("v1/coap/{id}")
    Call<SuccessResult> retryUDPInstruct(@Header("baseUrl")String ctId, @Header("Authorization") String token, @Path("id") String mac);
}
