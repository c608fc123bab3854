/*
 * Runs HTTP requests on a background executor and reports each outcome to an
 * IServerResponseCallback. The shared object comes from getInstance, but init or setThreadExecutor
 * must run first, since sendRequest drops requests while threadExecutor is null. sendRequest
 * resolves the URL against baseUrl, appends GET parameters as a query and sets headers from
 * CommonData. For POST it sends the parameters as JSON encrypted with DESede under the key built
 * in the constructor. requestSync wraps sendRequest and polls until the callback fires.
 */
package com.obsavel.enjoystatisticssdk.network;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.google.firebase.b;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.obsavel.enjoystatisticssdk.bean.Response;
import com.obsavel.enjoystatisticssdk.bean.ServerResponseCallback;

import json.JsonUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class NetExecutor {
    public static final String DEFAULT_CHARSET = "UTF-8";
    public static final int CURRENT_ENCRYPTION_MODE = 3;//当前加密模式
    /**
     * Read only by the constructor, which derives encryptionKey from it.
     */
    public static final String CURRENT_PUBLIC_KEY = "YOUR_PUBLIC_KEY";
    public static NetExecutor instance;
    /**
     * Milliseconds, read by each request, so the setters affect requests started afterwards.
     */
    public int readTimeOut = 5 * 1000;
    public int connectTimeOut = 10 * 1000;
    public String baseUrl;
    public Executor threadExecutor = null;
    public String encryptionKey;

    public static NetExecutor getInstance() {
        if (instance == null) {
            synchronized (NetExecutor.class) {
                if (instance == null) {
                    instance = new NetExecutor();
                }
            }
        }

        return instance;
    }

    /**
     * Builds a 24-character key, the three-key DESede length, since Base64 characters are one byte
     * each in UTF-8. The key's Base64 form has its line breaks removed, then is padded with X or
     * cut to its first 12 plus last 12 characters. A 20-character form gains four X; a
     * 40-character one keeps characters 0 to 11 and 28 to 39.
     */
    public NetExecutor() {
        //初始化密钥信息
        String str = "";
        try {
            str = new String(Base64.encode(CURRENT_PUBLIC_KEY.getBytes(DEFAULT_CHARSET), Base64.DEFAULT),DEFAULT_CHARSET);
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        // Base64.DEFAULT inserts line breaks, which would otherwise count towards the length.
        str = str.replace("\n", "");
        int len = str.length();
        if (24 > len){
            for (int i = len; i<24; i++) {
                str += "X";
            }
        }else if(24 < len){
            str = str.substring(0,12) + str.substring(len - 12);
        }
        encryptionKey = str;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getConnectTimeOut() {
        return connectTimeOut;
    }

    /**
     * A url starting with http, which includes https, is used as is, and one with no slash becomes
     * baseUrl/url. Any other is appended unchanged, so /v1/e gives baseUrl/v1/e while v1/e gives
     * baseUrlv1/e.
     */
    public String getFullUrl(String url) {
        if (TextUtils.isEmpty(url))
            throw new InvalidParameterException("request url is empty or not valid.");
        /* 带http标识的url 认定为 全路径url. */
        if (url.indexOf("http") == 0)
            return url;
        else if (url.indexOf('/') < 0)
            return baseUrl + "/" + url;
        else
            return baseUrl + url;
    }

    public int getReadTimeOut() {
        return readTimeOut;
    }

    public Executor getThreadExecutor() {
        return threadExecutor;
    }

    public void init() {
        // A cached pool creates threads as needed, so concurrent requests are not queued behind
        // one another.
        threadExecutor = Executors.newCachedThreadPool();
    }

    public void requestGet(final String url, final HashMap<String, String> params, final IServerResponseCallback callback) {
        sendRequest(url, "GET", params, callback);
    }

    public void requestPost(final String url, final HashMap<String, String> params, final IServerResponseCallback callback) {
        sendRequest(url, "POST", params, callback);
    }

    public final void sendRequest(final String url, final String method, final HashMap<String, String> params, final IServerResponseCallback callback) {
        // Returns without calling the callback, so the caller is told nothing; requestSync repeats
        // these checks before it starts waiting.
        if (threadExecutor == null) {
            b.c();
            return;
        } else if (TextUtils.isEmpty(url) || TextUtils.isEmpty(method)) {
            b.c();
            return;
        }

        threadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Everything below runs on the executor thread, and any exception is reported
                    // at the end as HTTP 500.
                    String getUrl = getFullUrl(url);
                    if (method.equals("GET")) {
                        if (params != null){
                            // Keys and values are URL-encoded, and the first pair opens the query
                            // unless the url already has one. For example, e with {a: "1 2"} gives
                            // baseUrl/e?a=1+2. HashMap order decides parameter order.
                            for (Map.Entry<String, String> param : params.entrySet()) {
                                String key = URLEncoder.encode(param.getKey(), DEFAULT_CHARSET);
                                String value = URLEncoder.encode(param.getValue(), DEFAULT_CHARSET);
                                if (!getUrl.contains("?")) {
                                    getUrl += "?" + key +"=" + value ;
                                }else {
                                    getUrl += "&" + key +"=" + value ;
                                }
                            }
                        }
                    }

                    URL url_1 = new URL(getUrl);
                    // Wrapped by Firebase Performance Monitoring so the request is recorded; the
                    // cast relies on the wrapped connection still being an HttpURLConnection.
                    HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url_1.openConnection());
                    urlConnection.setReadTimeout(readTimeOut);
                    urlConnection.setConnectTimeout(connectTimeOut);
                    urlConnection.setRequestMethod(method);
                    urlConnection.setDoInput(true);
                    urlConnection.setUseCaches(false);
                    // Also sent on GET; for POST the body is DESede ciphertext rather than text.
                    urlConnection.setRequestProperty("Content-Type", "application/octet-stream");
                    urlConnection.setRequestProperty("charset", "utf-8");
                    urlConnection.setRequestProperty("User-Agent", CommonData.getInstance().getHttpUserAgent());
                    String uuid = CommonData.getInstance().getDeviceUuid();
                    // Before CommonData has a uuid, a uuId request parameter supplies the x-uuid
                    // header instead.
                    if(TextUtils.isEmpty(uuid)) {
                        if (params != null && params.containsKey("uuId")) {
                            uuid = params.get("uuId");
                        }
                    }
                    urlConnection.setRequestProperty("x-uuid",uuid);
                    urlConnection.setRequestProperty("x-userid", CommonData.getInstance().getUserId());
                    urlConnection.setRequestProperty("x-openid", CommonData.getInstance().getOpenId());

                    if (b.a) {
                        urlConnection.getRequestProperties().toString();
                        b.c();
                    }

                    if (method.equals("POST")) {
                        urlConnection.setDoOutput(true);
                        if (params != null){
                            // The JSON of the parameters is encrypted with only the algorithm name
                            // given, so mode and padding are the provider's defaults.
                            String postUrl = JsonUtil.toJson(params) ;
                            byte[] data = null;
                            byte[] datasource = postUrl.getBytes(DEFAULT_CHARSET);
                            byte[] key = encryptionKey.getBytes(DEFAULT_CHARSET);
                            // If encryption throws, data stays null, so reading its length below
                            // throws and the outer catch reports HTTP 500.
                            try {
                                // 生成密钥
                                SecretKey secretKey = new SecretKeySpec(key, "DESede");
                                // 加密
                                Cipher c = Cipher.getInstance("DESede");
                                c.init(Cipher.ENCRYPT_MODE, secretKey);
                                data = c.doFinal(datasource);
                            }catch (NoSuchAlgorithmException ex){
                                ex.printStackTrace();
                            }catch (NoSuchPaddingException e){
                                e.printStackTrace();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            urlConnection.setRequestProperty("Content-Length", String.valueOf(data.length));

                            OutputStream ostream = urlConnection.getOutputStream();
                            ostream.write(data);
                            b.c();
                        }
                    }

                    // Reading the response code completes the request. Only HTTP 200 with a
                    // callback reads the body, joining its lines without separators.
                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK && callback != null) {
                        BufferedReader bufferReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = bufferReader.readLine()) != null) {
                            sb.append(line);
                        }
                        if (b.a) {
                            b.c();
                        }
                        // Success needs a body that parses to a Response with retCode 1. A body
                        // with retCode 0, or one that does not parse, goes to onError with code
                        // 200 and the raw body.
                        Response response = (Response) JsonUtil.fromJson(Response.class, sb.toString());
                        if (response == null || response.getRetCode() != 1) {
                            callback.onError(HttpURLConnection.HTTP_OK, sb.toString());
                        } else {
                            callback.onSuccess(sb.toString());
                        }
                        bufferReader.close();
                    } else {
                        // Other status codes reach the callback with the server's status message;
                        // with no callback nothing is reported.
                        if (callback != null) {
                            b.f();
                            callback.onError(responseCode, urlConnection.getResponseMessage());
                        }else if(b.a) {
                            BufferedReader bufferReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                            StringBuilder sb = new StringBuilder();
                            String line;
                            while ((line = bufferReader.readLine()) != null) {
                                sb.append(line);
                            }
                            if (b.a) {
                                b.c();
                            }
                        } else {
                            b.f();
                        }
                    }
                    urlConnection.disconnect();
                } catch (Exception e) {
                    b.f();
                    if (callback != null) {
                        // The exception message, which can be null, is passed as the error text.
                        callback.onError(HttpURLConnection.HTTP_INTERNAL_ERROR, e.getMessage());
                    }
                }
            }
        });
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setConnectTimeOut(int connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
    }

    public void setReadTimeOut(int readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public void setThreadExecutor(Executor threadExecutor) {
        this.threadExecutor = threadExecutor;
    }

    /**
     * Blocks the calling thread: result[0] stays true until a callback clears it, result[1]
     * records success, and the caller checks every 5 ms. The early return mirrors sendRequest's
     * guard, which would otherwise return without calling back and leave the loop spinning.
     */
    public boolean requestSync(final String url, final String method, final HashMap<String, String> params) {
        //同步请求：轮询等待回调结果
        final boolean[] result = {true, false};
        if (threadExecutor == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(method)) {
            return false;
        }
        sendRequest(url, method, params, new ServerResponseCallback() {
            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                b.c();
                result[0] = false;
                result[1] = false;
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                b.c();
                result[0] = false;
                result[1] = true;
            }
        });
        while (result[0]) {
            SystemClock.sleep(5);
        }
        return result[1];
    }
}
