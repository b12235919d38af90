package com.mellenor.sport.bean.response;

import lombok.Data;

/**
 * @Description 第三方登录信息
 */
@Data
public class ThirdLoginVO {

    private long id;

    private boolean isBind;

    private String accessToken;

    private String refreshToken;
}
