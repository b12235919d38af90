/*
 * Holds one member's view of a plan as a response object: profile and timing strings plus two
 * lists of nested check-in (Clock) and per-session (Record) entries. Lombok @Data generates
 * accessors, equals, hashCode and toString for all three classes.
 */
package com.mellenor.sport.bean.response;

import java.util.List;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@Data
public class PlanContentVO {

    private long userId;

    private long planId;

    private String nick;

    private String head;

    private String joinTime;

    private String startTime;

    private String overTime;

    /**
     * Stays null until a setter fills it, because no field here has a default value.
     */
    private List<Clock> clock;

    /**
     * The element type is the nested Record, so getDayRecord() returns List<Record>.
     */
    private List<Record> dayRecord;

    /**
     * 运动小计录
     */
    @Data
    @FieldDefaults(level = AccessLevel. PRIVATE)
    public static class Record {

        private String recordTime;

        private int sportTime;

        private int number;

        private int averageBpm;

        private int highBpm;

        private int calorie;

        private int maxJump;

        private int ropeNumber;

    }

    /**
     * 打卡记录
     */
    @Data
    @FieldDefaults(level = AccessLevel. PRIVATE)
    public static class Clock {

        private long id;

        private long planId;

        private String cartoonUrl;

        private String clockDate;

        private String attachmentType;

        private String attachmentUrl;

        private int averageBpm;

        private int calorie;

        private int highBpm;

        private int number;

        private int sportTime;
    }
}
