/*
 * Holds the mobile number and password for a password login; Lombok generates the accessors.
 */
package com.mellenor.sport.bean.request;

import lombok.Data;

@Data
public class LoginPasswordRO {
    private String mobile;
    private String password;

    public LoginPasswordRO(final String mobile, final String password) {
        this.mobile = mobile;
        this.password = password;
    }
}
