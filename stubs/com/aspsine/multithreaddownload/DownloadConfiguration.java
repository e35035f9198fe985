// Stand-in for MultiThreadDownload (com.aspsine, not served): download pool settings.
package com.aspsine.multithreaddownload;

public class DownloadConfiguration {
    int mMaxThreadNum = 3;
    int mThreadNum = 1;

    public void setMaxThreadNum(int maxThreadNum) {
        mMaxThreadNum = maxThreadNum;
    }

    // Each download here uses one connection whatever this is set to.
    public void setThreadNum(int threadNum) {
        mThreadNum = threadNum;
    }
}
