/*
 * Summary row for a plan in lists, with the creator's head and nick and member count.
 */
package com.mellenor.sport.bean.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class PlanSimpleVO implements Serializable {
    /** 计划ID */
    private long id;
    /** 创建人 */
    private long userId;
    /** 创建人头像 */
    private String head;
    /** 创建人昵称 */
    private String nick;
    /** 计划标题 */
    private String title;
    /** 封面 */
    private String cover;
    /** 参与人数 */
    private int memberNumber;
    /** 计划状态 */
    private int status;
}
