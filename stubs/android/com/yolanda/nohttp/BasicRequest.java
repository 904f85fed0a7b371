// Stand-in for NoHttp 1.0.x BasicRequest: URL, method, headers and body of a request, sent over HttpURLConnection.
package com.yolanda.nohttp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yolanda.nohttp.error.NetworkError;

import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class BasicRequest {
    /** System property "host:port": every request goes to that host and port, path and query kept. */
    private static final String REDIRECT = "nohttp.redirect";

    private final String mUrl;
    private final RequestMethod mMethod;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    /** Form values and files, in the order added. */
    private final Map<String, Object> mParams = new LinkedHashMap<>();
    private String mJsonBody;
    private String mEncoding = "utf-8";
    private Object mCancelSign;
    private volatile boolean mCanceled;

    public BasicRequest(String url, RequestMethod requestMethod) {
        mUrl = url;
        mMethod = requestMethod;
    }

    public void setCancelSign(Object sign) {
        mCancelSign = sign;
    }

    public void setParamsEncoding(String encoding) {
        mEncoding = encoding;
    }

    public void setDefineRequestBodyForJson(JSONObject jsonBody) {
        mJsonBody = jsonBody.toString();
    }

    public void setHeader(String key, String value) {
        mHeaders.put(key, value);
    }

    public void add(String key, boolean value) {
        mParams.put(key, value);
    }

    public void add(String key, double value) {
        mParams.put(key, value);
    }

    public void add(String key, long value) {
        mParams.put(key, value);
    }

    public void add(String key, int value) {
        mParams.put(key, value);
    }

    public void add(String key, byte value) {
        mParams.put(key, value);
    }

    public void add(String key, short value) {
        mParams.put(key, value);
    }

    public void add(String key, float value) {
        mParams.put(key, value);
    }

    public void add(String key, String value) {
        if (value != null) {
            mParams.put(key, value);
        }
    }

    /** A file makes a POST a multipart/form-data upload. */
    public void add(String key, File file) {
        mParams.put(key, file);
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** Cancels this request when its sign equals the given one. */
    public void cancelBySign(Object sign) {
        if (Objects.equals(mCancelSign, sign)) {
            cancel();
        }
    }

    /** Checks the network, opens the connection and sends headers and body; call from a worker thread. */
    public HttpURLConnection connect() throws Exception {
        if (NoHttp.sContext != null) {
            ConnectivityManager manager = (ConnectivityManager) NoHttp.sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                throw new NetworkError("The network is not available.");
            }
        }
        boolean hasBody = mMethod == RequestMethod.POST;
        boolean multipart = false;
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> entry : mParams.entrySet()) {
            if (entry.getValue() instanceof File) {
                multipart = true;
            } else {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), mEncoding))
                        .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), mEncoding));
            }
        }
        String url = mUrl;
        // Without a body the form values go into the query.
        if (!hasBody && form.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + form;
        }
        URL target = new URL(escape(url));
        // NoHttp itself reads no such system property; this redirect exists only in this stub.
        String redirect = System.getProperty(REDIRECT);
        String host = null;
        if (redirect != null && !redirect.isEmpty()) {
            // HttpURLConnection drops a Host header unless restricted headers are allowed before its first use.
            System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
            host = target.getPort() == -1 ? target.getHost() : target.getHost() + ":" + target.getPort();
            target = new URL("http://" + redirect + target.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod(mMethod.name());
        for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
        if (host != null) {
            connection.setRequestProperty("Host", host);
            connection.setRequestProperty("X-Forwarded-Host", host);
        }
        if (hasBody && multipart) {
            String boundary = "NoHttp" + System.nanoTime();
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                    String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"";
                    if (entry.getValue() instanceof File) {
                        File file = (File) entry.getValue();
                        String type = URLConnection.guessContentTypeFromName(file.getName());
                        out.write((head + "; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                                + (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes(mEncoding));
                        Files.copy(file.toPath(), out);
                    } else {
                        out.write((head + "\r\n\r\n" + entry.getValue()).getBytes(mEncoding));
                    }
                    out.write("\r\n".getBytes(mEncoding));
                }
                out.write(("--" + boundary + "--\r\n").getBytes(mEncoding));
            }
        } else if (mJsonBody != null) {
            // A GET keeps the type header but sends no body.
            connection.setRequestProperty("Content-Type", "application/json; charset=" + mEncoding);
            if (hasBody) {
                write(connection, mJsonBody);
            }
        } else if (hasBody && form.length() > 0) {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + mEncoding);
            write(connection, form.toString());
        }
        return connection;
    }

    private void write(HttpURLConnection connection, String body) throws Exception {
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(mEncoding));
        }
    }

    /** Percent-encodes the characters a URL may not hold as they are (spaces, quotes, non-ASCII). */
    private static String escape(String url) {
        StringBuilder builder = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0) {
                builder.append('%').append(String.format("%02X", c));
            } else {
                builder.append((char) c);
            }
        }
        return builder.toString();
    }
}
