/*
 * Builds rows for a work list that mixes title headers and works; the adapter reads getItemType to
 * choose each row's layout.
 */
package com.mellenor.sport.bean.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 消息
 * 作品
 */
@Data
@AllArgsConstructor
public class MsgWorkVO implements MultiItemEntity {
    public static final int TITLE = 0;
    public static final int WORK = 1;

    private int type; // 0标题 1作品
    private String title;
    private long id;
    private long createdTime;
    private int attachmentType;
    private List<AttachmentVO> attachment;

    /**
     * Header row: only the title is set, so id and time stay 0 and attachment stays null.
     */
    public MsgWorkVO(String head) {
        this.type = TITLE;
        this.title = head;
    }

    /**
     * Work row built from a MineWorkVO.Work's id, time and attachments.
     */
    public MsgWorkVO(MineWorkVO.Work work) {
        this.type = WORK;
        this.id = work.getId();
        this.createdTime = work.getCreatedTime();
        this.attachmentType = work.getAttachmentType();
        this.attachment = work.getAttachment();
    }

    @Override
    public int getItemType() {
        return type;
    }
}
