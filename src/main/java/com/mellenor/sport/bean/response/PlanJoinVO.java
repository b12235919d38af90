/*
 * A plan summary with the user's join flag, counts and time strings; Lombok @Data generates its
 * accessors.
 */
package com.mellenor.sport.bean.response;

import lombok.Data;

@Data
public class PlanJoinVO {

    private long id;

    private long userId;

    /**
     * Lombok drops the is prefix for this primitive boolean, so the accessors are isJoin() and
     * setJoin(boolean).
     */
    private boolean isJoin;

    private int memberNumber;

    private int status;

    private int days;

    private int targetNumber;

    private String startTime;

    private String endTime;

    private String overTime;

    private String title;

    private String cover;

    private String content;

}
