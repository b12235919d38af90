/*
 * Holds one moment post with its author, text, attachments, exercise stats, like state and
 * comments; being Serializable it can be passed whole, and the multi-item adapter reads
 * getItemType to pick its row layout.
 */
package com.mellenor.sport.bean.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MomentVO implements Serializable, MultiItemEntity {
    private long id;
    private long userId;
    private String nick;
    private String head;
    private long createdTime;
    private String content;
    private int attachmentType;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_IMAGE = 1;
    private List<AttachmentVO> attachment;
    private Integer sportType; // 运动类型
    private Integer sportDays; // 天数
    private boolean health; // 是否健康运动
    private String cartoonUrl; // 卡通图片url
    private Integer averageBpm; // 平均心率
    private Integer highBpm; // 最高心率
    private Integer calorie; // 燃烧卡路里
    private Integer number; // 跑动个数
    private Integer sportTime; // 总时长
    private int likesNumber; // 点赞数量
    private Like like; // 点赞对象
    private int commentNumber; // 评论数量
    private List<ReplyVO> comments; // 评论

    /**
     * The row type equals attachmentType, so each value sent needs a registered layout, e.g. 1 for
     * TYPE_IMAGE or 2 for TYPE_VIDEO.
     */
    @Override
    public int getItemType() {
        return attachmentType;
    }

    @Data
    public static class Like implements Serializable {
        /**
         * Boxed, so it may be null.
         */
        private Boolean isLike; // 是否点赞
    }
}
