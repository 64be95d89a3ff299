/*
 * Declares the main server's Retrofit endpoints, and NetworkRequest turns this interface into a
 * proxy bound to the main host, so each method becomes one HTTP request. Almost every call carries
 * the caller's token in the Authorization header; only the verification-code and password-reset
 * pair omit it. Methods returning Call must be executed or enqueued by the caller. Methods
 * returning Observable go through the RxJava2 adapter and send their request when subscribed. Many
 * methods post an OperateParams body to the same operate path and differ only in their declared
 * result type, which decides how the reply is parsed.
 */
package com.pelretra.dabai.netcore;

import com.pelretra.dabai.bean.params.BindSensor2RCParams;
import com.pelretra.dabai.bean.params.ForgetParams;
import com.pelretra.dabai.bean.params.InviteParams;
import com.pelretra.dabai.bean.params.ListPatchParams;
import com.pelretra.dabai.bean.params.LocationParams;
import com.pelretra.dabai.bean.params.OperateParams;
import com.pelretra.dabai.bean.params.PropertyListing;
import com.pelretra.dabai.bean.params.TempAuthParams;
import com.pelretra.dabai.bean.result.BTOpenResult;
import com.pelretra.dabai.bean.result.CityGridListResult;
import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.InviteRequestResult;
import com.pelretra.dabai.bean.result.LockRecordResult;
import com.pelretra.dabai.bean.result.NBDoorSensorRecordResult;
import com.pelretra.dabai.bean.result.NBSmokeRecordResult;
import com.pelretra.dabai.bean.result.OfflinelockPasswordResult;
import com.pelretra.dabai.bean.result.PermissionGroupResult;
import com.pelretra.dabai.bean.result.QRCodeAddressResult;
import com.pelretra.dabai.bean.result.RemoteUnLockRecordResult;
import com.pelretra.dabai.bean.result.SensorRecordResult;
import com.pelretra.dabai.bean.result.SuccessResult;
import com.pelretra.dabai.bean.result.UserResult;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The paths have no leading slash, so Retrofit resolves them under the path part of the base URL.
 * A leading slash would resolve from the host root and drop that prefix.
 */
public interface NetworkMainService {

    @FormUrlEncoded
    @POST("coperate")
    Observable<BTOpenResult> getbtopenfullcommand(@Header("Authorization") String token,
                                                  @Field("deviceid") String deviceid,
                                                  @Field("phonenumber") String phonenumber,
                                                  @Field("operate") String operate);

    /**
     * The credential travels only in the Authorization header; this request has no body and no
     * query.
     */
    @GET("tokens")
    Call<UserResult> doLogin(@Header("Authorization") String header);

    @HTTP(path = "invite/{id}", method = "DELETE")
    Call<InviteRequestResult> refuseInvite(@Header("Authorization") String header, @Path("id") String id);

    @POST("invite")
    Call<InviteRequestResult> invite(@Header("Authorization") String header, @Body InviteParams invitePrams);

    /**
     * Retrofit ignores parameter order. The phone number fills the path segment and the whole
     * UserResult is serialised as the body.
     */
    @PUT("users/{phoneNum}")
    Call<UserResult> reMarkUserInfo(@Path("phoneNum") String phoneNum, @Header("Authorization") String header, @Body UserResult user);

    /**
     * Returns the raw ResponseBody, so the caller must parse it and close it.
     */
    @POST("permissions")
    Call<ResponseBody> addPermissions(@Header("Authorization") String header, @Body ArrayList<DevicePermission> list);


    @HTTP(path = "permissions/{id}", hasBody = true, method = "DELETE")
    Call<SuccessResult> deletePermission(@Header("Authorization") String header, @Path("id") String id, @Body DevicePermission permission);

    @PUT("permissions/{id}")
    Call<DevicePermission> updatePermission(@Header("Authorization") String header, @Path("id") String id, @Body DevicePermission permission);

    //群组管理器的权限
    @GET("permissions")
    Observable<ArrayList<DevicePermission>> getDevicePermissions(@Header("Authorization") String header, @Query("deviceid") String id);

    //群组权限
    @GET("permissions")
    Call<ArrayList<DevicePermission>> getDeviceGroupPermission(@Header("Authorization") String header, @Query("deviceid") String id, @Query("groupname") String username, @Query("groupid") String groupid);

    /**
     * Same request as getUserInfoCall, exposed as an Observable for reactive callers.
     */
    @GET("users/{id}")
    Observable<UserResult> getUserInfo(@Path("id") String id, @Header("Authorization") String header);

