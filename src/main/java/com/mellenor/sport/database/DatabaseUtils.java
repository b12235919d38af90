/*
 * Keeps one process-wide AppDatabase in a static field and gives static shortcuts to its DAOs.
 * init must run before any other method. Until then the field is null and every DAO getter throws
 * NullPointerException.
 */
package com.mellenor.sport.database;

import android.content.Context;

import androidx.room.Room;

import com.mellenor.sport.database.dao.AchieveDao;
import com.mellenor.sport.database.dao.ConfigDao;
import com.mellenor.sport.database.dao.DeviceDao;
import com.mellenor.sport.database.dao.SkipRecordDao;
import com.mellenor.sport.database.dao.UserDao;

/**
 * Holds the app's database, opened by {@link #init(Context)} at start-up, and hands out its DAOs.
 */
public class DatabaseUtils {
    public static final String DATABASE_NAME = "sport.db";
    /**
     * Calling init again builds a new instance and replaces this reference; callers holding the
     * old DAOs keep using the old instance.
     */
    private static AppDatabase database;

    public static void init(Context context) {
        // The application context is used so the database never keeps an Activity alive. No
        // main-thread queries are allowed on the built database, so DAO work must run off the main
        // thread.
        database = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME).build();
    }

    public static AppDatabase getDatabase() {
        return database;
    }

    public static UserDao userDao() {
        return database.userDao();
    }

    public static AchieveDao achieveDao() {
        return database.achieveDao();
    }

    public static SkipRecordDao skipRecordDao() {
        return database.skipRecordDao();
    }

    public static DeviceDao deviceDao() {
        return database.deviceDao();
    }

    public static ConfigDao configDao() {
        return database.configDao();
    }
}
