/*
 * Declares the Room access to a single user profile, with each call returned as an RxJava source:
 * a replacing insert, a partial update from UserMain, a read of the row with id 1, and a rewrite
 * of that row's mobile.
 */
package com.mellenor.sport.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.mellenor.sport.database.entity.User;
import com.mellenor.sport.database.entity.UserMain;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;

@Dao
public interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable initUser(User user);

    @Update(entity = User.class)
    Completable updateUser(UserMain user);

    @Query("SELECT * FROM user WHERE id = 1")
    Maybe<User> getUser();

    @Query("UPDATE user SET mobile = :mobile WHERE id = 1")
    Completable updateMobile(String mobile);
}
