/*
 * Implements DeviceDao. Cursor-to-Device mapping is shared by the two reads in readDevices. All
 * UPDATE and DELETE methods go through execute, which takes a shared statement and a Binder that
 * fills its parameters. The full-row save uses an INSERT OR REPLACE adapter. Every method only
 * builds an Rx source, and the SQL runs on subscribe.
 */
package com.mellenor.sport.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mellenor.sport.database.entity.Device;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO implementation, written by hand like UserDao_Impl: nothing runs until the
 * returned Rx source is subscribed, and each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceDao_Impl implements DeviceDao {
    private final RoomDatabase db;
    // REPLACE: saving a MAC again overwrites the whole row.
    private final EntityInsertionAdapter<Device> insertionAdapterOfDevice;
    // One prepared statement per UPDATE or DELETE. Each is acquired and released around a single
    // run in execute.
    private final SharedSQLiteStatement preparedStmtOfUpdateDeviceNameAndId;
    private final SharedSQLiteStatement preparedStmtOfUpdateDeviceName;
    private final SharedSQLiteStatement preparedStmtOfDeleteDevice;
    private final SharedSQLiteStatement preparedStmtOfClean;

    public DeviceDao_Impl(RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        this.insertionAdapterOfDevice = new EntityInsertionAdapter<Device>(roomDatabase) {
            @Override
            public String createQuery() {
                // The column order here fixes the parameter indexes that bind uses, from 1 for mac
                // to 5 for user_id.
                return "INSERT OR REPLACE INTO `Device` (`mac`,`name`,`last_time`,`id`,`user_id`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Device device) {
                // mac is declared NOT NULL, so a Device with a null MAC makes the insert fail with
                // a constraint error.
                if (device.getMac() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, device.getMac());
                }
                if (device.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, device.getName());
                }
                // last_time and id are boxed Longs. A null is stored as SQL NULL rather than 0.
                if (device.getLastTime() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindLong(3, device.getLastTime().longValue());
                }
                if (device.getId() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindLong(4, device.getId().longValue());
                }
                // userId is bound directly, with no null check.
                supportSQLiteStatement.bindLong(5, device.getUserId());
            }
        };
        this.preparedStmtOfUpdateDeviceNameAndId = sharedStatement(roomDatabase, "UPDATE device SET name = ?, id = ? WHERE mac = ?");
        this.preparedStmtOfUpdateDeviceName = sharedStatement(roomDatabase, "UPDATE device SET name = ? WHERE mac = ?");
        this.preparedStmtOfDeleteDevice = sharedStatement(roomDatabase, "DELETE FROM device WHERE mac = ?");
        this.preparedStmtOfClean = sharedStatement(roomDatabase, "DELETE FROM device");
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Single<Device> getDevice(final String mac) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM device WHERE mac = ?", 1);
        // A null MAC binds NULL, which matches no row, so the Single fails with
        // EmptyResultSetException.
        bindString(acquire, 1, mac);
        return Single.fromCallable(new Callable<Device>() {
            @Override
            public void finalize() {
                acquire.release();
            }

            @Override // java.util.concurrent.Callable
            public Device call() throws Exception {
                List<Device> devices = readDevices(acquire);
                // A Single cannot complete empty: a missing row is an error.
                if (devices.isEmpty()) {
                    throw new EmptyResultSetException("Query returned empty result set: " + acquire.getSql());
                }
                // mac is the primary key, so the list holds at most one device.
                return devices.get(0);
            }
        });
    }

    @Override
    public Completable saveDevice(final Device device) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                DeviceDao_Impl.this.db.beginTransaction();
                try {
                    DeviceDao_Impl.this.insertionAdapterOfDevice.insert(device);
                    DeviceDao_Impl.this.db.setTransactionSuccessful();
                    return null;
                } finally {
                    DeviceDao_Impl.this.db.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable updateDeviceNameAndId(final String mac, final String name, final Long id) {
        // Indexes follow the placeholders in the SQL, not the parameter order: name is 1, id is 2
        // and mac is 3.
        return execute(preparedStmtOfUpdateDeviceNameAndId, stmt -> {
            bindString(stmt, 1, name);
            if (id == null) {
                stmt.bindNull(2);
            } else {
                stmt.bindLong(2, id.longValue());
            }
            bindString(stmt, 3, mac);
        });
    }

    @Override
    public Completable updateDeviceName(final String mac, final String name) {
        return execute(preparedStmtOfUpdateDeviceName, stmt -> {
            bindString(stmt, 1, name);
            // In this statement the MAC is the second placeholder, after the name.
            bindString(stmt, 2, mac);
        });
    }

    @Override
    public Completable deleteDevice(final String mac) {
        return execute(preparedStmtOfDeleteDevice, stmt -> bindString(stmt, 1, mac));
    }

    @Override
    public Maybe<List<Device>> getDeviceList(final long userId) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM device WHERE user_id = ? ORDER BY last_time DESC", 1);
        acquire.bindLong(1, userId);
        return Maybe.fromCallable(new Callable<List<Device>>() {
            @Override
            public void finalize() {
                acquire.release();
            }

            @Override // java.util.concurrent.Callable
            public List<Device> call() throws Exception {
                // No rows gives an empty list, which the Maybe emits as a value rather than
                // completing empty.
                return readDevices(acquire);
            }
        });
    }

    @Override
    public Completable clean() {
        // DELETE FROM device has no placeholders, so the binder does nothing.
        return execute(preparedStmtOfClean, stmt -> { });
    }

    // Runs the given query and maps each row to a Device. The caller keeps ownership of the query
    // and releases it; only the cursor is closed here.
    private List<Device> readDevices(RoomSQLiteQuery acquire) {
        Cursor query = DBUtil.query(this.db, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "mac");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "last_time");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "user_id");
            List<Device> list = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // Device has no no-argument constructor; the MAC goes through its constructor.
                Device device = new Device(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow));
                device.setName(query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2));
                device.setLastTime(query.isNull(columnIndexOrThrow3) ? null : Long.valueOf(query.getLong(columnIndexOrThrow3)));
                device.setId(query.isNull(columnIndexOrThrow4) ? null : Long.valueOf(query.getLong(columnIndexOrThrow4)));
                // user_id is NOT NULL in the schema, so it is read as a primitive without an
                // isNull check.
                device.setUserId(query.getLong(columnIndexOrThrow5));
                list.add(device);
            }
            return list;
        } finally {
            query.close();
        }
    }

    /**
     * Binds, then runs the shared statement in a transaction; the statement is released after
     * endTransaction so no other caller rebinds it while the change is pending.
     */
    private Completable execute(final SharedSQLiteStatement statement, final Binder binder) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                SupportSQLiteStatement acquire = statement.acquire();
                // Binding happens inside call, before the transaction begins. A repeated
                // subscription therefore binds the same captured values again.
                binder.bind(acquire);
                DeviceDao_Impl.this.db.beginTransaction();
                try {
                    // The number of affected rows is ignored, so changing zero rows still
                    // completes normally.
                    acquire.executeUpdateDelete();
                    DeviceDao_Impl.this.db.setTransactionSuccessful();
                    return null;
                } finally {
                    DeviceDao_Impl.this.db.endTransaction();
                    statement.release(acquire);
                }
            }
        });
    }

    // Wraps fixed SQL in a SharedSQLiteStatement. The statement is compiled on first acquire and
    // then reused.
    private static SharedSQLiteStatement sharedStatement(RoomDatabase roomDatabase, final String sql) {
        return new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return sql;
            }
        };
    }

    // Takes SupportSQLiteProgram so the same helper binds both the read queries and the write
    // statements. A null value becomes SQL NULL.
    private static void bindString(androidx.sqlite.db.SupportSQLiteProgram program, int index, String value) {
        if (value == null) {
            program.bindNull(index);
        } else {
            program.bindString(index, value);
        }
    }

    // Fills the parameters of a just-acquired statement. execute calls it once per run, before the
    // transaction begins.
    private interface Binder {
        void bind(SupportSQLiteStatement statement);
    }
}
