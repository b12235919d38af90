/*
 * Plan as held in responses, with dates and times kept as strings; PlanShowVO.from converts it,
 * parsing startTime and reading targetNumber as target.
 */
package com.mellenor.sport.bean.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class PlanVO implements Serializable {
    private long id;
    private long userId;
    /** 计划状态 */
    private int status;
    /** 周期（天） */
    private int days;
    /** 天数目标次数 */
    private int targetNumber;
    /** 开始时间 */
    private String startTime;
    /** 结束时间 */
    private String endTime;
    /** 提醒时间 */
    private String reminderTime;
    /** 超时时间 */
    private String overTime;
    /** 是否公开 */
    private boolean open;
    /** 计划标题 */
    private String title;
    /** 封面 */
    private String cover;
    /** 内容 */
    private String content;

}
