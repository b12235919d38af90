/*
 * A joinTime string plus a list of Day entries, each a days string and id.
 */
package com.mellenor.sport.bean.response;

import java.util.List;

import lombok.Data;

@Data
public class PlanTimeVO {
    private String joinTime;
    private List<Day> sportDate;

    @Data
    public static class Day {
        private String days;
        private Long id;
    }
}
