/*
 * Runs the current user's profile network calls and local cleanup. updateUserInfo and
 * reMakeUserInfo send the stored RC token with a Retrofit request. When a listener is given, a
 * usable body leads to onSuccess and then onComplete. An HTTP error or an empty body leads to
 * onFail, and a transport failure to onError, each also followed by onComplete. updateUserInfo
 * also caches the returned profile fields through UserUtil. clearUserData runs greenDAO deletes in
 * one async transaction, and getIDAuth refreshes the cached identity-verification state without
 * any callback.
 */
package com.pelretra.dabai.common.model;

import com.google.gson.Gson;
import com.pelretra.dabai.CallBackListener;
import com.pelretra.dabai.VApplication;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.IDCardResult;
import com.pelretra.dabai.bean.result.OfflineLockRecordResult;
import com.pelretra.dabai.bean.result.UserResult;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.database.DeviceResultDao;
import com.pelretra.dabai.database.OfflineLockRecordResultDao;
import com.pelretra.dabai.netcore.NetWorkExceptionAPIs;
import com.pelretra.dabai.netcore.NetworkRequest;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;
import com.pelretra.utils.AppUtil;

import java.util.List;

import org.greenrobot.greendao.async.AsyncSession;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonPersonalModel {
    /**
     * Sends the edited profile with the stored RC token; when the body is non-null, the values the
     * server returned, not the ones sent, are cached locally before onSuccess runs.
     */
    public void updateUserInfo(UserResult userResult, final CallBackListener<UserResult> back) {
         LgUtil.d("CommonPersonalModel", ":login():" + new Gson().toJson(userResult));

        NetworkRequest.getMainInstance().updateUserInfo(UserUtil.getRCToken(), userResult).enqueue(new Callback<UserResult>() {
            @Override
            public void onResponse(Call<UserResult> call, Response<UserResult> response) {
                // A non-2xx status is reported to a non-null listener as onFail with the HTTP code
                // appended; for example, a 500 response gives "修改失败500".
                if (!response.isSuccessful() && back != null) {
                    back.onFail("修改失败" + response.code());
                    back.onComplete();
                    return;
                }
                UserResult updateUserResult = response.body();
                // A successful status can still carry no body; that case goes to onFail without a
                // code.
                if (updateUserResult == null) {
                    if (back != null) {
                        back.onFail("修改失败");
                        back.onComplete();
                    }
                    return;
                }

                // Caches the nickname, avatar, gender and the notification and short-message
                // settings from the server's response, so later reads through UserUtil reflect the
                // update.
                UserUtil.saveNickname(updateUserResult.getNickname());
                UserUtil.saveAvatar(updateUserResult.getAvatar());
                UserUtil.saveGender(updateUserResult.getGender());
                UserUtil.saveUserNotify(updateUserResult.getNotification());
                UserUtil.saveUserMessage(updateUserResult.getShortmessage());


                if (back != null) {
                    back.onSuccess(updateUserResult);
                    back.onComplete();
                }
            }

            @Override
            public void onFailure(Call<UserResult> call, Throwable t) {
                if (back == null)
                    return;
                // With no HTTP response at all, the listener gets onError instead of onFail, with
                // text built by NetWorkExceptionAPIs from the throwable.
                String errorMsg = NetWorkExceptionAPIs.getErrorMsg(t);
                back.onError(errorMsg);
                back.onComplete();
            }
        });
    }

    /**
     * Sends userResult with inputUserPhone and the RC token to reMarkUserInfo; unlike
     * updateUserInfo it caches nothing and passes the returned UserResult straight to onSuccess.
     */
    public void reMakeUserInfo(String inputUserPhone, UserResult userResult, final CallBackListener<UserResult> back) {
        NetworkRequest.getMainInstance().reMarkUserInfo(inputUserPhone, UserUtil.getRCToken(), userResult).enqueue(new Callback<UserResult>() {
            @Override
            public void onResponse(Call<UserResult> call, Response<UserResult> response) {
                // Errors follow updateUserInfo's pattern: the HTTP code is appended to the onFail
                // text, and an empty body is reported without a code.
                if (!response.isSuccessful() && back != null) {
                    back.onFail("备注失败" + response.code());
                    back.onComplete();
                    return;
                }
                UserResult updateUserResult = response.body();
                if (updateUserResult == null && back != null) {
                    back.onFail("备注失败");
                    back.onComplete();
                    return;
                }
                if (back != null) {
                    back.onSuccess(updateUserResult);
                    back.onComplete();
                }
            }

            @Override
            public void onFailure(Call<UserResult> call, Throwable t) {
                if (back == null)
                    return;
                String errorMsg = NetWorkExceptionAPIs.getErrorMsg(t);
                back.onError(errorMsg);
                back.onComplete();
            }
        });
    }

    /**
     * Deletes every device-user row, plus the device and offline unlock records whose owner is not
     * the logged-in account. The work runs on a greenDAO async session, so this returns before the
     * deletes finish, and all three deletes share one transaction.
     */
    public void clearUserData(){
        final AsyncSession asyncSession = DaoManager.getInstance().getDaoSession().startAsyncSession();
        asyncSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // Rows whose CurrentLoginId or Ower equals this stored username are kept; all
                // others are removed.
                String loginId = UserUtil.getUsername();
                //删除设备用户数据
                DaoManager.getInstance().getDaoSession().getDeviceUserDao().deleteAll();

                //进行数据库删除操作，删除非当前使用者的设备列表信息
                List<DeviceResult> waiteDeleteDevices = DaoManager.getInstance().getDaoSession().getDeviceResultDao().queryBuilder().where(DeviceResultDao.Properties.CurrentLoginId.notEq(loginId)).list();
                // deleteInTx removes the queried entities as one batch inside the surrounding
                // transaction.
                DaoManager.getInstance().getDaoSession().getDeviceResultDao().deleteInTx(waiteDeleteDevices);

                //进行数据库删除操作，删除非当前使用者的离线开锁记录
                List<OfflineLockRecordResult> lockRecordResults = DaoManager.getInstance().getDaoSession().getOfflineLockRecordResultDao().queryBuilder().where(OfflineLockRecordResultDao.Properties.Ower.notEq(loginId)).list();
                DaoManager.getInstance().getDaoSession().getOfflineLockRecordResultDao().deleteInTx(lockRecordResults);

            }
        });
    }
    /**
     * Fetches the user's ID-card record and writes the auth flag and document fields into
     * UserUtil. Nothing is returned to the caller, so the outcome must be read from UserUtil
     * afterwards.
     */
    public void getIDAuth(){
        NetworkRequest.getExtraInstance().getIdCard("http://backend.example:9527/", UserUtil.getRCToken()).enqueue(new Callback<IDCardResult>() {
            @Override
            public void onResponse(Call<IDCardResult> call, Response<IDCardResult> response) {
                if (response.isSuccessful()){
                    IDCardResult result = response.body();
                    if (result == null) {
                        return;
                    }
                    // A success value of 1 means the server returned record data; any other value
                    // clears the cached identity fields.
                    if(result.getSuccess() == 1){
                        List<IDCardResult.DataBean> datas = result.getData();
                        if(datas != null && datas.size() > 0){
                            // Only the first record is used, even if several are returned.
                            IDCardResult.DataBean dataBean = datas.get(0);

                            // Auth is true when the negative-side, positive-side and photos lists
                            // are all non-null and non-empty. For example, a record with both ID
                            // sides but an empty photos list counts as authenticated only under
                            // the package name checked below.
                            if(dataBean.getIdnegative() != null && dataBean.getPhotos() != null && dataBean.getIdpositive() != null
                                    && dataBean.getIdnegative().size() >0 && dataBean.getIdpositive().size() > 0 && dataBean.getPhotos().size() > 0){
                                UserUtil.saveAuth(true);
                            }else{
                                //该包名的应用不需要证件照片即视为已认证
                                if(AppUtil.getPackageName(VApplication.getInstance().getApplicationContext()).equals("com.pelretra.yunsuo")){
                                    UserUtil.saveAuth(true);
                                }else{
                                    UserUtil.saveAuth(false);
                                }
                            }

                            // The document and name fields are saved whatever the auth result, so
                            // a partly complete record is still cached.
                            UserUtil.savePhotos(dataBean.getPhotos());
                            UserUtil.saveIdpositive(dataBean.getIdpositive());
                            UserUtil.saveIdnegative(dataBean.getIdnegative());
                            UserUtil.saveRealityName(dataBean.getName());
                            UserUtil.saveIdNumber(dataBean.getIdno());
                        }else{
                            // An empty data list clears the cached identity fields but leaves the
                            // auth flag as it was.
                            UserUtil.deleteIdnegative();
                            UserUtil.deleteIdpositive();
                            UserUtil.deleteIdPhotos();
                            UserUtil.deleteRealityName();
                            UserUtil.deleteIdNumber();
                        }
                    }else{
                        UserUtil.deleteIdnegative();
                        UserUtil.deleteIdpositive();
                        UserUtil.deleteIdPhotos();
                        UserUtil.deleteRealityName();
                        UserUtil.deleteIdNumber();
                        // When success is not 1, auth is set to true only for this package name;
                        // under any other package the previous flag value stays.
                        if(AppUtil.getPackageName(VApplication.getInstance().getApplicationContext()).equals("com.pelretra.yunsuo")){
                            UserUtil.saveAuth(true);
                        }
                    }
                }
            }

            // Network failures are ignored, so all cached identity state stays unchanged.
            @Override
            public void onFailure(Call<IDCardResult> call, Throwable t) {

            }
        });
    }
}
