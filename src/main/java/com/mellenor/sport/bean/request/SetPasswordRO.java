/*
 * Password-change request pairing the current password with the new one, both set through the
 * constructor.
 */
package com.mellenor.sport.bean.request;

import lombok.Data;

@Data
public class SetPasswordRO {

    private String oldPassword;

    private String password;

    public SetPasswordRO(String oldPassword, String password) {
        this.oldPassword = oldPassword;
        this.password = password;
    }
}
