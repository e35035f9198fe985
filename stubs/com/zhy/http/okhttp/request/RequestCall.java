// Stand-in for okhttputils (com.zhy, not served): runs a built request on the shared OkHttpClient.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static final Handler sMain = new Handler(Looper.getMainLooper());
    private final Request mRequest;

    public RequestCall(Request request) {
        mRequest = request;
    }

    // Parses on OkHttp's thread; onResponse/onError arrive on the main thread. A non-2xx reply is an error.
    public <T> void execute(final Callback<T> callback) {
        OkHttpUtils.getOkHttpClient().newCall(mRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("request failed, response code: " + response.code());
                    final T result = callback.parseNetworkResponse(response, 0);
                    sMain.post(new Runnable() {
                        public void run() { callback.onResponse(result, 0); }
                    });
                } catch (Exception e) {
                    error(call, e);
                } finally {
                    response.close();
                }
            }

            private void error(final Call call, final Exception e) {
                sMain.post(new Runnable() {
                    public void run() { callback.onError(call, e, 0); }
                });
            }
        });
    }
}
