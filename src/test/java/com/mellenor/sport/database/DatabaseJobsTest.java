package com.mellenor.sport.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.mellenor.sport.database.entity.Achieve;
import com.mellenor.sport.database.entity.Device;
import com.mellenor.sport.database.entity.SkipRecord;

import io.reactivex.rxjava3.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The local queries that the upload, achievement and device jobs rest on, run off the main
 * thread as the app runs them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseJobsTest {

    @Before
    public void setUp() {
        DatabaseUtils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void recordsNotYetUploaded() {
        long first = insertRecord(7, 100);
        long second = insertRecord(7, 200);
        insertRecord(8, 300);
        DatabaseUtils.skipRecordDao().uploadSuccess(first).subscribeOn(Schedulers.io()).blockingAwait();

        List<SkipRecord> pending = DatabaseUtils.skipRecordDao().getUploadList(7)
                .subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(1, pending.size());
        assertEquals(second, pending.get(0).getId());
        assertEquals(200, pending.get(0).getCount());
    }

    @Test
    public void achievementsNotYetShown() {
        // Nothing in the app inserts achievements through the DAO; rows come in by SQL.
        Object[][] rows = {{7L, 1, 0}, {7L, 2, 1}, {8L, 3, 0}};
        for (Object[] row : rows) {
            DatabaseUtils.getDatabase().getOpenHelper().getWritableDatabase().execSQL(
                    "INSERT INTO achieve (user_id, achieve_id, showed) VALUES (?, ?, ?)", row);
        }
        List<Achieve> unseen = DatabaseUtils.achieveDao().getListNotShowed(7).subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(1, unseen.size());
        assertEquals(1, unseen.get(0).getAchieveId());

        DatabaseUtils.achieveDao().showedAchieve(unseen.get(0).getId()).subscribeOn(Schedulers.io()).blockingAwait();
        assertTrue(DatabaseUtils.achieveDao().getListNotShowed(7).subscribeOn(Schedulers.io()).blockingGet().isEmpty());
    }

    @Test
    public void deviceListByUser() {
        saveDevice("AA:01", 7, 1000L);
        saveDevice("AA:02", 7, 3000L);
        saveDevice("AA:03", 8, 2000L);
        DatabaseUtils.deviceDao().updateDeviceNameAndId("AA:01", "Rope", 42L).subscribeOn(Schedulers.io()).blockingAwait();

        List<Device> devices = DatabaseUtils.deviceDao().getDeviceList(7).subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(2, devices.size());
        assertEquals("AA:02", devices.get(0).getMac());
        assertEquals("AA:01", devices.get(1).getMac());
        assertEquals("Rope", devices.get(1).getName());
        assertEquals(Long.valueOf(42L), devices.get(1).getId());
    }

    private static long insertRecord(long userId, int count) {
        SkipRecord record = new SkipRecord();
        record.setUserId(userId);
        record.setMac("AA:01");
        record.setMode("FREE");
        record.setCount(count);
        record.setSportTime(System.currentTimeMillis());
        return DatabaseUtils.skipRecordDao().insertRecord(record).subscribeOn(Schedulers.io()).blockingGet();
    }

    private static void saveDevice(String mac, long userId, long lastTime) {
        Device device = new Device(mac);
        device.setName(mac);
        device.setUserId(userId);
        device.setLastTime(lastTime);
        DatabaseUtils.deviceDao().saveDevice(device).subscribeOn(Schedulers.io()).blockingAwait();
    }
}