    /**
     * Call twin of getUserInfo; both request users/{id}.
     */
    @GET("users/{id}")
    Call<UserResult> getUserInfoCall(@Path("id") String id, @Header("Authorization") String header);

    @PUT("users")
    Call<UserResult> updateUserInfo(@Header("Authorization") String header, @Body UserResult userResult);

    @GET("invite")
    Call<ArrayList<InviteRequestResult>> getInviteList(@Header("Authorization") String header);

    /**
     * A null city or officeid is left out of the query string rather than sent empty.
     */
    @GET("pps")
    Call<ArrayList<CityGridListResult>> getPps(@Header("Authorization") String header, @Query("city") String city, @Query("officeid") String pic);


    /**
     * One of several methods posting an OperateParams body to operate. Only the body content tells
     * it apart from the others, and this variant expects a SuccessResult.
     */
    @POST("operate")
    Call<SuccessResult> operateDevice(@Header("Authorization") String header, @Body OperateParams opreatePrams);

    /**
     * Like addPermissions, this returns the unparsed body, which the caller reads and closes.
     */
    @GET("tempauth/{deviceid}")
    Call<ResponseBody> getTempAuth(@Header("Authorization") String header, @Path("deviceid") String id, @Query("devicetype") String type);

    @POST("tempauth")
    Call<SuccessResult> postTempAuth(@Header("Authorization") String header, @Body TempAuthParams opreatePrams);

    @GET("messages")
    Call<ArrayList<RemoteUnLockRecordResult>> getMessageList(@Query("type") String type, @Header("Authorization") String header);

    /**
     * Carries no Authorization header, unlike almost every other endpoint. The phone number goes
     * in the path and ccode goes in the query.
     */
    @GET("resetpasswords/{phonenumber}")
    Call<SuccessResult> sendVerificationCode(@Path("phonenumber") String id, @Query("ccode") String code);

    @POST("resetpasswords")
    Call<SuccessResult> resetPassword(@Body ForgetParams forgetParams);

    @GET("permissiongroups")
    Observable<ArrayList<PermissionGroupResult>> getPermissionGroups(@Header("Authorization") String header);

    /**
     * offset and range are primitives, so they are always sent. The String filters are omitted
     * whenever they are null.
     */
    @GET("propertysearch")
    Observable<ArrayList<PropertyListing>> getHouseResourceListByCode(@Header("Authorization") String header, @Query("area") String codeLargrt,
                                                                      @Query("name") String codeSmall, @Query("sort") String sort,
                                                                      @Query("order") String order, @Query("offset") int offset,
                                                                      @Query("range") int range, @Query("pricemin") String MinPrice, @Query("pricemax") String MaxPrice);

    /**
     * Same endpoint as getHouseResourceListByCode, but with parameters the caller builds. Retrofit
     * rejects a null key or null value in the map with IllegalArgumentException.
     */
    @GET("propertysearch")
    Observable<ArrayList<PropertyListing>> searchHouseResourceListByCode(@Header("Authorization") String header, @QueryMap Map<String, Object> params);

    @GET("propertylistings")
    Observable<ArrayList<PropertyListing>> getHouseResourceList(@Header("Authorization") String header);

    /**
     * adduser and deleteuser may each be null, which leaves them out of the URL while the body is
     * still sent.
     */
    @PUT("propertylistings/{id}")
    Call<PropertyListing> updateHouseResource(@Header("Authorization") String header, @Path("id") String id, @Query("adduser") String adduser, @Query("deleteuser") String deleteuser, @Body PropertyListing houseResult);

    /**
     * The listing is addressed by a single id, yet the reply is parsed as a list.
     */
    @GET("propertylistings/{id}")
    Call<ArrayList<PropertyListing>> getHouseResource(@Header("Authorization") String header, @Path("id") String id);

    @POST("propertylistings")
    Observable<PropertyListing> addHouseResource(@Header("Authorization") String header, @Body PropertyListing houseResult);

    /**
     * Posts the binding params to deviceinfo; unbindDevice sends the same params type as a DELETE
     * body.
     */
    @POST("deviceinfo")
    Call<SuccessResult> bindDevice(@Header("Authorization") String header, @Body BindSensor2RCParams bindSensor2RCParams);

    @DELETE("propertylistings/{id}")
    Observable<SuccessResult> deleteHouseResource(@Header("Authorization") String header, @Path("id") String id);


    @HTTP(path = "deviceinfo/{deviceId}", hasBody = true, method = "DELETE")
    Call<SuccessResult> unbindDevice(@Header("Authorization") String header, @Path("deviceId") String deviceId, @Body BindSensor2RCParams bindSensor2RCParams);

