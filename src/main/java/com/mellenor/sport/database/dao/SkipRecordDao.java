/*
 * Room DAO for the local skip_record table, used to queue a user's sessions for upload and mark
 * each one once it is sent.
 */
package com.mellenor.sport.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.mellenor.sport.database.entity.SkipRecord;

import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;

/**
 * Skipping sessions kept until the server has them: upload is 0 until then, 1 after.
 */
@Dao
public interface SkipRecordDao {
    /**
     * Returns only rows still waiting for upload, oldest sport_time first, so sessions go out in
     * the order they happened.
     */
    @Query("SELECT * FROM skip_record WHERE user_id = :userId AND upload = 0 ORDER BY sport_time")
    Maybe<List<SkipRecord>> getUploadList(long userId);

    /**
     * Emits the new row id.
     */
    @Insert
    Maybe<Long> insertRecord(SkipRecord record);

    /**
     * Touches at most one row; an id that matches nothing changes no row and still completes.
     */
    @Query("UPDATE skip_record SET upload = 1 WHERE id = :id")
    Completable uploadSuccess(long id);
}
