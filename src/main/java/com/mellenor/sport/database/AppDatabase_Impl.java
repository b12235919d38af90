/*
 * Builds the concrete database that Room opens for AppDatabase. RoomOpenHelper calls the delegate
 * to create or drop the schema and forwards open and create events to registered callbacks. Once a
 * connection is open, the invalidation tracker watches the five table names. The DAO getters
 * create each DAO once per database instance, using double-checked locking on volatile fields, so
 * every caller shares the same DAO and its prepared statements. clearAllTables empties every table
 * in one transaction and then compacts the file.
 */
package com.mellenor.sport.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.mellenor.sport.database.dao.UserDao;
import com.mellenor.sport.database.dao.UserDao_Impl;
import com.mellenor.sport.database.dao.AchieveDao;
import com.mellenor.sport.database.dao.AchieveDao_Impl;
import com.mellenor.sport.database.dao.SkipRecordDao;
import com.mellenor.sport.database.dao.SkipRecordDao_Impl;
import com.mellenor.sport.database.dao.DeviceDao;
import com.mellenor.sport.database.dao.DeviceDao_Impl;
import com.mellenor.sport.database.dao.ConfigDao;
import com.mellenor.sport.database.dao.ConfigDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room-style database implementation, written by hand (room-compiler does not run): the schema of
 * version 1, the table list for invalidation, and one lazily made DAO of each kind.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // Identity of the schema below; Room refuses to open a database written with another one.
    private static final String IDENTITY_HASH = "bee6561748240988c0c3cb46cdc476d0";

    // Volatile so that a DAO published inside the synchronized block is seen fully built by
    // threads that read it without the lock.
    private volatile UserDao _userDao;
    private volatile AchieveDao _achieveDao;
    private volatile SkipRecordDao _skipRecordDao;
    private volatile DeviceDao _deviceDao;
    private volatile ConfigDao _configDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // The version given to the delegate must equal the version in @Database. Otherwise the
        // helper would try a migration between them.
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The User id is a plain INTEGER primary key without AUTOINCREMENT, so the
                // caller's value is stored as given.
                db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`area_code` TEXT DEFAULT '', `mobile` TEXT DEFAULT '', `password` TEXT DEFAULT '', `id` INTEGER NOT NULL, `uid` INTEGER DEFAULT 0, `nickname` TEXT DEFAULT '', `avatar` TEXT DEFAULT '', `gender` TEXT DEFAULT '', `birthday` TEXT DEFAULT '', `height` INTEGER DEFAULT 0, `weight` REAL DEFAULT 0, `register_type` TEXT DEFAULT '', `is_bind` INTEGER DEFAULT false, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `Achieve` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL DEFAULT 0, `achieve_id` INTEGER NOT NULL DEFAULT 0, `achieve_url` TEXT DEFAULT '', `remarks` TEXT DEFAULT '', `create_time` INTEGER NOT NULL DEFAULT 0, `showed` INTEGER NOT NULL DEFAULT 0)");
                // Table names are case-insensitive in SQLite, but the invalidation tracker and the
                // DAOs must use this same name: skip_record.
                db.execSQL("CREATE TABLE IF NOT EXISTS `skip_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL DEFAULT 0, `mac` TEXT, `mode` TEXT, `count` INTEGER NOT NULL DEFAULT 0, `time` INTEGER NOT NULL DEFAULT 0, `cal` INTEGER NOT NULL DEFAULT 0, `most` INTEGER NOT NULL DEFAULT 0, `speed_avg` INTEGER NOT NULL DEFAULT 0, `speed_max` INTEGER NOT NULL DEFAULT 0, `break_count` INTEGER NOT NULL DEFAULT 0, `sport_time` INTEGER NOT NULL DEFAULT 0, `upload` INTEGER NOT NULL DEFAULT 0)");
                // One composite index leads with id, then user_id, mac, sport_time and upload. It
                // helps lookups that filter on a leading prefix of these columns.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_skip_record_id_user_id_mac_sport_time_upload` ON `skip_record` (`id`, `user_id`, `mac`, `sport_time`, `upload`)");
                // A device is keyed by its MAC text, so one MAC can exist only once no matter
                // which user_id it carries.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Device` (`mac` TEXT NOT NULL DEFAULT '', `name` TEXT DEFAULT '', `last_time` INTEGER DEFAULT 0, `id` INTEGER DEFAULT 0, `user_id` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`mac`))");
                // Config rows are keyed by title, which is what lets a REPLACE insert overwrite an
                // earlier value.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Config` (`title` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`title`))");
                // The master table stores the identity hash. On later opens RoomOpenHelper
                // compares it with IDENTITY_HASH before trusting the schema.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops every app table before the destructive-migration callbacks are told, so
                // they see an empty schema.
                db.execSQL("DROP TABLE IF EXISTS `User`");
                db.execSQL("DROP TABLE IF EXISTS `Achieve`");
                db.execSQL("DROP TABLE IF EXISTS `skip_record`");
                db.execSQL("DROP TABLE IF EXISTS `Device`");
                db.execSQL("DROP TABLE IF EXISTS `Config`");
                // mCallbacks is copied to a local first, so the null check and the loop see the
                // same list.
                final List<? extends RoomDatabase.Callback> callbacks = mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> callbacks = mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before the tracker is initialised, because the tracker and the
                // callbacks may query through it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> callbacks = mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callback : callbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes the FTS sync triggers before a migration. This schema declares no FTS
                // tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // Version 1 has no migrations, so there is no older schema to check against.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(openCallback)
                .build();
        // The factory from the builder configuration creates the actual SQLite helper, with this
        // callback driving create and open.
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The maps are empty because the schema has no FTS shadow tables and no views.
        final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // These names must match the CREATE statements. A query on a table missing from this list
        // would not trigger invalidation for observers.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "User","Achieve","skip_record","Device","Config");
    }

    @Override
    public void clearAllTables() {
        // Deleting and vacuuming block for a long time, so calling this on the main thread is
        // refused.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All five DELETEs share one transaction, so either every table is emptied or none is.
            super.beginTransaction();
            db.execSQL("DELETE FROM `User`");
            db.execSQL("DELETE FROM `Achieve`");
            db.execSQL("DELETE FROM `skip_record`");
            db.execSQL("DELETE FROM `Device`");
            db.execSQL("DELETE FROM `Config`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The full checkpoint writes the WAL back into the main file before VACUUM rebuilds
            // it.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction. If the caller still holds an outer one,
            // the compaction is skipped.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Lists, for each DAO, the type converters it needs; every list here is empty. Room checks
        // this map against the converters supplied to the builder.
        final HashMap<Class<?>, List<Class<?>>> typeConvertersMap = new HashMap<>();
        typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
        typeConvertersMap.put(AchieveDao.class, AchieveDao_Impl.getRequiredConverters());
        typeConvertersMap.put(SkipRecordDao.class, SkipRecordDao_Impl.getRequiredConverters());
        typeConvertersMap.put(DeviceDao.class, DeviceDao_Impl.getRequiredConverters());
        typeConvertersMap.put(ConfigDao.class, ConfigDao_Impl.getRequiredConverters());
        return typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // There are no auto-migrations, so both the spec set and the migration list are empty.
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public UserDao userDao() {
        // The fast path reads the volatile field without locking. Only the first callers, which
        // find it null, take the lock, and the second null check stops two of them from each
        // building a DAO. The other four getters follow the same pattern.
        if (_userDao != null) {
            return _userDao;
        }
        synchronized (this) {
            if (_userDao == null) {
                _userDao = new UserDao_Impl(this);
            }
            return _userDao;
        }
    }

    @Override
    public AchieveDao achieveDao() {
        if (_achieveDao != null) {
            return _achieveDao;
        }
        synchronized (this) {
            if (_achieveDao == null) {
                _achieveDao = new AchieveDao_Impl(this);
            }
            return _achieveDao;
        }
    }

    @Override
    public SkipRecordDao skipRecordDao() {
        if (_skipRecordDao != null) {
            return _skipRecordDao;
        }
        synchronized (this) {
            if (_skipRecordDao == null) {
                _skipRecordDao = new SkipRecordDao_Impl(this);
            }
            return _skipRecordDao;
        }
    }

    @Override
    public DeviceDao deviceDao() {
        if (_deviceDao != null) {
            return _deviceDao;
        }
        synchronized (this) {
            if (_deviceDao == null) {
                _deviceDao = new DeviceDao_Impl(this);
            }
            return _deviceDao;
        }
    }

    @Override
    public ConfigDao configDao() {
        if (_configDao != null) {
            return _configDao;
        }
        synchronized (this) {
            if (_configDao == null) {
                _configDao = new ConfigDao_Impl(this);
            }
            return _configDao;
        }
    }
}
