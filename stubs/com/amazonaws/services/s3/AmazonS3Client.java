// Stand-in for the AWS SDK for Android (com.amazonaws:aws-android-sdk-s3): PutObject over HTTP and object URLs.
// The endpoint is the system property watermark.url.s3 (path style: <endpoint>/<bucket>/<key>, e.g. the
// stand-in server stubserver.StubServer); without it, the AWS host of the region.
package com.amazonaws.services.s3;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AmazonS3Client {
    private final BasicAWSCredentials credentials;
    private final Region region;

    public AmazonS3Client(BasicAWSCredentials credentials, Region region) {
        this.credentials = credentials;
        this.region = region;
    }

    /** Uploads the request's file with a PUT signed by the secret key; throws unless the store answers 200. */
    public void putObject(PutObjectRequest request) throws IOException {
        // Unlike the SDK's putObject, which returns a PutObjectResult and reports failure with
        // unchecked AmazonClientException or AmazonServiceException, this one returns nothing and
        // throws a checked IOException.
        URL url = getUrl(request.getBucketName(), request.getKey());
        String acl = request.getCannedAcl() == null ? "" : request.getCannedAcl().toString();
        // The SDK sends x-amz-date as a formatted UTC timestamp; this stub sends epoch
        // milliseconds as text.
        String date = String.valueOf(System.currentTimeMillis());
        String contentType = "application/octet-stream";
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(request.getFile().length());
        connection.setRequestProperty("Content-Type", contentType);
        connection.setRequestProperty("x-amz-date", date);
        if (!acl.isEmpty()) {
            connection.setRequestProperty("x-amz-acl", acl);
        }
        connection.setRequestProperty("Authorization", "AWS " + credentials.getAWSAccessKeyId() + ":"
                + sign(credentials.getAWSSecretKey(), stringToSign("PUT", contentType, date, acl,
                "/" + request.getBucketName() + "/" + request.getKey())));
        try (OutputStream out = connection.getOutputStream()) {
            Files.copy(request.getFile().toPath(), out);
        }
        int status = connection.getResponseCode();
        InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        String reply = body == null ? "" : new String(body.readAllBytes(), StandardCharsets.UTF_8);
        connection.disconnect();
        if (status != 200) {
            throw new IOException("PutObject " + url + " failed: " + status + " " + reply);
        }
    }

    /**
     * The SDK's getUrl declares no checked exception; this one declares IOException.
     */
    public URL getUrl(String bucketName, String key) throws IOException {
        String endpoint = System.getProperty("watermark.url.s3");
        if (endpoint != null) {
            return new URL(endpoint + "/" + bucketName + "/" + key);
        }
        return new URL("https://" + bucketName + ".s3." + region.getName() + ".amazonaws.com/" + key);
    }

    /** What the signature covers (the stand-in server builds the same text). */
    public static String stringToSign(String method, String contentType, String date, String acl, String resource) {
        return method + "\n" + contentType + "\n" + date + "\n" + (acl.isEmpty() ? "" : "x-amz-acl:" + acl + "\n") + resource;
    }

    /** Base64 of HMAC-SHA1(secretKey, text). */
    public static String sign(String secretKey, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
