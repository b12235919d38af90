/*
 * Profile request holding the editable user fields; from fills all six of them from a UserInfoVO.
 */
package com.mellenor.sport.bean.request;

import com.mellenor.sport.bean.response.UserInfoVO;

import lombok.Data;

@Data
public class UserInfoRO {

    private String head;

    private String nick;

    private String birthday;

    private String sex;

    private int height;

    private float weight;

    /**
     * Copies values as they are with no checks; a null vo throws NullPointerException at the first
     * getter call.
     */
    public static UserInfoRO from(UserInfoVO vo) {
        UserInfoRO ro = new UserInfoRO();
        ro.setNick(vo.getNick());
        ro.setSex(vo.getSex());
        ro.setHeight(vo.getHeight());
        ro.setWeight(vo.getWeight());
        ro.setHead(vo.getHead());
        ro.setBirthday(vo.getBirthday());
        return ro;
    }
}
