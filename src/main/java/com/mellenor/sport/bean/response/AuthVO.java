/*
 * Response that pairs a user id with an access token and a refresh token.
 */
package com.mellenor.sport.bean.response;

import lombok.Data;

@Data
public class AuthVO {

    private long userId;
    private String accessToken;
    private String refreshToken;
}
