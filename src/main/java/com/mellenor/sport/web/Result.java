package com.mellenor.sport.web;

import java.util.Date;

import lombok.Data;

/**
 * The server's envelope: code 200 is success, 401 an expired login; time is the server's clock.
 */
@Data
public class Result<T> {
    private int code;
    private String msg;
    private T data;
    private Date time;
}
