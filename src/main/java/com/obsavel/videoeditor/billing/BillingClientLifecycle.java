/*
 * Connects the app to the Play Store billing service, tied to a lifecycle owner, and publishes
 * billing outcomes through SingleLiveEvent fields that observers subscribe to. create() runs on
 * ON_CREATE: it builds a BillingClientImpl with this object as its purchase listener, registers
 * the purchases-updated broadcast receiver and binds the Play Store billing service. destroy()
 * runs on ON_DESTROY and undoes those steps. The purchase-query, purchase-update and consume paths
 * pass each BillingResponse through handleBillingResult into billingState before they post a
 * ResponseData result. Every public call returns silently while the client is not ready.
 */
package com.obsavel.videoeditor.billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zza;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import playbilling.BillingResponse;
import playbilling.BillingResponses;
import playbilling.BillingServiceConnection;
import playbilling.BillingSetupListener;
import playbilling.ConsumeListener;
import playbilling.ConsumeRequest;
import playbilling.ConsumeTask;
import playbilling.PurchasesBroadcastManager;
import playbilling.PurchasesBroadcastReceiver;
import playbilling.PurchasesUpdateListener;
import playbilling.SkuDetailsQueryTask;
import playbilling.SkuDetailsTimeoutTask;
import playbilling.SkuEntry;
import playbilling.TimeoutTask;

import billinglistener.SkuDetailsListener;

import billingmodel.BillingDetails;
import billingmodel.BillingState;
import billingmodel.ResponseData;

/**
 * Acts as its own setup and purchase-update callback: the client built in create() receives this
 * object, and create() also feeds its own setup failures straight into onBillingSetupFinished.
 */
public class BillingClientLifecycle implements LifecycleObserver, PurchasesUpdateListener, BillingSetupListener {
    /**
     * Only stores the context; nothing connects until create() runs on ON_CREATE, and create()
     * rejects a null context.
     */
    public BillingClientLifecycle(Context context) {
        this.context = context;
    }

    /**
     * 单例的实例
     */
    public static volatile BillingClientLifecycle instance;
    /**
     * 连接状态
     */
    public final SingleLiveEvent<Boolean> connectionState = new SingleLiveEvent<>();
    /**
     * GooglePlay购买查询结果
     */
    public final SingleLiveEvent<ResponseData<List<Purchase>>> purchasesResult = new SingleLiveEvent<>();
    /**
     * 消耗结果
     */
    public final SingleLiveEvent<ResponseData<Purchase>> consumeResult = new SingleLiveEvent<>();
    /**
     * Receives the outcome of consumePurchase when its done flag is false; consumeResult receives
     * it when done is true.
     */
    public final SingleLiveEvent<ResponseData<Purchase>> acknowledgeResult = new SingleLiveEvent<>();
    /**
     * 内购查询结果
     */
    public final SingleLiveEvent<ResponseData<List<Purchase>>> inAppPurchasesResult = new SingleLiveEvent<>();
    public final SingleLiveEvent<ResponseData<List<Purchase>>> subscriptionPurchasesResult = new SingleLiveEvent<>();
    public final SingleLiveEvent<ResponseData<BillingDetails>> billingDetailsResult = new SingleLiveEvent<>();
    /**
     * 订单各个状态
     */
    public final SingleLiveEvent<BillingState> billingState = new SingleLiveEvent<>();
    public final SingleLiveEvent<ResponseData<List<SkuDetails>>> inAppSkuDetails = new SingleLiveEvent<>();
    public final SingleLiveEvent<ResponseData<List<SkuDetails>>> subscriptionSkuDetails = new SingleLiveEvent<>();
    public final SingleLiveEvent<ResponseData<List<SkuDetails>>> skuDetailsByType = new SingleLiveEvent<>();
    public final SingleLiveEvent<ResponseData<List<SkuDetails>>> skuDetailsExtra = new SingleLiveEvent<>();

    /**
     * 上下文环境
     */
    public Context context;
    /**
     * BillingClient对象
     */
    public BillingClient billingClient;

    public int retryCount = 0;

