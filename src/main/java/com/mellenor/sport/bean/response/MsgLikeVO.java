/*
 * Carries one like notification: the liker's id, avatar and nickname, its time, like count and the
 * liked item's attachments.
 */
package com.mellenor.sport.bean.response;

import java.util.List;

import lombok.Data;

/**
 * 消息
 * 点赞 对象
 */
@Data
public class MsgLikeVO {
    private long id;
    private long createdTime;
    private long userId;
    private String head;
    private String nick;
    private int likesNumber; // 点赞数量
    private int attachmentType; // 附件类型
    private List<AttachmentVO> attachment; // 附件
}
