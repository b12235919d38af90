/*
 * Implements ConfigDao. Each write runs as a Completable in its own transaction, and
 * getConfigSingle turns a missing row or a NULL value into an error, because a Single cannot emit
 * null.
 */
package com.mellenor.sport.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mellenor.sport.database.entity.Config;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO implementation, written by hand like UserDao_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigDao_Impl implements ConfigDao {
    private final RoomDatabase db;
    // REPLACE: saving a title again overwrites its value.
    private final EntityInsertionAdapter<Config> insertionAdapterOfConfig;
    private final SharedSQLiteStatement preparedStmtOfClean;

    public ConfigDao_Impl(RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        this.insertionAdapterOfConfig = new EntityInsertionAdapter<Config>(roomDatabase) {
            @Override
            public String createQuery() {
                // OR REPLACE deletes the old row with the same title before inserting, so the
                // newest value wins.
                return "INSERT OR REPLACE INTO `Config` (`title`,`value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Config config) {
                // title is declared NOT NULL, so a null title binds NULL and the insert fails with
                // a constraint error that reaches the Completable.
                if (config.getTitle() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, config.getTitle());
                }
                if (config.getValue() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, config.getValue());
                }
            }
        };
        this.preparedStmtOfClean = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM config";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Single<String> getConfigSingle(final String title) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT value FROM config WHERE title = ?", 1);
        // A null title binds NULL. In SQL, title = NULL is never true, so the Single always fails
        // with EmptyResultSetException.
        if (title == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, title);
        }
        return Single.fromCallable(new Callable<String>() {
            @Override
            public void finalize() {
                acquire.release();
            }

            @Override // java.util.concurrent.Callable
            public String call() throws Exception {
                String value = null;
                Cursor query = DBUtil.query(ConfigDao_Impl.this.db, acquire, false, null);
                try {
                    // title is the primary key, so at most one row comes back. Only the first row
                    // is read.
                    if (query.moveToFirst() && !query.isNull(0)) {
                        value = query.getString(0);
                    }
                    // A Single cannot emit null: a missing row or a NULL value is an error.
                    if (value == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + acquire.getSql());
                    }
                    return value;
                } finally {
                    query.close();
                }
            }
        });
    }

    @Override
    public Completable saveConfig(final Config config) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                // The REPLACE runs in its own transaction. If it throws, endTransaction rolls it
                // back and the error goes to the subscriber.
                ConfigDao_Impl.this.db.beginTransaction();
                try {
                    ConfigDao_Impl.this.insertionAdapterOfConfig.insert(config);
                    ConfigDao_Impl.this.db.setTransactionSuccessful();
                    return null;
                } finally {
                    ConfigDao_Impl.this.db.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable clean() {
        return Completable.fromCallable(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                SupportSQLiteStatement acquire = ConfigDao_Impl.this.preparedStmtOfClean.acquire();
                ConfigDao_Impl.this.db.beginTransaction();
                try {
                    // Removes every settings row. Completing does not depend on how many rows were
                    // deleted.
                    acquire.executeUpdateDelete();
                    ConfigDao_Impl.this.db.setTransactionSuccessful();
                    return null;
                } finally {
                    ConfigDao_Impl.this.db.endTransaction();
                    ConfigDao_Impl.this.preparedStmtOfClean.release(acquire);
                }
            }
        });
    }
}
