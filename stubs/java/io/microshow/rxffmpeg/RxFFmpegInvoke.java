// Stand-in for RxFFmpeg's RxFFmpegInvoke: runs the command with the system's ffmpeg program (the
// command's first word) on a background thread and reports progress, finish or error on the main looper
// to a subscriber not disposed of.
package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs each command as an operating-system process on a new daemon thread, whereas the library
 * runs ffmpeg through its bundled native code and returns a Flowable.
 */
public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+\\.?\\d*)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.?\\d*)");

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /**
     * The command runs once subscribed to.
     */
    public Command runCommandRxJava(String[] command) {
        return new Command(command);
    }

    public static class Command {
        private final String[] command;

        Command(String[] command) {
            this.command = command;
        }

        public void subscribe(final RxFFmpegSubscriber subscriber) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    execute(subscriber);
                }
            }, "ffmpeg");
            thread.setDaemon(true);
            thread.start();
        }

        private void execute(final RxFFmpegSubscriber subscriber) {
            Handler main = new Handler(Looper.getMainLooper());
            ArrayDeque<String> last = new ArrayDeque<>();
            int exit;
            try {
                // The first word must name an ffmpeg program the device can run; the library needs
                // no such program.
                ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
                Process process = builder.start();
                subscriber.attach(process);
                process.getOutputStream().close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
                long duration = 0;
                String line;
                while ((line = reader.readLine()) != null) {
                    if (last.size() == 3) last.removeFirst();
                    last.addLast(line);
                    Matcher m = DURATION.matcher(line);
                    if (duration == 0 && m.find()) duration = millis(m);
                    m = TIME.matcher(line);
                    if (duration > 0 && m.find()) {
                        final long time = millis(m);
                        final int percent = (int) Math.min(100, time * 100 / duration);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!subscriber.isDisposed()) subscriber.onProgress(percent, time);
                            }
                        });
                    }
                }
                exit = process.waitFor();
            } catch (Exception e) {
                last.addLast(e.toString());
                exit = -1;
            }
            final String message = String.join("\n", last);
            final boolean ok = exit == 0;
            main.post(new Runnable() {
                @Override
                public void run() {
                    // A disposed command ends here without any call; the library reports a
                    // cancelled command to onCancel.
                    if (subscriber.isDisposed()) {
                        return;
                    }
                    if (ok) {
                        subscriber.onFinish();
                    } else {
                        subscriber.onError(message);
                    }
                }
            });
        }

        private static long millis(Matcher m) {
            return (long) ((Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                    + Double.parseDouble(m.group(3))) * 1000);
        }
    }
}
