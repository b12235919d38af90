/*
 * Groups Work entries under one months string. Each Work holds an id, a created time, an
 * attachment type code and an AttachmentVO list.
 */
package com.mellenor.sport.bean.response;

import java.util.List;

import lombok.Data;

@Data
public class MineWorkVO {

    private String months;

    private List<Work> moments;

    @Data
    public static class Work {
        private long id;

        private long createdTime;

        private int attachmentType;

        private List<AttachmentVO> attachment;
    }
}
