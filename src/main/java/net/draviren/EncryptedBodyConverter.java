/*
 * Turns a request object into a Retrofit request body. Without encryption it sends the object as
 * Gson JSON. With encryption it derives a 24-character key from a fixed string encoded in Base64.
 * It encrypts the JSON with Triple DES and sends the bytes under the custom wxt media type.
 */
package net.draviren;

import android.util.Base64;

import androidx.appcompat.app.e_2;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public final class EncryptedBodyConverter implements Converter {
    public static final MediaType WXT_MEDIA_TYPE;

    static {
        WXT_MEDIA_TYPE = MediaType.parse("application/wxt;charset=UTF-8");
    }

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json;charset=UTF-8");

    public Gson gson;
    /**
     * Chooses between the plain JSON path and the encrypted path for each conversion.
     */
    public boolean encrypted;

    @Override
    public final RequestBody convert(Object value) throws IOException {
        // The plain path uses the injected Gson field, while the encrypted path below builds its
        // own Gson.
        if (!encrypted) {
            String gson = this.gson.toJson(value);
            return RequestBody.create(JSON_MEDIA_TYPE, gson);
        }

        String privateKey = "";
        try {
            // Base64 flag 2 is NO_WRAP, so the key text has no line breaks in it.
            privateKey = new String(Base64.encode("SECRET_KEY_PLACEHOLDER".getBytes("UTF-8"), 2), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        int length = privateKey.length();

        // Triple DES needs a 24-character key: pad with "X" or keep the first and last 12 characters.
        int keyLength = 24;
        if (24 > length) {
            // For example, a 20-character key gets four "X" appended. A 30-character key keeps
            // characters 0 to 11 and 18 to 29.
            for (int i = length; i < keyLength; i++) {
                privateKey = e_2.C(privateKey, "X");
            }
        } else if (24 < length) {
            privateKey = privateKey.substring(0, 12) + privateKey.substring(length - 12);
        }
        Gson gson = new Gson();
        String paraJson = gson.toJson(value);
        System.out.println("paraJson length[" + paraJson.length() + "]");
        byte[] key = privateKey.getBytes("UTF-8");
        byte[] bout = paraJson.getBytes("UTF-8");
        try {
            SecretKeySpec spec = new SecretKeySpec(key, "DESede");
            Cipher cipher = Cipher.getInstance("DESede");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, spec);
            bout = cipher.doFinal(bout);
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
            bout = null;
        } catch (NoSuchPaddingException ex) {
            ex.printStackTrace();
            bout = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            bout = null;
        }
        // When encryption throws, bout is null when it reaches here.
        return RequestBody.create(WXT_MEDIA_TYPE, bout);
    }
}
