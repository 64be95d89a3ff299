/*
 * Builds one greenDAO session that owns a data access object for each of fourteen entity types,
 * all bound to one Database. The constructor copies each shared DaoConfig from the map and gives
 * the copy an identity scope of the requested type. It then wraps that copy in its DAO and
 * registers the DAO under its entity class, so the base session can route generic entity calls.
 * The getters hand out these same DAO instances for the session's lifetime, and clear() empties
 * every DAO's cached entities without touching the database.
 */
package com.pelretra.dabai.database;

import com.pelretra.dabai.bean.guard.GuardPassword;
import com.pelretra.dabai.bean.guard.GuardUser;
import com.pelretra.dabai.bean.guard.InstructReport;
import com.pelretra.dabai.bean.guard.NotificationUser;
import com.pelretra.dabai.bean.result.AreaResult;
import com.pelretra.dabai.bean.result.BTSyncInstructResult;
import com.pelretra.dabai.bean.result.DevicePasswordResult;
import com.pelretra.dabai.bean.result.DevicePermission;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.bean.result.DeviceUser;
import com.pelretra.dabai.bean.result.InstructResult;
import com.pelretra.dabai.bean.result.OfflineLockRecordResult;
import com.pelretra.dabai.bean.result.SecurityShortcutResult;
import com.pelretra.dabai.bean.result.WarningLockResult;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master access point for DAOs and entity classes. 
 * 
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the DAO configurations; each holds the identity scope that its DAO
     * uses to cache loaded entities, which is why clear() works on these rather than on the DAOs.
     */
    private final DaoConfig devicePermissionDaoConfig;
    private final DaoConfig deviceUserDaoConfig;
    private final DaoConfig bTSyncInstructResultDaoConfig;
    private final DaoConfig devicePasswordResultDaoConfig;
    private final DaoConfig deviceResultDaoConfig;
    private final DaoConfig areaResultDaoConfig;
    private final DaoConfig instructResultDaoConfig;
    private final DaoConfig offlineLockRecordResultDaoConfig;
    private final DaoConfig warningLockResultDaoConfig;
    private final DaoConfig securityShortcutResultDaoConfig;
    private final DaoConfig guardPasswordDaoConfig;
    private final DaoConfig notificationUserDaoConfig;
    private final DaoConfig guardUserDaoConfig;
    private final DaoConfig instructReportDaoConfig;

    /**
     * One DAO per entity, created once in the constructor and returned unchanged by the getters
     * below.
     */
    private final DevicePermissionDao devicePermissionDao;
    private final DeviceUserDao deviceUserDao;
    private final BTSyncInstructResultDao bTSyncInstructResultDao;
    private final DevicePasswordResultDao devicePasswordResultDao;
    private final DeviceResultDao deviceResultDao;
    private final AreaResultDao areaResultDao;
    private final InstructResultDao instructResultDao;
    private final OfflineLockRecordResultDao offlineLockRecordResultDao;
    private final WarningLockResultDao warningLockResultDao;
    private final SecurityShortcutResultDao securityShortcutResultDao;
    private final GuardPasswordDao guardPasswordDao;
    private final NotificationUserDao notificationUserDao;
    private final GuardUserDao guardUserDao;
    private final InstructReportDao instructReportDao;

    /**
     * The map must hold an entry for each of the fourteen DAO classes read below; a missing key
     * makes get return null and the clone call throw NullPointerException, so no session is built.
     * The same scope type is applied to every config, so all DAOs in one session either cache by
     * key or do not.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // super(db) stores the database that every DAO created below runs its statements against.
        super(db);

        // Cloning matters because the map's configs may be shared by several sessions, and calling
        // initIdentityScope on the shared object would make those sessions share one entity cache;
        // the copy keeps the cache private to this session.
        devicePermissionDaoConfig = daoConfigMap.get(DevicePermissionDao.class).clone();
        devicePermissionDaoConfig.initIdentityScope(type);

        deviceUserDaoConfig = daoConfigMap.get(DeviceUserDao.class).clone();
        deviceUserDaoConfig.initIdentityScope(type);

        bTSyncInstructResultDaoConfig = daoConfigMap.get(BTSyncInstructResultDao.class).clone();
        bTSyncInstructResultDaoConfig.initIdentityScope(type);

        devicePasswordResultDaoConfig = daoConfigMap.get(DevicePasswordResultDao.class).clone();
        devicePasswordResultDaoConfig.initIdentityScope(type);

        deviceResultDaoConfig = daoConfigMap.get(DeviceResultDao.class).clone();
        deviceResultDaoConfig.initIdentityScope(type);

        areaResultDaoConfig = daoConfigMap.get(AreaResultDao.class).clone();
        areaResultDaoConfig.initIdentityScope(type);

        instructResultDaoConfig = daoConfigMap.get(InstructResultDao.class).clone();
        instructResultDaoConfig.initIdentityScope(type);

        offlineLockRecordResultDaoConfig = daoConfigMap.get(OfflineLockRecordResultDao.class).clone();
        offlineLockRecordResultDaoConfig.initIdentityScope(type);

        warningLockResultDaoConfig = daoConfigMap.get(WarningLockResultDao.class).clone();
        warningLockResultDaoConfig.initIdentityScope(type);

        securityShortcutResultDaoConfig = daoConfigMap.get(SecurityShortcutResultDao.class).clone();
        securityShortcutResultDaoConfig.initIdentityScope(type);

        guardPasswordDaoConfig = daoConfigMap.get(GuardPasswordDao.class).clone();
        guardPasswordDaoConfig.initIdentityScope(type);

        notificationUserDaoConfig = daoConfigMap.get(NotificationUserDao.class).clone();
        notificationUserDaoConfig.initIdentityScope(type);

        guardUserDaoConfig = daoConfigMap.get(GuardUserDao.class).clone();
        guardUserDaoConfig.initIdentityScope(type);

        instructReportDaoConfig = daoConfigMap.get(InstructReportDao.class).clone();
        instructReportDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, since each DAO takes its
        // config, scope included, at construction; passing this links each DAO back to the
        // session.
        devicePermissionDao = new DevicePermissionDao(devicePermissionDaoConfig, this);
        deviceUserDao = new DeviceUserDao(deviceUserDaoConfig, this);
        bTSyncInstructResultDao = new BTSyncInstructResultDao(bTSyncInstructResultDaoConfig, this);
        devicePasswordResultDao = new DevicePasswordResultDao(devicePasswordResultDaoConfig, this);
        deviceResultDao = new DeviceResultDao(deviceResultDaoConfig, this);
        areaResultDao = new AreaResultDao(areaResultDaoConfig, this);
        instructResultDao = new InstructResultDao(instructResultDaoConfig, this);
        offlineLockRecordResultDao = new OfflineLockRecordResultDao(offlineLockRecordResultDaoConfig, this);
        warningLockResultDao = new WarningLockResultDao(warningLockResultDaoConfig, this);
        securityShortcutResultDao = new SecurityShortcutResultDao(securityShortcutResultDaoConfig, this);
        guardPasswordDao = new GuardPasswordDao(guardPasswordDaoConfig, this);
        notificationUserDao = new NotificationUserDao(notificationUserDaoConfig, this);
        guardUserDao = new GuardUserDao(guardUserDaoConfig, this);
        instructReportDao = new InstructReportDao(instructReportDaoConfig, this);

        // Registration keys each DAO by its entity class, so generic base-session calls such as
        // insert or load on an entity object find the right DAO; an entity type left out here
        // would have no DAO to route to.
        registerDao(DevicePermission.class, devicePermissionDao);
        registerDao(DeviceUser.class, deviceUserDao);
        registerDao(BTSyncInstructResult.class, bTSyncInstructResultDao);
        registerDao(DevicePasswordResult.class, devicePasswordResultDao);
        registerDao(DeviceResult.class, deviceResultDao);
        registerDao(AreaResult.class, areaResultDao);
        registerDao(InstructResult.class, instructResultDao);
        registerDao(OfflineLockRecordResult.class, offlineLockRecordResultDao);
        registerDao(WarningLockResult.class, warningLockResultDao);
        registerDao(SecurityShortcutResult.class, securityShortcutResultDao);
        registerDao(GuardPassword.class, guardPasswordDao);
        registerDao(NotificationUser.class, notificationUserDao);
        registerDao(GuardUser.class, guardUserDao);
        registerDao(InstructReport.class, instructReportDao);
    }

    /**
     * Drops cached entity objects from every identity scope, so later loads build objects from the
     * rows again instead of returning instances already held in memory; rows in the database stay
     * as they are.
     */
    public void clear() {
        devicePermissionDaoConfig.clearIdentityScope();
        deviceUserDaoConfig.clearIdentityScope();
        bTSyncInstructResultDaoConfig.clearIdentityScope();
        devicePasswordResultDaoConfig.clearIdentityScope();
        deviceResultDaoConfig.clearIdentityScope();
        areaResultDaoConfig.clearIdentityScope();
        instructResultDaoConfig.clearIdentityScope();
        offlineLockRecordResultDaoConfig.clearIdentityScope();
        warningLockResultDaoConfig.clearIdentityScope();
        securityShortcutResultDaoConfig.clearIdentityScope();
        guardPasswordDaoConfig.clearIdentityScope();
        notificationUserDaoConfig.clearIdentityScope();
        guardUserDaoConfig.clearIdentityScope();
        instructReportDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single instance built in the constructor, so repeated calls share
     * one DAO and its cache.
     */
    public DevicePermissionDao getDevicePermissionDao() {
        return devicePermissionDao;
    }

    public DeviceUserDao getDeviceUserDao() {
        return deviceUserDao;
    }

    public BTSyncInstructResultDao getBTSyncInstructResultDao() {
        return bTSyncInstructResultDao;
    }

    public DevicePasswordResultDao getDevicePasswordResultDao() {
        return devicePasswordResultDao;
    }

    public DeviceResultDao getDeviceResultDao() {
        return deviceResultDao;
    }

    public AreaResultDao getAreaResultDao() {
        return areaResultDao;
    }

    public InstructResultDao getInstructResultDao() {
        return instructResultDao;
    }

    public OfflineLockRecordResultDao getOfflineLockRecordResultDao() {
        return offlineLockRecordResultDao;
    }

    public WarningLockResultDao getWarningLockResultDao() {
        return warningLockResultDao;
    }

    public SecurityShortcutResultDao getSecurityShortcutResultDao() {
        return securityShortcutResultDao;
    }

    public GuardPasswordDao getGuardPasswordDao() {
        return guardPasswordDao;
    }

    public NotificationUserDao getNotificationUserDao() {
        return notificationUserDao;
    }

    public GuardUserDao getGuardUserDao() {
        return guardUserDao;
    }

    /**
     * Last of the fourteen getters; adding an entity means a config field, a DAO field, the three
     * constructor steps, a line in clear() and a getter like this one.
     */
    public InstructReportDao getInstructReportDao() {
        return instructReportDao;
    }

}
