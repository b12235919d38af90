package com.mellenor.sport.bean.response;

import com.mellenor.sport.util.UserSession;

import java.time.LocalDate;

import java.io.Serializable;

import lombok.Data;

@Data
public class SkipTodayVO implements Serializable {

    /**
     * 开始时间
     */
    private String startTime;
    /**
     * 平均心率
     */
    private Integer averageBpm;

    /**
     * 卡路里
     */
    private Integer calorie;


    private Integer days;

    /**
     * 最高心率
     */
    private Integer highBpm;

    /**
     * 是否新纪录
     */
    private Boolean isRecord;


    /**
     * 最大跳动
     */
    private Integer maxJump;

    /**
     * 总数 目标
     */
    private Integer number;

    /**
     * 天数
     */
    private Integer planDays;

    /**
     * 动作
     */
    private Integer ropeNumber;

    /**
     * 每分钟动作
     */
    private Integer frequency;

    /**
     * 天
     */
    private Integer surplusDays;

    /**
     * 目标个数
     */
    private Integer targetNumber;

    /**
     * 总个数
     */
    private Integer totalNumber;

    /**
     * 运动时间
     */
    private Integer sportTime;


    public DataDayVO toDataDay() {
        DataDayVO dataDayVO = new DataDayVO();
        dataDayVO.setUserId(UserSession.getUserId());
        dataDayVO.setDays(LocalDate.now().toString());
        dataDayVO.setAverageBpm(   this.getAverageBpm() == null ? 0 : this.getAverageBpm());
        dataDayVO.setCalorie(this.getCalorie() == null ? 0 : this.getCalorie());
        dataDayVO.setFrequency(this.getFrequency() == null ? 0 : this.getFrequency());
        dataDayVO.setHighBpm(this.getHighBpm() == null ? 0 : this.getHighBpm());
        dataDayVO.setMaxJump(this.getMaxJump() == null ? 0 : this.getMaxJump());
        dataDayVO.setNumber(this.getNumber() == null ? 0 : this.getNumber());
        dataDayVO.setRopeNumber(this.getRopeNumber()  == null ? 0 : this.getRopeNumber());
        dataDayVO.setSportTime(this.getSportTime() == null ? 0 : this.getSportTime());
        return dataDayVO;
    }
}
