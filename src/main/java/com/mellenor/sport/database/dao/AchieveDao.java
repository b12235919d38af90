/*
 * Stores the achievements a user has earned and tracks which of them have been shown. Callers read
 * the unshown ones, display each one, and then mark it shown by its row id.
 */
package com.mellenor.sport.database.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.mellenor.sport.database.entity.Achieve;

import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;

/**
 * Achievements earned on this device; each is shown to its user once.
 */
@Dao
public interface AchieveDao {
    /**
     * Returns only unshown rows for one user, oldest first by create_time, so they are displayed
     * in the order they were earned.
     */
    @Query("SELECT * FROM achieve WHERE user_id = :userId AND showed = 0 ORDER BY create_time")
    Maybe<List<Achieve>> getListNotShowed(long userId);

    /**
     * Marks a single row by its row id, not by achieve_id. An unknown id updates nothing.
     */
    @Query("UPDATE achieve SET showed = 1 WHERE id = :id")
    Completable showedAchieve(long id);

    /** Saves an earned achievement as not shown, unless this device holds it for the user already. */
    @Query("INSERT INTO achieve (user_id, achieve_id, achieve_url, remarks, create_time, showed)"
            + " SELECT :userId, :achieveId, :achieveUrl, :remarks, :createTime, 0 WHERE NOT EXISTS"
            + " (SELECT 1 FROM achieve WHERE user_id = :userId AND achieve_id = :achieveId)")
    Completable saveEarned(long userId, int achieveId, String achieveUrl, String remarks, long createTime);
}
