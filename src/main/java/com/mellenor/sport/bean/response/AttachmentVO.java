/*
 * Serializable response that carries a single attachment URL, with accessors generated by Lombok.
 */
package com.mellenor.sport.bean.response;

import java.io.Serializable;

import lombok.Data;

@Data
public class AttachmentVO implements Serializable {

    private String attachmentUrl;

}
