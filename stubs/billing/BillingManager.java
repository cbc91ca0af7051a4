package billing;

import android.content.Context;

import androidx.room.Room;

import billing.room.SkuDetailsDao;
import entity.Purchase;

/**
 * Stands in for the in-house billing module's client holder (not served). It owns the Room cache,
 * one per application; the paywall reads prices from it on the main thread, so main-thread
 * queries are allowed. Nothing here makes a purchase.
 */
public class BillingManager {
    /** Play Billing's Purchase.PurchaseState.PURCHASED; PENDING (2) does not count as bought. */
    private static final int PURCHASED = 1;
    private static BillingManager instance;
    private final Context context;
    private final BillingDatabase database;

    private BillingManager(Context context) {
        this.context = context;
        database = Room.databaseBuilder(context, BillingDatabase.class, "billing.db").allowMainThreadQueries().build();
    }

    public static synchronized BillingManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            if (instance != null) instance.database.close();
            instance = new BillingManager(app);
        }
        return instance;
    }

    public BillingDatabase getDatabase() {
        return database;
    }

    public SkuDetailsDao getSkuDetailsDao() {
        return database.skuDetailsDao();
    }

    public boolean isPurchased(String sku) {
        Purchase purchase = database.purchaseDao().findBySku(sku);
        return purchase != null && purchase.getPurchaseState() == PURCHASED;
    }
}
