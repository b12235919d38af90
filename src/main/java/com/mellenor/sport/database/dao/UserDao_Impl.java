/*
 * Room implementation of the user DAO, which stores and reads one user profile in the User table
 * through RxJava sources. The constructor prepares three reusable statements: a replacing insert
 * for a full User, an update that writes UserMain fields into the User row matched by id, and a
 * shared statement that rewrites mobile on the row with id 1. Each DAO method wraps its work in a
 * Callable, so nothing touches the database until the returned Completable or Maybe is subscribed.
 * Each write runs inside a transaction that is committed only if the statement finishes without
 * throwing.
 */
package com.mellenor.sport.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mellenor.sport.database.entity.User;
import com.mellenor.sport.database.entity.UserMain;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
    // Database that every statement below is compiled against, and whose transactions each write
    // opens and closes.
    private final RoomDatabase db;
    // Built once in the constructor and reused by every initUser call.
    private final EntityInsertionAdapter<User> insertionAdapterOfUser;

    // Maps a UserMain onto the User table; it covers only the ten columns named in its query, so
    // area_code, mobile and password keep their stored values.
    private final EntityDeletionOrUpdateAdapter<UserMain> updateAdapterOfUserMainAsUser;

    // Statement held for updateMobile; each acquire below is paired with a release.
    private final SharedSQLiteStatement preparedStmtOfUpdateMobile;

    public UserDao_Impl(RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        this.insertionAdapterOfUser = new EntityInsertionAdapter<User>(roomDatabase) {
            @Override
            public String createQuery() {
                // The column order here fixes the parameter positions used in bind below, so
                // adding or reordering a column means renumbering both. OR REPLACE makes a row
                // that collides on a unique key be deleted and replaced by the new one instead of
                // failing the insert.
                return "INSERT OR REPLACE INTO `User` (`area_code`,`mobile`,`password`,`id`,`uid`,`nickname`,`avatar`,`gender`,`birthday`,`height`,`weight`,`register_type`,`is_bind`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, User user) {
                // Each nullable field is bound as SQL NULL when absent rather than passing null to
                // bindString.
                if (user.getAreaCode() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, user.getAreaCode());
                }
                if (user.getMobile() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, user.getMobile());
                }
                if (user.getPassword() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, user.getPassword());
                }
                // id is always bound as a number; it has no NULL branch.
                supportSQLiteStatement.bindLong(4, user.getId());
                if (user.getUid() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindLong(5, user.getUid().longValue());
                }
                if (user.getNickname() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, user.getNickname());
                }
                if (user.getAvatar() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, user.getAvatar());
                }
                if (user.getGender() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, user.getGender());
                }
                if (user.getBirthday() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, user.getBirthday());
                }
                if (user.getHeight() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindLong(10, user.getHeight().intValue());
                }
                if (user.getWeight() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    // The float weight is widened to double for binding, so 70.5f binds as 70.5;
                    // getUser reads it back with getFloat.
                    supportSQLiteStatement.bindDouble(11, user.getWeight().floatValue());
                }
                if (user.getRegisterType() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, user.getRegisterType());
                }
                Boolean isBind = user.getIsBind();
                // Booleans are stored as integers: true becomes 1, false becomes 0 and null stays
                // NULL, which getUser reverses.
                Integer valueOf = isBind == null ? null : Integer.valueOf(isBind.booleanValue() ? 1 : 0);
                if (valueOf == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindLong(13, valueOf.intValue());
                }
            }
        };
        this.updateAdapterOfUserMainAsUser = new EntityDeletionOrUpdateAdapter<UserMain>(roomDatabase) {
            @Override
            public String createQuery() {
                // The id appears twice, at position 1 in SET and at position 11 in WHERE, and both
                // come from getId, so the row keeps its id. OR ABORT makes a constraint violation
                // throw, which ends the transaction without a commit.
                return "UPDATE OR ABORT `User` SET `id` = ?,`uid` = ?,`nickname` = ?,`avatar` = ?,`gender` = ?,`birthday` = ?,`height` = ?,`weight` = ?,`register_type` = ?,`is_bind` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, UserMain userMain) {
                supportSQLiteStatement.bindLong(1, userMain.getId());
                if (userMain.getUid() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindLong(2, userMain.getUid().longValue());
                }
                if (userMain.getNickname() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, userMain.getNickname());
                }
                if (userMain.getAvatar() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, userMain.getAvatar());
                }
                if (userMain.getGender() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, userMain.getGender());
                }
                if (userMain.getBirthday() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, userMain.getBirthday());
                }
                if (userMain.getHeight() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindLong(7, userMain.getHeight().intValue());
                }
                if (userMain.getWeight() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindDouble(8, userMain.getWeight().floatValue());
                }
                if (userMain.getRegisterType() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, userMain.getRegisterType());
                }
                Boolean isBind = userMain.getIsBind();
                Integer valueOf = isBind == null ? null : Integer.valueOf(isBind.booleanValue() ? 1 : 0);
                if (valueOf == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindLong(10, valueOf.intValue());
                }
                // The same id as position 1, selecting which row the update touches.
                supportSQLiteStatement.bindLong(11, userMain.getId());
            }
        };
        this.preparedStmtOfUpdateMobile = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Unlike the adapters, this always targets the row with id 1, whatever id the
                // caller's user has.
                return "UPDATE user SET mobile = ? WHERE id = 1";
            }
        };
    }

    // Room asks for this list to learn which type converters the DAO needs; the empty list means
    // none.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Completable initUser(final User user) {
        // The insert runs only when the Completable is subscribed, on whatever scheduler the
        // subscriber uses.
        return Completable.fromCallable(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                // If insert throws, setTransactionSuccessful is skipped and endTransaction
                // discards the work.
                UserDao_Impl.this.db.beginTransaction();
                try {
                    UserDao_Impl.this.insertionAdapterOfUser.insert(user);
                    UserDao_Impl.this.db.setTransactionSuccessful();
                    return null;
                } finally {
                    // Runs on both success and failure, so the transaction is never left open.
                    UserDao_Impl.this.db.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable updateUser(final UserMain userMain) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                UserDao_Impl.this.db.beginTransaction();
                try {
                    // handle returns the number of rows changed, and that number is dropped, so a
                    // UserMain whose id matches no row completes without an error.
                    UserDao_Impl.this.updateAdapterOfUserMainAsUser.handle(userMain);
                    UserDao_Impl.this.db.setTransactionSuccessful();
                    return null;
                } finally {
                    UserDao_Impl.this.db.endTransaction();
                }
            }
        });
    }

    @Override
    public Maybe<User> getUser() {
        // The query takes zero bind arguments because the id is fixed at 1 in the SQL.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM user WHERE id = 1", 0);
        return Maybe.fromCallable(new Callable<User>() {
            @Override
            public void finalize() {
                // The query is returned to the pool only when this Callable is finalized by the
                // garbage collector, not after each call, so repeated subscriptions reuse the same
                // query object.
                acquire.release();
            }

            @Override // java.util.concurrent.Callable
            public User call() throws Exception {
                User user;
                Cursor query = DBUtil.query(UserDao_Impl.this.db, acquire, false, null);
                try {
                    // Indices are looked up by name before any row is read, so a table missing one
                    // of these columns throws here instead of returning a partly filled User.
                    int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "area_code");
                    int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "mobile");
                    int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "password");
                    int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "uid");
                    int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "nickname");
                    int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "avatar");
                    int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "gender");
                    int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "birthday");
                    int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "height");
                    int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "weight");
                    int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "register_type");
                    int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "is_bind");
                    // Only the first row is read. If there is no row with id 1, user is null and
                    // Maybe.fromCallable completes empty instead of emitting.
                    if (query.moveToFirst()) {
                        User user2 = new User();
                        user2.setAreaCode(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow));
                        user2.setMobile(query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2));
                        user2.setPassword(query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3));
                        user2.setId(query.getLong(columnIndexOrThrow4));
                        user2.setUid(query.isNull(columnIndexOrThrow5) ? null : Long.valueOf(query.getLong(columnIndexOrThrow5)));
                        user2.setNickname(query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6));
                        user2.setAvatar(query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7));
                        user2.setGender(query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8));
                        user2.setBirthday(query.isNull(columnIndexOrThrow9) ? null : query.getString(columnIndexOrThrow9));
                        user2.setHeight(query.isNull(columnIndexOrThrow10) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow10)));
                        user2.setWeight(query.isNull(columnIndexOrThrow11) ? null : Float.valueOf(query.getFloat(columnIndexOrThrow11)));
                        user2.setRegisterType(query.isNull(columnIndexOrThrow12) ? null : query.getString(columnIndexOrThrow12));
                        // is_bind comes back through an Integer: 0 reads as false, any other value
                        // such as 1 or 2 reads as true, and NULL reads as null.
                        Integer valueOf = query.isNull(columnIndexOrThrow13) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow13));
                        user2.setIsBind(valueOf == null ? null : Boolean.valueOf(valueOf.intValue() != 0));
                        user = user2;
                    } else {
                        user = null;
                    }
                    return user;
                } finally {
                    // Closes the cursor even when a column lookup throws.
                    query.close();
                }
            }
        });
    }

    @Override
    public Completable updateMobile(final String mobile) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                // The statement is taken from the shared holder here and must reach release in the
                // finally block below.
                SupportSQLiteStatement acquire = UserDao_Impl.this.preparedStmtOfUpdateMobile.acquire();
                String str = mobile;
                // A null mobile sets the column to NULL.
                if (str == null) {
                    acquire.bindNull(1);
                } else {
                    acquire.bindString(1, str);
                }
                UserDao_Impl.this.db.beginTransaction();
                try {
                    // Changes the row with id 1 if it exists; with no such row nothing changes and
                    // no error is raised.
                    acquire.executeUpdateDelete();
                    UserDao_Impl.this.db.setTransactionSuccessful();
                    return null;
                } finally {
                    UserDao_Impl.this.db.endTransaction();
                    // Release comes after the transaction ends, so the statement is handed back
                    // even when the update throws.
                    UserDao_Impl.this.preparedStmtOfUpdateMobile.release(acquire);
                }
            }
        });
    }
}
