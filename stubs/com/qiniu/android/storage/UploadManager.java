// Stand-in for the Qiniu Android SDK (com.qiniu:qiniu-android-sdk): uploads a file in one multipart POST
// (fields token, key, file) to the zone's upload host, the stand-in server stubserver.StubServer in runs here.
// The upload runs on its own thread; progress and completion are delivered on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class UploadManager {
    private final Configuration config;
    private final Handler main = new Handler(Looper.getMainLooper());

    public UploadManager(Configuration config) {
        this.config = config;
    }

    /**
     * Always sends one multipart POST and ignores the config's recorder, whereas the Qiniu SDK
     * uploads in resumable blocks above its size threshold.
     */
    public void put(File file, String key, String token, UpCompletionHandler completion, UploadOptions options) {
        new Thread(() -> {
            ResponseInfo info;
            JSONObject reply = null;
            try {
                String[] result = upload(file, key, token, options);
                int status = Integer.parseInt(result[0]);
                info = new ResponseInfo(status, status == 200 ? null : result[1]);
                reply = result[1].startsWith("{") ? new JSONObject(result[1]) : null;
            } catch (CancelledException e) {
                info = new ResponseInfo(ResponseInfo.Cancelled, "cancelled by user");
            } catch (Exception e) {
                info = new ResponseInfo(ResponseInfo.NetworkError, String.valueOf(e.getMessage()));
            }
            ResponseInfo done = info;
            JSONObject body = reply;
            main.post(() -> completion.complete(key, done, body));
        }, "qiniu-upload").start();
    }

    private String[] upload(File file, String key, String token, UploadOptions options) throws IOException {
        String boundary = UUID.randomUUID().toString();
        String mime = options == null || options.mimeType == null ? "application/octet-stream" : options.mimeType;
        // Only token, key and file are sent; options.params and checkCrc are left out, where the
        // Qiniu SDK adds the x: parameters and a crc32 field.
        byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + token + "\r\n"
                + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"key\"\r\n\r\n" + key + "\r\n"
                + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                + "\"\r\nContent-Type: " + mime + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        long total = file.length();
        HttpURLConnection connection = (HttpURLConnection) new URL(config.zone.getUploadHost() + "/").openConnection();
        connection.setConnectTimeout(config.connectTimeout * 1000);
        connection.setReadTimeout(config.responseTimeout * 1000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(head.length + total + tail.length);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream(); InputStream in = new FileInputStream(file)) {
            out.write(head);
            byte[] buffer = new byte[64 * 1024];
            long sent = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                    connection.disconnect();
                    throw new CancelledException();
                }
                out.write(buffer, 0, n);
                sent += n;
                if (options != null && options.progressHandler != null) {
                    double percent = total == 0 ? 1.0 : (double) sent / total;
                    main.post(() -> options.progressHandler.progress(key, percent));
                }
            }
            out.write(tail);
        }
        int status = connection.getResponseCode();
        InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        String text = body == null ? "" : new String(body.readAllBytes(), StandardCharsets.UTF_8);
        connection.disconnect();
        return new String[]{String.valueOf(status), text};
    }

    private static final class CancelledException extends IOException {
    }
}
