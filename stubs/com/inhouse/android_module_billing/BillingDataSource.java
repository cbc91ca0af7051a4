/*
 * startConnection sets the state to IN_PROGRESS and posts the load to the main thread. There, the
 * store file's entries whose productId is among the requested SKUs go into the SkuDetails cache.
 * Then the state turns READY, the product listener gets 0, and queryPurchases posts the
 * purchases-updated and query-complete calls. Any exception while loading sets FAILED and passes
 * its message to the billing listener instead. getInstance builds and starts a new instance only
 * on the first call or for another application context, so later calls keep the first SKU lists.
 */
package com.inhouse.android_module_billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import billing.BillingListener;
import billing.BillingManager;
import billing.BillingQueryListener;
import billing.BillingSkuListener;
import billing.BillingState;
import billing.room.PurchaseDao;
import entity.ProductDetails;
import entity.Purchase;

/**
 * Stands in for the in-house billing module's data source (com.inhouse.android_module_billing, not
 * served), which wraps Play Billing. Its store is the data file billing/store.json beside it: a
 * connection puts the details of the requested products into the Room cache. It answers unpaid:
 * a purchase flow ends without a purchase, nothing here records one, and a product counts as bought
 * only when a purchase row is in the cache. The key is not checked and no product is consumed.
 * Listeners are called on the main thread.
 */
public class BillingDataSource {
    private static final String TAG = "BillingDataSource";
    private static BillingDataSource instance;
    private final Context context;
    private final List<String> skus = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BillingState billingState = BillingState.INITIALIZE;
    private BillingListener billingListener;
    private BillingSkuListener skuListener;
    private BillingQueryListener queryListener;

    private BillingDataSource(Context context, String[] inAppSkus, String[] subsSkus) {
        this.context = context;
        skus.addAll(Arrays.asList(inAppSkus));
        skus.addAll(Arrays.asList(subsSkus));
    }

    public static synchronized BillingDataSource getInstance(Context context, String[] inAppSkus, String[] subsSkus, String[] autoConsumeSkus, String base64Key) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new BillingDataSource(app, inAppSkus, subsSkus);
            instance.startConnection();
        }
        return instance;
    }

    public void startConnection() {
        billingState = BillingState.IN_PROGRESS;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    loadProducts();
                } catch (Exception e) {
                    billingState = BillingState.FAILED;
                    if (billingListener != null) billingListener.onError(e.getMessage());
                    return;
                }
                billingState = BillingState.READY;
                if (skuListener != null) skuListener.onStatusChanged(0);
                queryPurchases();
            }
        });
    }

    private void loadProducts() throws Exception {
        InputStream in = BillingDataSource.class.getResourceAsStream("/billing/store.json");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        JSONArray store = new JSONArray(out.toString("UTF-8"));
        for (int i = 0; i < store.length(); i++) {
            JSONObject json = store.getJSONObject(i);
            if (!skus.contains(json.getString("productId"))) continue;
            ProductDetails details = new ProductDetails();
            details.sku = json.getString("productId");
            details.type = json.getString("type");
            details.priceAmountMicros = json.getLong("price_amount_micros");
            details.priceCurrencyCode = json.getString("price_currency_code");
            details.freeTrialPeriod = json.optString("freeTrialPeriod");
            details.introductoryPriceAmountMicros = json.optLong("introductoryPriceAmountMicros");
            details.introductoryPricePeriod = json.optString("introductoryPricePeriod");
            details.introductoryPriceCycles = json.optInt("introductoryPriceCycles");
            BillingManager.getInstance(context).getSkuDetailsDao().insert(details);
        }
    }

    public void resume() {
        startConnection();
    }

    /** The flow ends as a user leaving the store sheet: no purchase, the listener is told. */
    public void launchBillingFlow(Activity activity, String sku) {
        Log.i(TAG, "launchBillingFlow " + sku);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (billingListener != null) billingListener.onPurchasesUpdated();
            }
        });
    }

    public void queryPurchases() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (billingListener != null) billingListener.onPurchasesUpdated();
                if (queryListener != null) queryListener.onQueryComplete();
            }
        });
    }

    public boolean isPurchased(String sku) {
        return BillingManager.getInstance(context).isPurchased(sku);
    }

    /** The purchases owned now. */
    public List<Purchase> getPurchases() {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : purchaseDao().getAllPurchases()) {
            if (isPurchased(purchase.getSku())) owned.add(purchase);
        }
        return owned;
    }

    /** Every cached purchase, owned or not, one line each. */
    public List<String> getPurchaseHistory() {
        List<String> history = new ArrayList<>();
        for (Purchase purchase : purchaseDao().getAllPurchases()) {
            history.add(purchase.getSku() + " " + purchase.getOrderId() + " " + purchase.getPurchaseTime() + " " + purchase.getPurchaseState());
        }
        return history;
    }

    private PurchaseDao purchaseDao() {
        return BillingManager.getInstance(context).getDatabase().purchaseDao();
    }

    public boolean isInitialized() {
        return billingState != BillingState.INITIALIZE;
    }

    public boolean isReady() {
        return billingState == BillingState.READY;
    }

    public BillingState getBillingState() {
        return billingState;
    }

    public void setBillingListener(BillingListener billingListener) {
        this.billingListener = billingListener;
    }

    public void setSkuListener(BillingSkuListener skuListener) {
        this.skuListener = skuListener;
    }

    public void setQueryListener(BillingQueryListener queryListener) {
        this.queryListener = queryListener;
    }
}
