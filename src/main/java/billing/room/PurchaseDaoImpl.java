/*
 * Implements PurchaseDao against one shared RoomDatabase with hand-built SQLite statements,
 * mapping each Purchase to and from the fourteen columns of the Purchase table. The constructor
 * prepares the insertion, deletion and shared update statements, and the DAO methods later
 * acquire, bind and release them. Each write binds its arguments and then runs in a transaction
 * that commits only when execution returns without throwing. The two read methods take a pooled
 * RoomSQLiteQuery, resolve column indices by name, copy rows into new Purchase objects, and close
 * the cursor and release the query in finally blocks. Each of the six DAO methods asserts that it
 * is not inside a suspending transaction before it touches the database.
 */
package billing.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import entity.Purchase;

public final class PurchaseDaoImpl implements PurchaseDao {
  /**
   * Database that every adapter and statement is bound to; it also opens and ends the transactions
   * that each write runs in.
   */
  private final RoomDatabase database;

  /**
   * Writes a whole Purchase with INSERT OR REPLACE, so a row that conflicts on a unique key is
   * replaced rather than making the insert fail; insert uses it.
   */
  private final EntityInsertionAdapter<Purchase> insertAdapter;

  /**
   * Binds columns exactly as insertAdapter does, but INSERT OR ABORT makes a conflicting insert
   * fail and leaves the existing row in place.
   */
  private final EntityInsertionAdapter<Purchase> insertOrAbortAdapter;

  /**
   * Deletes by matching only the sku of the given Purchase; no other field is bound.
   */
  private final EntityDeletionOrUpdateAdapter<Purchase> deletionAdapter;

  /**
   * Shared statement for updateAcknowledged; each acquire must be paired with a release, so the
   * compiled statement can be handed out again.
   */
  private final SharedSQLiteStatement updateAcknowledgedStatement;

  /**
   * Shared statement for deleteByType, paired with acquire and release in the same way as the
   * acknowledge update.
   */
  private final SharedSQLiteStatement deleteByTypeStatement;

