/*
 * Holds device and app attributes shared by the SDK's requests in one eagerly created object.
 * loadData fills the uuid, an Android id and the locale, OS and device fields, while channel,
 * package name, app version and the user and open ids arrive through setters. getHttpUserAgent
 * joins several of them into the User-Agent that NetExecutor sends. setStartTime with
 * updateEndTime measures a session in seconds and hands the length to ToolPreference.
 */
package com.obsavel.enjoystatisticssdk.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.b;
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal;
import com.obsavel.enjoystatisticssdk.tool.ToolPreference;

import java.util.Locale;
import java.util.UUID;

import util.w;

public class CommonData {
    /**
     * Public and non-final, so getInstance returns whatever object this field holds when it is
     * called.
     */
    public static CommonData instance = new CommonData() ;

    public String phoneModel;
    public String phoneBrand;
    public String appVersion;
    public String deviceUuid ="";
    public String channel;
    public String lang;
    public String osVersion;
    public String packageName;
    public String userId = "";
    public String openId = "";
    public String androidId = "";
    public long startTime;

    public static CommonData getInstance(){
        return instance;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    /**
     * Reads channel, package and version from fields, so unset ones print as null, but takes the
     * OS version, model and brand straight from Build rather than from loadData's copies. For
     * example: gp/com.x/1.2 (Linux; U; Android 13; M1/acme).
     */
    public String getHttpUserAgent() {
        return channel + "/"//渠道
                + packageName + "/"//包名
                + appVersion
                + " "
                + "(Linux; U; Android " + Build.VERSION.RELEASE + "; "//安卓系统版本
                + Build.MODEL + "/"//手机型号
                + Build.BRAND + ")";//品牌
    }

    public String getLang() {
        return lang;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPhoneBrand() {
        return phoneBrand;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getUserId() {
        return userId;
    }

    public void loadData(Context context){
        // The uuid is looked up first under the server version as a string, then from the generic
        // stored uuid, then from w.c().
        String oldUuId = String.valueOf(EnjoyStaInternal.getInstance().getServerVersion());
        String uuid = ToolPreference.getDifUuid(oldUuId);
        if(TextUtils.isEmpty(uuid)){
            uuid = ToolPreference.getUuid();
        }
        if(TextUtils.isEmpty(uuid)){
            uuid = w.c();
        }
        this.deviceUuid = uuid;
        this.androidId = ToolPreference.getAndroidId();
        // An empty stored id is replaced by a random UUID, which is passed to
        // ToolPreference.setAndroidId.
        if(this.androidId.equals("")){
            androidId = UUID.randomUUID().toString();
            ToolPreference.setAndroidId(androidId);
        }
        if(TextUtils.isEmpty(deviceUuid))
            b.f();

        //设备语言代码-国家代码
        lang = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        //安卓系统版本
        osVersion = Build.VERSION.RELEASE;
        //手机型号
        phoneModel = Build.MODEL;
        //手机品牌
        phoneBrand = Build.BRAND;
        b.f();
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStartTime() {
        // Whole seconds since the epoch, the unit updateEndTime subtracts from.
        this.startTime = System.currentTimeMillis() / 1000;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void updateCurrentEndTime(){
        long time = System.currentTimeMillis() / 1000 ;
        updateEndTime(time);
    }

    public void updateEndTime(long time){
        // A start of 1000 and an end of 1060 give 60. If setStartTime was never called, startTime
        // is 0 and the duration equals the whole end timestamp.
        long duration = time - startTime ;
        ToolPreference.updateAppDuration(duration);
    }
}
