/*
 * Request body wrapping a list of skip records for upload, where each Record is built from a
 * stored SkipRecord entity by from, which copies the entity's numeric fields under this request's
 * own field names.
 */
package com.mellenor.sport.bean.request;

import com.mellenor.base.util.DateUtils;
import com.mellenor.sport.database.entity.SkipRecord;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class SkipRecordRO {

    private List<Record> recordReqs;

    public SkipRecordRO(List<Record> recordReqs) {
        this.recordReqs = recordReqs;
    }

    @Data
    public static class Record {

        private int averageBpm;

        private int calorie;

        private int highBpm;

        private int maxJump;

        private int number;

        private String recordTime;

        private int ropeNumber;

        private int sportTime;

        public static Record from(SkipRecord data) {
            Record record = new Record();
            record.setAverageBpm(data.getSpeedAvg());
            record.setCalorie(data.getCal());
            record.setHighBpm(data.getSpeedMax());
            record.setMaxJump(data.getMost());
            record.setNumber(data.getCount());
            // getSportTime is read as epoch milliseconds and turned into text by DateUtils, while
            // the sportTime field below takes the entity's time value instead.
            record.setRecordTime(DateUtils.format(new Date(data.getSportTime())));
            record.setRopeNumber(data.getBreakCount());
            record.setSportTime(data.getTime());
            return record;
        }
    }
}
