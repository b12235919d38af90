/*
 * Reads and writes app settings stored as title and value pairs. A read fails rather than emitting
 * null, writes overwrite by title, and clean empties all settings.
 */
package com.mellenor.sport.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.mellenor.sport.database.entity.Config;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

/**
 * App settings by title (see the Config.KEY_* titles).
 */
@Dao
public interface ConfigDao {
    /**
     * Fails with EmptyResultSetException when the title has no value.
     */
    @Query("SELECT value FROM config WHERE title = :title")
    Single<String> getConfigSingle(String title);

    /**
     * title is the primary key, so saving an existing title replaces its row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable saveConfig(Config config);

    @Query("DELETE FROM config")
    Completable clean();
}
