// Stand-in for NoHttp 1.0.x download.DownloadQueue: downloads to files on worker threads, reports on the main thread.
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.BasicQueue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class DownloadQueue extends BasicQueue {

    public DownloadQueue(int threadPoolSize) {
        super(threadPoolSize);
    }

    public void add(int what, DownloadRequest request, DownloadListener listener) {
        execute(request, () -> {
            try {
                File file = new File(request.mFileFolder, request.mFileName);
                file.getParentFile().mkdirs();
                HttpURLConnection connection = request.connect();
                try {
                    int code = connection.getResponseCode();
                    if (code >= 400) {
                        throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
                    }
                    try (InputStream in = connection.getInputStream()) {
                        // Always starts from the first byte and replaces the whole file, unlike
                        // NoHttp, which can resume a partial download when the range flag is set.
                        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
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
