// Stand-in for RxFFmpeg's RxFFmpegSubscriber: what a running ffmpeg command reports, on the main looper,
// until it is disposed of.
package io.microshow.rxffmpeg;

public abstract class RxFFmpegSubscriber {
    private boolean disposed;
    private Process process;

    /**
     * Ends the running command; nothing more is reported.
     */
    public synchronized void dispose() {
        disposed = true;
        if (process != null) {
            process.destroy();
        }
    }

    public synchronized boolean isDisposed() {
        return disposed;
    }

    /**
     * The command's process, ended at once when already disposed of.
     */
    synchronized void attach(Process process) {
        this.process = process;
        if (disposed) {
            process.destroy();
        }
    }

    public abstract void onFinish();

    /**
     * @param progress     percent of the input's duration done (0 to 100)
     * @param progressTime the output time reached, in milliseconds
     */
    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);
}
