/*
 * Builds ffmpeg command lines that re-encode a video to H.264 at 24 fps with a 30 MB output cap,
 * and runs them through RxFFmpeg either as a stream bridged to RxJava 3 or with a listener. The
 * media-info text from getMediaInfo is searched with regular expressions for the video stream's
 * width and height. Only computeScaledSize turns these into numbers, which it uses to bring the
 * shorter side down to 720 pixels; the other two probes just print and log the matched text.
 */
package com.mellenor.crop;

import android.util.Log;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompressUtils {

    private static final String TAG = "CompressUtils";

    /**
     * Runs without a scale filter; the RxJava 2 Flowable from runCommandRxJava is wrapped by
     * RxHelper.wrapFlowable so the RxJava 3 subscriber can subscribe to it.
     */
    public static void compressVideo(String videoPath, String out, RxFFmpegSubscriber subscriber) {
        String info = RxFFmpegInvoke.getInstance().getMediaInfo(videoPath);
        System.out.println("- - -");
        System.out.println(info);
        System.out.println("- - -");
        String widthStr = null;
        String heightStr = null;

        Pattern patternWidth = Pattern.compile("videostream_codecpar_width=\\d+;");
        Matcher matcherWidth = patternWidth.matcher(info);
        if(matcherWidth.find()){
            widthStr = matcherWidth.group();
        }
        if(widthStr != null) {
            try {
                Integer.parseInt(widthStr);
            } catch (Exception e) {
            }
        }

        Pattern patternHeight = Pattern.compile("videostream_codecpar_height=\\d+;");
        Matcher matcherHeight = patternHeight.matcher(info);
        if(matcherHeight.find()){
            heightStr = matcherHeight.group();
        }
        if(heightStr != null) {
            try {
                Integer.parseInt(heightStr);
            } catch (Exception e) {
            }
        }

        // The width and height found above are only written to the log, as the whole matched text
        // such as videostream_codecpar_width=1920;. They do not affect the command below.
        Log.d(TAG, "width "+widthStr + " | height "+heightStr);

        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        // -y overwrites an existing output file, and -fs makes ffmpeg stop writing once the output
        // reaches 30 MB, so output from a long input is cut at that size.
        cmdlist.append("-y");
        cmdlist.append("-i").append(videoPath);
        cmdlist.append("-c:v").append("libx264");
        cmdlist.append("-r").append("24");
        cmdlist.append("-fs").append("30MB");
        cmdlist.append("-preset").append("superfast");
        cmdlist.append(out);
        RxHelper.wrapFlowable(RxFFmpegInvoke.getInstance().runCommandRxJava(cmdlist.build())).subscribe(subscriber);
    }

    public static int compressVideoWithListener(String videoPath, String out, RxFFmpegInvoke.IFFmpegListener listener) {
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.append("-y");
        cmdlist.append("-i").append(videoPath);
        cmdlist.append("-c:v").append("libx264");
        cmdlist.append("-r").append("24");
        cmdlist.append("-fs").append("30MB");
        // The file is probed here before encoding. The -vf scale filter is added only when the
        // source's shorter side exceeds 720; otherwise the original size is kept.
        int[] scaledSize = computeScaledSize(videoPath);
        if (scaledSize != null) {
            cmdlist.append("-vf").append("scale=" + scaledSize[0] + ":" + scaledSize[1]);
        }
        cmdlist.append("-preset").append("superfast");
        cmdlist.append(out);
        // Returns the int from runCommand as is.
        return RxFFmpegInvoke.getInstance().runCommand(cmdlist.build(), listener);
    }

    /**
     * Prints the raw media info to standard output and logs the matched width and height text;
     * nothing is returned.
     */
    public static void logVideoSize(String videoPath){
        String info = RxFFmpegInvoke.getInstance().getMediaInfo(videoPath);
        System.out.println("- - -");
        System.out.println(info);
        System.out.println("- - -");
        String widthStr = null;
        String heightStr = null;

        Pattern patternWidth = Pattern.compile("videostream_codecpar_width=\\d+;");
        Matcher matcherWidth = patternWidth.matcher(info);
        if(matcherWidth.find()){
            widthStr = matcherWidth.group();
        }
        if(widthStr != null) {
            try {
                Integer.parseInt(widthStr);
            } catch (Exception e) {
            }
        }

        Pattern patternHeight = Pattern.compile("videostream_codecpar_height=\\d+;");
        Matcher matcherHeight = patternHeight.matcher(info);
        if(matcherHeight.find()){
            heightStr = matcherHeight.group();
        }
        if(heightStr != null) {
            try {
                Integer.parseInt(heightStr);
            } catch (Exception e) {
            }
        }

        Log.d(TAG, "width "+widthStr + " | height "+heightStr);
    }

    /**
     * 获取当前视频的比例，根据比例输出压缩等比例的时候的宽高值
     *
     * @return 缩放后的宽高，无需缩放时返回 null
     */
    private static int[] computeScaledSize(String videoPath) {
        String info = RxFFmpegInvoke.getInstance().getMediaInfo(videoPath);
        System.out.println("- - -");
        System.out.println(info);
        System.out.println("- - -");
        String widthStr = null;
        String heightStr = null;
        int width = 0;
        int height = 0;
        Pattern patternWidth = Pattern.compile("videostream_codecpar_width=\\d+;");
        Matcher matcherWidth = patternWidth.matcher(info);
        if(matcherWidth.find()){
            widthStr = matcherWidth.group();
        }
        if(widthStr != null) {
            try {
                // Stripping the key and trailing semicolon leaves the digits, e.g.
                // videostream_codecpar_width=1920; becomes 1920. A missing or unparsable field
                // leaves the value at 0.
                width = Integer.parseInt(widthStr.replace("videostream_codecpar_width=", "").replace(";", ""));
            } catch (Exception e) {
            }
        }

        Pattern patternHeight = Pattern.compile("videostream_codecpar_height=\\d+;");
        Matcher matcherHeight = patternHeight.matcher(info);
        if(matcherHeight.find()){
            heightStr = matcherHeight.group();
        }
        if(heightStr != null) {
            try {
                height = Integer.parseInt(heightStr.replace("videostream_codecpar_height=", "").replace(";", ""));
            } catch (Exception e) {
            }
        }

        // A zero width or height means the size could not be read, so no scaling is applied.
        if (width == 0 || height == 0) {
            return null;
        }
        final int max = 720;
        // Despite its name, maxSize holds the shorter side; the video is scaled only when that
        // side is above 720.
        int maxSize = Math.min(width, height);
        if (maxSize <= max) {
            return null;
        }
        int targetWidth;
        int targetHeight;
        // The shorter side becomes 720 and the other side keeps the aspect ratio, truncated to
        // int: 1920x1080 gives 1280x720, 1080x1920 gives 720x1280, and 1000x801 gives 898x720.
        // Square videos take the else branch.
        if (width > height) {
            targetHeight = max;
            targetWidth = (int) (1.0 * max / height * width);
        } else {
            targetWidth = max;
            targetHeight = (int) ((1.0 * max / width) * height);
        }

        return new int[]{targetWidth, targetHeight};
    }
}
