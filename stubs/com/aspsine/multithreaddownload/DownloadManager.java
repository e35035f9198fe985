// Stand-in for MultiThreadDownload (com.aspsine, not served): fetches a file with okhttp3, one connection a download.
package com.aspsine.multithreaddownload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {
    private static DownloadManager sInstance;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient = new OkHttpClient();
    private final Map<String, Task> mTasks = new ConcurrentHashMap<>();
    private ExecutorService mExecutor;

    public static synchronized DownloadManager getInstance() {
        if (sInstance == null) sInstance = new DownloadManager();
        return sInstance;
    }

    public void init(Context context, DownloadConfiguration config) {
        mExecutor = Executors.newFixedThreadPool(Math.max(1, config.mMaxThreadNum));
    }

    // The file is request folder + title. A tag that is already running is left alone.
    public void download(DownloadRequest request, String tag, CallBack callBack) {
        if (mTasks.containsKey(tag)) return;
        Task task = new Task(request, tag, callBack);
        mTasks.put(tag, task);
        mExecutor.execute(task);
    }

    public void pause(String tag) {
        stop(tag, false);
    }

    // Also deletes what was written so far.
    public void cancel(String tag) {
        stop(tag, true);
    }

    private void stop(String tag, boolean cancel) {
        Task task = mTasks.get(tag);
        if (task != null) {
            task.mStop = cancel ? 2 : 1;
            if (task.mCall != null) task.mCall.cancel();
        }
    }

    private class Task implements Runnable {
        final DownloadRequest mRequest;
        final String mTag;
        final CallBack mCallBack;
        volatile Call mCall;
        volatile int mStop; // 1 paused, 2 canceled

        Task(DownloadRequest request, String tag, CallBack callBack) {
            mRequest = request;
            mTag = tag;
            mCallBack = callBack;
        }

        private void post(final int what, final long a, final long b, final Exception e) {
            mMain.post(new Runnable() {
                public void run() {
                    switch (what) {
                        case 0: mCallBack.onStarted(); break;
                        case 1: mCallBack.onConnecting(); break;
                        case 2: mCallBack.onConnected(a, false); break;
                        case 3: mCallBack.onProgress(a, b, b > 0 ? (int) (a * 100 / b) : 0); break;
                        case 4: mCallBack.onCompleted(); break;
                        case 5: mCallBack.onDownloadPaused(); break;
                        case 6: mCallBack.onDownloadCanceled(); break;
                        default: mCallBack.onFailed(new DownloadException(e.getMessage(), e));
                    }
                }
            });
        }

        @Override
        public void run() {
            File file = new File(mRequest.mFolder, mRequest.mTitle.toString());
            post(0, 0, 0, null);
            post(1, 0, 0, null);
            try {
                mCall = mClient.newCall(new Request.Builder().url(mRequest.mUri).build());
                try (Response response = mCall.execute()) {
                    if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
                    long total = response.body().contentLength();
                    post(2, total, 0, null);
                    mRequest.mFolder.mkdirs();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int n, lastPercent = -1;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                post(3, done, total, null);
                            }
                        }
                        if (total <= 0) post(3, done, done, null);
                    }
                }
                post(4, 0, 0, null);
            } catch (Exception e) {
                if (mStop == 2) file.delete();
                post(mStop == 1 ? 5 : mStop == 2 ? 6 : 7, 0, 0, e);
            } finally {
                mTasks.remove(mTag);
            }
        }
    }
}
