// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing, not served here).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A billing client with no store behind it, answering unpaid. It connects at once and lists every
 * product it is asked for at one plain price, but a purchase flow ends as if the user backed out
 * (USER_CANCELED), and no purchase is owned. Only a test's own call to
 * {@link #approveNextPurchaseForTest()} lets the next flow end in a purchase, which this client
 * then owns. As in the library, a purchase flow's outcome comes on the main thread and every other
 * answer on the calling thread: posted to its Looper, or at once on a thread that has none.
 */
public class BillingClient {

    /** Product types. */
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    /** The response codes this client gives. */
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    private static final long PLAIN_PRICE_MICROS = 990_000L;
    private static final String PLAIN_PRICE = "$0.99";
    private static final String CURRENCY = "USD";
    private static final AtomicInteger ORDERS = new AtomicInteger();
    private static volatile boolean approveNextPurchase;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Owned purchases with their product type, as {type, purchase} pairs. */
    private final List<Object[]> owned = new CopyOnWriteArrayList<>();
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Test hook: the next purchase flow, on any client, ends in a purchase. Only tests call it. */
    public static void approveNextPurchaseForTest() {
        approveNextPurchase = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // ready never goes back to false and onBillingServiceDisconnected is never called here,
        // while the library's connection to Play can drop and be reported that way.
        ready = true;
        BillingResult ok = result(BillingResponseCode.OK, "");
        onCallingThread(() -> stateListener.onBillingSetupFinished(ok));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         ProductDetailsResponseListener detailsListener) {
        if (!ready) {
            BillingResult disconnected = notConnected();
            onCallingThread(() -> detailsListener.onProductDetailsResponse(disconnected, new ArrayList<>()));
            return;
        }
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList()) {
            details.add(listed(product.productId(), product.productType()));
        }
        BillingResult ok = result(BillingResponseCode.OK, "");
        onCallingThread(() -> detailsListener.onProductDetailsResponse(ok, details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        if (!ready) {
            BillingResult disconnected = notConnected();
            onCallingThread(() -> purchasesListener.onQueryPurchasesResponse(disconnected, new ArrayList<>()));
            return;
        }
        List<Purchase> purchases = new ArrayList<>();
        for (Object[] entry : owned) {
            if (entry[0].equals(params.productType())) {
                purchases.add((Purchase) entry[1]);
            }
        }
        BillingResult ok = result(BillingResponseCode.OK, "");
        onCallingThread(() -> purchasesListener.onQueryPurchasesResponse(ok, purchases));
    }

    /**
     * Shows no store: the flow ends at once and the purchases-updated listener hears how. The
     * result returned says whether the flow could start.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            BillingResult disconnected = notConnected();
            mainHandler.post(() -> listener.onPurchasesUpdated(disconnected, null));
            return disconnected;
        }
        ProductDetails details = params.productDetailsParamsList().get(0).productDetails();
        BillingResult outcome;
        List<Purchase> bought = null;
        if (owns(details.getProductId())) {
            outcome = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
        } else if (approveNextPurchase) {
            approveNextPurchase = false;
            Purchase purchase = newPurchase(details, params);
            owned.add(new Object[]{details.getProductType(), purchase});
            bought = Collections.singletonList(purchase);
            outcome = result(BillingResponseCode.OK, "");
        } else {
            outcome = result(BillingResponseCode.USER_CANCELED, "No store here: the purchase was not made.");
        }
        List<Purchase> purchases = bought;
        mainHandler.post(() -> listener.onPurchasesUpdated(outcome, purchases));
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener ackListener) {
        BillingResult outcome;
        if (!ready) {
            outcome = notConnected();
        } else {
            outcome = result(BillingResponseCode.ITEM_NOT_OWNED, "No owned purchase has this token.");
            for (Object[] entry : owned) {
                Purchase purchase = (Purchase) entry[1];
                if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                    entry[1] = acknowledged(purchase);
                    outcome = result(BillingResponseCode.OK, "");
                }
            }
        }
        BillingResult answer = outcome;
        onCallingThread(() -> ackListener.onAcknowledgePurchaseResponse(answer));
    }

    private static void onCallingThread(Runnable answer) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            answer.run();
        } else {
            new Handler(looper).post(answer);
        }
    }

    private boolean owns(String productId) {
        for (Object[] entry : owned) {
            if (((Purchase) entry[1]).getProducts().contains(productId)) {
                return true;
            }
        }
        return false;
    }

    /** The store's listing of a product: one plain price; a subscription renews by the period its id names. */
    private static ProductDetails listed(String productId, String productType) {
        if (SkuType.SUBS.equals(productType)) {
            ProductDetails.PricingPhase phase = new ProductDetails.PricingPhase(
                    PLAIN_PRICE, PLAIN_PRICE_MICROS, CURRENCY, periodOf(productId));
            ProductDetails.SubscriptionOfferDetails offer = new ProductDetails.SubscriptionOfferDetails(
                    "offer-" + productId, new ProductDetails.PricingPhases(Collections.singletonList(phase)));
            return new ProductDetails(productId, productType, productId, null, Collections.singletonList(offer));
        }
        return new ProductDetails(productId, productType, productId,
                new ProductDetails.OneTimePurchaseOfferDetails(PLAIN_PRICE, PLAIN_PRICE_MICROS, CURRENCY), null);
    }

    private static String periodOf(String productId) {
        String id = productId.toLowerCase(Locale.ROOT);
        if (id.contains("year")) {
            return "P1Y";
        }
        if (id.contains("week")) {
            return "P1W";
        }
        return "P1M";
    }

    private Purchase newPurchase(ProductDetails details, BillingFlowParams params) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.0000-" + ORDERS.incrementAndGet());
            json.put("packageName", context.getPackageName());
            json.put("productIds", new JSONArray().put(details.getProductId()));
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 1);
            json.put("purchaseToken", UUID.randomUUID().toString());
            if (params.obfuscatedAccountId() != null) {
                json.put("obfuscatedAccountId", params.obfuscatedAccountId());
            }
            if (params.obfuscatedProfileId() != null) {
                json.put("obfuscatedProfileId", params.obfuscatedProfileId());
            }
            json.put("acknowledged", false);
            // The signature is left empty here, while a purchase from Play carries a signature
            // over this JSON made with the app's licensing key.
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Purchase acknowledged(Purchase purchase) {
        try {
            JSONObject json = new JSONObject(purchase.getOriginalJson());
            json.put("acknowledged", true);
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult notConnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not connected.");
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            // Does nothing here, and this stub's build() never asks for it, while the library's
            // build() refuses a builder on which pending purchases were not enabled.
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }
}
