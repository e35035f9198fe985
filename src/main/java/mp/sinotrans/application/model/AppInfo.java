package mp.sinotrans.application.model;

import java.io.Serializable;

/**
 * 下载中的应用, 由 DownloadService 以广播 "extra_app_info" 发给 DialogDownload
 */
public class AppInfo implements Serializable {

    public static final int STATUS_NOT_DOWNLOAD = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_CONNECTED = 2;
    public static final int STATUS_DOWNLOADING = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_DOWNLOAD_ERROR = 5;
    public static final int STATUS_COMPLETE = 6;

    private String id;
    private String name;
    private String image;
    private String url;
    private int status;
    private int progress; // 0-100

    public AppInfo(String id, String name, String image, String url) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getStatusText() {
        switch (status) {
            case STATUS_CONNECTING:
                return "正在连接...";
            case STATUS_CONNECTED:
                return "已连接";
            case STATUS_DOWNLOADING:
                return "正在下载 " + progress + "%";
            case STATUS_PAUSED:
                return "已暂停";
            case STATUS_DOWNLOAD_ERROR:
                return "下载失败";
            case STATUS_COMPLETE:
                return "下载完成";
            default:
                return "等待下载";
        }
    }
}
