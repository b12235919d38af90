/*
 * Registration request with the sign-up kind, phone credentials, verify code and initial profile;
 * registerType takes one of the three TYPE_ constants below.
 */
package com.mellenor.sport.bean.request;

import lombok.Data;

@Data
public class RegisterRO {

    /**
     * Value for registerType when signing up with mobile number and password.
     */
    public static final String TYPE_MOBILE = "mobile_pwd";

    public static final String TYPE_QQ = "qq";

    public static final String TYPE_WECHAT = "wechat";

    public String registerType;

    public String areaCode;

    public String mobile;

    public String password;

    public String head;

    public String nick;

    public String birthday;

    public String sex;

    public int height;

    public float weight;

    /**
     * verify code
     */
    public String verifyCode;
}
