package com.mellenor.sport.bean.response;

import lombok.Data;

/**
* 设置-通用
*/
@Data
public class SetGeneralVO {

    /**
    * apple health
    */
    private Boolean appleHealth;

    /**
    * 是否下载video
    */
    private Boolean downloadVideo;

    /**
    * 点赞通知
    */
    private Boolean likesNotice;

    /**
     * 回复通知
     */
    private Boolean replyNotice;

    /**
    * 移动数据自动播放video
    */
    private Boolean wifiAutoplay;
}
