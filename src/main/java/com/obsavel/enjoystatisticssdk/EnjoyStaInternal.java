/*
 * Collects analytics events into a shared in-memory queue, saves that queue to preferences and
 * uploads it in batches once it reaches a threshold. It also sends device registration, activity,
 * install-referrer and purchase reports through the inherited event() calls. Several reports that
 * need a device uuid are parked in pendingRequests under their URL while the uuid is empty. The
 * registration callback stores the uuid the server returns and then replays the parked requests.
 * init() should run first: it picks the server URLs, restores saved events and starts a background
 * advertising-ID lookup, all on the single instance that getInstance() hands out.
 */
package com.obsavel.enjoystatisticssdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.appcompat.app.e_2;

import com.bumptech.glide.AppUtils;
import com.google.firebase.b;
import com.obsavel.enjoystatisticssdk.bean.FormatHistory;
import com.obsavel.enjoystatisticssdk.bean.ReferrerInfoBean;
import com.obsavel.enjoystatisticssdk.bean.ReferrerInfoListener;
import com.obsavel.enjoystatisticssdk.bean.RegisterDeviceResponse;
import com.obsavel.enjoystatisticssdk.bean.ServerResponseCallback;
import com.obsavel.enjoystatisticssdk.network.CommonData;
import com.obsavel.enjoystatisticssdk.network.IServerResponseCallback;
import com.obsavel.enjoystatisticssdk.network.NetExecutor;
import com.obsavel.enjoystatisticssdk.tool.ToolPreference;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;

import util.w;

import json.JsonUtil;

/**
 * 提供内部给后台使用的接口
 */
public class EnjoyStaInternal extends EnjoySta {

    /**
     * Single shared instance, created lazily by getInstance().
     */
    public static EnjoyStaInternal mEnjoyStaInternal;

    /**
     * Default server version until init() calls setServerVersion() with its level.
     */
    public int serverVersion = SERVER_VERSION.VERSION_RELEASE_CN;
    /**
     * Stays empty until setServerVersion() runs. Purchase URLs are built on it, and the
     * registration replay rebuilds parked purchase keys with it, so it must hold the same value
     * when a request is parked and when it is replayed.
     */
    public String baseUrl = "";
    /**
     * Local copy of the device uuid, filled by setUuid(), eventRegisterDevice() and getUuid(). The
     * uuid that gates sending is the one held in CommonData.
     */
    public String deviceUuid;//设备唯一标识
    /**
     * Sent as the "deviceUuid" parameter of every request. setExternalUuid() only ever sets it to
     * a non-empty value.
     */
    public String externalUuid;//外部设置的设备唯一标识
    public String userPseudoId;
    /**
     * Read by the purchase-history success callback and by the registration replay to mark that
     * type as uploaded, so it holds whichever type was reported last.
     */
    public String lastPurchaseType;//上次上报的购买历史类型
    /**
     * Filled on a background thread by init(). Requests built before that lookup finishes carry
     * null.
     */
    public String deviceAdId;//广告ID
    /**
     * Cleared only when an active report succeeds; eventReportActiveDevice(true) sets it again.
     */
    public boolean activeReportPending = true;//活跃数据未发送
    // Starts false, so the start's active report (asked for before the registration) goes out, or
    // waits for the registration when there is no uuid yet.
    public boolean registerReady = false;//设备注册完成

    // 是否正在上传事件
    public boolean uploading = false;

    /**
     * Checks a second time inside the class lock, so two threads racing on the first call end up
     * with the same object.
     */
    public static EnjoyStaInternal getInstance() {
        if (mEnjoyStaInternal == null) {
            synchronized (EnjoyStaInternal.class) {
                if (mEnjoyStaInternal == null) {
                    mEnjoyStaInternal = new EnjoyStaInternal();
                }
                return mEnjoyStaInternal;
            }
        } else {
            return mEnjoyStaInternal;
        }
    }

