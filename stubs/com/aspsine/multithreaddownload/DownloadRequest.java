// Stand-in for MultiThreadDownload (com.aspsine, not served): what to fetch (uri) and where (folder/title).
package com.aspsine.multithreaddownload;

import java.io.File;

public class DownloadRequest {
    final String mUri;
    final File mFolder;
    final CharSequence mTitle;

    private DownloadRequest(String uri, File folder, CharSequence title) {
        mUri = uri;
        mFolder = folder;
        mTitle = title;
    }

    public static class Builder {
        private String mUri;
        private File mFolder;
        private CharSequence mTitle;

        public Builder setUri(String uri) {
            mUri = uri;
            return this;
        }

        public Builder setFolder(File folder) {
            mFolder = folder;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(mUri, mFolder, mTitle);
        }
    }
}
