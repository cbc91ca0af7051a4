package entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Stands in for the in-house billing module's cached product (com.inhouse.android_module_billing,
 * not served): a Room row of table SkuDetails with the fields of a Play Billing SkuDetails that the
 * paywall reads. Periods are ISO 8601 ("P7D"); an empty period means none.
 */
@Entity(tableName = "SkuDetails")
public class ProductDetails {
    @PrimaryKey @NonNull public String sku = "";
    public String type;
    public long priceAmountMicros;
    public String priceCurrencyCode;
    @NonNull public String freeTrialPeriod = "";
    public long introductoryPriceAmountMicros;
    public String introductoryPricePeriod;
    public int introductoryPriceCycles;

    public long getPriceAmountMicros() { return priceAmountMicros; }
    public String getPriceCurrencyCode() { return priceCurrencyCode; }
    @NonNull public String getFreeTrialPeriod() { return freeTrialPeriod; }
    public long getIntroductoryPriceAmountMicros() { return introductoryPriceAmountMicros; }
    public String getIntroductoryPricePeriod() { return introductoryPricePeriod; }
    public int getIntroductoryPriceCycles() { return introductoryPriceCycles; }
}
