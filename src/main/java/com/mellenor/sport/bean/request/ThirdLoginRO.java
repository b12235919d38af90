/*
 * Third-party login request carrying an access token, with openid set only by the two-argument
 * constructor.
 */
package com.mellenor.sport.bean.request;

import lombok.Data;

@Data
public class ThirdLoginRO {

    private String accessToken;

    private String openid;

    /**
     * Leaves openid null.
     */
    public ThirdLoginRO(String accessToken) {
        this.accessToken = accessToken;
    }

    public ThirdLoginRO(String accessToken, String openid) {
        this.accessToken = accessToken;
        this.openid = openid;
    }
}
