/*
 * Declares the Room database over five tables: User, Achieve, SkipRecord, Device and Config. It
 * exposes one abstract DAO accessor per table, and AppDatabase_Impl fills them in.
 */
package com.mellenor.sport.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.mellenor.sport.database.dao.AchieveDao;
import com.mellenor.sport.database.dao.ConfigDao;
import com.mellenor.sport.database.dao.DeviceDao;
import com.mellenor.sport.database.dao.SkipRecordDao;
import com.mellenor.sport.database.dao.UserDao;
import com.mellenor.sport.database.entity.Achieve;
import com.mellenor.sport.database.entity.Config;
import com.mellenor.sport.database.entity.Device;
import com.mellenor.sport.database.entity.SkipRecord;
import com.mellenor.sport.database.entity.User;

/**
 * The app's local database; its implementation is the hand-kept AppDatabase_Impl.
 */
@Database(entities = {User.class, Achieve.class, SkipRecord.class, Device.class, Config.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    // Room.databaseBuilder finds the implementation class by appending _Impl to this class name.
    // Renaming either class breaks opening the database.
    public abstract UserDao userDao();

    public abstract AchieveDao achieveDao();

    public abstract SkipRecordDao skipRecordDao();

    public abstract DeviceDao deviceDao();

    public abstract ConfigDao configDao();
}
