/*
 * Stand-in for RxFFmpeg's RxFFmpegInvoke (the library is not served; ffmpeg cannot be had): a
 * command is not transcoded. Its input (the argument after -i) is copied to its output (the last
 * argument), with progress reported by bytes copied, then finish. getMediaInfo answers in
 * RxFFmpeg's key=value; form with what MediaMetadataRetriever reads from the file.
 */
package io.microshow.rxffmpeg;

import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

public class RxFFmpegInvoke {
    private static final String TAG = "RxFFmpegInvoke";
    private static RxFFmpegInvoke instance;

    private boolean debug;

    public interface IFFmpegListener {
        void onFinish();

        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }

    public static synchronized RxFFmpegInvoke getInstance() {
        if (instance == null) {
            instance = new RxFFmpegInvoke();
        }
        return instance;
    }

    /** With debug on, each command is logged. */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Runs the command on the calling thread; 0 on success, 1 on failure (after onError). */
    public int runCommand(String[] command, IFFmpegListener listener) {
        try {
            run(command, listener, null);
            listener.onFinish();
            return 0;
        } catch (IOException | IllegalArgumentException e) {
            listener.onError(e.getMessage());
            return 1;
        }
    }

    /** Runs the command when subscribed: progress reports, a finish report, then completion. */
    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] command) {
        return Flowable.create(emitter -> {
            long start = SystemClock.elapsedRealtime();
            run(command, null, emitter);
            emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_FINISH, 100,
                    SystemClock.elapsedRealtime() - start));
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER);
    }

    private void run(String[] command, IFFmpegListener listener, FlowableEmitter<RxFFmpegProgress> emitter)
            throws IOException {
        if (debug) {
            Log.d(TAG, Arrays.toString(command));
        }
        int in = Arrays.asList(command).indexOf("-i") + 1;
        if (in == 0 || in >= command.length - 1) {
            throw new IllegalArgumentException("no input and output in " + Arrays.toString(command));
        }
        File input = new File(command[in]);
        File output = new File(command[command.length - 1]);
        long total = Math.max(input.length(), 1);
        long start = SystemClock.elapsedRealtime();
        byte[] buffer = new byte[64 * 1024];
        long copied = 0;
        int reported = -1;
        try (InputStream is = new FileInputStream(input); OutputStream os = new FileOutputStream(output)) {
            int n;
            while ((n = is.read(buffer)) != -1) {
                if (emitter != null && emitter.isCancelled()) {
                    return;
                }
                os.write(buffer, 0, n);
                copied += n;
                int progress = (int) (copied * 100 / total);
                if (progress != reported) {
                    reported = progress;
                    long time = SystemClock.elapsedRealtime() - start;
                    if (listener != null) {
                        listener.onProgress(progress, time);
                    } else {
                        emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_RUNNING, progress, time));
                    }
                }
            }
        }
    }

    /**
     * The file's media info as "filename=..;duration=..;bit_rate=..;videostream_codecpar_width=..;
     * videostream_codecpar_height=..;videostream_rotation=..;"; keys the file does not give are
     * left out.
     */
    public String getMediaInfo(String path) {
        StringBuilder info = new StringBuilder("filename=").append(path).append(';');
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            append(info, "duration", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            append(info, "bit_rate", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            append(info, "videostream_codecpar_width",
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            append(info, "videostream_codecpar_height",
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            append(info, "videostream_rotation",
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (RuntimeException e) {
            Log.w(TAG, "no media info for " + path, e);
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing was opened
            }
        }
        return info.toString();
    }

    private static void append(StringBuilder info, String key, String value) {
        if (value != null) {
            info.append(key).append('=').append(value).append(';');
        }
    }
}
