/*
 * Holds the latest jump-rope session with every count nullable and turns it into a SkipRecord.
 * toSkipRecord tags the record with the current session user and fixes the mode to the
 * ICSkipModeFreedom name. It replaces each missing count with 0, marks upload as 1, and converts
 * the recordTime text to epoch milliseconds.
 */
package com.mellenor.sport.bean.response;

import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.mellenor.sport.database.entity.SkipRecord;
import com.mellenor.sport.util.UserSession;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import lombok.Data;

@Data
public class LastDataVO {
    /**
     * Parses recordTime as zone-less text. The zone is only applied after parsing.
     */
    public static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * 记录时间
     */
    private String recordTime;

    /**
     * 卡通头像的地址
     */
    private String cartoonUrl;

    /**
     * 平均bpm
     */
    private Integer averageBpm;

    /**
     * 卡路里
     */
    private Integer calorie;

    /**
     * 最高bpm
     */
    private Integer highBpm;

    /**
     * 最多跳绳个数
     */
    private Integer maxJump;

    /**
     * 跳绳个数
     */
    private Integer number;

    /**
     * 摇绳圈数
     */
    private Integer ropeNumber;

    /**
     * 运动时间
     */
    private Integer sportTime;

    public SkipRecord toSkipRecord() {
        SkipRecord skipRecord = new SkipRecord();
        // The user comes from UserSession, so the record belongs to whichever user is current when
        // this runs.
        skipRecord.setUserId(UserSession.getUserId());
        skipRecord.setMode(ICConstant.ICSkipMode.ICSkipModeFreedom.toString());
        skipRecord.setCount(getNumber() == null ? 0 : getNumber());

        skipRecord.setTime(getSportTime() == null ? 0 : getSportTime());
        skipRecord.setCal(getCalorie() == null ? 0 : getCalorie());
        skipRecord.setMost(getMaxJump() == null ? 0 : getMaxJump());

        skipRecord.setSpeedAvg(getAverageBpm() == null ? 0 : getAverageBpm());
        skipRecord.setSpeedMax(getHighBpm() == null ? 0 : getHighBpm());
        // ropeNumber is stored in the record's breakCount field.
        skipRecord.setBreakCount(getRopeNumber() == null ? 0 : getRopeNumber());
        skipRecord.setUpload(1);

        // A null or malformed recordTime makes parse throw. The catch leaves this null, so
        // sportTime is simply not set.
        LocalDateTime localDateTime = null;
        try {
            localDateTime = LocalDateTime.parse(getRecordTime(), FORMATTER);
        } catch (Exception e) {
            // 记录时间无法解析时不设置运动时间
        }

        if (localDateTime != null) {
            // Reads the text in the host's default zone, so the same recordTime gives different
            // milliseconds on hosts in different zones.
            ZonedDateTime zonedDateTime = localDateTime.atZone(ZoneId.systemDefault());
            long timestamp = zonedDateTime.toInstant().toEpochMilli();
            skipRecord.setSportTime(timestamp);
        }

        return skipRecord;
    }
}
