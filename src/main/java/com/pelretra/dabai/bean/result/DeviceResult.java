/*
 * Holds one device record that is persisted through greenDAO and derives per-user state from it
 * for the user in currentLoginId. That state is the display name, the expiry flag and the group
 * memberships, and the no-arg constructor fills currentLoginId from UserUtil. The permissions map
 * (group name to user id to time string) drives both checkTimeliness and initUser, so it must be
 * set before either runs. The generated delete, refresh, update and lazy list getters need an
 * attached DaoSession. The object also travels as a Parcelable and prints itself as JSON.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelretra.dabai.database.DaoManager;
import com.pelretra.dabai.database.DaoSession;
import com.pelretra.dabai.database.DevicePermissionDao;
import com.pelretra.dabai.database.DeviceResultDao;
import com.pelretra.dabai.database.DeviceUserDao;
import com.pelretra.dabai.utils.UserUtil;
import com.pelretra.log.LgUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class DeviceResult implements Parcelable {

    private Long id;
    private String deviceid;
    private String devicemodel;
    private String devicetype;
    private String owner; //超级管理员
    private String battery;
    private String mac;
    private String btname;
    private String btpassword; //蓝牙管理员密码
    private String btopenpassword; //蓝牙开门密码
    private String mynickname;
    private String dianxinplatformid;
    private String firmwaresetting;
    private String workmode;//锁工作模式
    private String firmwareversion;
    private String secretcode;
    private boolean isCheck;

    /**
     * Not parceled and not in the full constructor, so it is false after a Parcel round trip.
     */
    private boolean isVirtual;

    /**
     * Null is reported as 0 by getSequence; setIndex and both setSequence overloads write this
     * same field.
     */
    private Long sequence;//序号
    /**
     * Starts as true; it is parceled with writeValue, so a null set here survives a round trip.
     */
    private Boolean isShow = true;

    /**
     * User id that every per-user lookup (nickname, permissions, owner check) is keyed on. It is
     * set from UserUtil by the no-arg constructor, passed to the full constructor, or read back
     * from the parcel.
     */
    private String currentLoginId;

    public String getCurrentLoginId() {
        return currentLoginId;
    }

    public void setCurrentLoginId(String currentLoginId) {
        this.currentLoginId = currentLoginId;
    }

    /**
     * Captures the logged-in user once; a later login change is not seen unless setCurrentLoginId
     * is called.
     */
    public DeviceResult() {
        setCurrentLoginId(UserUtil.getUsername());
    }

    @Override
    public String toString() {
        // Gson writes every non-transient field, so daoSession and myDao are left out while the
        // permission, nickname and password maps are included.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public void initDeviceName() {
        // With a nickname map, the current user's entry wins and the owner's entry is the
        // fallback. If both are missing, mynickname stays empty and getNickname falls back to the
        // id suffix.
        if (nickname != null) {
            mynickname = nickname.get(getCurrentLoginId());
            if (TextUtils.isEmpty(mynickname)) {
                mynickname = nickname.get(owner);
            }
        } else {
            // Without a nickname map the name is the last six characters of deviceid, e.g.
            // "ABCD123456" gives "123456"; an id of six or fewer characters is used whole.
            // deviceid must be non-null here.
            if (this.deviceid.length() > 6) {
                mynickname = this.deviceid.substring(this.deviceid.length() - 6);
            } else {
                mynickname = this.deviceid;
            }
        }
    }

    //判断权限是否过期
    public void checkTimeliness() {
        // The owner is never overdue, whatever the permissions map holds.
        if (isSuperAdministrator()) {
            isOverdue = false;
            return;
        }
        // Each group that lists the current user sets isOverdue in turn, so with several such
        // groups the last one iterated decides. A zero time ends the scan at once as not overdue.
        // If no group lists the user, or permissions is null, isOverdue keeps its previous value.
        if (permissions != null) {
            for (String key : permissions.keySet()) {
                HashMap<String, String> valuemodel = permissions.get(key);
                if (valuemodel == null || valuemodel.size() == 0)
                    continue;
                if (!valuemodel.containsKey(getCurrentLoginId())) continue;

                String s = valuemodel.get(getCurrentLoginId());
                LgUtil.d("DeviceResult", "getCurrentLoginId()==:" + s);

                // splitString drops any prefix up to the first "+" and turns null into "0"; a
                // non-numeric remainder makes parseLong throw NumberFormatException. Example:
                // "g+5000" gives 5000, far below the current epoch milliseconds, so the user is
                // marked overdue.
                long time = Long.parseLong(splitString(s));
                // Zero means the permission has no expiry.
                if (time == 0) {
                    isOverdue = false;
                    return;
                }
                if (time < System.currentTimeMillis()) {
                    isOverdue = true;
                } else {
                    isOverdue = false;
                }
            }
        }
    }

    // Returns the part after the first "+", or the whole value when there is none
    private String splitString(String subutt) {
        // Trace: null or "0" gives "0"; "12345" is returned unchanged; "ab+12345" finds "+" at
        // index 2 and returns "12345". Only the first "+" counts, so "a+b+c" yields "b+c".
        String newTime = "0";
        if (subutt == null || subutt.equals("0")) {
            newTime = "0";
        } else if (subutt.indexOf("+") == -1) {
            return subutt;
        } else {
            LgUtil.d("HouseUserListAdapter", "getCurrentLoginId()=111=:" + subutt.indexOf("+"));
            String prefix = subutt.substring(0, subutt.indexOf("+"));
            LgUtil.d("HouseUserListAdapter", "getCurrentLoginId()=ooo=:" + prefix);
            if (prefix != null) {
                int leng = prefix.length();
                String timePart = subutt.substring(leng + 1, subutt.length());
                newTime = timePart;
                LgUtil.d("HouseUserListAdapter", "getCurrentLoginId()=ooo=:" + timePart);
            }
        }
        return newTime;
    }

    //初始化用户
    public void initUser() {
        // Every stored user row of this device is deleted first, so afterwards the table holds
        // only what permissions lists now. If permissions is null, the rows are just deleted and
        // mygroup is left unchanged.
        List<DeviceUser> deviceUsers = DaoManager.getInstance().getDaoSession().getDeviceUserDao().queryBuilder().where(DeviceUserDao.Properties.Deviceid.eq(deviceid)).list();
        DaoManager.getInstance().getDaoSession().getDeviceUserDao().deleteInTx(deviceUsers);
        if (permissions != null) {
            // mygroup is rebuilt from scratch with each group whose user map contains the current
            // login id; currentLoginId must be non-null here or equals throws.
            mygroup = new ArrayList<>();
            ArrayList<DeviceUser> users = new ArrayList<>();
            for (String key : permissions.keySet()) {
                HashMap<String, String> value = permissions.get(key);
                if (value == null || value.size() == 0) continue;
                for (String us : value.keySet()) {
                    if (getCurrentLoginId().equals(us)) {
                        mygroup.add(key);
                    }
                    // One row per group and user pair, keeping the raw time string as stored,
                    // prefix included.
                    DeviceUser deviceUser = new DeviceUser();
                    deviceUser.setDeviceid(deviceid);
                    deviceUser.setGroupname(key);
                    deviceUser.setUserid(us);
                    deviceUser.setTime(value.get(us));
                    List<DeviceUser> user = DaoManager.getInstance().getDaoSession().getDeviceUserDao().queryBuilder().where(DeviceUserDao.Properties.Deviceid.eq(deviceid), DeviceUserDao.Properties.Groupname.eq(key), DeviceUserDao.Properties.Userid.eq(us)).list();
                    if (user.size() > 0) {
                        DeviceUser deviceUser1 = user.get(0);
                        deviceUser.setUid(deviceUser1.getUid());
                    }
                    users.add(deviceUser);
                }
            }

            // All rows are written in a single transaction after the loop.
            DaoManager.getInstance().getDaoSession().getDeviceUserDao().insertOrReplaceInTx(users);
        }
    }

    public boolean isSuperAdministrator() {
        // False when owner is null; it compares against the stored currentLoginId, not a fresh
        // UserUtil value.
        return getOwner() != null && getOwner().equals(getCurrentLoginId());
    }


    public String getNickname() {
        // Uses the same six-character id suffix fallback as initDeviceName, computed on each call
        // and not stored.
        if (!TextUtils.isEmpty(mynickname))
            return mynickname;

        if (this.deviceid.length() > 6) {
            return this.deviceid.substring(this.deviceid.length() - 6, this.deviceid.length());
        } else {
            return this.deviceid;
        }
    }

    /**
     * Parceled as a typed list of DeviceOperate and not part of the full constructor, so it is
     * null until set or unparceled.
     */
    public ArrayList<DeviceOperate> getOperates() {
        return operates;
    }

    public void setOperates(ArrayList<DeviceOperate> operates) {
        this.operates = operates;
    }

    public String getWorkmode() {
        return workmode;
    }

    public void setWorkmode(String workmode) {
        this.workmode = workmode;
    }

    private ArrayList<DeviceOperate> operates;

    public Long getSequence() {
        // A missing sequence reads as 0, so callers never receive null.
        if (sequence==null){
            return 0L;
        }
        return sequence;
    }
    public boolean isVirtual() {
        return isVirtual;
    }

    public void setVirtual(boolean virtual) {
        isVirtual = virtual;
    }
    public void setSequence(long sequence) {
        this.sequence = sequence;
    }
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Writes mynickname, the same field as setMynickname; the nickname map is not touched.
     */
    public void setNickname(String nickname) {
        this.mynickname = nickname;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMynickname() {
        return mynickname;
    }

    public void setMynickname(String mynickname) {
        this.mynickname = mynickname;
    }

    public Boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(Boolean isShow) {
        this.isShow = isShow;
    }

    public void setIndex(Long index) {
        this.sequence = index;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public void setSequence(Long sequence) {
        this.sequence = sequence;
    }

    /**
     * Takes the persisted columns and never consults UserUtil, so currentLoginId is whatever is
     * passed in. operates, nickname, permissions and the password maps are not parameters and
     * start as null.
     */
    public DeviceResult(Long id, String deviceid, String devicemodel,
                        String devicetype, String owner, String battery, String mac,
                        String btname, String btpassword, String btopenpassword,
                        String mynickname, String dianxinplatformid, String platform,
                        Boolean isOverdue, String firmwaresetting, String secretcode,
                        String firmwareversion, ArrayList<String> mygroup, ArrayList<String> rentp,
                        Boolean isShow, Long sequence, String workmode, String lastlogin,
                        String currentLoginId) {
        this.id = id;
        this.deviceid = deviceid;
        this.devicemodel = devicemodel;
        this.devicetype = devicetype;
        this.owner = owner;
        this.battery = battery;
        this.mac = mac;
        this.btname = btname;
        this.btpassword = btpassword;
        this.btopenpassword = btopenpassword;
        this.mynickname = mynickname;
        this.dianxinplatformid = dianxinplatformid;
        this.platform = platform;
        this.isOverdue = isOverdue;
        this.firmwaresetting = firmwaresetting;
        this.secretcode = secretcode;
        this.firmwareversion = firmwareversion;
        this.mygroup = mygroup;
        this.rentp = rentp;
        this.isShow = isShow;
        this.sequence = sequence;
        this.workmode = workmode;
        this.lastlogin = lastlogin;
        this.currentLoginId = currentLoginId;
    }

    public ArrayList<String> getMygroup() {
        return mygroup;
    }

    public void setMygroup(ArrayList<String> mygroup) {
        this.mygroup = mygroup;
    }

    public String getFirmwaresetting() {
        return firmwaresetting;
    }

    public void setFirmwaresetting(String firmwaresetting) {
        this.firmwaresetting = firmwaresetting;
    }

    public String getSecretcode() {
        return secretcode;
    }

    public void setSecretcode(String secretcode) {
        this.secretcode = secretcode;
    }

    public String getFirmwareversion() {
        return firmwareversion;
    }

    public void setFirmwareversion(String firmwareversion) {
        this.firmwareversion = firmwareversion;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public HashMap<String, HashMap<String, String>> getPermissions() {
        return permissions;
    }

    public void setPermissions(HashMap<String, HashMap<String, String>> permissions) {
        this.permissions = permissions;
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which delete, refresh, update and the first load
        // of a relation throw DaoException.
        myDao = daoSession != null ? daoSession.getDeviceResultDao() : null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<DeviceUser> getDeviceUserList() {
        // An unparceled object already has this list when it was non-null at writeToParcel, so no
        // session is needed for it unless the list is reset.
        if (deviceUserList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DeviceUserDao targetDao = daoSession.getDeviceUserDao();
            // The relation is keyed by deviceid.
            List<DeviceUser> deviceUserListNew = targetDao._queryDeviceResult_DeviceUserList(deviceid);
            // Re-checked under the lock so that when two threads load at once the first stored
            // list is kept and both callers get that same list.
            synchronized (this) {
                if (deviceUserList == null) {
                    deviceUserList = deviceUserListNew;
                }
            }
        }
        return deviceUserList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a
     * fresh result.
     */
    public synchronized void resetDeviceUserList() {
        deviceUserList = null;
    }

    /**
     * Parceled but not part of the full constructor.
     */
    public String getDevicePermissionId() {
        return devicePermissionId;
    }

    public void setDevicePermissionId(String devicePermissionId) {
        this.devicePermissionId = devicePermissionId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getBtname() {
        return btname;
    }

    public void setBtname(String btname) {
        this.btname = btname;
    }

    public String getBtopenpassword() {
        return btopenpassword;
    }

    public void setBtopenpassword(String btopenpassword) {
        this.btopenpassword = btopenpassword;
    }

    public String getBtpassword() {
        return btpassword;
    }

    public void setBtpassword(String btpassword) {
        this.btpassword = btpassword;
    }

    public ArrayList<String> getRentp() {
        return rentp;
    }

    public void setRentp(ArrayList<String> rentp) {
        this.rentp = rentp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor read for read; a new field goes at the same
        // position in both. writeValue keeps null for the boxed id, isShow and sequence. nickname,
        // permissions, the password maps, isVirtual and isOverdue are not written, so they come
        // back as null or false.
        dest.writeValue(this.id);
        dest.writeString(this.deviceid);
        dest.writeString(this.devicemodel);
        dest.writeString(this.devicetype);
        dest.writeString(this.owner);
        dest.writeString(this.battery);
        dest.writeString(this.mac);
        dest.writeString(this.btname);
        dest.writeString(this.btpassword);
        dest.writeString(this.btopenpassword);
        dest.writeString(this.mynickname);
        dest.writeTypedList(this.operates);
        // The boolean is stored as one byte and read back as true when nonzero.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeString(this.devicePermissionId);
        dest.writeTypedList(this.permissionList);
        dest.writeTypedList(this.deviceUserList);
        dest.writeStringList(this.mygroup);
        dest.writeStringList(this.rentp);
        dest.writeValue(this.isShow);
        dest.writeValue(this.sequence);
        dest.writeString(this.workmode);
        dest.writeString(this.currentLoginId);
        dest.writeString(this.dianxinplatformid);
        dest.writeString(this.lastlogin);
        dest.writeString(this.platform);
        dest.writeString(this.firmwaresetting);
        dest.writeString(this.secretcode);
        dest.writeString(this.firmwareversion);
    }

    /**
     * Field initializers run first, so isOverdue is false here. The no-arg constructor is not
     * called, so currentLoginId comes only from the parcel.
     */
    protected DeviceResult(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.deviceid = in.readString();
        this.devicemodel = in.readString();
        this.devicetype = in.readString();
        this.owner = in.readString();
        this.battery = in.readString();
        this.mac = in.readString();
        this.btname = in.readString();
        this.btpassword = in.readString();
        this.btopenpassword = in.readString();
        this.mynickname = in.readString();
        // Each typed list is rebuilt with its element class's CREATOR and must match the type
        // written in writeToParcel.
        this.operates = in.createTypedArrayList(DeviceOperate.CREATOR);
        this.isCheck = in.readByte() != 0;
        this.devicePermissionId = in.readString();
        this.permissionList = in.createTypedArrayList(DevicePermission.CREATOR);
        this.deviceUserList = in.createTypedArrayList(DeviceUser.CREATOR);
        this.mygroup = in.createStringArrayList();
        this.rentp = in.createStringArrayList();
        this.isShow = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.sequence = (Long) in.readValue(Long.class.getClassLoader());
        this.workmode = in.readString();
        this.currentLoginId = in.readString();
        this.dianxinplatformid = in.readString();
        this.lastlogin = in.readString();
        this.platform = in.readString();
        this.firmwaresetting = in.readString();
        this.secretcode = in.readString();
        this.firmwareversion = in.readString();
    }

    public static final Creator<DeviceResult> CREATOR = new Creator<DeviceResult>() {
        @Override
        public DeviceResult createFromParcel(Parcel source) {
            return new DeviceResult(source);
        }

        @Override
        public DeviceResult[] newArray(int size) {
            return new DeviceResult[size];
        }
    };

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient DeviceResultDao myDao;

    /**
     * Group name to a map of user id to a time string. The time is epoch milliseconds, optionally
     * after a prefix and "+", and 0 means no expiry.
     */
    private HashMap<String, HashMap<String, String>> permissions;

    /**
     * User id to display name, read only by initDeviceName.
     */
    private HashMap<String, String> nickname;

    /**
     * This and the next four maps have getters but no setters, and are neither parceled nor in the
     * full constructor.
     */
    private HashMap<String, DevicePasswordResult> nfcpassword;

    private HashMap<String, DevicePasswordResult> idpassword;

    private HashMap<String, DevicePasswordResult> fingerprintpassword;

    private HashMap<String, DevicePasswordResult> digitalpassword;

    private HashMap<String, DevicePasswordResult> facepassword;

    private String devicePermissionId;


    /**
     * Loaded lazily by getPermissionList and parceled as a typed list of DevicePermission.
     */
    private List<DevicePermission> permissionList;

    private List<DeviceUser> deviceUserList;

    private ArrayList<String> mygroup;

    private ArrayList<String> rentp;

    public String getDevicemodel() {
        return devicemodel;
    }

    public void setDevicemodel(String devicemodel) {
        this.devicemodel = devicemodel;
    }

    public String getDianxinplatformid() {
        return dianxinplatformid;
    }

    public void setDianxinplatformid(String dianxinplatformid) {
        this.dianxinplatformid = dianxinplatformid;
    }

    public String getLastlogin() {
        return lastlogin;
    }

    public void setLastlogin(String lastlogin) {
        this.lastlogin = lastlogin;
    }

    public HashMap<String, DevicePasswordResult> getNfcpassword() {
        return nfcpassword;
    }

    public HashMap<String, DevicePasswordResult> getIdpassword() {
        return idpassword;
    }

    public HashMap<String, DevicePasswordResult> getFingerprintpassword() {
        return fingerprintpassword;
    }

    public HashMap<String, DevicePasswordResult> getDigitalpassword() {
        return digitalpassword;
    }

    public HashMap<String, DevicePasswordResult> getFacepassword() {
        return facepassword;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<DevicePermission> getPermissionList() {
        // Same lazy, lock-checked load as getDeviceUserList, keyed by deviceid.
        if (permissionList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DevicePermissionDao targetDao = daoSession.getDevicePermissionDao();
            List<DevicePermission> permissionListNew = targetDao._queryDeviceResult_PermissionList(deviceid);
            synchronized (this) {
                if (permissionList == null) {
                    permissionList = permissionListNew;
                }
            }
        }
        return permissionList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a
     * fresh result.
     */
    public synchronized void resetPermissionList() {
        permissionList = null;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    private String lastlogin;
    private String platform;


    public Boolean getIsOverdue() {
        return isOverdue;
    }

    public void setIsOverdue(Boolean overdue) {
        isOverdue = overdue;
    }

    /**
     * Starts false and changes only through checkTimeliness, setIsOverdue or the full constructor;
     * it is not parceled.
     */
    private Boolean isOverdue = false;


}
