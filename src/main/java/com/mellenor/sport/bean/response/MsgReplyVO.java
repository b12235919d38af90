/*
 * Adds attachments to a reply; equality also compares the inherited reply fields.
 */
package com.mellenor.sport.bean.response;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 消息
 * 评论 标记
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class MsgReplyVO extends ReplyVO {
    private List<AttachmentVO> attachment; // 附件
}
