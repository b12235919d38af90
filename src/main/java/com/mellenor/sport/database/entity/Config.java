/*
 * Room entity that stores configuration as title and value string pairs. The title is the non-null
 * primary key, so each title holds at most one row, and Lombok generates the accessors and an
 * all-fields constructor.
 */
package com.mellenor.sport.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * @Title 全局配置类数据表结构
 */
@Data
@Entity
@AllArgsConstructor
public class Config {

	//配置项
	public static final String KEY_TIME = "time";
	public static final String KEY_BACKGROUND = "background";
	public static final String KEY_LOOK = "look";


	//配置项标题，全局唯一
	@PrimaryKey
	@ColumnInfo(name = "title")
	@NonNull
	private String title;

	//配置项值
	@ColumnInfo(name = "value")
	private String value;
}
