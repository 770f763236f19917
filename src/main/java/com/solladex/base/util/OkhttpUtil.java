/*
 * Downloads a URL with one shared OkHttp client: the call runs asynchronously, the response is
 * checked for success, parsed into a file by the CallBackFile on OkHttp's thread, and the result
 * or any IOException is posted to the main thread.
 */
package com.solladex.base.util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain OkHttp requests with CallBackUtil callbacks.
 */
public class OkhttpUtil {
    /**
     * One client for all requests, so its connection pool and threads are shared.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Downloads url into the callback's file; a non-2xx answer is a failure. */
    public static void okHttpDownloadFile(String url, final CallBackUtil.CallBackFile callBack) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.postFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // Thrown so a non-2xx status, e.g. "HTTP 404", goes through the same catch
                        // as parse failures.
                        throw new IOException("HTTP " + response.code());
                    }
                    callBack.postResponse(callBack.onParseResponse(call, response));
                } catch (IOException e) {
                    callBack.postFailure(call, e);
                } finally {
                    // Closes the body in every case, including after a failed status or a parse
                    // error.
                    response.close();
                }
            }
        });
    }
}
