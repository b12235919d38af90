/*
 * SMS request identifying the phone by area code plus mobile number, both given at construction.
 */
package com.mellenor.sport.bean.request;

import lombok.Data;

@Data
public class SmsRequestRO {

    private String areaCode;

    private String mobile;

    public SmsRequestRO(String areaCode, String mobile) {
        this.areaCode = areaCode;
        this.mobile = mobile;
    }
}
