/*
 * Request body holding one user id, set only through its constructor.
 */
package com.mellenor.sport.bean.request;

import lombok.Data;

@Data
public class ReplyPermissionRO {

    private long blackUserId;

    public ReplyPermissionRO(long blackUserId) {
        this.blackUserId = blackUserId;
    }
}