    /**
     * PATCH on one group, with a list of ListPatchParams as the body.
     */
    @PATCH("permissiongroups/{id}")
    Observable<SuccessResult> updatePermissionGroup(@Header("Authorization") String header, @Path("id") String id, @Body List<ListPatchParams> list);

    @DELETE("permissiongroups/{id}")
    Observable<SuccessResult> deletePermissionGroup(@Header("Authorization") String header, @Path("id") String id);

    @GET("permissiongroups")
    Observable<ArrayList<PermissionGroupResult>> getHousePermissionGroup(@Header("Authorization") String header, @Query("houseid") String id);

    @POST("permissiongroups")
    Observable<PermissionGroupResult> addPermissionGroup(@Header("Authorization") String header, @Body PermissionGroupResult groupResult);


    @GET("deviceinfo")
    Observable<ArrayList<DeviceResult>> getDeviceList(@Header("Authorization") String header);

    //获取离线锁的密码
    @POST("operate")
    Call<OfflinelockPasswordResult> getOfflinePassword(@Header("Authorization") String header, @Body OperateParams params);

    /**
     * Same operate POST as the others, but the converter reads the reply as a list of
     * NBSmokeRecordResult. A body that yields a differently shaped reply would not fit this type.
     */
    @POST("operate")
    Call<ArrayList<NBSmokeRecordResult>> getNBSmokeChecklogs(@Header("Authorization") String header, @Body OperateParams params);

    /**
     * Same shape as the other log calls; the reply is parsed as SensorRecordResult entries.
     */
    @POST("operate")
    Call<ArrayList<SensorRecordResult>> operateChecklogs(@Header("Authorization") String header, @Body OperateParams operateParams);

    //nb 门磁日志
    @POST("operate")
    Call<ArrayList<NBDoorSensorRecordResult>> getNbDoorSensorChecklogs(@Header("Authorization") String header, @Body OperateParams operateParams);

    /**
     * setOperate, setDeviceUpdateOperate, addPhoneNotice, editRefuseTime and openApply are
     * identical on the wire: same path, body type and result type. Only the OperateParams the
     * caller fills in tells them apart.
     */
    @POST("operate")
    Call<SuccessResult> setOperate(@Header("Authorization") String header, @Body OperateParams params);

    @POST("operate")
    Call<SuccessResult> setDeviceUpdateOperate(@Header("Authorization") String header, @Body OperateParams params);

    @POST("operate")
    Call<SuccessResult> addPhoneNotice(@Header("Authorization") String header, @Body OperateParams params);

    @POST("operate")
    Call<SuccessResult> editRefuseTime(@Header("Authorization") String header, @Body OperateParams params);

    @POST("operate")
    Call<SuccessResult> openApply(@Header("Authorization") String header, @Body OperateParams params);

    /**
     * editplatform and getDeviceRecord share path, body and result type; both return lock records
     * as an Observable.
     */
    @POST("operate")
    Observable<ArrayList<LockRecordResult>> editplatform(@Header("Authorization") String header, @Body OperateParams params);

    @POST("operate")
    Observable<ArrayList<LockRecordResult>> getDeviceRecord(@Header("Authorization") String header, @Body OperateParams params);

    /**
     * The reply is read into a plain String-to-String map instead of a bean.
     */
    @GET("voicedata/{deviceid}")
    Observable<HashMap<String, String>> getVoiceRequest(@Header("Authorization") String header, @Path("deviceid") String id, @Query("devicetype") String type);

    /**
     * Posts the LocationParams body to records and expects a SuccessResult.
     */
    @POST("records")
    Call<SuccessResult> postGPS(@Header("Authorization") String header, @Body LocationParams locationParams);

    /**
     * Observable twin of getDeviceInfos; both send the type query and parse a list.
     */
    @GET("deviceinfo/{id}")
    Observable<ArrayList<DeviceResult>> getDeviceInfo(@Header("Authorization") String header, @Path("id") String id,@Query("type") String type);

    @GET("deviceinfo/{id}")
    Call<ArrayList<DeviceResult>> getDeviceInfos(@Header("Authorization") String header, @Path("id") String id,@Query("type") String type);

    /**
     * The second argument is sent as the operate query parameter.
     */
    @GET("ppc")
    Observable<ArrayList<QRCodeAddressResult>> getQRCodeAddress(@Header("Authorization") String header, @Query("systemid") String id, @Query("operate") String macId);

}
