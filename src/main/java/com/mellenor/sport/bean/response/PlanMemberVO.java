/*
 * One plan member's profile and time strings; Lombok @Data generates accessors, equals and
 * toString.
 */
package com.mellenor.sport.bean.response;

import lombok.Data;

@Data
public class PlanMemberVO {

    private long userId;

    private String nick;

    private String head;

    private String createdTime;

    private String startTime;

    private String overTime;

}
