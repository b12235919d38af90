package com.mellenor.sport.web;

import java.util.List;

import lombok.Data;

/**
 * One page of a list: its number, the total count of items and the items themselves.
 */
@Data
public class Page<T> {
    private int pageNum;
    private long total;
    private List<T> data;
}
