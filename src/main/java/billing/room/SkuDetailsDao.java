/*
 * Declares Room access to the SkuDetails table as ProductDetails rows: an insert that replaces on
 * conflict, a fetch of one row by sku, or a read of only its type column.
 */
package billing.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import entity.ProductDetails;

@Dao
public interface SkuDetailsDao {
     @Insert(onConflict = OnConflictStrategy.REPLACE)
     void insert(ProductDetails skuDetails);

     @Query("SELECT * FROM SkuDetails WHERE sku = (:sku)")
     ProductDetails findBySku(String sku);

     @Query("SELECT type FROM SkuDetails WHERE sku = (:sku)")
     String getTypeBySku(String sku);
}
