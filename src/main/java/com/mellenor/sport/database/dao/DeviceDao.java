/*
 * Stores the rope devices a user has bound, one row per MAC address. Rows are looked up, renamed
 * or deleted by MAC, and listed per user.
 */
package com.mellenor.sport.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.mellenor.sport.database.entity.Device;

import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

/**
 * Bound rope devices, one row per MAC address.
 */
@Dao
public interface DeviceDao {
    /**
     * Fails with EmptyResultSetException when no row has this MAC.
     */
    @Query("SELECT * FROM device WHERE mac = :mac")
    Single<Device> getDevice(String mac);

    /**
     * mac is the primary key, so saving a known MAC replaces the whole row, including user_id and
     * last_time.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable saveDevice(Device device);

    /**
     * A MAC with no row updates nothing and still completes. A null id stores NULL in the id
     * column.
     */
    @Query("UPDATE device SET name = :name, id = :id WHERE mac = :mac")
    Completable updateDeviceNameAndId(String mac, String name, Long id);

    @Query("UPDATE device SET name = :name WHERE mac = :mac")
    Completable updateDeviceName(String mac, String name);

    @Query("DELETE FROM device WHERE mac = :mac")
    Completable deleteDevice(String mac);

    /**
     * The user's devices, most recently connected first.
     */
    @Query("SELECT * FROM device WHERE user_id = :userId ORDER BY last_time DESC")
    Maybe<List<Device>> getDeviceList(long userId);

    /**
     * Deletes devices of every user, not only the current one.
     */
    @Query("DELETE FROM device")
    Completable clean();
}
