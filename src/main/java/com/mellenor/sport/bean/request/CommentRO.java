/*
 * Carries a comment on a moment, set by the constructor, plus optional reply details.
 */
package com.mellenor.sport.bean.request;

import lombok.Data;

@Data
public class CommentRO {
    private long momentId;
    private String comment;
    /**
     * Boxed so the three reply fields stay null unless setReply is called.
     */
    private Long replyCommentId;
    private Long replyUserId;
    private String replyNick;

    public CommentRO(long momentId, String comment) {
        this.momentId = momentId;
        this.comment = comment;
    }

    public void setReply(long replyCommentId, long replyUserId, String replyNick) {
        this.replyCommentId = replyCommentId;
        this.replyUserId = replyUserId;
        this.replyNick = replyNick;
    }

}
