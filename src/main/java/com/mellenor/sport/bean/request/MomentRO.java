/*
 * Describes a new moment: its text, a health flag, and a list of attachment strings.
 */
package com.mellenor.sport.bean.request;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MomentRO implements Serializable {

    /**
     * Values meant for attachmentType, which says whether the attachment strings are images or
     * videos.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private String content;
    private boolean health;
    private int attachmentType;
    private List<String> attachment;

}
