/*
 * Holds one user's exercise figures for a period named by the days string: heart rates, calories,
 * counts and sport time, plus display title and subtitle strings.
 */
package com.mellenor.sport.bean.response;

import lombok.Data;

@Data
public class DataDayVO {

    private long  userId;
    private String days;
    private int averageBpm;
    private int calorie;
    private int frequency;
    private int highBpm;
    private int maxJump;
    private int number;
    private int ropeNumber;
    private int sportTime;
    private String showTitle;
    private String showSubtitle;

    /**
     * Builds a new instance by copying userId, days and every numeric field from the argument;
     * showTitle and showSubtitle are not copied and stay null.
     */
    public static DataDayVO from(DataDayVO from){
        DataDayVO vo = new DataDayVO();
        vo.setUserId(from.getUserId());
        vo.setDays(from.getDays());
        vo.setAverageBpm(from.getAverageBpm());
        vo.setCalorie(from.getCalorie());
        vo.setFrequency(from.getFrequency());
        vo.setHighBpm(from.getHighBpm());
        vo.setMaxJump(from.getMaxJump());
        vo.setNumber(from.getNumber());
        vo.setRopeNumber(from.getRopeNumber());
        vo.setSportTime(from.getSportTime());
        return vo;
    }
}
