/*
 * Wraps one string for the moment background, set by the constructor.
 */
package com.mellenor.sport.bean.request;

import lombok.Data;

@Data
public class MomentCoverRO {
    private String momentBackground;

    public MomentCoverRO(final String momentBackground) {
        this.momentBackground = momentBackground;
    }
}
