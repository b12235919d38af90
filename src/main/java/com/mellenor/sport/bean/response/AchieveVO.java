/*
 * Response holding two lists of achievement items. Lombok's @Data generates the accessors, and
 * fromAchieve builds one Item from one Achieve entity.
 */
package com.mellenor.sport.bean.response;

import com.mellenor.sport.database.entity.Achieve;

import java.time.Instant;
import java.time.ZoneId;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class AchieveVO {

    private List<Item> achieve;
    private List<Item> achieveUn;

    @Data
    public static class Item implements Serializable {
        private long id;
        private int achieveId;
        private String achieveUrl;
        private String achieveUrlUn;
        private String remarks;
        private String createdTime;

        public static Item fromAchieve(Achieve achieve) {
            Item item = new Item();
            item.setAchieveId(achieve.getAchieveId());
            item.setAchieveUrl(achieve.getAchieveUrl());
            item.setRemarks(achieve.getRemarks());
            // Epoch milliseconds become an ISO local date in the JVM's default zone, and the time
            // of day is dropped; for example, 0 with a UTC default gives "1970-01-01".
            item.setCreatedTime(Instant.ofEpochMilli(achieve.getCreateTime()).atZone(ZoneId.systemDefault()).toLocalDate().toString());
            return item;
        }
    }
}
