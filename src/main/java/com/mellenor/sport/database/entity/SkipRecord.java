/*
 * Room entity for one jump-rope session in table skip_record, built from a device SkipData reading
 * through from(). The owner and upload columns are filled elsewhere. A composite index covers id,
 * user_id, mac, sport_time and upload.
 */
package com.mellenor.sport.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import lombok.Data;
import model.SkipData;

/**
 * 跳绳历史记录
 **/
@Data
@Entity(
        tableName = "skip_record",
        indices = {@Index(value = {"id", "user_id", "mac", "sport_time", "upload"})}
)
public class SkipRecord {
    // Stays 0 until insert; because autoGenerate is on, Room treats 0 as unset and assigns the
    // next row id.
    @PrimaryKey(autoGenerate = true)
    private long id;
    @ColumnInfo(name = "user_id", defaultValue = "0")
    private long userId;
    @ColumnInfo(name = "mac")
    private String mac;
    @ColumnInfo(name = "mode")
    private String mode;
    @ColumnInfo(name = "count", defaultValue = "0")
    private int count;
    @ColumnInfo(name = "time", defaultValue = "0")
    private int time;
    @ColumnInfo(name = "cal", defaultValue = "0")
    private int cal;
    @ColumnInfo(name = "most", defaultValue = "0")
    private int most;
    @ColumnInfo(name = "speed_avg", defaultValue = "0")
    private int speedAvg;
    @ColumnInfo(name = "speed_max", defaultValue = "0")
    private int speedMax;
    @ColumnInfo(name = "break_count", defaultValue = "0")
    private int breakCount;
    @ColumnInfo(name = "sport_time", defaultValue = "0")
    private long sportTime;
    // from() never sets this, so new records start at 0, which matches the column default.
    @ColumnInfo(name = "upload", defaultValue = "0")
    private int upload;

    // Copies the device values one field at a time. userId and upload stay 0 and id stays unset,
    // so the caller must fill them as needed.
    public static SkipRecord from(SkipData data) {
        SkipRecord record = new SkipRecord();
        record.setMac(data.getMac());
        // Mode is stored as its toString() text, so a null mode throws NullPointerException here.
        record.setMode(data.getMode().toString());
        record.setCount(data.getCount());
        record.setTime(data.getTime());
        record.setCal(data.getCal());
        record.setMost(data.getMost());
        record.setSpeedAvg(data.getSpeedAvg());
        record.setSpeedMax(data.getSpeedMax());
        record.setBreakCount(data.getBreakCount());
        // The timestamp is the moment of conversion in epoch milliseconds, not a time read from
        // the data.
        record.setSportTime(System.currentTimeMillis());
        return record;
    }
}
