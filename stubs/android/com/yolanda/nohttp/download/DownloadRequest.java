// Stand-in for NoHttp 1.0.x download.DownloadRequest: a request whose answer is saved to a file.
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.BasicRequest;
import com.yolanda.nohttp.RequestMethod;

public class DownloadRequest extends BasicRequest {
    final String mFileFolder;
    final String mFileName;

    /** A plain download that replaces a file of the same name; isRange and isDeleteOld are not read. */
    public DownloadRequest(String url, RequestMethod requestMethod, String fileFolder, String filename, boolean isRange, boolean isDeleteOld) {
        super(url, requestMethod);
        mFileFolder = fileFolder;
        mFileName = filename;
    }
}
