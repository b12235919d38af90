/*
 * Pairs a cartoon id with its image URL.
 */
package com.mellenor.sport.bean.response;

import lombok.Data;

@Data
public class LookVO {

    private long cartoonId;

    private String cartoonUrl;
}
