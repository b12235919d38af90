/*
 * Logs each HTTP call passing through an OkHttp chain as one debug message. The request section is
 * built in a StringBuilder, the call runs through chain.proceed, and then the response section is
 * appended. The enabled flag and the Level field decide how much is written: NONE gives just the
 * two summary lines, BASIC adds headers, and BODY adds headers and readable bodies. When disabled,
 * the request is passed on untouched.
 */
package com.mellenor.base.web;

import com.mellenor.base.util.LogUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import kotlin.Pair;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 网络请求日志打印拦截器
 */
public class LogInterceptor implements Interceptor {

    private boolean enabled;

    @NonNull
    private Level level;

    public LogInterceptor(boolean enabled) {
        this.enabled = enabled;
        // Starts at NONE, so an enabled interceptor writes only the method/URL line and the
        // status/timing line until setLevel is called.
        this.level = Level.NONE;
    }

    /**
     * 返回日志请求等级
     */
    @NonNull
    public Level getLevel() {
        return level;
    }

    /**
     * 返回日志打印开关
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置日志打印开关
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 设置日志请求等级
     */
    public void setLevel(@NonNull Level level) {
        this.level = level;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (!enabled) {
            return chain.proceed(request);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("> > > ").append(request.method()).append(" ").append(request.url().toString());
        // connection() is null for application interceptors, so the protocol suffix appears only
        // when this is installed as a network interceptor.
        Connection connection = chain.connection();
        if (connection != null) {
            sb.append(" ").append(connection.protocol().toString());
        }
        RequestBody requestBody = request.body();
        if (level != Level.NONE) {
            //打印请求的头部信息
            Headers requestHeaders = request.headers();
            String contentType = null;
            String contentLength = null;
            sb.append("\n");
            if (requestHeaders.size() > 0) {
                contentType = requestHeaders.get("Content-Type");
                contentLength = requestHeaders.get("Content-Length");

                for (Pair<? extends String, ? extends String> pair : requestHeaders) {
                    sb.append("\n");
                    sb.append(pair.getFirst()).append(":").append(pair.getSecond());
                }
            }
            //打印请求body的类型、长度
            if (requestBody != null) {
                // Content-Type and Content-Length come from the request headers when present;
                // otherwise they are read from the body here, where contentLength() gives -1 when
                // the length is unknown.
                if (contentType == null) {
                    MediaType mediaType = requestBody.contentType();
                    sb.append("\n");
                    sb.append("Content-Type").append(":").append(null == mediaType ? "" : mediaType.toString());
                }
                if (contentLength == null) {
                    long contentLengthVal = requestBody.contentLength();
                    sb.append("\n");
                    sb.append("Content-Length").append(":").append(contentLengthVal);
                }
            }
        }
        if (level == Level.BODY && requestBody != null) {
            // The check scans the whole log text built so far, so a multipart Content-Type
            // anywhere in it skips the body. Otherwise the body is copied into a separate Buffer
            // and decoded as UTF-8 whatever its declared charset.
            if (!sb.toString().contains("multipart/form-data")) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                sb.append("\n\n");
                sb.append(buffer.readString(StandardCharsets.UTF_8));
            }
        }
        // The elapsed time covers chain.proceed, so it includes every later interceptor plus the
        // network exchange.
        long startTime = System.currentTimeMillis();
        //执行请求
        Response response = chain.proceed(request);
        //打印响应信息和耗时
        long ms = System.currentTimeMillis() - startTime;
        sb.append("\n\n< < < ").append(response.code()).append(" ").append(request.url().toString()).append(" (").append(ms).append("ms)");
        if (level != Level.NONE) {
            //打印响应头
            Headers responseHeaders = response.headers();
            sb.append("\n");
            if (responseHeaders.size() > 0) {
                for (Pair<? extends String, ? extends String> pair : responseHeaders) {
                    sb.append("\n");
                    sb.append(pair.getFirst()).append(":").append(pair.getSecond());
                }
            }
        }
        ResponseBody responseBody = response.body();
        if (level == Level.BODY && responseBody != null) {
            BufferedSource bufferedSource = responseBody.source();
            // request(Long.MAX_VALUE) pulls the whole body into the source's buffer. Reading a
            // clone of that buffer leaves the bytes unconsumed, so the caller can still read the
            // body from the returned response.
            bufferedSource.request(Long.MAX_VALUE);
            Buffer buffer = bufferedSource.getBuffer();
            //获取响应的内容类型
            MediaType contentType = responseBody.contentType();

            Charset charset = null;
            if (contentType != null) {
                // charset(UTF_8) falls back to UTF-8 when the media type names no charset. So
                // charset stays null, and the body is skipped, only when the response has no
                // Content-Type.
                charset = contentType.charset(StandardCharsets.UTF_8);
            }
            if (charset != null) {
                sb.append("\n\n").append(buffer.clone().readString(charset));
            }
        }
        // Both halves are emitted in one logDebug call after the response arrives; if proceed
        // throws, nothing is logged for that call.
        LogUtils.logDebug(sb.toString());
        //返回响应
        return response;
    }

    public enum Level {
        NONE,
        BASIC,
        BODY
    }
}
