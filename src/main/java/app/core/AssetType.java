/*
 * Asset kinds, each with an integer code that differs from its ordinal (IMAGE is 1); VALUES caches
 * one values() array.
 */
package app.core;

public enum AssetType {
   IMAGE(1),
   WEB_ASSET(0),
   UNKNOWN(2);

   public static final Companion Companion;
   public static final AssetType[] VALUES;
   public final int code;

   static {
      Companion = new Companion();
      VALUES = values();
   }

   AssetType(int code) {
      this.code = code;
   }

   public static final class Companion {
   }
}
