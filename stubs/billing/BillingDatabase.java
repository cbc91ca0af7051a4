package billing;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import billing.room.PurchaseDao;
import billing.room.PurchaseDaoImpl;
import billing.room.SkuDetailsDao;
import entity.ProductDetails;
import entity.Purchase;

/**
 * Stands in for the in-house billing module's Room database (not served): the purchase and
 * product cache. Room generates the SkuDetailsDao; the purchase table is served by the app's own
 * hand-written billing/room/PurchaseDaoImpl.
 */
@Database(entities = {Purchase.class, ProductDetails.class}, version = 1, exportSchema = false)
public abstract class BillingDatabase extends RoomDatabase {
    private PurchaseDao purchaseDao;

    public abstract SkuDetailsDao skuDetailsDao();

    public synchronized PurchaseDao purchaseDao() {
        if (purchaseDao == null) {
            purchaseDao = new PurchaseDaoImpl(this);
        }
        return purchaseDao;
    }
}
