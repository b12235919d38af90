/*
 * Stand-in for RxFFmpeg's RxFFmpegCommandList (the library is not served): an ffmpeg command line
 * built one argument at a time, starting with "ffmpeg".
 */
package io.microshow.rxffmpeg;

import java.util.ArrayList;

public class RxFFmpegCommandList extends ArrayList<String> {
    public RxFFmpegCommandList() {
        add("ffmpeg");
    }

    public RxFFmpegCommandList append(String argument) {
        add(argument);
        return this;
    }

    public String[] build() {
        return toArray(new String[0]);
    }
}
