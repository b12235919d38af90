/*
 * Room entity for a Bluetooth device, keyed by its non-null MAC string. Lombok @Data supplies the
 * accessors, and the single explicit constructor sets only the MAC, leaving the other fields to
 * setters.
 */
package com.mellenor.sport.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import lombok.Data;

import org.jetbrains.annotations.NotNull;

/**
 * @Title 蓝牙设备
 */
@Data
@Entity
public class Device {
	//蓝牙MAC
	@PrimaryKey
	@ColumnInfo(name = "mac", defaultValue = "")
	@NotNull
	private String mac;
	//蓝牙名称
	@ColumnInfo(name = "name", defaultValue = "")
	private String name;
	//最近连接时间
	@ColumnInfo(name = "last_time", defaultValue = "0")
	private Long lastTime;
	/**
	 * An ordinary column here; the primary key is mac.
	 */
	@ColumnInfo(name = "id", defaultValue = "0")
	private Long id;
	@ColumnInfo(name = "user_id", defaultValue = "0")
	private long userId;

	public Device(@NotNull String mac) {
		this.mac = mac;
	}
}