    /**
     * 上传本地所存储的event。
     *
     * @param uuid
     * @param onlyCache {true-->忽略缓存数量限制，立即上传}
     */
    public final void uploadQueuedEvents(final String uuid, boolean onlyCache) {
        // 当本地已经缓存的event数量达到缓存数量时才发送到服务器
        // 当本地已有数据正在上传时不用重复发送(即uploading)
        // 当开发者主动调用flush方法时直接发送，忽略条件限制
        b.c();
        // The queue is stored so that events not yet sent are loaded again by the next init.
        synchronized (eventQueue) {
            // Runs on every call, even when nothing is sent, so the saved copy matches the
            // in-memory queue.
            ToolPreference.setEventData(JsonUtil.toJson(eventQueue));
        }

        // With eventCacheCount at 5 and 3 events queued, a normal call returns here. A flush
        // (onlyCache true) goes past this check.
        if (eventQueue.size() < eventCacheCount && !onlyCache) {
            return;
        }

        // Allows one upload at a time. Events added while it runs stay in the queue and go with a
        // later upload.
        if (uploading) {
            return;
        }

        if (eventQueue.size() == 0) {
            return;
        }

        // Without a uuid nothing is sent. The queue is kept and is already saved.
        if (TextUtils.isEmpty(CommonData.getInstance().getDeviceUuid())) {
            return;
        }

        synchronized (eventQueue) {
            // Set inside the lock before sending. Both callbacks clear it again.
            uploading = true;
            // 先备份当前队列长度，防止发送数据时不能正确删除。
            final int length = eventQueue.size();
            if (b.a) {
                JsonUtil.toJson(eventQueue);
                b.c();
            }
            // The callback removes only the first length entries, because new events are appended
            // at the tail while the request is in flight.
            sendEventData(uuid, eventQueue, new ServerResponseCallback() {
                @Override
                public void onSuccess(String responseContent) {
                    super.onSuccess(responseContent);

                    // 上传成功
                    ToolPreference.removeEventDatas();
                    // 删除原有数据
                    synchronized (eventQueue) {
                        synchronized (EnjoyStaInternal.this) {
                            // Example: 6 events are sent and 2 arrive during the upload. The queue
                            // then holds 8, the loop removes the first 6, and the 2 new ones stay.
                            // The block is skipped if the queue has shrunk below length.
                            if (eventQueue != null && eventQueue.size() - 1 >= length - 1) {
                                for (int i = 0; i <= length - 1; i++) {
                                    eventQueue.remove(0);
                                }
                            }
                        }
                    }

                    b.c();
                    // Cleared after the sent events are removed, so the next call sees the trimmed
                    // queue.
                    uploading = false;
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    super.onError(errCode, errMsg);
                    b.c();
                    // On error the queue is left as it is, and the same events are sent again on
                    // the next trigger.
                    uploading = false;
                }
            });
        }
    }

