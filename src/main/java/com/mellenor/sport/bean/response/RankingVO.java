/*
 * The ranking list plus one rankingDetail entry of the same type.
 */
package com.mellenor.sport.bean.response;

import java.util.List;

import lombok.Data;

@Data
public class RankingVO {
    private RankingItemVO rankingDetail;
    private List<RankingItemVO> ranking;
}
