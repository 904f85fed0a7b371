// Stand-in for NoHttp 1.0.x download.DownloadRequest: a request whose answer is saved to a file.
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.BasicRequest;
import com.yolanda.nohttp.RequestMethod;

public class DownloadRequest extends BasicRequest {
    final String mFileFolder;
    final String mFileName;
    /** Resume a partial download with a Range request. */
    final boolean mRange;
    /** Replace a finished file of the same name instead of keeping it. */
    final boolean mDeleteOld;

    public DownloadRequest(String url, RequestMethod requestMethod, String fileFolder, String filename, boolean isRange, boolean isDeleteOld) {
        super(url, requestMethod);
        mFileFolder = fileFolder;
        mFileName = filename;
        mRange = isRange;
        mDeleteOld = isDeleteOld;
    }
}
