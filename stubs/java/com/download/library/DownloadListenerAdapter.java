// Stand-in for Downloader (com.download.library.DownloadListenerAdapter): what a download reports,
// always on the main thread and in this order: onStart once, onProgress while bytes arrive, onResult once.
package com.download.library;

import android.net.Uri;

public class DownloadListenerAdapter {

    /** The server answered (or could not be reached: then contentLength is -1 and onResult follows). */
    public void onStart(String url, String userAgent, String contentDisposition, String mimetype,
                        long contentLength, Extra extra) {
    }

    /** downloaded bytes so far of length (-1 if unknown); speed in bytes per second. */
    public void onProgress(String url, long downloaded, long length, long speed) {
    }

    /** The download ended: throwable is null on success; path is the file. */
    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
        return false;
    }
}
