// Stand-in for NoHttp 1.0.x download.DownloadQueue: downloads to files on worker threads, reports on the main thread.
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.BasicQueue;
import com.yolanda.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class DownloadQueue extends BasicQueue {

    public DownloadQueue(int threadPoolSize) {
        super(threadPoolSize);
    }

    public void add(int what, DownloadRequest request, DownloadListener listener) {
        execute(request, () -> {
            try {
                File folder = new File(request.mFileFolder);
                folder.mkdirs();
                File file = new File(folder, request.mFileName);
                // The part downloaded so far, renamed to file when complete.
                File temp = new File(folder, request.mFileName + ".nohttp");
                if (request.mDeleteOld) {
                    file.delete();
                } else if (file.exists()) {
                    post(() -> listener.onFinish(what, file.getAbsolutePath()));
                    return;
                }
                long range = request.mRange && temp.exists() ? temp.length() : 0;
                if (range > 0) {
                    request.setHeader("Range", "bytes=" + range + "-");
                }
                HttpURLConnection connection = request.connect();
                try {
                    int code = connection.getResponseCode();
                    if (code >= 400) {
                        throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
                    }
                    boolean resume = code == 206 && range > 0;
                    long start = resume ? range : 0;
                    long length = connection.getContentLengthLong();
                    long all = length < 0 ? -1 : start + length;
                    Headers headers = new Headers(connection.getHeaderFields());
                    post(() -> listener.onStart(what, resume, start, headers, all));
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp, resume)) {
                        byte[] buffer = new byte[8192];
                        long done = start;
                        int read, last = -1;
                        while ((read = in.read(buffer)) != -1) {
                            if (request.isCanceled()) {
                                post(() -> listener.onCancel(what));
                                return;
                            }
                            out.write(buffer, 0, read);
                            done += read;
                            int progress = all > 0 ? (int) (done * 100 / all) : 0;
                            if (progress != last) {
                                last = progress;
                                post(() -> listener.onProgress(what, progress, all));
                            }
                        }
                    }
                    if (!temp.renameTo(file)) {
                        throw new IOException("Cannot rename " + temp + " to " + file);
                    }
                    post(() -> listener.onFinish(what, file.getAbsolutePath()));
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                Exception error = error(e);
                post(() -> listener.onDownloadError(what, error));
            }
        });
    }
}
