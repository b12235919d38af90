/*
 * SMS verification check request carrying the area code, mobile number and received code, all set
 * by the constructor.
 */
package com.mellenor.sport.bean.request;

import lombok.Data;

@Data
public class SmsCheckRO {

    private String areaCode;

    private String mobile;

    private String verifyCode;

    public SmsCheckRO(String areaCode, String mobile, String verifyCode) {
        this.areaCode = areaCode;
        this.mobile = mobile;
        this.verifyCode = verifyCode;
    }
}