    /**
     * 创建BillingClient
     * 会初始化连接BillingClient
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        // 增加检查Context
        if (context == null) {
            // Thrown before billingClient is assigned, so the instance is left without a client.
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // 初始化BillingClient
        billingClient = new BillingClientImpl(null, true, context, this);
        // 安全检查处理
        if (!billingClient.isReady()) {
            // 开始连接BillingClient
            BillingClientImpl client = (BillingClientImpl) billingClient;
            // Repeats the readiness check on the concrete type; every branch below ends in
            // onBillingSetupFinished, except a successful bind, which returns.
            if (client.isReady()) {
                zza.zzj("BillingClient", "Service connection is valid. No need to re-initialize.");
                onBillingSetupFinished(BillingResponses.OK);
            } else if (client.a == 1) {
                // A value of 1 in a is set just before binding below, and here it is treated as a
                // connection already under way.
                zza.zzk("BillingClient", "Client is already in the process of connecting to billing service.");
                onBillingSetupFinished(BillingResponses.CLIENT_CONNECTING);
            } else if (client.a == 3) {
                // destroy() leaves a at 3 in its finally block, so a client that was torn down
                // reports SERVICE_DISCONNECTED here instead of binding again.
                zza.zzk("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                onBillingSetupFinished(BillingResponses.SERVICE_DISCONNECTED);
            } else {
                // Set to 1 before binding; if binding cannot start, the code below puts a back to
                // 0.
                client.a = 1;
                // 注册购买更新广播
                PurchasesBroadcastManager broadcastManager = client.d;
                PurchasesBroadcastReceiver receiver = (PurchasesBroadcastReceiver) broadcastManager.receiver;
                Context receiverContext = (Context) broadcastManager.context;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // The registered flag keeps the receiver from being registered twice for the
                // PURCHASES_UPDATED action.
                if (!receiver.registered) {
                    receiverContext.registerReceiver((PurchasesBroadcastReceiver) receiver.manager.receiver, filter);
                    receiver.registered = true;
                }
                zza.zzj("BillingClient", "Starting in-app billing setup.");
                // The connection object gets this as its listener; destroy() later clears that
                // listener under the connection's lock.
                client.g = new BillingServiceConnection(client, this);
                // 绑定Play商店的计费服务
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                // Only the first resolved service is used, and it is accepted only if its package
                // is com.android.vending and it has a class name.
                List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(intent, 0);
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String name = serviceInfo.name;
                        if ("com.android.vending".equals(packageName) && name != null) {
                            ComponentName componentName = new ComponentName(packageName, name);
                            Intent bindIntent = new Intent(intent);
                            bindIntent.setComponent(componentName);
                            // client.b goes to the service as the playBillingLibraryVersion extra.
                            bindIntent.putExtra("playBillingLibraryVersion", client.b);
                            // The flag 1 is Context.BIND_AUTO_CREATE; after a successful bind the
                            // method returns without calling onBillingSetupFinished.
                            if (client.e.bindService(bindIntent, client.g, 1)) {
                                zza.zzj("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            zza.zzk("BillingClient", "Connection to Billing service is blocked.");
                        } else {
                            zza.zzk("BillingClient", "The device doesn't have valid Play Store.");
                        }
                    }
                }
                // Reached when no usable service resolves, the package or class check fails, or
                // bindService returns false; a goes back to 0.
                client.a = 0;
                zza.zzj("BillingClient", "Billing service unavailable on device.");
                onBillingSetupFinished(BillingResponses.BILLING_UNAVAILABLE);
            }
        }
    }

    /**
     * BillingClient的连接回调，发送连接状态事件
     *
     * @param billingResult 连接结果
     */
    @Override
    public void onBillingSetupFinished(BillingResponse billingResult) {
        // The incoming code is used only after the client's own state passes: the client must be
        // ready and h must be true, or nothing is posted. For example, create()'s
        // BILLING_UNAVAILABLE path arrives with the client not ready, so connectionState receives
        // no value at all.
        int billingResponseCode = billingResult.responseCode;
        boolean serviceInitialized = false;
        // 再次检查
        if (billingClient != null && billingClient.isReady()) {
            // 再次判断捕获处理
            BillingClientImpl client = (BillingClientImpl) billingClient;
            // featureResult is OK only when the client is ready and h is true;
            // SERVICE_DISCONNECTED and FEATURE_NOT_SUPPORTED both leave serviceInitialized false.
            BillingResponse featureResult = !client.isReady() ? BillingResponses.SERVICE_DISCONNECTED
                    : client.h ? BillingResponses.OK : BillingResponses.FEATURE_NOT_SUPPORTED;
            serviceInitialized = featureResult.responseCode == 0;
        }
        // 判断结果
        if (!serviceInitialized) {
            return;
        }
        // 真正处理连接状态事件发送
        if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
            // Posts true only for response code OK; any other code that got past the check above
            // posts false.
            connectionState.postValue(true);
        } else {
            connectionState.postValue(false);
        }
    }

    /**
     * 销毁BillingClient
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // 检查状态
        if (billingClient.isReady()) {
            // Reached only when the client reports ready; otherwise destroy() does nothing.
            BillingClientImpl client = (BillingClientImpl) billingClient;
            try {
                // The purchases receiver is unregistered before the connection is torn down.
                client.d.unregisterReceiver();
                if (client.g != null) {
                    BillingServiceConnection connection = client.g;
                    // The listener and the disconnected flag change together under
                    // connection.lock, so code that synchronizes on that lock sees both changes at
                    // once.
                    synchronized (connection.lock) {
                        connection.listener = null;
                        connection.disconnected = true;
                    }
                }
                // Unbinds only when both g and f are set; f is cleared afterwards either way.
                if (client.g != null && client.f != null) {
                    zza.zzj("BillingClient", "Unbinding from service.");
                    client.e.unbindService(client.g);
                    client.g = null;
                }
                client.f = null;
                ExecutorService executor = client.t;
                if (executor != null) {
                    // shutdownNow interrupts running tasks and drops queued ones; the reference is
                    // then cleared.
                    executor.shutdownNow();
                    client.t = null;
                }
            } catch (Exception e) {
                zza.zzk("BillingClient", "There was an exception while ending connection: " + e);
            } finally {
                // The finally block sets a to 3 even when teardown throws, and create()'s check
                // for 3 treats that as a closed client.
                client.a = 3;
            }
        }
    }

    /**
     * BillingClient购买商品的回调
     *
     * @param billingResult 购买结果
     * @param list          购买列表
     */
    @Override
    public void onPurchasesUpdated(BillingResponse billingResult, List<Purchase> list) {
        // A null result is ignored entirely: neither billingState nor purchasesResult receives a
        // value.
        if (billingResult == null) {
            return;
        }
        // Google购买处理
        handleBillingResult(billingResult);
        // Success needs both OK and a non-null list; OK with a null list posts the same failure as
        // any other code.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            if (list == null) {
                // Purchase失败
                purchasesResult.postValue(new ResponseData<>(false, null));
            } else {
                // Purchase成功
                purchasesResult.postValue(new ResponseData<>(true, list));
            }
        } else {
            // Purchase失败
            purchasesResult.postValue(new ResponseData<>(false, null));
        }
    }

    /**
     * 用于进行查询GooglePlay购买项目信息
     */
    public void queryInAppPurchases() {
        // 安全检查处理，客户端在连接初始化启动好之前会是“空闲状态”
        if (!billingClient.isReady()) {
            // Returns without posting when not ready, so observers of inAppPurchasesResult get
            // nothing rather than a failure.
            return;
        }
        // 查询购买信息
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        // 处理购买异常
        handleBillingResult(result.b);
        // 判断处理
        if (result.b.responseCode == BillingClient.BillingResponseCode.OK) {
            // result.b supplies the response code and result.a the list posted on success; OK with
            // a null list counts as failure.
            if (result.a == null) {
                // Purchase失败
                inAppPurchasesResult.postValue(new ResponseData<>(false, null));
            } else {
                // Purchase成功
                inAppPurchasesResult.postValue(new ResponseData<>(true, result.a));
            }
        } else {
            // Purchase失败
            inAppPurchasesResult.postValue(new ResponseData<>(false, null));
        }
    }

    /**
     * BillingResult处理
     *
     * @param billingResult 结果
     */
    public void handleBillingResult(@NonNull BillingResponse billingResult) {
        // 是否成功
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            // Every non-OK code posts ERROR first, then a more specific state for all codes except
            // SERVICE_DISCONNECTED and ITEM_ALREADY_OWNED. Because two values are posted, LiveData
            // may deliver only the later one if the main thread has not run between them, for
            // example USER_CANCELED without ERROR.
            billingState.postValue(BillingState.ERROR);
            // 购买失败
            switch (billingResult.responseCode) {
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    break;
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    // 用户取消
                    billingState.postValue(BillingState.USER_CANCELED);
                    break;
                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                    // 不支持
                    billingState.postValue(BillingState.NOT_SUPPORTED);
                    break;
                // Any other non-OK code, such as BILLING_UNAVAILABLE, ends as FAIL.
                default:
                    billingState.postValue(BillingState.FAIL);
                    break;
            }
        }
    }

    /**
     * 查询商品详情
     *
     * @param skuList     商品id列表
     * @param done        传给结果监听的标记
     * @param productType 商品类型
     */
    public void querySkuDetails(List<String> skuList, final boolean done, final String productType) {
        // 安全检查处理 参考queryInAppPurchases()
        if (!billingClient.isReady()) {
            // Returns before the null productType check, so a null type is rejected only while the
            // client is ready.
            return;
        }
        // The list is copied before use; a null skuList throws NullPointerException here.
        final ArrayList<String> skuListNew = new ArrayList<>(skuList);
        if (productType == null) {
            throw new IllegalArgumentException("SKU type must be set");
        }
        BillingClient skuClient = billingClient;
        // Error codes, timeouts and results below all go to this listener, which is built with
        // this instance, productType and done.
        SkuDetailsListener skuDetailsResponseListener = new SkuDetailsListener(this, productType, done);
        BillingClientImpl client = (BillingClientImpl) skuClient;
        if (!client.isReady()) {
            skuDetailsResponseListener.onSkuDetailsResponse(BillingResponses.SERVICE_DISCONNECTED, null);
        } else if (TextUtils.isEmpty(productType)) {
            // An empty but non-null type reaches the listener as EMPTY_SKU_TYPE instead of
            // throwing.
            zza.zzk("BillingClient", "Please fix the input params. SKU type can't be empty.");
            skuDetailsResponseListener.onSkuDetailsResponse(BillingResponses.EMPTY_SKU_TYPE, null);
        } else {
            ArrayList<SkuEntry> skuEntries = new ArrayList<>();
            // Any empty SKU aborts the whole request with an exception before anything is sent;
            // for example, ["a", ""] throws on the second entry.
            for (String sku : skuListNew) {
                if (TextUtils.isEmpty(sku)) {
                    throw new IllegalArgumentException("SKU must be set.");
                }
                skuEntries.add(new SkuEntry(sku));
            }
            // Google Skus Request
            if ((Future) client.g(new SkuDetailsQueryTask(client, productType, skuEntries, skuDetailsResponseListener),
                    30000L, new SkuDetailsTimeoutTask(skuDetailsResponseListener), client.d()) == null) {
                // client.g gets the query task, a 30000 ms value and a timeout task; a null return
                // from it sends client.f()'s result to the listener.
                skuDetailsResponseListener.onSkuDetailsResponse(client.f(), null);
            }
        }
    }

    /**
     * 消耗购买
     *
     * @param purchase 购买信息
     * @param done     为true时发送到consumeResult，否则发送到acknowledgeResult
     */
    public void consumePurchase(Purchase purchase, final boolean done) {
        // 安全检查处理 参考queryInAppPurchases()
        if (!billingClient.isReady()) {
            return;
        }
        // purchase.d() is used as the purchase token; null throws here, while an empty string is
        // reported below as INVALID_PURCHASE_TOKEN.
        String purchaseToken = purchase.d();
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        // 执行消耗查询操作，监听结果
        ConsumeRequest consumePurchaseParams = new ConsumeRequest();
        consumePurchaseParams.purchaseToken = purchaseToken;
        BillingClient purchaserequestadl = billingClient;

        // The listener first updates billingState, then posts to consumeResult or
        // acknowledgeResult according to done: the Purchase on OK, null otherwise. For example,
        // done false with USER_CANCELED posts ERROR and USER_CANCELED to billingState and a failed
        // ResponseData to acknowledgeResult.
        ConsumeListener consumeResponseListener = new ConsumeListener() {
            @Override
            public void onConsumeResponse(BillingResponse billingResult) {
                handleBillingResult(billingResult);
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (done) {
                        consumeResult.postValue(new ResponseData<>(true, purchase));
                    } else {
                        acknowledgeResult.postValue(new ResponseData<>(true, purchase));
                    }
                } else {
                    if (done) {
                        consumeResult.postValue(new ResponseData<>(false, null));
                    } else {
                        acknowledgeResult.postValue(new ResponseData<>(false, null));
                    }
                }
            }
        };
        // 真正执行消耗操作
        BillingClientImpl client = (BillingClientImpl) purchaserequestadl;
        // The checks run in order: not ready, empty token, m false, then a null return from
        // client.g; each one reports its code through the same listener.
        if (!client.isReady()) {
            consumeResponseListener.onConsumeResponse(BillingResponses.SERVICE_DISCONNECTED);
        } else if (TextUtils.isEmpty(consumePurchaseParams.purchaseToken)) {
            zza.zzk("BillingClient", "Please provide a valid purchase token.");
            consumeResponseListener.onConsumeResponse(BillingResponses.INVALID_PURCHASE_TOKEN);
        } else if (!client.m) {
            consumeResponseListener.onConsumeResponse(BillingResponses.API_VERSION_NOT_SUPPORTED);
        } else if ((Future) client.g(new ConsumeTask(client, consumePurchaseParams, consumeResponseListener), 30000L,
                new TimeoutTask(consumeResponseListener, 1), client.d()) == null) {
            consumeResponseListener.onConsumeResponse(client.f());
        }
    }
}
