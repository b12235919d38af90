/*
 * Profile columns shared with the User entity, plus from(), which maps a server UserInfoVO onto a
 * fresh instance. The class has no @Entity, so Room stores these fields only through a subclass
 * such as User.
 */
package com.mellenor.sport.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.PrimaryKey;

import com.mellenor.sport.bean.response.UserInfoVO;

import lombok.Data;

@Data
public class UserMain {
    /* 女 */
    public static final String FEMALE = "Y";
    /* 男 */
    public static final String MALE = "M";

    /**
     * Fixed local key that defaults to 1, so every instance keeps the same row key unless it is
     * set elsewhere. The server id is kept in uid instead.
     */
    @PrimaryKey
    private long id = 1;
    @ColumnInfo(name = "uid", defaultValue = "0")
    private Long uid;
    @ColumnInfo(name = "nickname", defaultValue = "")
    private String nickname;
    @ColumnInfo(name = "avatar", defaultValue = "")
    private String avatar;
    @ColumnInfo(name = "gender", defaultValue = "")
    private String gender;
    @ColumnInfo(name = "birthday", defaultValue = "")
    private String birthday;
    @ColumnInfo(name = "height", defaultValue = "0")
    private Integer height;
    @ColumnInfo(name = "weight", defaultValue = "0")
    private Float weight;
    @ColumnInfo(name = "register_type", defaultValue = "")
    private String registerType;
    @ColumnInfo(name = "is_bind", defaultValue = "false")
    private Boolean isBind;

    /**
     * Returns a plain UserMain, not a User, so area code, mobile and password stay unfilled. id
     * keeps its default of 1, and the server id goes to uid.
     */
    public static UserMain from(UserInfoVO vo) {
        UserMain main = new UserMain();
        main.setUid(vo.getId());
        main.setAvatar(vo.getHead());
        main.setNickname(vo.getNick());
        main.setBirthday(vo.getBirthday());
        main.setGender(vo.getSex());
        main.setHeight(vo.getHeight());
        main.setWeight(vo.getWeight());
        main.setRegisterType(vo.getRegisterType());
        main.setIsBind(vo.isBind());
        return main;
    }
}
