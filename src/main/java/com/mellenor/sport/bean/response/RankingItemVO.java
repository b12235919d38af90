/*
 * One ranking row: a user's id, head, nick, position and total number.
 */
package com.mellenor.sport.bean.response;

import lombok.Data;

@Data
public class RankingItemVO {
    /** uid */
    private long userId;
    /** 头像 */
    private String head;
    /** 昵称 */
    private String nick;
    /** 名次 */
    private Integer ranking;
    private Integer totalNumber;
}
