/*
 * Bundles the mobile number, password and verification code for a forgotten-password request;
 * Lombok's @Data adds getters, setters, equals and hashCode.
 */
package com.mellenor.sport.bean.request;

import lombok.Data;

@Data
public class ForgetPasswordRO {
    private String mobile;
    private String password;
    private String verifyCode;

    public ForgetPasswordRO(final String mobile, final String password, final String verifyCode) {
        this.mobile = mobile;
        this.password = password;
        this.verifyCode = verifyCode;
    }
}
