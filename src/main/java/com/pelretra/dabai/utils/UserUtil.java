/*
 * Stores and reads the signed-in user's profile, login, identity-check, location and device
 * settings through the SPUtil singleton, with one string key per value and a typed default that
 * getters return when nothing is stored. Most members are plain get/save/delete triples around a
 * single key. A few getters derive their result: getRCToken joins the login type and the token,
 * getNickname falls back to a shortened login id, and getAvatar and getGender replace an empty
 * stored string with a fixed value. clearUserInfo removes the account-related keys on sign-out.
 * Username, registration id, last unlock id, location, city codes, birthday, the Sandlacus token
 * and its expiry time, the privacy flag and the device config version are not removed.
 */
package com.pelretra.dabai.utils;

import android.text.TextUtils;

import com.pelretra.dabai.bean.result.DeviceResult;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class UserUtil {

    /**
     * The private constructor blocks instantiation, so the class is used only through its static
     * methods.
     */
    private UserUtil() {

    }

    /**
     * 获取Token
     * */
    public static String getRCToken() {
        String loginToken = getLoginToken();
        String loginType = getLoginType();
        // Builds the value as type, a space, then token, for example "Bearer" and "abc" give
        // "Bearer abc". When neither key is stored, the result is a single space.
        return loginType + " " + loginToken;
    }

    //用户账号
    public static String getUsername() {
        // Kept under its own key, separate from loginId, and clearUserInfo leaves it in place.
        return (String) SPUtil.getInstance().get("username", "");
    }

    //保存用户账号
    public static void saveUsername(String username) {
        SPUtil.getInstance().put("username", username);
    }

    //获取用户密码
    public static String getPassword() {
        return (String) SPUtil.getInstance().get("password", "");
    }

    //保存用户密码
    public static void savePassword(String password) {
        SPUtil.getInstance().put("password", password);
    }

    /**
     * clearUserInfo does not remove this value, so it is kept across sign-out.
     */
    public static void saveRegistrationID(String RegistrationID) {
        SPUtil.getInstance().put("RegistrationID", RegistrationID);
    }
    public static String getRegistrationID() {
      return (String) SPUtil.getInstance().get("RegistrationID", "");
    }

    //删除用户密码
    public static void deletePassword() {
        SPUtil.getInstance().remove("password");
    }

    //用户id
    public static String getLoginId() {
        return (String) SPUtil.getInstance().get("loginId", "");
    }

    //保存用户id
    public static void saveLoginId(String loginId) {
        SPUtil.getInstance().put("loginId", loginId);
    }

    //删除用户id
    public static void deleteLoginId() {
        SPUtil.getInstance().remove("loginId");
    }

    //保存的session
    public static String getLoginToken() {
        return (String) SPUtil.getInstance().get("loginToken", "");
    }

    //保存的积分token
    public static String getIntegralToken() {
        // The integral token lives under the key "openid", not a key named after the method, so
        // saveIntegralToken and deleteIntegralToken must use the same spelling.
        return (String) SPUtil.getInstance().get("openid", "");
    }

    //保存用户积分token
    public static void saveIntegralToken(String openid) {
        SPUtil.getInstance().put("openid", openid);
    }

    //删除用户积分token
    public static void deleteIntegralToken() {
        SPUtil.getInstance().remove("openid");
    }

    //保存的session
    public static void saveLoginToken(String loginToken) {
        SPUtil.getInstance().put("loginToken", loginToken);
    }

    //删除session
    public static void deleteLoginToken() {
        SPUtil.getInstance().remove("loginToken");
    }

    //保存的token类型
    public static String getLoginType() {
        return (String) SPUtil.getInstance().get("loginType", "");
    }

    //保存token类型
    public static void saveLoginType(String loginType) {
        SPUtil.getInstance().put("loginType", loginType);
    }

    //删除token类型
    public static void deleteLoginType() {
        SPUtil.getInstance().remove("loginType");
    }


    //获取用户昵称
    public static String getNickname() {
        String username = getLoginId();
        String nickname = (String) SPUtil.getInstance().get("nickname", "");

        // The login id is cut to its first five characters, for example "1381234567" becomes
        // "13812". Ids of five characters or fewer are kept whole.
        if (username.length() > 5) username = username.substring(0, 5);
        // The shortened id is used only when no nickname is stored or the stored nickname is
        // empty.
        nickname = TextUtils.isEmpty(nickname) ? username : nickname;

        return nickname;
    }

    //保存用户昵称
    public static void saveNickname(String nickname) {
        SPUtil.getInstance().put("nickname", nickname);
    }

    //删除用户昵称
    public static void deleteNickname() {
        SPUtil.getInstance().remove("nickname");
    }

    //获取用户头像
    public static String getAvatar() {
        String avatar = (String) SPUtil.getInstance().get("avatar", "");
        // Both a missing key and an empty stored string give the built-in image name "az001.png".
        avatar = TextUtils.isEmpty(avatar) ? "az001.png" : avatar;

        return avatar;
    }

    //保存用户头像代号
    public static void saveAvatar(String avatar) {
        SPUtil.getInstance().put("avatar", avatar);
    }

    //删除用户头像
    public static void deleteAvatar() {
        SPUtil.getInstance().remove("avatar");
    }


    //获取用户性别
    public static String getGender() {
        String gender = (String) SPUtil.getInstance().get("gender", "男");
        // The default passed to get covers a missing key, and this line also covers an empty
        // string saved through saveGender.
        gender = TextUtils.isEmpty(gender) ? "男" : gender;

        return gender;
    }

    //保存用户性别
    public static void saveGender(String gender) {
        SPUtil.getInstance().put("gender", gender);
    }

    //删除用户性别
    public static void deleteGender() {
        SPUtil.getInstance().remove("gender");
    }

    //获取上次开锁id
    public static String getLastUnlockId() {
        return (String) SPUtil.getInstance().get("lastUnlockId", "");
    }

    //保存上次开锁id
    public static void saveLastUnlockId(String lstUnlockId) {
        SPUtil.getInstance().put("lastUnlockId", lstUnlockId);
    }

    //删除上次开锁id
    public static void deleteLastUnlockId() {
        SPUtil.getInstance().remove("lastUnlockId");
    }


    //保存用户通知
    public static void saveUserNotify(String notify) {
        SPUtil.getInstance().put("notify", notify);
    }

    //删除用户通知
    public static void deleteUserNotify() {
        SPUtil.getInstance().remove("notify");
    }

    //获取用户通知
    public static String getUserNotify() {
      // The notification value and the message count are kept as strings, and both default to "0".
      return  (String) SPUtil.getInstance().get("notify","0");
    }

    //保存用户消息数量
    public static void saveUserMessage(String message) {
        SPUtil.getInstance().put("message", message);
    }

    //删除用户消息数量
    public static void deleteUserMessage() {
        SPUtil.getInstance().remove("message");
    }

    //获取用户消息数量
    public static String getUserMessage() {
        return  (String) SPUtil.getInstance().get("message","0");
    }

    //保存认证信息
    public static void saveIdpositive(List<String> urls) {
        if (urls == null) return;

        // The TreeSet sorts the URLs and drops duplicates, so ["b","a","a"] is stored as
        // {"a","b"}. The original list order is not kept. A null list returns early and leaves any
        // earlier value in place, while an empty list stores an empty set.
        Set<String> list = new TreeSet<>(urls);
        SPUtil.getInstance().put("idpositive", list);
    }

    //删除认证信息
    public static void deleteIdpositive() {
        SPUtil.getInstance().remove("idpositive");
    }

    //获取认证信息
    public static Set<String> getIdpositive() {
        // The unchecked cast assumes that only saveIdpositive has written this key. When nothing
        // is stored, a new empty HashSet is returned.
        return (Set<String>) SPUtil.getInstance().get("idpositive", new HashSet<String>());
    }

    //获取认证信息
    public static Set<String> getPhotos() {
        return (Set<String>) SPUtil.getInstance().get("photos", new HashSet<String>());
    }

    //保存认证信息
    public static void savePhotos(List<String> urls) {
        if (urls == null) return;

        Set<String> list = new TreeSet<>(urls);
        // This uses the same sort-and-dedup step as saveIdpositive. The key "photos" is also the
        // key that getPhotos reads and deleteIdPhotos removes.
        SPUtil.getInstance().put("photos", list);
    }

    //删除认证信息
    public static void deleteIdPhotos() {
        SPUtil.getInstance().remove("photos");
    }

    //真实姓名
    public static String getRealityName() {
        return (String) SPUtil.getInstance().get("realityName", "");
    }

    //保存真实姓名
    public static void saveRealityName(String realityName) {
        // A null name is ignored rather than stored, so the previous name stays.
        if (realityName == null) return;
        SPUtil.getInstance().put("realityName", realityName);
    }

    //删除真实姓名
    public static void deleteRealityName() {
        SPUtil.getInstance().remove("realityName");
    }


    //身份证号
    public static String getIdNumber() {
        return (String) SPUtil.getInstance().get("idNumber", "");
    }
    //保存身份证号
    public static void saveIdNumber(String idNumber) {
        // As with the real name, null does not overwrite or clear the stored number.
        if (idNumber == null) return;
        SPUtil.getInstance().put("idNumber", idNumber);
    }
    //删除身份证号
    public static void deleteIdNumber() {
        SPUtil.getInstance().remove("idNumber");
    }




    //保存认证信息
    public static void saveIdnegative(List<String> urls) {
        if (urls == null) return;

        Set<String> list = new TreeSet<>(urls);
        SPUtil.getInstance().put("idnegative", list);
    }

    //删除认证信息
    public static void deleteIdnegative() {
        SPUtil.getInstance().remove("idnegative");
    }

    //获取认证信息
    public static Set<String> getIdnegative() {
        return (Set<String>) SPUtil.getInstance().get("idnegative", new HashSet<String>());
    }

    //保存是否认证成功
    public static void saveAuth(boolean isAuth) {
        SPUtil.getInstance().put("isAuth", isAuth);
    }

    //是否认证
    public static boolean isAuth() {
        return (boolean) SPUtil.getInstance().get("isAuth", false);
    }

    //删除是否认证
    public static void deleteAuth() {
        SPUtil.getInstance().remove("isAuth");
    }

    public static String getSandlacusToken() {
        return (String) SPUtil.getInstance().get("sandlacusToken", "");
    }

    public static  String getSandlacusTokenExpireTime() {
        // The key string is "saveSandlacusTokenExpireTime", and it must match the key that the
        // save method writes.
        return (String) SPUtil.getInstance().get("saveSandlacusTokenExpireTime", "");
    }

    //保存token
    public static void saveSandlacusToken(String sandlacusToken) {
            SPUtil.getInstance().put("sandlacusToken",sandlacusToken);
    }

    //保存token过期时间
    public static void saveSandlacusTokenExpireTime(String sandlacusToken_expireTime) {
        // Every "T" becomes a space and every "Z" is removed, so a value like dateTtimeZ is stored
        // as "date time". A null argument throws a NullPointerException here before anything is
        // stored.
        sandlacusToken_expireTime = sandlacusToken_expireTime.replace("T", " ").replace("Z", "").trim();
        SPUtil.getInstance().put("saveSandlacusTokenExpireTime",sandlacusToken_expireTime);
    }

    public static void saveGps(String s) {
        SPUtil.getInstance().put("gps", s);
    }

    public static String  getGps() {
      // When no position is saved, the string "0,0" is returned.
      return (String) SPUtil.getInstance().get("gps", "0,0");
    }

    public static void saveLocationJson(String locationJson) {
        SPUtil.getInstance().put("location", locationJson);
    }

    public static String getLocationJson() {
        return (String) SPUtil.getInstance().get("location", "");
    }

    public static void savePrivacy(boolean isAuth) {
        // The parameter is named isAuth, but the value is stored under "privacy" and is not read
        // by isAuth().
        SPUtil.getInstance().put("privacy", isAuth);
    }
    public static boolean getPrivacy() {
        return (boolean) SPUtil.getInstance().get("privacy", false);
    }
    public static void saveAdCode(String data) {
        SPUtil.getInstance().put("adcode", data);
    }
    public static void saveCityCode(String data) {
        SPUtil.getInstance().put("citycode", data);
    }
    public static void saveCityName(String data) {
        SPUtil.getInstance().put("cityname", data);
    }
    public static String getAdcode() {
        return (String) SPUtil.getInstance().get("adcode", "");
    }
    public static String getCityCode() {
        return (String) SPUtil.getInstance().get("citycode", "");
    }
    public static String getCityName() {
        return (String) SPUtil.getInstance().get("cityname", "");
    }
    public static void saveUserType(String userType) {
        SPUtil.getInstance().put("userType", userType);

    }

    public static void saveUserBirthday(String birthday) {
        SPUtil.getInstance().put("birthday", birthday);
    }

    public static String getUserBirthday() {
        // When no birthday is saved, a zero-filled placeholder string is returned.
        return (String) SPUtil.getInstance().get("birthday", "0000-00-00");
    }

    //删除用户生日
    public static void deleteUserBirthday() {
        SPUtil.getInstance().remove("birthday");
    }


    //获取用户类型
    public static String getUserType() {
        // When no type is saved, "1" is returned.
        return (String) SPUtil.getInstance().get("userType", "1");
    }

    //删除用户类型
    public static void deleteUserType() {
        SPUtil.getInstance().remove("userType");
    }

    //保存默认设备id
    public static void saveDefaultDeviceId(DeviceResult result) {
        // A null result stores an empty string rather than removing the key. Either way,
        // getDefaultDeviceId then returns "".
        if(result!=null){
            SPUtil.getInstance().put("defaultDevice", result.getDeviceid());
        }else{
            SPUtil.getInstance().put("defaultDevice", "");
        }

    }

    //获取默认设备id
    public static String getDefaultDeviceId() {
        return (String) SPUtil.getInstance().get("defaultDevice", "");
    }

    //删除默认设备id
    public static void deleteDefaultDeviceId() {
        SPUtil.getInstance().remove("defaultDevice");
    }

    public static int getDeviceConfigVersion() {
        // The cast expects an Integer to be stored, which is what saveDeviceConfigVersion writes.
        // The default is 0.
        return (int) SPUtil.getInstance().get("deviceConfigVersion", 0);
    }

    public static void saveDeviceConfigVersion(int version) {
        SPUtil.getInstance().put("deviceConfigVersion", version);
    }


    /**
     * Each delete method is called once, in no required order. Keys not listed here stay after
     * this call.
     */
    public static void clearUserInfo(){
        UserUtil.deletePassword();
        UserUtil.deleteIntegralToken();
        UserUtil.deleteLoginId();
        UserUtil.deleteLoginToken();
        UserUtil.deleteLoginType();
        UserUtil.deleteNickname();
        UserUtil.deleteAvatar();
        UserUtil.deleteGender();
        UserUtil.deleteUserMessage();
        UserUtil.deleteUserNotify();
        UserUtil.deleteIdpositive();
        UserUtil.deleteIdnegative();
        UserUtil.deleteIdPhotos();
        UserUtil.deleteAuth();
        UserUtil.deleteDefaultDeviceId();
        UserUtil.deleteUserType();
        UserUtil.deleteRealityName();
        UserUtil.deleteIdNumber();

    }
}
