/*
 * Implements SkipRecordDao over one RoomDatabase, which all three methods share. The insert and
 * the flag update are compiled once in the constructor as reusable statements, while the select is
 * taken from Room's query pool on each call. getUploadList maps every cursor row into a SkipRecord
 * by column name, insertRecord returns the generated row id, and uploadSuccess sets one row's
 * upload flag to 1.
 */
package com.mellenor.sport.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mellenor.sport.database.entity.SkipRecord;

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
public final class SkipRecordDao_Impl implements SkipRecordDao {
    // The one database every statement here is compiled against and every transaction is opened
    // on.
    private final RoomDatabase db;
    // id 0 is bound as NULL (nullif), so SQLite generates the id of a new record.
    private final EntityInsertionAdapter<SkipRecord> insertionAdapterOfSkipRecord;
    // Holds the compiled update; each uploadSuccess call acquires it and releases it again in a
    // finally block.
    private final SharedSQLiteStatement preparedStmtOfUploadSuccess;

    public SkipRecordDao_Impl(RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        this.insertionAdapterOfSkipRecord = new EntityInsertionAdapter<SkipRecord>(roomDatabase) {
            @Override
            public String createQuery() {
                // Column order here must match the bind indexes below. OR ABORT makes a conflict
                // such as a duplicate id throw, which leaves insertRecord's transaction unmarked,
                // so it rolls back.
                return "INSERT OR ABORT INTO `skip_record` (`id`,`user_id`,`mac`,`mode`,`count`,`time`,`cal`,`most`,`speed_avg`,`speed_max`,`break_count`,`sport_time`,`upload`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, SkipRecord record) {
                // Index 1 is the id; a record with id 0 becomes NULL through nullif, while any
                // other value is stored as given.
                supportSQLiteStatement.bindLong(1, record.getId());
                supportSQLiteStatement.bindLong(2, record.getUserId());
                // mac and mode are the only nullable columns; a null must be bound with bindNull
                // because bindString does not accept null.
                if (record.getMac() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, record.getMac());
                }
                if (record.getMode() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, record.getMode());
                }
                supportSQLiteStatement.bindLong(5, record.getCount());
                supportSQLiteStatement.bindLong(6, record.getTime());
                supportSQLiteStatement.bindLong(7, record.getCal());
                supportSQLiteStatement.bindLong(8, record.getMost());
                supportSQLiteStatement.bindLong(9, record.getSpeedAvg());
                supportSQLiteStatement.bindLong(10, record.getSpeedMax());
                supportSQLiteStatement.bindLong(11, record.getBreakCount());
                supportSQLiteStatement.bindLong(12, record.getSportTime());
                supportSQLiteStatement.bindLong(13, record.getUpload());
            }
        };
        // One placeholder, bound to the row id in uploadSuccess.
        this.preparedStmtOfUploadSuccess = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE skip_record SET upload = 1 WHERE id = ?";
            }
        };
    }

    // Every column maps to a primitive or a String, so no type converters are needed.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Maybe<List<SkipRecord>> getUploadList(final long userId) {
        // The userId is bound now, when the method is called, not when the Maybe is subscribed.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM skip_record WHERE user_id = ? AND upload = 0 ORDER BY sport_time", 1);
        acquire.bindLong(1, userId);
        return Maybe.fromCallable(new Callable<List<SkipRecord>>() {
            @Override
            public void finalize() {
                acquire.release();
            }

            @Override // java.util.concurrent.Callable
            public List<SkipRecord> call() throws Exception {
                // false reads the cursor in place instead of copying it first, and null passes no
                // cancellation signal.
                Cursor query = DBUtil.query(SkipRecordDao_Impl.this.db, acquire, false, null);
                try {
                    // Columns are looked up by name, so the column order of SELECT * does not
                    // matter, but a missing column throws and the Maybe errors.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "user_id");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "mac");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "mode");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "count");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "time");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "cal");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "most");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "speed_avg");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "speed_max");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "break_count");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "sport_time");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "upload");
                    // The list always exists; with no pending rows it stays empty, so the Maybe
                    // emits an empty list instead of completing without a value.
                    List<SkipRecord> list = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        SkipRecord record = new SkipRecord();
                        record.setId(query.getLong(columnIndexOrThrow));
                        record.setUserId(query.getLong(columnIndexOrThrow2));
                        record.setMac(query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3));
                        record.setMode(query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4));
                        // Counters are read as int, while id, user_id and sport_time are read as
                        // long, matching the setter types.
                        record.setCount(query.getInt(columnIndexOrThrow5));
                        record.setTime(query.getInt(columnIndexOrThrow6));
                        record.setCal(query.getInt(columnIndexOrThrow7));
                        record.setMost(query.getInt(columnIndexOrThrow8));
                        record.setSpeedAvg(query.getInt(columnIndexOrThrow9));
                        record.setSpeedMax(query.getInt(columnIndexOrThrow10));
                        record.setBreakCount(query.getInt(columnIndexOrThrow11));
                        record.setSportTime(query.getLong(columnIndexOrThrow12));
                        record.setUpload(query.getInt(columnIndexOrThrow13));
                        list.add(record);
                    }
                    return list;
                } finally {
                    // The cursor is closed even when mapping a row throws; the exception then
                    // reaches the subscriber as an error.
                    query.close();
                }
            }
        });
    }

    @Override
    public Maybe<Long> insertRecord(final SkipRecord record) {
        return Maybe.fromCallable(new Callable<Long>() {
            @Override // java.util.concurrent.Callable
            public Long call() throws Exception {
                // Every insert gets its own transaction, so a failed insert leaves nothing behind.
                SkipRecordDao_Impl.this.db.beginTransaction();
                try {
                    // Returns the rowid SQLite assigned; for example, a record with id 0 inserted
                    // into an empty table gets 1.
                    long id = SkipRecordDao_Impl.this.insertionAdapterOfSkipRecord.insertAndReturnId(record);
                    // Without this call, endTransaction in the finally block rolls the insert
                    // back.
                    SkipRecordDao_Impl.this.db.setTransactionSuccessful();
                    return Long.valueOf(id);
                } finally {
                    SkipRecordDao_Impl.this.db.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable uploadSuccess(final long id) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                // The statement is acquired and bound before the transaction opens, and it is
                // given back only after the transaction ends.
                SupportSQLiteStatement acquire = SkipRecordDao_Impl.this.preparedStmtOfUploadSuccess.acquire();
                acquire.bindLong(1, id);
                SkipRecordDao_Impl.this.db.beginTransaction();
                try {
                    // The count of changed rows is ignored, so an unknown id still completes
                    // normally.
                    acquire.executeUpdateDelete();
                    SkipRecordDao_Impl.this.db.setTransactionSuccessful();
                    return null;
                } finally {
                    SkipRecordDao_Impl.this.db.endTransaction();
                    // Released last and inside finally, so the shared statement is returned even
                    // when the update throws.
                    SkipRecordDao_Impl.this.preparedStmtOfUploadSuccess.release(acquire);
                }
            }
        });
    }
}
