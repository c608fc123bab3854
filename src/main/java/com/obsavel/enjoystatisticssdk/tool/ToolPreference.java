/*
 * Stores the statistics SDK's small pieces of state as preference entries: install-referrer data,
 * device identifiers, the registration flag, app run duration, queued event data and arbitrary
 * JSON objects. Most getters and setters pair up on a shared key constant and delegate to
 * StatPreferences. The run duration is the exception: it goes straight to the "EnjoyStatistics"
 * SharedPreferences obtained from EnjoyStaInternal's context. Event data is stored as one JSON
 * array string and decoded element by element with the shared Gson instance. removeEventDatas and
 * removeJson clear an entry by writing an empty string, which the matching readers treat as
 * nothing stored.
 */
package com.obsavel.enjoystatisticssdk.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolPreference {

    /**
     * GP_INSTALL_REFERRER is a boolean "already handled" flag, while GET_INSTALL_REFERRER holds
     * the referrer JSON string itself.
     */
    private static final String GP_INSTALL_REFERRER = "gp_install_referrer";
    private static final String GET_INSTALL_REFERRER = "get_install_referrer";

    /**
     * Prefix for per-key boolean flags; the caller's key is appended, so the key "Purchase" gives
     * the entry "gp_history_upload_Purchase".
     */
    private static final String GP_HISTORY_UPLOADED = "gp_history_upload_";
    public static final String PURCHASE_HISTORY_LIST = "PurchaseHistoryList";
    public static final String REGISTER_DEVICE = "RegisterDevice";
    public static final String PURCHASE = "Purchase";

    private static final String UUID = "device_uuid";
    /**
     * Prefix combined with the caller's length argument, so each length value keeps its own stored
     * uuid, e.g. "device_uuid_" + "16" becomes "device_uuid_16".
     */
    private static final String DIF_UUID = "device_uuid_";
    private static final String IS_CREATE_UUID = "is_create_uuid";
    private static final String ANDROID_ID = "device_android_id";
    private static final String APP_DURATION = "app_duration";
    private static final String DEVICE_REGISTER_SUCCESS = "device_register_success";
    private static final String EVENT_DATAS = "event_datas";

    //================== InstallRefer ===============

    public static void setInstallReferrerBean(String json) {
        StatPreferences.putStatString(GET_INSTALL_REFERRER, json);
    }

    public static String getInstallReferrerBean() {
        return StatPreferences.getStatString(GET_INSTALL_REFERRER);
    }

    /**
     * Reads the uuid stored for this length suffix; it pairs with setDifUuid, which must be given
     * the same suffix string.
     */
    public static String getDifUuid(String length) {
        return StatPreferences.getStatString(DIF_UUID + length);
    }

    public static void setDifUuid(String length, String uuid) {
        StatPreferences.putStatString(DIF_UUID + length, uuid);
    }


    //=============== 谷歌安装引用信息 =============

    public static boolean isGpInstallReferrer() {
        return StatPreferences.getStatBoolean(GP_INSTALL_REFERRER);
    }

    /**
     * Only ever sets the flag to true; no method here resets it.
     */
    public static void setGpInstallReferrer() {
        StatPreferences.putStatBoolean(GP_INSTALL_REFERRER, true);
    }

    /**
     * Each key has an independent flag, set by setGpHistoryUploaded with the same key.
     */
    public static boolean isGpHistoryUpload(String key) {
        return StatPreferences.getStatBoolean(GP_HISTORY_UPLOADED + key);
    }

    public static void setGpHistoryUploaded(String key) {
        StatPreferences.putStatBoolean(GP_HISTORY_UPLOADED + key, true);
    }

    //================= UUID =====================

    public static String getUuid() {
        return StatPreferences.getStatString(UUID);
    }

    public static void setUuid(String uuid) {

        StatPreferences.putStatString(UUID, uuid);
    }

    public static boolean getIsCreateUUID() {
        return StatPreferences.getStatBoolean(IS_CREATE_UUID);
    }

    public static void setIsCreateUUID(boolean isCreate) {
        StatPreferences.putStatBoolean(IS_CREATE_UUID, isCreate);
    }

    //===================== android id =============
    public static String getAndroidId() {

        return StatPreferences.getStatString(ANDROID_ID);
    }

    public static void setAndroidId(String androidId) {

        StatPreferences.putStatString(ANDROID_ID, androidId);
    }


    //===================== App Run Duration =============

    public static long getAppDuration() {
        // Defaults to 0 and stays 0 when the context is null, the preferences can't be opened or
        // any exception is thrown.
        long duration = 0L;
        try {
            if (!TextUtils.isEmpty(APP_DURATION)) {
                SharedPreferences sp = null;
                Context context = EnjoyStaInternal.getInstance().getContext();
                if (context != null) {
                    sp = context.getSharedPreferences("EnjoyStatistics", Context.MODE_PRIVATE);
                }
                if (sp != null) {
                    duration = sp.getLong(APP_DURATION, 0L);
                }
            }
        } catch (Exception e) {
        }
        return duration;
    }

    /**
     * Writes through SharedPreferences.apply, so the value is committed asynchronously; with no
     * context nothing is stored and errors are swallowed silently.
     */
    public static void updateAppDuration(long duration) {
        try {
            if (!TextUtils.isEmpty(APP_DURATION)) {
                SharedPreferences sp = null;
                SharedPreferences.Editor editor = null;
                Context context = EnjoyStaInternal.getInstance().getContext();
                if (context != null) {
                    if ((sp = context.getSharedPreferences("EnjoyStatistics",
                            Context.MODE_PRIVATE)) != null) {
                        editor = sp.edit();
                    }
                }
                if (editor != null) {
                    editor.putLong(APP_DURATION, duration);
                }
                if (editor != null) {
                    editor.apply();
                }

            }
        } catch (Exception e) {
        }
    }

    //============= device_register_success ============================

    public static void setIsRegisterSuccess(boolean isSuccess) {
        StatPreferences.putStatBoolean(DEVICE_REGISTER_SUCCESS, isSuccess);
    }

    public static boolean getIsRegisterSuccess() {
        return StatPreferences.getStatBoolean(DEVICE_REGISTER_SUCCESS);
    }

    /**
     * Expects the whole event list serialized as a JSON array string, because getEventDatas
     * rejects anything else.
     */
    public static void setEventData(String json) {
        StatPreferences.putStatString(EVENT_DATAS, json);
    }

    /**
     * Returns a fresh LinkedList, which is empty when nothing is stored, the stored value was
     * cleared to "" or it fails to parse.
     */
    public static List<EnjoyStaInternal.EventData> getEventDatas() {
        String json = StatPreferences.getStatString(EVENT_DATAS);
        Gson converter = GsonProvider.Holder.INSTANCE;
        // 用 GSON 把 JSON 转成 Java 对象
        List<EnjoyStaInternal.EventData> datas = new LinkedList<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JsonElement json1 = JsonParser.parseString(json);
                // A non-array value is thrown into the catch below, so the caller gets an empty
                // list instead of an error.
                if (!(json1 instanceof JsonArray)) {
                    throw new IllegalStateException("Not a JSON Array: " + json1);
                }
                for (JsonElement json2 : (JsonArray) json1) {
                    // Elements are decoded one at a time; if one fails, the elements added before
                    // it stay in the list and the rest are dropped.
                    EnjoyStaInternal.EventData evenData = GsonProvider.Holder.INSTANCE.fromJson(json2, EnjoyStaInternal.EventData.class);
                    datas.add(evenData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return datas;
    }

    /**
     * Clears by storing an empty string, which getEventDatas treats as no data.
     */
    public static void removeEventDatas() {
        StatPreferences.putStatString(EVENT_DATAS, "");
    }

    /**
     * value must be non-null, since value.toString() is called to build the stored string.
     */
    public static void setJson(String key, JSONObject value) {
        Objects.toString(value);
        if (com.google.firebase.b.a)
            com.google.firebase.b.d();
        StatPreferences.putStatString(key, value.toString());
    }

    /**
     * Returns null both for an empty entry and for one that can't be parsed as a JSON object, so
     * callers can't tell the two apart.
     */
    public static JSONObject getJson(String key) {
        if (com.google.firebase.b.a)
            com.google.firebase.b.d();
        String jsonStr = StatPreferences.getStatString(key);
        try {
            if (jsonStr.length() > 0) {
                return new JSONObject(jsonStr);
            }
        } catch (JSONException e) {
            return null;
        }
        return null;
    }

    /**
     * Stores an empty string, so a later getJson on this key returns null.
     */
    public static void removeJson(String key) {
        if (com.google.firebase.b.a)
            com.google.firebase.b.d();
        StatPreferences.putStatString(key, "");
    }

}
