/*
 * Room entity for the account: its table holds the annotated UserMain columns plus area code,
 * mobile and password. equals and hashCode include the inherited fields.
 */
package com.mellenor.sport.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@Entity
public class User extends UserMain {
    @ColumnInfo(name = "area_code", defaultValue = "")
    private String areaCode;

    @ColumnInfo(name = "mobile", defaultValue = "")
    private String mobile;

    @ColumnInfo(name = "password", defaultValue = "")
    private String password;
}
