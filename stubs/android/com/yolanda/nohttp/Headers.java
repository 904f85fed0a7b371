// Stand-in for NoHttp 1.0.x Headers: the response headers of one request.
package com.yolanda.nohttp;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Headers {
    /** Keys as the server sent them (case-sensitive), several values joined with "; ". */
    private final Map<String, String> mHeaders = new TreeMap<>();

    public Headers(Map<String, List<String>> fields) {
        for (Map.Entry<String, List<String>> entry : fields.entrySet()) {
            // The null key is the status line.
            if (entry.getKey() != null) {
                mHeaders.put(entry.getKey(), String.join("; ", entry.getValue()));
            }
        }
    }

    public Map<String, String> toRequestHeaders() {
        return mHeaders;
    }
}
