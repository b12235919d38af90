/*
 * Plain counters for a message summary: comments with a read flag, likes, likes by me, and
 * moments.
 */
package com.mellenor.sport.bean.response;

import lombok.Data;

@Data
public class MineMessageVO {
    /**
     * 评论数
     */
    private int comments;

    /**
     * 评论是否读取
     */
    private boolean commentsRead;

    /**
     * 点赞数
     */
    private int likes;

    /**
     * 被我点赞数
     */
    private int likesByMe;

    /**
     * 时刻数
     */
    private int moment;
}
