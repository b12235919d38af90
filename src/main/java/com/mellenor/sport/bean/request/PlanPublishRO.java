/*
 * Holds a clock-in for a plan: the plan id, a date string, and one attachment's type and URL.
 */
package com.mellenor.sport.bean.request;

import java.io.Serializable;

import lombok.Data;

@Data
public class PlanPublishRO implements Serializable {
    private long planId;
    private String clockDate;
    private int attachmentType;
    private String attachmentUrl;
}
