/*
 * A mutable Room row with one getter and setter per column, and the sku as primary key, so the
 * table holds at most one row per product. Unlike Play Billing's Purchase, which is built from its
 * JSON and signature and only read, each field here is set alone and none is checked against
 * originalJson.
 */
package entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Stands in for the in-house billing module's cached purchase (com.inhouse.android_module_billing,
 * not served): a Room row of table Purchase, the fields of a Play Billing purchase, as
 * billing/room/PurchaseDaoImpl reads and writes them.
 */
@Entity(tableName = "Purchase")
public class Purchase {
    private String orderId;
    private String packageName;
    @PrimaryKey @NonNull private String sku = "";
    private String skuType;
    private long purchaseTime;
    private String purchaseToken;
    private int purchaseState;
    private String developerPayload;
    private boolean acknowledged;
    private boolean autoRenewing;
    private String originalJson;
    private String signature;
    private String obfuscatedAccountId;
    private String obfuscatedProfileId;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    @NonNull public String getSku() { return sku; }
    public void setSku(@NonNull String sku) { this.sku = sku; }
    public String getSkuType() { return skuType; }
    public void setSkuType(String skuType) { this.skuType = skuType; }
    public long getPurchaseTime() { return purchaseTime; }
    public void setPurchaseTime(long purchaseTime) { this.purchaseTime = purchaseTime; }
    public String getPurchaseToken() { return purchaseToken; }
    public void setPurchaseToken(String purchaseToken) { this.purchaseToken = purchaseToken; }
    public int getPurchaseState() { return purchaseState; }
    public void setPurchaseState(int purchaseState) { this.purchaseState = purchaseState; }
    public String getDeveloperPayload() { return developerPayload; }
    public void setDeveloperPayload(String developerPayload) { this.developerPayload = developerPayload; }
    public boolean isAcknowledged() { return acknowledged; }
    public void setAcknowledged(boolean acknowledged) { this.acknowledged = acknowledged; }
    public boolean isAutoRenewing() { return autoRenewing; }
    public void setAutoRenewing(boolean autoRenewing) { this.autoRenewing = autoRenewing; }
    public String getOriginalJson() { return originalJson; }
    public void setOriginalJson(String originalJson) { this.originalJson = originalJson; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public String getObfuscatedAccountId() { return obfuscatedAccountId; }
    public void setObfuscatedAccountId(String obfuscatedAccountId) { this.obfuscatedAccountId = obfuscatedAccountId; }
    public String getObfuscatedProfileId() { return obfuscatedProfileId; }
    public void setObfuscatedProfileId(String obfuscatedProfileId) { this.obfuscatedProfileId = obfuscatedProfileId; }
}
