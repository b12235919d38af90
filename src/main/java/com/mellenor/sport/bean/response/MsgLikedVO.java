package com.mellenor.sport.bean.response;

/**
 * 消息
 * 点赞了 对象
 */
public class MsgLikedVO {
}
