/*
 * Callback base for OkhttpUtil: OkHttp's background thread calls onParseResponse to turn the
 * response into T, then postResponse or postFailure hand the result or exception to the main
 * thread through MAIN, where onResponse and onFailure run. CallBackFile streams the body into a
 * file, posting onProgress updates to the main thread as it goes.
 */
package com.solladex.base.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Callbacks of an OkhttpUtil request, all called on the main thread.
 */
public abstract class CallBackUtil<T> {
    /**
     * One handler on the main looper, shared by every callback and its progress updates.
     */
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** progress in percent (0-100) of total bytes. */
    public void onProgress(float progress, long total) {
    }

    public abstract void onFailure(Call call, Exception e);

    public abstract void onResponse(T response);

    /** Reads the response off the main thread. */
    abstract T onParseResponse(Call call, Response response) throws IOException;

    void postFailure(final Call call, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onFailure(call, e);
            }
        });
    }

    void postResponse(final T result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onResponse(result);
            }
        });
    }

    /**
     * Writes the response body to destFileDir + destFileName.
     */
    public abstract static class CallBackFile extends CallBackUtil<File> {
        private final String mDestFileDir;
        private final String mDestFileName;

        public CallBackFile(String destFileDir, String destFileName) {
            mDestFileDir = destFileDir;
            mDestFileName = destFileName;
        }

        @Override
        File onParseResponse(Call call, Response response) throws IOException {
            // The mkdirs result is ignored; if the file cannot be opened, FileOutputStream throws
            // IOException, which reaches OkhttpUtil and becomes onFailure.
            new File(mDestFileDir).mkdirs();
            File file = new File(mDestFileDir, mDestFileName);
            // contentLength() is -1 when the server sends no length, and then no progress is
            // posted.
            final long total = response.body().contentLength();
            long sum = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    sum += len;
                    if (total > 0) {
                        // Percent of bytes written so far: after 8192 of 20000 bytes, 8192 * 100 /
                        // 20000 = 40.96.
                        final float progress = sum * 100f / total;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                onProgress(progress, total);
                            }
                        });
                    }
                }
            }
            return file;
        }
    }
}
