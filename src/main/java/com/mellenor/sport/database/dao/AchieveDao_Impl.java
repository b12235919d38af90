/*
 * Implements AchieveDao over a shared RoomDatabase. Each method binds its arguments up front or at
 * call time, then wraps the database work in an Rx callable. The reads map cursor columns by name
 * onto Achieve objects. The two writes reuse prepared statements that are acquired and released
 * around each run.
 */
package com.mellenor.sport.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mellenor.sport.database.entity.Achieve;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO implementation, written by hand like UserDao_Impl: nothing runs until the
 * returned Rx source is subscribed, and each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AchieveDao_Impl implements AchieveDao {
    private final RoomDatabase db;
    // SharedSQLiteStatement keeps one compiled statement for reuse. Each use must acquire it and
    // release it afterwards.
    private final SharedSQLiteStatement preparedStmtOfShowedAchieve;
    private final SharedSQLiteStatement preparedStmtOfSaveEarned;

    public AchieveDao_Impl(RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        this.preparedStmtOfShowedAchieve = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE achieve SET showed = 1 WHERE id = ?";
            }
        };
        this.preparedStmtOfSaveEarned = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Numbered parameters let one binding serve two places. ?1 and ?2 fill both the
                // inserted values and the NOT EXISTS check, so user 7 with achievement 3 is bound
                // once and compared once.
                return "INSERT INTO achieve (user_id, achieve_id, achieve_url, remarks, create_time, showed)"
                        + " SELECT ?1, ?2, ?3, ?4, ?5, 0 WHERE NOT EXISTS"
                        + " (SELECT 1 FROM achieve WHERE user_id = ?1 AND achieve_id = ?2)";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Maybe<List<Achieve>> getListNotShowed(final long userId) {
        // The query is acquired and bound when the method is called, not when it is subscribed.
        // The Maybe returned reads it later.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM achieve WHERE user_id = ? AND showed = 0 ORDER BY create_time", 1);
        acquire.bindLong(1, userId);
        return Maybe.fromCallable(new Callable<List<Achieve>>() {
            @Override
            public void finalize() {
                // The pooled query is given back only when the callable object is finalized, not
                // when the read finishes.
                acquire.release();
            }

            @Override // java.util.concurrent.Callable
            public List<Achieve> call() throws Exception {
                Cursor query = DBUtil.query(AchieveDao_Impl.this.db, acquire, false, null);
                try {
                    // Columns are found by name, so the order of SELECT * does not matter. A
                    // missing column throws instead of reading the wrong field.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "user_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "achieve_id");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "achieve_url");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "remarks");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "create_time");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "showed");
                    // An empty list is still a value, so the Maybe emits it rather than completing.
                    List<Achieve> list = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        Achieve achieve = new Achieve();
                        achieve.setId(query.getLong(columnIndexOrThrow));
                        achieve.setUserId(query.getLong(columnIndexOrThrow2));
                        achieve.setAchieveId(query.getInt(columnIndexOrThrow3));
                        // achieve_url and remarks may be NULL in the schema and are kept as Java
                        // null. The other columns are NOT NULL and are read directly.
                        achieve.setAchieveUrl(query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4));
                        achieve.setRemarks(query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5));
                        achieve.setCreateTime(query.getLong(columnIndexOrThrow6));
                        achieve.setShowed(query.getInt(columnIndexOrThrow7));
                        list.add(achieve);
                    }
                    return list;
                } finally {
                    query.close();
                }
            }
        });
    }

    @Override
    public Completable showedAchieve(final long id) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                // Binding happens inside call, so each subscription binds its own id onto the
                // shared statement.
                SupportSQLiteStatement acquire = AchieveDao_Impl.this.preparedStmtOfShowedAchieve.acquire();
                acquire.bindLong(1, id);
                AchieveDao_Impl.this.db.beginTransaction();
                try {
                    // An id with no row changes zero rows and the Completable still completes
                    // normally.
                    acquire.executeUpdateDelete();
                    AchieveDao_Impl.this.db.setTransactionSuccessful();
                    return null;
                } finally {
                    AchieveDao_Impl.this.db.endTransaction();
                    AchieveDao_Impl.this.preparedStmtOfShowedAchieve.release(acquire);
                }
            }
        });
    }

    @Override
    public Completable saveEarned(final long userId, final int achieveId, final String achieveUrl,
            final String remarks, final long createTime) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                SupportSQLiteStatement acquire = AchieveDao_Impl.this.preparedStmtOfSaveEarned.acquire();
                acquire.bindLong(1, userId);
                // The int achieveId is widened to long for binding, which keeps its value.
                acquire.bindLong(2, achieveId);
                // A null URL or remarks is bound as SQL NULL, which these columns allow.
                if (achieveUrl == null) {
                    acquire.bindNull(3);
                } else {
                    acquire.bindString(3, achieveUrl);
                }
                if (remarks == null) {
                    acquire.bindNull(4);
                } else {
                    acquire.bindString(4, remarks);
                }
                acquire.bindLong(5, createTime);
                AchieveDao_Impl.this.db.beginTransaction();
                try {
                    // When the user already holds this achieve_id, the SELECT yields no row and
                    // nothing is inserted. The Completable still completes, so a duplicate is
                    // silently ignored.
                    acquire.executeInsert();
                    AchieveDao_Impl.this.db.setTransactionSuccessful();
                    return null;
                } finally {
                    AchieveDao_Impl.this.db.endTransaction();
                    // The statement is released only after endTransaction, whether the insert
                    // succeeded or threw.
                    AchieveDao_Impl.this.preparedStmtOfSaveEarned.release(acquire);
                }
            }
        });
    }
}
