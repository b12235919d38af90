/*
 * Stand-in for Umeng share's SHARE_MEDIA (the share SDK is not served): the platforms the project
 * signs in with and shares to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE
}
