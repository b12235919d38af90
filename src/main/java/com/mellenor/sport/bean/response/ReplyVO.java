package com.mellenor.sport.bean.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import lombok.Data;

/**
 * @Description 回复实体类
 */
@Data
public class ReplyVO implements MultiItemEntity, Serializable {

    public final static int PRIMARY = 0;
    public final static int SECONDARY = 1;

    private long id;

    /**
     * 动态id
     */
    private long momentId;

    /**
     * 留言内容
     */
    private String comment;

    /**
     * 创建时间
     */
    private long createdTime;

    /**
     * 留言用户id
     */
    private Long commentUserId;

    /**
     * 留言用户头像
     */
    private String commentHead;

    /**
     * 留言用户昵称
     */
    private String commentNick;

    /**
     * 回复评论id
     */
    private Long replyCommentId;

    /**
     * 回复评论用户id
     */
    private Long replyUserId;

    /**
     * 回复评论用户头像
     */
    private String replyHead;

    /**
     *回复评论用户昵称
     */
    private String replyNick;

    @Override
    public int getItemType() {
        if (replyUserId != null && replyUserId != 0) {
            // 2级评论
            return SECONDARY;
        } else {
            // 1级评论
            return PRIMARY;
        }
    }
}
