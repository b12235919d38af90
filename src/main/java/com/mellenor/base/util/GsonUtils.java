/*
 * Holds one lazily built Gson whose Date fields are read and written in the DateUtils date-time
 * pattern, reached through getInstance.
 */
package com.mellenor.base.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One shared Gson; dates use the server's {@code yyyy-MM-dd HH:mm:ss} form.
 */
public class GsonUtils {
    private static volatile GsonUtils instance;
    private final Gson gson;

    private GsonUtils() {
        gson = new GsonBuilder().setDateFormat(DateUtils.DATE_TIME_PATTERN).create();
    }

    public static GsonUtils getInstance() {
        // The volatile field and the second check under the lock make sure only one thread builds
        // the instance.
        if (instance == null) {
            synchronized (GsonUtils.class) {
                if (instance == null) {
                    instance = new GsonUtils();
                }
            }
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Reads a JSON array; null or "null" gives an empty list.
     */
    public <T> List<T> fromJsonArray(String json, Class<T[]> clazz) {
        T[] array = gson.fromJson(json, clazz);
        // Arrays.asList is fixed-size, so it is copied into an ArrayList that callers can grow or
        // shrink.
        return array == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(array));
    }
}
