// Stand-in for RxFFmpeg's RxFFmpegSubscriber: what a running ffmpeg command reports, on the main looper.
package io.microshow.rxffmpeg;

public abstract class RxFFmpegSubscriber {
    public abstract void onFinish();

    /**
     * @param progress     percent of the input's duration done (0 to 100)
     * @param progressTime the output time reached, in milliseconds
     */
    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);
}
