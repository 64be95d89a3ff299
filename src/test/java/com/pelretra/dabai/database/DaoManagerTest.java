/*
 * Each test clears DaoManager's static instance, then starts preferences, the city database copy
 * and DaoManager in that order before using the sessions. Two tests insert rows into the main
 * session and query them with one or more property conditions; the third reads the copied city
 * data in the city session and follows each area's parent.
 */
package com.pelretra.dabai.database;

import android.content.Context;

import com.pelretra.dabai.bean.result.AreaResult;
import com.pelretra.dabai.bean.result.DevicePasswordResult;
import com.pelretra.dabai.bean.result.DeviceResult;
import com.pelretra.dabai.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {

    @Before
    public void setUp() throws Exception {
        // DaoManager is a process singleton; each Robolectric test has a new app and data dir.
        Field instance = DaoManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Clearing the static field before init lets init set up the instance for this test's
        // application.
        instance.set(null, null);
        Context app = RuntimeEnvironment.getApplication();
        // the start-up order of PelretraApi.init: preferences, then the databases
        SPUtil.getInstance().init(app);
        // The copy runs before DaoManager.init so the city file is in place when init opens the
        // databases.
        CityDBCopy.RxCopyDbFile(app, DaoManager.DB_CITY_NAME);
        DaoManager.init(app);
    }

    @Test
    public void devicesAreStoredAndQueriedByTheirProperties() {
        DeviceResultDao dao = DaoManager.getInstance().getDaoSession().getDeviceResultDao();
        dao.insert(device("lock-1", "13800000001"));
        dao.insert(device("lock-2", "13800000002"));

        DeviceResult one = dao.queryBuilder().where(DeviceResultDao.Properties.Deviceid.eq("lock-1")).unique();
        assertEquals("13800000001", one.getOwner());
        List<DeviceResult> others = dao.queryBuilder()
                .where(DeviceResultDao.Properties.Owner.notEq("13800000001")).list();
        // Exactly one row is expected: the table starts empty in each test's new data directory,
        // and notEq on the first owner leaves lock-2 as the only row.
        assertEquals(1, others.size());
        assertEquals("lock-2", others.get(0).getDeviceid());
    }

    @Test
    public void passwordsMatchOnDeviceTypeAndPassword() {
        DevicePasswordResultDao dao = DaoManager.getInstance().getDaoSession().getDevicePasswordResultDao();
        dao.insert(password("lock-1", "123456", "1"));
        dao.insert(password("lock-1", "123456", "2"));
        dao.insert(password("lock-2", "123456", "1"));

        assertEquals(2, dao.queryBuilder().where(DevicePasswordResultDao.Properties.Deviceid.eq("lock-1")).list().size());
        // lock-1 has two rows, of types 1 and 2; adding password 123456 and type 2 narrows them to
        // one, and the lock-2 row fails the device condition.
        assertEquals(1, dao.queryBuilder().where(DevicePasswordResultDao.Properties.Deviceid.eq("lock-1"),
                DevicePasswordResultDao.Properties.Password.eq("123456"),
                DevicePasswordResultDao.Properties.Type.eq("2")).list().size());
    }

    @Test
    public void cityDatabaseIsCopiedAndReadByCodeAndParent() {
        AreaResultDao dao = DaoManager.getInstance().getCityDaoSession().getAreaResultDao();
        // Each level adds two digits to the code: 44, then 4403, then 440305, which is why the
        // district is level 3.
        AreaResult district = dao.queryBuilder().where(AreaResultDao.Properties.Code.eq("440305")).unique();
        assertNotNull(district);
        assertEquals(3, district.getLevel());
        assertEquals("4403", district.getParent().getCode());
        assertEquals("44", district.getParent().getParent().getCode());

        List<AreaResult> cities = dao.queryBuilder().where(AreaResultDao.Properties.ParentCode.eq("44")).list();
        // Only a lower bound is checked, so any copied data with two or more children of 44
        // passes, as long as each of them is level 2.
        assertTrue(cities.size() >= 2);
        for (AreaResult city : cities) {
            assertEquals(2, city.getLevel());
        }
    }

    /**
     * Only the id and owner are set; every other field keeps its default.
     */
    private static DeviceResult device(String deviceid, String owner) {
        DeviceResult device = new DeviceResult();
        device.setDeviceid(deviceid);
        device.setOwner(owner);
        return device;
    }

    private static DevicePasswordResult password(String deviceid, String password, String type) {
        DevicePasswordResult result = new DevicePasswordResult();
        result.setDeviceid(deviceid);
        result.setPassword(password);
        result.setType(type);
        return result;
    }
}
