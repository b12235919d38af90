/*
 * Response bean for an app upgrade: force flag, description, version and download address, with
 * Lombok-generated accessors.
 */
package com.mellenor.sport.bean.response;

import lombok.Data;

@Data
public class UpgradeVO {
    /**
     * 是否强制升级
     */
    private String isForce;
    /**
     * 升级描述
     */
    private String message;
    /**
     * 版本
     */
    private String version;
    /**
     * 版本下载地址
     */
    private String versionUrl;

}
