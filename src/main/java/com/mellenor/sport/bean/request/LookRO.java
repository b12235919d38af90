/*
 * Wraps a single cartoon id, set through the constructor.
 */
package com.mellenor.sport.bean.request;

import lombok.Data;

@Data
public class LookRO {
    private long cartoonId;

    public LookRO(final long cartoonId) {
        this.cartoonId = cartoonId;
    }
}
