/*
 * Declares the Room queries on the Purchase table. They cover an insert that replaces on conflict,
 * a lookup by sku, an update of the acknowledged flag by purchase token, a full listing, and two
 * deletions limited to one skuType.
 */
package billing.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import entity.Purchase;

@Dao
public interface PurchaseDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Purchase purchase);

    @Query("DELETE FROM Purchase WHERE skuType = (:skuType)")
    void deleteByType(String skuType);

    @Query("SELECT * FROM Purchase WHERE sku = (:sku)")
    Purchase findBySku(String sku);

    @Query("UPDATE Purchase SET acknowledged =(:acknowledged) WHERE purchaseToken = (:purchaseToken)")
    void updateAcknowledged(String purchaseToken, boolean acknowledged);

    @Query("SELECT * FROM Purchase")
    List<Purchase> getAllPurchases();

    /**
     * Keeps only the listed skus of one skuType: every row of that type whose sku is missing from
     * the array is deleted.
     */
    @Query("DELETE FROM PURCHASE WHERE sku NOT IN (:skus) AND skuType =(:skuType)")
    void deleteNotInSkus(String[] skus, String skuType);
}
