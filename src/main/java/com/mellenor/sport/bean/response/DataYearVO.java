/*
 * Holds one user's yearly totals, with the same numeric fields as DataDayVO, keyed by a years
 * string and without the title fields.
 */
package com.mellenor.sport.bean.response;

import lombok.Data;

@Data
public class DataYearVO {
    private long  userId;
    private int averageBpm;
    private int calorie;
    private int frequency;
    private int highBpm;
    private int maxJump;
    private int number;
    private int ropeNumber;
    private int sportTime;
    private String years;
}