    @Override
    public void init(Context context, int level) {
        super.init(context, level);
        // The level also serves as the server version. Values other than 1 to 3 leave baseUrl
        // unchanged and pass an empty data URL to NetExecutor.
        setServerVersion(level);

        try {
            // The package name and version name fill the common request data. A failure here is
            // only printed.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            setExtData(packageInfo.packageName, packageInfo.versionName, "");
            setRequestChannel("GOOGLEPLAY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (eventQueue) {
            //获取本地存储的数据
            List<EventData> eventDatas = ToolPreference.getEventDatas();
            // Keeps the newest 1000 saved events. For example, 1200 saved events lose their first
            // 200.
            if (eventDatas.size() > 1000) {
                eventDatas.subList(0, eventDatas.size() - 1000).clear();
            }
            // Appended after any events queued before init().
            eventQueue.addAll(eventDatas);
        }

        CommonData.getInstance().setStartTime();

        initRequestCommonInfo();

        //获取广告ID
        if (TextUtils.isEmpty(deviceAdId)) {
            // The lookup runs off the calling thread, and nothing is notified when it ends. A new
            // executor is created each time init() runs while the ID is still empty.
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        deviceAdId = AppUtils.Companion.getAdvertisingId(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * 上传PurchaseHistoryResponse，
     *
     * @param json
     * @param type
     */
    public void eventReportPurchaseHistory(final List<FormatHistory> json, String type, boolean isOnlyReport) {
        // Delegates with an empty appsflyer id.
        eventReportPurchaseHistory(json, type, isOnlyReport, "");

    }

    public void eventReportPurchaseHistory(final List<FormatHistory> json, String type, boolean isOnlyReport, String appsflyerId) {
        if (json == null || json.isEmpty()) {
            return;
        }
        String jsonString = JsonUtil.toJson(json);
        // Skips a type that is already uploaded, unless isOnlyReport asks to send it anyway.
        if (ToolPreference.isGpHistoryUpload(type) && !isOnlyReport) {
            return;
        }
        // Stored for the callback and the registration replay, which mark this type as uploaded.
        lastPurchaseType = type;
        b.c();


        HashMap<String, String> params = new HashMap<>(10);
        params.put("purchaseHistoryData", jsonString);
        params.put("userPseudoId", userPseudoId);
        // "inapp" maps to "1"; any other type, such as "subs", maps to "2".
        String productType = type.equals("inapp") ? "1" : "2";
        params.put("productType", productType);
        params.put("appsflyer_id", appsflyerId);
        params.put("uuId", CommonData.getInstance().getDeviceUuid());
        params.put("channelname", CommonData.getInstance().getChannel());
        params.put("lang", CommonData.getInstance().getLang());
        params.put("versionName", CommonData.getInstance().getAppVersion());
        params.put("pkgName", CommonData.getInstance().getPackageName());
        params.put("deviceUuid", externalUuid);
        // A full URL, unlike the relative paths used for the other reports. It is also the key the
        // registration callback looks up in pendingRequests.
        String url = e_2.s(new StringBuilder(), baseUrl, "/googlePay/purchaseHistoryRecordReport.html?osType=1");
        // Parks the request until registration. A later history report with the same URL replaces
        // the earlier one, so only the latest is kept.
        if (TextUtils.isEmpty(CommonData.getInstance().getDeviceUuid())) {
            if (pendingRequests != null) {
                pendingRequests.put(url, params);
            }
            b.f();
            return;
        }
        ServerResponseCallback serverResponseCallback = new ServerResponseCallback() {
            @Override
            public void onSuccess(String responseContent) {
                super.onSuccess(responseContent);
                // Marks whatever type lastPurchaseType holds when the response arrives, which may
                // come from a later report.
                ToolPreference.setGpHistoryUploaded(lastPurchaseType);
                ToolPreference.removeJson("PurchaseHistoryList");
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                b.f();
            }
        };

        event(url, params, serverResponseCallback);

    }

    public void eventReportGpInstallReferrer(String pseudoId) {
        // Once a referrer report has succeeded, it is never sent again.
        if (ToolPreference.isGpInstallReferrer()) {
            return;
        }

        if (!TextUtils.isEmpty(pseudoId)) {
            // An empty pseudoId keeps the current value. The registration replay passes "" for
            // this reason.
            userPseudoId = pseudoId;
        }
        HashMap<String, String> params = new HashMap<>(10);
        params.put("uuId", CommonData.getInstance().getDeviceUuid());
        params.put("userId", CommonData.getInstance().getUserId());
        params.put("lang", CommonData.getInstance().getLang());
        params.put("channelName", CommonData.getInstance().getChannel());
        params.put("appVersion", CommonData.getInstance().getAppVersion());
        params.put("pkgName", CommonData.getInstance().getPackageName());
        params.put("userPseudoId", userPseudoId);
        params.put("deviceAdId", deviceAdId);
        params.put("deviceUuid", externalUuid);

        String url = "/clientDevice/upDeviceUtmSource.html?osType=1";

        // The replay ignores these parked params and rebuilds them by calling this method again,
        // which then picks up the uuid that registration set.
        if (TextUtils.isEmpty(CommonData.getInstance().getDeviceUuid())) {
            if (pendingRequests != null) {
                pendingRequests.put(url, params);
            }
            b.f();
            return;
        }

        ServerResponseCallback serverResponseCallback = new ServerResponseCallback() {
            @Override
            public void onSuccess(String responseContent) {
                super.onSuccess(responseContent);
                ToolPreference.setGpInstallReferrer();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                b.f();
            }
        };


        event(url, params, serverResponseCallback);
    }

    /**
     * 获取服务器参数信息
     */
    public void eventGetServerInfo() {
        event("/clientDevice/getServerParamInfo.html?osType=1");
    }

    /**
     * 注册设备
     *
     * @param userId
     */
    public void eventRegisterDevice(String userId) {
        eventRegisterDevice(userId, "");
    }


    /**
     * @param userId
     * @param userPseudoId 为空时沿用已设置的值
     */
    public void eventRegisterDevice(String userId, String userPseudoId) {

        // Stored before the early return, so later reports use this user ID even when no
        // registration is sent.
        CommonData.getInstance().setUserId(userId);

        //是否已经成功注册
        registerReady = false;
        // If an earlier registration succeeded, the stored "RegisterDevice" data is dropped, no
        // request is made and registerReady stays false.
        if (ToolPreference.getIsRegisterSuccess()) {
            ToolPreference.removeJson("RegisterDevice");
            return;
        }

        if (!TextUtils.isEmpty(CommonData.getInstance().getDeviceUuid())) {
            w.d(CommonData.getInstance().getDeviceUuid());
        }

        // The uuid is chosen in this order: the field, then CommonData after loadData(), then the
        // value from w.c().
        if (TextUtils.isEmpty(deviceUuid)) {
            CommonData.getInstance().loadData(mContext);

            deviceUuid = CommonData.getInstance().getDeviceUuid();
            if (TextUtils.isEmpty(deviceUuid)) {
                deviceUuid = w.c();
            }

        }

        // While this is true, eventReportActiveDevice() sends nothing, and it stays true after
        // registration ends. The active report parked before registration goes out through the
        // replay below.
        registerReady = true;

        HashMap<String, String> params = new HashMap<>(5);
        params.put("userId", userId == null ? "" : userId);
        params.put("deviceUuid", externalUuid);
        // Sends the local deviceUuid, which may have come from the fallback chain above rather
        // than from CommonData.
        params.put("uuId", deviceUuid);

        if (!TextUtils.isEmpty(userPseudoId)) {
            this.userPseudoId = userPseudoId;
        }


        params.put("userPseudoId", this.userPseudoId);
        params.put("deviceAdId", deviceAdId);


        String installReferrerBean = ToolPreference.getInstallReferrerBean();
        if (!TextUtils.isEmpty(installReferrerBean)) {
            ReferrerInfoBean.getInstance();
        }

        ServerResponseCallback serverResponseCallback = new ServerResponseCallback() {
            @Override
            public void onSuccess(String responseContent) {
                try {
                    RegisterDeviceResponse registerDeviceResponse = (RegisterDeviceResponse) JsonUtil.fromJson(RegisterDeviceResponse.class, responseContent);
                    // Registration counts as successful only when the response parses, retCode is
                    // 1 and a uuid is present. Otherwise nothing is stored and the parked requests
                    // stay parked.
                    if (registerDeviceResponse != null && registerDeviceResponse.getRetCode() == 1 && !TextUtils.isEmpty(registerDeviceResponse.getUuId())) {
                        // Puts the uuid into CommonData, so the uuid checks in the replayed
                        // reports now pass.
                        setUuid(registerDeviceResponse.getUuId());
                        ToolPreference.setIsRegisterSuccess(true);
                        ToolPreference.removeJson("RegisterDevice");
                        //注册成功后上传之前的缓存请求
                        if (pendingRequests != null) {
                            //之前的活跃数据上传
                            if (pendingRequests.containsKey("/clientDevice/activeDeviceReport.html?osType=1")) {
                                // Replays the parked params. Success clears activeReportPending,
                                // just as a direct report does.
                                event("/clientDevice/activeDeviceReport.html?osType=1", pendingRequests.get("/clientDevice/activeDeviceReport.html?osType=1"), new IServerResponseCallback() {
                                    @Override
                                    public void onSuccess(String responseContent) {
                                        activeReportPending = false;
                                    }

                                    @Override
                                    public void onError(int errCode, String errMsg) {

                                    }
                                });
                                pendingRequests.remove("/clientDevice/activeDeviceReport.html?osType=1");
                            }

                            //谷歌应用市场安装来源上传
                            if (pendingRequests.containsKey("/clientDevice/upDeviceUtmSource.html?osType=1")) {
                                // Rebuilt with the current state rather than taken from the parked
                                // params.
                                eventReportGpInstallReferrer("");
                                pendingRequests.remove("/clientDevice/upDeviceUtmSource.html?osType=1");
                            }

                            //谷歌应用市场订单上传
                            String GP_PURCHASE_HISTORY_REPORT = baseUrl + "/googlePay/purchaseHistoryRecordReport.html?osType=1";
                            // The key is rebuilt from the current baseUrl and must match the URL
                            // used when the request was parked.
                            if (pendingRequests.containsKey(GP_PURCHASE_HISTORY_REPORT)) {
                                event(GP_PURCHASE_HISTORY_REPORT, pendingRequests.get(GP_PURCHASE_HISTORY_REPORT));
                                pendingRequests.remove(GP_PURCHASE_HISTORY_REPORT);
                                // The type is marked as uploaded as soon as the request is issued.
                                // This two-argument event call takes no callback.
                                ToolPreference.setGpHistoryUploaded(lastPurchaseType);
                            }


                            //订单上传，注意订单上传不能重复上传
                            String GP_PURCHASE_REPORT = baseUrl + "/googlePay/purchaseReport.html?osType=1";
                            if (pendingRequests.containsKey(GP_PURCHASE_REPORT)) {
                                event(GP_PURCHASE_REPORT, pendingRequests.get(GP_PURCHASE_REPORT));
                                pendingRequests.remove(GP_PURCHASE_REPORT);
                            }

                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or replaying stops the remaining replays.
                    e.getMessage();
                    b.f();

                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
            }
        };
        event("/clientDevice/registerNewDevice.html?osType=1", params, serverResponseCallback);
    }


    /**
     * 上传活跃数据
     */
    public void eventReportActiveDevice(boolean isPend) {

        // true arms another active report; false leaves the flag as it is.
        if (isPend) {
            activeReportPending = true;
        }
        eventReportActiveDevice();


    }

    @Override
    public void setRequestChannel(String channel) {
        // The channel is stored first so the refresh that follows includes it.
        CommonData.getInstance().setChannel(channel);
        initRequestCommonInfo();
    }

    public void getReferrerInfo(ReferrerInfoListener referrerInfoListener) {

    }

    /**
     * 正常的打点事件，用于本项目
     *
     * @param eventId
     */
    public void eventReportNormal(String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        synchronized (eventQueue) {
            // Appends and drops the oldest entry once the queue passes 1000, so the 1001st event
            // pushes out the first.
            eventQueue.add(new EventData(eventId, System.currentTimeMillis()));
            if (eventQueue.size() > 1000) {
                eventQueue.remove(0);
            }
        }

        // Goes through the cache threshold, so the upload may wait for more events.
        uploadQueuedEvents(CommonData.getInstance().getUserId(), false);
    }

    /**
     * 正常的打点事件，用于本项目
     *
     * @param eventId
     */
    public void eventReportNormal(String eventId, String param1) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        synchronized (eventQueue) {
            // Same as the one-argument form, plus param1.
            EventData eventData = new EventData(eventId, System.currentTimeMillis());
            eventData.setParam1(param1);
            eventQueue.add(eventData);
            if (eventQueue.size() > 1000) {
                eventQueue.remove(0);
            }
        }

        // Uploads under the same threshold rule.
        uploadQueuedEvents(CommonData.getInstance().getUserId(), false);
    }

    /**
     * 统计购买
     *
     * @param productId     产品ID
     * @param purchaseToken 购买Token
     */
    public void eventReportPurchase(String orderId, String productId, long purchaseTime, String purchaseToken, String productType) {
        eventReportPurchase(orderId, productId, purchaseTime, purchaseToken, productType, "");
    }

    public void eventReportPurchase(String orderId, String productId, long purchaseTime, String purchaseToken, String productType, String appsflyerId) {
        if (b.a) {
            b.c();
        }
        HashMap<String, String> params = new HashMap<>(15);
        params.put("userPseudoId", userPseudoId);
        // "inapp" maps to "1"; anything else maps to "2".
        String productTypeStr = productType.equals("inapp") ? "1" : "2";
        params.put("productType", productTypeStr);
        params.put("orderId", orderId);
        params.put("productId", productId);
        params.put("purchaseTime", String.valueOf(purchaseTime));
        params.put("purchaseToken", purchaseToken);
        params.put("appsflyer_id", appsflyerId);
        params.put("uuId", CommonData.getInstance().getDeviceUuid());
        params.put("channelname", CommonData.getInstance().getChannel());
        params.put("lang", CommonData.getInstance().getLang());
        params.put("versionName", CommonData.getInstance().getAppVersion());
        params.put("pkgName", CommonData.getInstance().getPackageName());
        params.put("deviceUuid", externalUuid);

        String url = e_2.s(new StringBuilder(), baseUrl, "/googlePay/purchaseReport.html?osType=1");

        // Unlike the history report, a purchase made without a uuid is dropped here, not parked.
        if (TextUtils.isEmpty(CommonData.getInstance().getDeviceUuid())) {

            b.f();
            return;
        }

        ServerResponseCallback serverResponseCallback = new ServerResponseCallback() {
            @Override
            public void onSuccess(String responseContent) {
                super.onSuccess(responseContent);

                // A success always marks "subs" history as uploaded, whatever productType was.
                ToolPreference.setGpHistoryUploaded("subs");
                ToolPreference.removeJson("Purchase");
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                b.f();
            }
        };

        event(url, params, serverResponseCallback);
    }


    /**
     * 同步上传event打点信息。
     *
     * @param uuid
     */
    public boolean eventReportSync(String uuid, List<EventData> eventList) {
        // Sends the given list on its own and never touches the queue.
        if (b.a) {
            JsonUtil.toJson(eventList);
            b.c();
        }


        HashMap<String, String> params = new HashMap<>(5);
        params.put("userId", uuid == null ? "" : uuid);
        params.put("uuId", CommonData.getInstance().getDeviceUuid());
        params.put("deviceUuid", externalUuid);
        params.put("eventData", JsonUtil.toJson(eventList));
        // Returns false without a uuid; otherwise returns the result of eventSync().
        if (TextUtils.isEmpty(CommonData.getInstance().getDeviceUuid())) {


            b.f();
            return false;
        }

        return eventSync("/clientEvent/eventDataReport.html?osType=1", params);
    }

    public void flushEventReport() {
        // onlyCache true bypasses only the threshold. The uploading, empty-queue and uuid checks
        // still apply.
        uploadQueuedEvents(CommonData.getInstance().getUserId(), true);
    }


    public void setUserId(String userId) {
        CommonData.getInstance().setUserId(userId);
    }

    public void setUuid(String uuid) {
        // An empty uuid clears the local field but leaves CommonData unchanged.
        deviceUuid = uuid;
        if (TextUtils.isEmpty(uuid)) {
            b.f();
            return;
        }
        CommonData.getInstance().setDeviceUuid(uuid);
        w.d(uuid);

    }

    public void setExternalUuid(String externalUuid) {
        // Empty values are ignored, so this field cannot be cleared through this method.
        if (!TextUtils.isEmpty(externalUuid)) {
            this.externalUuid = externalUuid;
        }
    }

    public void setUserPseudoId(String userPseudoId) {
        // Empty values are ignored; the previous pseudo ID stays.
        if (!TextUtils.isEmpty(userPseudoId)) {
            this.userPseudoId = userPseudoId;
        }

    }

    /**
     * 重置启动时间
     */
    public void resetStartTime(){
        // Only the start time held in CommonData changes.
        CommonData.getInstance().setStartTime();
    }


    public void setExtData(String pkgName, String appVersion, String openId) {
        if (b.a) {
            b.c();
        }
        CommonData.getInstance().setPackageName(pkgName);
        CommonData.getInstance().setAppVersion(appVersion);
        CommonData.getInstance().setOpenId(openId);
        // Reloads stored data after the three values are set, then refreshes the common request
        // info.
        CommonData.getInstance().loadData(mContext);
        initRequestCommonInfo();

    }


    /**
     * 上传活跃数据
     */
    public void eventReportActiveDevice() {
        b.c();
        // Sends only while a report is pending and no registration has been issued in this
        // session.
        if (activeReportPending && !registerReady) {
            String userId = CommonData.getInstance().getUserId();
            HashMap<String, String> params = new HashMap<>(5);
            params.put("userId", userId == null ? "" : userId);
            params.put("uuId", CommonData.getInstance().getDeviceUuid());
            // The reported activeDuration is read from preferences.
            params.put("activeDuration", String.valueOf(ToolPreference.getAppDuration()));
            params.put("deviceUuid", externalUuid);
            if (TextUtils.isEmpty(CommonData.getInstance().getDeviceUuid())) {
                if (pendingRequests != null) {
                    // Parked under its relative path. The registration callback replays these
                    // exact params, and a later park replaces them.
                    pendingRequests.put("/clientDevice/activeDeviceReport.html?osType=1", params);
                }
                b.f();
                return;
            }

            IServerResponseCallback serverResponseCallback = new IServerResponseCallback() {
                @Override
                public void onSuccess(String responseContent) {
                    activeReportPending = false;
                }

                @Override
                public void onError(int errCode, String errMsg) {

                }
            };

            // The error callback leaves activeReportPending set, so a later call tries again.
            event("/clientDevice/activeDeviceReport.html?osType=1", params, serverResponseCallback);
        }

    }


    /**
     * 正常的打点事件，用于本项目
     *
     * @param eventId
     */
    public void eventReportNormal(String eventId, String param1, String param2) {
        // Same as the one-argument form, plus two parameters.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        synchronized (eventQueue) {
            EventData eventData = new EventData(eventId, System.currentTimeMillis());
            eventData.setParam1(param1);
            eventData.setParam2(param2);
            eventQueue.add(eventData);
            if (eventQueue.size() > 1000) {
                eventQueue.remove(0);
            }
        }

        uploadQueuedEvents(CommonData.getInstance().getUserId(), false);
    }

    /**
     * 正常的打点事件，用于本项目
     *
     * @param eventId
     */
    public void eventReportNormal(String eventId, String param1, String param2, String param3) {
        // Same as the one-argument form, plus three parameters.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        synchronized (eventQueue) {
            EventData eventData = new EventData(eventId, System.currentTimeMillis());
            eventData.setParam1(param1);
            eventData.setParam2(param2);
            eventData.setParam3(param3);
            eventQueue.add(eventData);
            if (eventQueue.size() > 1000) {
                eventQueue.remove(0);
            }
        }

        uploadQueuedEvents(CommonData.getInstance().getUserId(), false);
    }

    /**
     * Shared by the reporting methods, the upload path and init(). Code that changes it locks on
     * the list itself.
     */
    public LinkedList eventQueue = new LinkedList<EventData>();

    /**
     * Number of queued events that triggers a normal upload.
     */
    public int eventCacheCount = 5;

    public void setEventCacheCount(int count) {
        // Values below 1 are clamped, so 0 or -3 become 1.
        this.eventCacheCount = count < 1 ? 1 : count;
    }


    /**
     * Returns without sending and without calling responseCallback when there is no uuid.
     */
    public final void sendEventData(String userId, List<EventData> eventList, ServerResponseCallback responseCallback) {
        HashMap<String, String> params = new HashMap<>(5);
        params.put("userId", userId == null ? "" : userId);
        params.put("uuId", CommonData.getInstance().getDeviceUuid());
        params.put("deviceUuid", externalUuid);
        params.put("eventData", JsonUtil.toJson(eventList));
        if (TextUtils.isEmpty(CommonData.getInstance().getDeviceUuid())) {

            b.f();
            return;
        }
        event("/clientEvent/eventDataReport.html?osType=1", params, responseCallback);
    }

    /**
     * One queued event: an id, a time in milliseconds and up to three optional params that stay
     * null unless set. It is serialized through JsonUtil both for saving and for upload.
     */
    public static class EventData {
        private String eventId;
        private String param1; // 参数1
        private String param2; // 参数2
        private String param3; // 参数3
        private long time;

        public EventData(String eventId, long time) {
            this.eventId = eventId;
            this.time = time;
        }

        public String getEventId() {
            return eventId;
        }

        public String getParam1() {
            return param1;
        }

        public String getParam2() {
            return param2;
        }

        public String getParam3() {
            return param3;
        }

        public long getTime() {
            return time;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }


        public void setParam1(String param1) {
            this.param1 = param1;
        }

        public void setParam2(String param2) {
            this.param2 = param2;
        }

        public void setParam3(String param3) {
            this.param3 = param3;
        }

        public void setTime(long time) {
            this.time = time;
        }


    }

    /**
     * Source retention only: it just checks which ints are passed to setServerVersion() while
     * compiling.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SERVER_VERSION {
        int VERSION_TEST = 1;
        int VERSION_RELEASE = 2;
        int VERSION_RELEASE_CN = 3;
    }

    public int getServerVersion() {
        return serverVersion;
    }

    /**
     * @param serverVersion {@link SERVER_VERSION#VERSION_TEST,SERVER_VERSION#VERSION_RELEASE,VERSION_RELEASE_CN}
     */
    public void setServerVersion(@SERVER_VERSION int serverVersion) {
        this.serverVersion = serverVersion;
        String baseDataUrl = "";
        // The switch has no default, so an unknown version keeps the old baseUrl and sends an
        // empty data URL.
        switch (serverVersion) {
            case SERVER_VERSION.VERSION_TEST:
                baseUrl = "https://sit-buy.vendor-pay.example/zone/1.0.1";
                baseDataUrl = "https://sit-analytics.vendor-stats.example/vsAnalytics/1.0.1";
                break;
            case SERVER_VERSION.VERSION_RELEASE:
                // In release, JVM system properties can replace the hosts; the path is appended in
                // both cases.
                baseUrl = System.getProperty("watermark.url.stabuy", "https://buy.vendor-pay.example") + "/zone/1.0.1";
                baseDataUrl = System.getProperty("watermark.url.stadata", "https://analytics.vendor-stats.example") + "/vsAnalytics/1.0.1";
                break;
            case SERVER_VERSION.VERSION_RELEASE_CN:
                baseUrl = "https://cn-buy.vendor-cn.example/zone/1.0.1";
                baseDataUrl = "https://cn-analytics.vendor-cn.example/vsAnalytics/1.0.1";
                break;
        }

        // Event and device reports go to this data URL through NetExecutor; baseUrl is used only
        // for the purchase URLs.
        NetExecutor.getInstance().setBaseUrl(baseDataUrl);
    }

    public String getBasePath() {
        return ".vendorsta/";
    }

    public Context getContext() {
        return mContext;
    }

    public String getUuid(boolean contains) {
        // The uuid in CommonData takes priority over every fallback.
        String uuid = CommonData.getInstance().getDeviceUuid();

        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }

        // Uses the same fallback chain as eventRegisterDevice().
        if (TextUtils.isEmpty(deviceUuid)) {
            CommonData.getInstance().loadData(mContext);

            deviceUuid = CommonData.getInstance().getDeviceUuid();
            if (TextUtils.isEmpty(deviceUuid)) {
                deviceUuid = w.c();
            }

        }

        // An empty result is returned without writing it to CommonData.
        if (TextUtils.isEmpty(deviceUuid)) {
            return deviceUuid;
        }

        // A fallback uuid is written to CommonData, so later uuid checks pass.
        CommonData.getInstance().setDeviceUuid(deviceUuid);
        return deviceUuid;
    }
}
