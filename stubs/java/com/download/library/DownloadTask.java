// Stand-in for Downloader (com.download.library): one download as DownloadImpl.with() builds it.
// enqueue() fetches the url with OkHttp on a background thread into the target file (written to
// "<file>.tmp" and renamed when complete) and reports to the listener on the main thread.
package com.download.library;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Version;

public class DownloadTask extends Extra {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final Context mContext;

    DownloadTask(Context context) {
        mContext = context;
    }

    /** The file to write; null: a file named after the url in the app's download folder. */
    public DownloadTask target(File file) {
        mFile = file;
        return this;
    }

    /** true: if the file already exists, write to a new name "name(1).ext" instead of over it. */
    public DownloadTask setUniquePath(boolean uniquePath) {
        mUniquePath = uniquePath;
        return this;
    }

    /** true: download even if the file is already there; false: a file already there is the result. */
    public DownloadTask setForceDownload(boolean force) {
        mForceDownload = force;
        return this;
    }

    public DownloadTask url(String url) {
        mUrl = url;
        return this;
    }

    public void enqueue(final DownloadListenerAdapter listener) {
        new Thread("download") {
            @Override
            public void run() {
                download(listener);
            }
        }.start();
    }

    private void download(final DownloadListenerAdapter listener) {
        final String userAgent = System.getProperty("http.agent") != null
                ? System.getProperty("http.agent") : Version.userAgent();
        mFile = resolveFile();
        if (!mForceDownload && mFile.isFile() && mFile.length() > 0) {
            postStart(listener, userAgent, null, null, mFile.length());
            postResult(listener, null);
            return;
        }
        if (mUniquePath) {
            mFile = uniqueFile(mFile);
        }
        Response response;
        try {
            Request request = new Request.Builder().url(mUrl).header("User-Agent", userAgent).build();
            response = CLIENT.newCall(request).execute();
        } catch (IOException | RuntimeException e) {
            postStart(listener, userAgent, null, null, -1);
            postResult(listener, e);
            return;
        }
        ResponseBody body = response.body();
        final long length = body == null ? -1 : body.contentLength();
        postStart(listener, userAgent, response.header("Content-Disposition"), response.header("Content-Type"), length);
        if (!response.isSuccessful() || body == null) {
            response.close();
            postResult(listener, new IOException("HTTP " + response.code() + " for " + mUrl));
            return;
        }
        File parent = mFile.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(mFile.getPath() + ".tmp");
        long start = System.nanoTime();
        long lastReport = 0;
        long downloaded = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                downloaded += read;
                long now = System.nanoTime() / 1000000;
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    postProgress(listener, downloaded, length, start);
                }
            }
        } catch (IOException e) {
            temp.delete();
            postResult(listener, e);
            return;
        } finally {
            response.close();
        }
        postProgress(listener, downloaded, length, start);
        if (mFile.exists()) {
            mFile.delete();
        }
        if (!temp.renameTo(mFile)) {
            postResult(listener, new IOException("cannot write " + mFile));
            return;
        }
        postResult(listener, null);
    }

    private File resolveFile() {
        if (mFile != null) {
            return mFile;
        }
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = mContext.getFilesDir();
        }
        String name = mUrl == null ? null : Uri.parse(mUrl).getLastPathSegment();
        return new File(dir, name == null || name.isEmpty() ? "download" : name);
    }

    private static File uniqueFile(File file) {
        if (!file.exists()) {
            return file;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        File candidate;
        int i = 1;
        do {
            candidate = new File(file.getParentFile(), base + "(" + i++ + ")" + extension);
        } while (candidate.exists());
        return candidate;
    }

    private void postStart(final DownloadListenerAdapter listener, final String userAgent,
                           final String contentDisposition, final String mimetype, final long length) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(mUrl, userAgent, contentDisposition, mimetype, length, DownloadTask.this);
            }
        });
    }

    private void postProgress(final DownloadListenerAdapter listener, final long downloaded,
                              final long length, long start) {
        long elapsed = Math.max(1, (System.nanoTime() - start) / 1000000);
        final long speed = downloaded * 1000 / elapsed;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(mUrl, downloaded, length, speed);
            }
        });
    }

    private void postResult(final DownloadListenerAdapter listener, final Throwable throwable) {
        final Uri path = Uri.fromFile(mFile);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(throwable, path, mUrl, DownloadTask.this);
            }
        });
    }
}