  /**
   * Only stores the database and creates the adapter objects; the SQL each one returns from
   * createQuery is compiled when a statement is acquired, not here.
   */
  public PurchaseDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertAdapter = new EntityInsertionAdapter<Purchase>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Purchase` (`orderId`,`packageName`,`sku`,`skuType`,`purchaseTime`,`purchaseToken`,`purchaseState`,`developerPayload`,`acknowledged`,`autoRenewing`,`originalJson`,`signature`,`obfuscatedAccountId`,`obfuscatedProfileId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Purchase value) {
        // Each nullable string is bound with bindNull when it is absent, so the column is stored
        // as SQL NULL rather than as text.
        if (value.getOrderId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOrderId());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPackageName());
        }
        if (value.getSku() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSku());
        }
        if (value.getSkuType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSkuType());
        }
        // purchaseTime and purchaseState come from primitive getters, so they are bound as
        // integers with no null check.
        stmt.bindLong(5, value.getPurchaseTime());
        if (value.getPurchaseToken() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPurchaseToken());
        }
        stmt.bindLong(7, value.getPurchaseState());
        if (value.getDeveloperPayload() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDeveloperPayload());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // readers below turn any nonzero value back into true.
        _tmp = value.isAcknowledged() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isAutoRenewing() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getOriginalJson() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOriginalJson());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSignature());
        }
        if (value.getObfuscatedAccountId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getObfuscatedAccountId());
        }
        if (value.getObfuscatedProfileId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getObfuscatedProfileId());
        }
      }
    };
    // Same fourteen columns and positions as insertAdapter; only the conflict clause differs.
    this.insertOrAbortAdapter = new EntityInsertionAdapter<Purchase>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `Purchase` (`orderId`,`packageName`,`sku`,`skuType`,`purchaseTime`,`purchaseToken`,`purchaseState`,`developerPayload`,`acknowledged`,`autoRenewing`,`originalJson`,`signature`,`obfuscatedAccountId`,`obfuscatedProfileId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Purchase value) {
        if (value.getOrderId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOrderId());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPackageName());
        }
        if (value.getSku() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSku());
        }
        if (value.getSkuType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSkuType());
        }
        stmt.bindLong(5, value.getPurchaseTime());
        if (value.getPurchaseToken() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPurchaseToken());
        }
        stmt.bindLong(7, value.getPurchaseState());
        if (value.getDeveloperPayload() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDeveloperPayload());
        }
        final int _tmp;
        _tmp = value.isAcknowledged() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isAutoRenewing() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getOriginalJson() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOriginalJson());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSignature());
        }
        if (value.getObfuscatedAccountId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getObfuscatedAccountId());
        }
        if (value.getObfuscatedProfileId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getObfuscatedProfileId());
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Purchase>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Purchase` WHERE `sku` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Purchase value) {
        // A null sku binds NULL, and because sku = NULL is never true in SQL, such a delete
        // removes no row.
        if (value.getSku() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSku());
        }
      }
    };
    this.updateAcknowledgedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new flag and placeholder 2 the token, the reverse of the parameter
        // order of updateAcknowledged.
        final String _query = "UPDATE Purchase SET acknowledged =(?) WHERE purchaseToken = (?)";
        return _query;
      }
    };
    this.deleteByTypeStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Purchase WHERE skuType = (?)";
        return _query;
      }
    };
  }

  /**
   * Runs one replace-insert inside a transaction: if the insert throws, setTransactionSuccessful
   * is skipped, and endTransaction in finally rolls the change back.
   */
  @Override
  public void insert(Purchase purchase) {
    // Room throws here when the call is made from inside a suspending transaction, before any
    // transaction is opened.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(purchase);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Deletes every row of one skuType in a single transaction. If no row has that type, nothing
   * changes and no error is raised.
   */
  @Override
  public void deleteByType(String skuType) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByTypeStatement.acquire();
    int _argIndex = 1;
    // A null skuType binds NULL, which matches no row, so nothing is deleted.
    if (skuType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, skuType);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Release comes after endTransaction and sits in finally, so the shared statement is freed
      // for the next call even when the delete throws.
      deleteByTypeStatement.release(_stmt);
    }
  }

  /**
   * Returns the row with the given sku as a new Purchase, or null when none matches; if several
   * rows share the sku, only the first one the cursor yields is mapped.
   */
  @Override
  public Purchase findBySku(String sku) {
    final String _sql = "SELECT * FROM Purchase WHERE sku = (?)";
    // Takes a pooled query sized for one bound argument; the release in finally returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sku == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sku);
    }
    database.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal is passed.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; a missing column
      // throws instead of reading the wrong field.
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfSkuType = CursorUtil.getColumnIndexOrThrow(_cursor, "skuType");
      final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTime");
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
      final int _cursorIndexOfPurchaseState = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseState");
      final int _cursorIndexOfDeveloperPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "developerPayload");
      final int _cursorIndexOfAcknowledged = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledged");
      final int _cursorIndexOfAutoRenewing = CursorUtil.getColumnIndexOrThrow(_cursor, "autoRenewing");
      final int _cursorIndexOfOriginalJson = CursorUtil.getColumnIndexOrThrow(_cursor, "originalJson");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfObfuscatedAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "obfuscatedAccountId");
      final int _cursorIndexOfObfuscatedProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "obfuscatedProfileId");
      final Purchase _result;
      // moveToFirst is false on an empty result, which sends control to the null return.
      if(_cursor.moveToFirst()) {
        _result = new Purchase();
        final String _tmpOrderId;
        // Each nullable text column is checked first, so a SQL NULL becomes a Java null instead of
        // being read as text.
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        }
        _result.setOrderId(_tmpOrderId);
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        _result.setPackageName(_tmpPackageName);
        final String _tmpSku;
        if (_cursor.isNull(_cursorIndexOfSku)) {
          _tmpSku = null;
        } else {
          _tmpSku = _cursor.getString(_cursorIndexOfSku);
        }
        _result.setSku(_tmpSku);
        final String _tmpSkuType;
        if (_cursor.isNull(_cursorIndexOfSkuType)) {
          _tmpSkuType = null;
        } else {
          _tmpSkuType = _cursor.getString(_cursorIndexOfSkuType);
        }
        _result.setSkuType(_tmpSkuType);
        final long _tmpPurchaseTime;
        _tmpPurchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
        _result.setPurchaseTime(_tmpPurchaseTime);
        final String _tmpPurchaseToken;
        if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
          _tmpPurchaseToken = null;
        } else {
          _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
        }
        _result.setPurchaseToken(_tmpPurchaseToken);
        final int _tmpPurchaseState;
        _tmpPurchaseState = _cursor.getInt(_cursorIndexOfPurchaseState);
        _result.setPurchaseState(_tmpPurchaseState);
        final String _tmpDeveloperPayload;
        if (_cursor.isNull(_cursorIndexOfDeveloperPayload)) {
          _tmpDeveloperPayload = null;
        } else {
          _tmpDeveloperPayload = _cursor.getString(_cursorIndexOfDeveloperPayload);
        }
        _result.setDeveloperPayload(_tmpDeveloperPayload);
        final boolean _tmpAcknowledged;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAcknowledged);
        // Any nonzero stored value counts as true: a stored 1 becomes true and a stored 0 becomes
        // false.
        _tmpAcknowledged = _tmp != 0;
        _result.setAcknowledged(_tmpAcknowledged);
        final boolean _tmpAutoRenewing;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAutoRenewing);
        _tmpAutoRenewing = _tmp_1 != 0;
        _result.setAutoRenewing(_tmpAutoRenewing);
        final String _tmpOriginalJson;
        if (_cursor.isNull(_cursorIndexOfOriginalJson)) {
          _tmpOriginalJson = null;
        } else {
          _tmpOriginalJson = _cursor.getString(_cursorIndexOfOriginalJson);
        }
        _result.setOriginalJson(_tmpOriginalJson);
        final String _tmpSignature;
        if (_cursor.isNull(_cursorIndexOfSignature)) {
          _tmpSignature = null;
        } else {
          _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        }
        _result.setSignature(_tmpSignature);
        final String _tmpObfuscatedAccountId;
        if (_cursor.isNull(_cursorIndexOfObfuscatedAccountId)) {
          _tmpObfuscatedAccountId = null;
        } else {
          _tmpObfuscatedAccountId = _cursor.getString(_cursorIndexOfObfuscatedAccountId);
        }
        _result.setObfuscatedAccountId(_tmpObfuscatedAccountId);
        final String _tmpObfuscatedProfileId;
        if (_cursor.isNull(_cursorIndexOfObfuscatedProfileId)) {
          _tmpObfuscatedProfileId = null;
        } else {
          _tmpObfuscatedProfileId = _cursor.getString(_cursorIndexOfObfuscatedProfileId);
        }
        _result.setObfuscatedProfileId(_tmpObfuscatedProfileId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sets the acknowledged flag on every row with the given purchase token, inside one transaction;
   * a token that matches no row changes nothing and raises no error.
   */
  @Override
  public void updateAcknowledged(String purchaseToken, boolean acknowledged) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateAcknowledgedStatement.acquire();
    int _argIndex = 1;
    final int _tmp;
    // true binds 1 and false binds 0, matching how insert stores the flag.
    _tmp = acknowledged ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    // Index 2 follows the SQL text, which names acknowledged before purchaseToken; swapping the
    // two would write the token into the flag column.
    _argIndex = 2;
    if (purchaseToken == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, purchaseToken);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Freed in finally after the transaction ends, so a failed update still returns the
      // statement for reuse.
      updateAcknowledgedStatement.release(_stmt);
    }
  }

  /**
   * Reads the whole table into a list in cursor order. An empty table yields an empty list, never
   * null.
   */
  @Override
  public List<Purchase> getAllPurchases() {
    final String _sql = "SELECT * FROM Purchase";
    // Zero bound arguments, since this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfSkuType = CursorUtil.getColumnIndexOrThrow(_cursor, "skuType");
      final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTime");
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
      final int _cursorIndexOfPurchaseState = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseState");
      final int _cursorIndexOfDeveloperPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "developerPayload");
      final int _cursorIndexOfAcknowledged = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledged");
      final int _cursorIndexOfAutoRenewing = CursorUtil.getColumnIndexOrThrow(_cursor, "autoRenewing");
      final int _cursorIndexOfOriginalJson = CursorUtil.getColumnIndexOrThrow(_cursor, "originalJson");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      final int _cursorIndexOfObfuscatedAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "obfuscatedAccountId");
      final int _cursorIndexOfObfuscatedProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "obfuscatedProfileId");
      // The list is presized to the row count; each pass of moveToNext maps one row into a fresh
      // Purchase, using the same column handling as findBySku.
      final List<Purchase> _result = new ArrayList<Purchase>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Purchase _item;
        _item = new Purchase();
        final String _tmpOrderId;
        if (_cursor.isNull(_cursorIndexOfOrderId)) {
          _tmpOrderId = null;
        } else {
          _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
        }
        _item.setOrderId(_tmpOrderId);
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        _item.setPackageName(_tmpPackageName);
        final String _tmpSku;
        if (_cursor.isNull(_cursorIndexOfSku)) {
          _tmpSku = null;
        } else {
          _tmpSku = _cursor.getString(_cursorIndexOfSku);
        }
        _item.setSku(_tmpSku);
        final String _tmpSkuType;
        if (_cursor.isNull(_cursorIndexOfSkuType)) {
          _tmpSkuType = null;
        } else {
          _tmpSkuType = _cursor.getString(_cursorIndexOfSkuType);
        }
        _item.setSkuType(_tmpSkuType);
        final long _tmpPurchaseTime;
        _tmpPurchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
        _item.setPurchaseTime(_tmpPurchaseTime);
        final String _tmpPurchaseToken;
        if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
          _tmpPurchaseToken = null;
        } else {
          _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
        }
        _item.setPurchaseToken(_tmpPurchaseToken);
        final int _tmpPurchaseState;
        _tmpPurchaseState = _cursor.getInt(_cursorIndexOfPurchaseState);
        _item.setPurchaseState(_tmpPurchaseState);
        final String _tmpDeveloperPayload;
        if (_cursor.isNull(_cursorIndexOfDeveloperPayload)) {
          _tmpDeveloperPayload = null;
        } else {
          _tmpDeveloperPayload = _cursor.getString(_cursorIndexOfDeveloperPayload);
        }
        _item.setDeveloperPayload(_tmpDeveloperPayload);
        final boolean _tmpAcknowledged;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAcknowledged);
        _tmpAcknowledged = _tmp != 0;
        _item.setAcknowledged(_tmpAcknowledged);
        final boolean _tmpAutoRenewing;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAutoRenewing);
        _tmpAutoRenewing = _tmp_1 != 0;
        _item.setAutoRenewing(_tmpAutoRenewing);
        final String _tmpOriginalJson;
        if (_cursor.isNull(_cursorIndexOfOriginalJson)) {
          _tmpOriginalJson = null;
        } else {
          _tmpOriginalJson = _cursor.getString(_cursorIndexOfOriginalJson);
        }
        _item.setOriginalJson(_tmpOriginalJson);
        final String _tmpSignature;
        if (_cursor.isNull(_cursorIndexOfSignature)) {
          _tmpSignature = null;
        } else {
          _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        }
        _item.setSignature(_tmpSignature);
        final String _tmpObfuscatedAccountId;
        if (_cursor.isNull(_cursorIndexOfObfuscatedAccountId)) {
          _tmpObfuscatedAccountId = null;
        } else {
          _tmpObfuscatedAccountId = _cursor.getString(_cursorIndexOfObfuscatedAccountId);
        }
        _item.setObfuscatedAccountId(_tmpObfuscatedAccountId);
        final String _tmpObfuscatedProfileId;
        if (_cursor.isNull(_cursorIndexOfObfuscatedProfileId)) {
          _tmpObfuscatedProfileId = null;
        } else {
          _tmpObfuscatedProfileId = _cursor.getString(_cursorIndexOfObfuscatedProfileId);
        }
        _item.setObfuscatedProfileId(_tmpObfuscatedProfileId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes the rows of skuType whose sku is not among skus. The SQL is built on every call,
   * because the number of placeholders must equal skus.length.
   */
  @Override
  public void deleteNotInSkus(String[] skus, String skuType) {
    database.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // PURCHASE in upper case still names the Purchase table, because SQLite matches identifiers
    // case-insensitively.
    _stringBuilder.append("DELETE FROM PURCHASE WHERE sku NOT IN (");
    // A null array throws NullPointerException here, before any SQL is compiled.
    final int _inputSize = skus.length;
    // Appends one comma-separated placeholder per sku. For example, for skus {"a","b"} the text
    // becomes DELETE FROM PURCHASE WHERE sku NOT IN (?,?) AND skuType =(?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND skuType =(");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    // Elements bind from position 1 onward in array order. A null element binds NULL, and NOT IN
    // against a list that holds NULL is never true, so such a call deletes no row.
    for (String _item : skus) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // skuType always takes the slot after the last sku: with two skus it binds at 3.
    _argIndex = 1 + _inputSize;
    if (skuType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, skuType);
    }
    // The delete runs in a transaction, so if it throws, endTransaction rolls it back without
    // committing.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns the shared immutable empty list from Collections, so callers cannot add to it.
   */
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}
