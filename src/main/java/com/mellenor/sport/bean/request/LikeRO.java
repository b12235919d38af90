/*
 * Pairs a moment id with a like flag, both set by the constructor.
 */
package com.mellenor.sport.bean.request;

import lombok.Data;

@Data
public class LikeRO {
    private long momentId;
    private boolean like;

    public LikeRO(final long momentId, final boolean like) {
        this.momentId = momentId;
        this.like = like;
    }
}
