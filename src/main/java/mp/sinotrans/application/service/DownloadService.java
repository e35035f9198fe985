package mp.sinotrans.application.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;

import java.io.File;

import mp.sinotrans.application.model.AppInfo;

/**
 * Downloads a file (the URL is the tag) into the public Download folder under the URL's last path
 * segment, and reports each step by local broadcast with the updated AppInfo.
 */
public class DownloadService {

    public void intentDownload(FragmentActivity activity, int position, String tag, AppInfo info) {
        DownloadRequest request = new DownloadRequest.Builder()
                .setTitle(getFileName(tag))
                .setUri(tag)
                .setFolder(getFolder())
                .build();
        DownloadManager.getInstance().download(request, tag,
                new DownloadCallBack(activity.getApplicationContext(), position, info));
    }

    /**
     * Opens the system installer for the file downloaded from this URL.
     */
    public void installApk(Context context, String url) {
        File file = new File(getFolder(), getFileName(url));
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private File getFolder() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    private String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    private static class DownloadCallBack implements CallBack {

        private Context mContext;
        private int mPosition;
        private AppInfo mAppInfo;

        DownloadCallBack(Context context, int position, AppInfo info) {
            mContext = context;
            mPosition = position;
            mAppInfo = info;
        }

        private void sendBroadcast(int status) {
            mAppInfo.setStatus(status);
            Intent intent = new Intent("mp.sinotrans.application:action_download_broad_cast");
            intent.putExtra("extra_position", mPosition);
            intent.putExtra("extra_app_info", mAppInfo);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onConnecting() {
            sendBroadcast(AppInfo.STATUS_CONNECTING);
        }

        @Override
        public void onConnected(long total, boolean isRangeSupport) {
            sendBroadcast(AppInfo.STATUS_CONNECTED);
        }

        @Override
        public void onProgress(long finished, long total, int progress) {
            mAppInfo.setProgress(progress);
            sendBroadcast(AppInfo.STATUS_DOWNLOADING);
        }

        @Override
        public void onCompleted() {
            mAppInfo.setProgress(100);
            sendBroadcast(AppInfo.STATUS_COMPLETE);
        }

        @Override
        public void onDownloadPaused() {
            sendBroadcast(AppInfo.STATUS_PAUSED);
        }

        @Override
        public void onDownloadCanceled() {
            mAppInfo.setProgress(0);
            sendBroadcast(AppInfo.STATUS_NOT_DOWNLOAD);
        }

        @Override
        public void onFailed(DownloadException e) {
            sendBroadcast(AppInfo.STATUS_DOWNLOAD_ERROR);
        }
    }
}
