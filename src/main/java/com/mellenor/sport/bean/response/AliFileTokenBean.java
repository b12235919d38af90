/*
 * Groups access key fields, a security token, an expiration value, an endpoint and a bucket into
 * one response.
 */
package com.mellenor.sport.bean.response;

import lombok.Data;

@Data
public class AliFileTokenBean {
    private String accessKeyId;
    private String accessKeySecret;
    private long expiration;
    private String securityToken;
    private String endpoint;
    private String bucket;
}
