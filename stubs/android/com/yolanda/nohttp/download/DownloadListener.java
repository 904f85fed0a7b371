// Stand-in for NoHttp 1.0.x download.DownloadListener: the callbacks of a download, on the main thread.
package com.yolanda.nohttp.download;

public interface DownloadListener {

    void onDownloadError(int what, Exception exception);

    void onFinish(int what, String filePath);
}
