/*
 * Keeps install-referrer details in one lazily created shared object, restored from a JSON string
 * read through ToolPreference when one is present. setReferrerUrl splits the query-style referrer
 * into an alternating key/value array, and getValueByKey scans that array. Each UTM getter returns
 * its explicitly set field or, when that is empty, the matching referrer parameter. toString turns
 * the whole object into JSON with JsonUtil.
 */
package com.obsavel.enjoystatisticssdk.bean;

import android.text.TextUtils;

import com.obsavel.enjoystatisticssdk.EnjoyStaInternal;
import com.obsavel.enjoystatisticssdk.tool.ToolPreference;

import json.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ReferrerInfoBean {
    private static ReferrerInfoBean instance;
    /**
     * Tokens of the referrer split on both & and =, still URL-encoded. Even indexes are keys and
     * odd ones are values, so "utm_source=g&utm_medium=cpc" becomes [utm_source, g, utm_medium,
     * cpc]. A value holding a raw = adds a token and shifts every later pair.
     */
    private String[] keyValues;
    private long referrerClickTime;
    private long appInstallTime;
    private String referrerUrl;
    private boolean instantExperienceLaunched;

    private String utmSource;
    private String utmMedium;
    private String utmTerm;
    private String utmContent;
    private String utmCampaign;
    private String utmAndi;

    private ReferrerInfoBean() {
    }

    public static ReferrerInfoBean getInstance() {
        if (instance == null) {
            // Locks on EnjoyStaInternal.class, not this class, so creation is serialized with any
            // other code holding that lock.
            synchronized (EnjoyStaInternal.class) {
                if (instance == null) {
                    String json = ToolPreference.getInstallReferrerBean();
                    if(!TextUtils.isEmpty(json)){
                        // A stored JSON that is empty or parses to null leaves instance null, so
                        // the check below falls back to a blank object.
                        instance = (ReferrerInfoBean) JsonUtil.fromJson(ReferrerInfoBean.class, json);
                    }
                    if(instance == null)
                        instance = new ReferrerInfoBean();
                }
            }
        }
        return instance;
    }

    public long getAppInstallTime() {
        return appInstallTime;
    }

    public String[] getKeyValues() {
        return keyValues;
    }

    public long getReferrerClickTime() {
        return referrerClickTime;
    }

    public String getReferrerUrl() {
        return referrerUrl;
    }

    /**
     * The set field wins when non-empty; otherwise the value comes from the referrer parameter
     * named anid.
     */
    public String getUtmAndi() {
        if(!TextUtils.isEmpty(utmAndi))
            return utmAndi;
        else
            return getValueByKey("anid");
    }

    public String getUtmCampaign() {
        if(!TextUtils.isEmpty(utmCampaign))
            return utmCampaign;
        else
            return getValueByKey("utm_campaign");
    }

    public String getUtmContent() {
        if(!TextUtils.isEmpty(utmContent))
            return utmContent;
        else
            return getValueByKey("utm_content");
    }

    public String getUtmMedium() {
        if(!TextUtils.isEmpty(utmMedium))
            return utmMedium;
        else
            return getValueByKey("utm_medium");
    }

    public String getUtmSource() {
        if(!TextUtils.isEmpty(utmSource))
            return utmSource;
        else
            return getValueByKey("utm_source");
    }

    public String getUtmTerm() {
        if(!TextUtils.isEmpty(utmTerm))
            return utmTerm;
        else
            return getValueByKey("utm_term");
    }

    /**
     * Decodes each even-index token and compares it exactly with key; the first match wins, so
     * duplicate keys return the earliest value. For "a=1&b" the array is [a, 1, b]: looking up b
     * matches at i = 2, and since 3 is not below the length 3 the result is "". Null or empty
     * input and any decoding failure also give "".
     */
    public String getValueByKey(String key){
        if(keyValues == null || keyValues.length == 0 || TextUtils.isEmpty(key))
            return "";
        try {
            for(int i = 0 ; i < keyValues.length ; i+=2){
                if(key.equals(URLDecoder.decode(keyValues[i],"UTF-8"))){
                    return  (i+1)<keyValues.length ? URLDecoder.decode(keyValues[i+1],"UTF-8") : "";
                }
            }
        }catch (UnsupportedEncodingException | IllegalArgumentException e){
            e.printStackTrace();
        }
        return "";
    }

    public boolean isInstantExperienceLaunched() {
        return instantExperienceLaunched;
    }

    public void setAppInstallTime(long appInstallTime) {
        this.appInstallTime = appInstallTime;
    }

    public void setInstantExperienceLaunched(boolean instantExperienceLaunched) {
        this.instantExperienceLaunched = instantExperienceLaunched;
    }

    public void setKeyValues(String[] keyValues) {
        this.keyValues = keyValues;
    }

    public void setReferrerClickTime(long referrerClickTime) {
        this.referrerClickTime = referrerClickTime;
    }

    public void setReferrerUrl(String referrerUrl) {
        this.referrerUrl = referrerUrl;
        // Keeps keyValues derived from the URL; a later setKeyValues call replaces it
        // independently of referrerUrl.
        keyValues = referrerUrl.split("&|=");
    }

    public void setUtmAndi(String utmAndi) {
        this.utmAndi = utmAndi;
    }

    public void setUtmCampaign(String utmCampaign) {
        this.utmCampaign = utmCampaign;
    }

    public void setUtmContent(String utmContent) {
        this.utmContent = utmContent;
    }

    public void setUtmMedium(String utmMedium) {
        this.utmMedium = utmMedium;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public void setUtmTerm(String utmTerm) {
        this.utmTerm = utmTerm;
    }

    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }
}
