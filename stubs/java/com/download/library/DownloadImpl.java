// Stand-in for Downloader (com.download.library.DownloadImpl): the entry point,
// DownloadImpl.getInstance().with(context).target(file)...url(url).enqueue(listener).
package com.download.library;

import android.content.Context;

public class DownloadImpl {

    private static final DownloadImpl INSTANCE = new DownloadImpl();

    private DownloadImpl() {
    }

    public static DownloadImpl getInstance() {
        return INSTANCE;
    }

    public DownloadTask with(Context context) {
        return new DownloadTask(context.getApplicationContext());
    }
}
