/*
 * Room entity recording one achievement for a user, with a creation time and a showed flag stored
 * as an int. Lombok @Data generates its accessors, equals and toString.
 */
package com.mellenor.sport.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import lombok.Data;

/**
 * @ClassName Achieve
 */
@Entity
@Data
public class Achieve {

    /**
     * autoGenerate lets SQLite assign the id when a row is inserted with id 0.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    //用户id
    @ColumnInfo(name = "user_id", defaultValue = "0")
    private long userId;
    //成就id
    @ColumnInfo(name = "achieve_id", defaultValue = "0")
    private int achieveId;
    @ColumnInfo(name = "achieve_url", defaultValue = "")
    private String achieveUrl;
    @ColumnInfo(name = "remarks",defaultValue = "")
    private String remarks;
    //创建时间
    @ColumnInfo(name = "create_time", defaultValue = "0")
    private long createTime;
    //是否已显示
    @ColumnInfo(name = "showed", defaultValue = "0")
    private int showed;


}
