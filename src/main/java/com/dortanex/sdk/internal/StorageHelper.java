/*
 * Keeps string or JSON values in one SQLite table, keyed by the SHA-1 hex of the caller's id
 * rather than the id itself. Plain values are written with a null salt. Secure values are
 * encrypted with keys derived from the raw id and a fresh random salt, which is stored beside the
 * cipher text. get uses the salt column to decide whether to decrypt, then maps the text with
 * Gson. Every public method taking an id hashes it for the row lookup, while key derivation uses
 * the unhashed id, so both save and read paths must keep that split.
 */
package com.dortanex.sdk.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dortanex.sdk.crypto.AesCbcWithIntegrity;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

public class StorageHelper implements StorageClient {
  public static final String CONTENT = "content";
  public static final String DB_NAME = "data.db";
  public static final String ID = "id";
  public static final String SALT = "salt";
  public static final String TABLE = "store";

  public final SQLiteOpenHelper sqLiteOpenHelper;

  public StorageHelper(Context context) {
    // Version 1; onCreate, onUpgrade and onDowngrade all drop and recreate the table, so any
    // version change wipes every stored value.
    this.sqLiteOpenHelper = new SQLiteOpenHelper(context, getDatabaseName(), null, 1) {
      @Override
      public synchronized void onCreate(SQLiteDatabase db) {
        reset(db);
      }

      @Override
      public synchronized void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        reset(db);
      }

      @Override
      public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        reset(db);
      }
    };
  }

  /**
   * Works as an upsert because the table has no unique key: update returns the number of matched
   * rows, and only when that is 0 is a row inserted. The result is that count or the new row id,
   * with insert giving -1 on failure, so callers test for a value above 0.
   */
  private synchronized long persist(String id, String value, String salt) {
    ContentValues cv = new ContentValues(3);
    cv.put(ID, id);
    cv.put(CONTENT, value);
    if (Utils.isEmpty(salt)) {
      cv.putNull(SALT);
    } else {
      cv.put(SALT, salt);
    }
    long result = 0;
    SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
    result = db.update(TABLE, cv, String.format("%s=?", ID), new String[]{id});
    if (0 == result) {
      result = db.insert(TABLE, null, cv);
    }
    db.close();
    return result;
  }

  @Override
  public synchronized boolean delete(String id) {
    if (Utils.isEmpty(id)) {
      return false;
    }
    String where = String.format("%s=?", ID);
    String[] whereArgs = {getKey(id)};
    SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
    return db.delete(TABLE, where, whereArgs) > 0;
  }

  @Override
  public synchronized boolean exists(String id) {
    if (Utils.isEmpty(id)) {
      return false;
    }
    String where = String.format("%s=?", ID);
    String[] whereArgs = {getKey(id)};
    SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
    Cursor cursor = db.query(TABLE, null, where, whereArgs, null, null, null);
    try {
      return cursor.moveToNext();
    } finally {
      cursor.close();
      db.close();
    }
  }

  /**
   * The row is found by hashed id but the keys come from the raw id, matching saveSecure; a value
   * written by save has a null salt and is parsed without decryption.
   */
  @Override
  public synchronized <T> T get(String id, Class<T> model) {
    if (Utils.isEmpty(id)) {
      return null;
    }
    String where = String.format("%s=?", ID);
    String[] whereArgs = {getKey(id)};
    SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
    Cursor cursor = db.query(TABLE, null, where, whereArgs, null, null, null);
    if (cursor.moveToFirst()) {
      String salt = cursor.getString(cursor.getColumnIndex(SALT));
      String content = cursor.getString(cursor.getColumnIndex(CONTENT));
      cursor.close();
      if (Utils.notEmpty(salt)) {
        try {
          AesCbcWithIntegrity.SecretKeys secretKeys = getSecretKeys(id, salt);
          content = AesCbcWithIntegrity.decryptString(new AesCbcWithIntegrity.CipherTextIvMac(content), secretKeys);
        } catch (GeneralSecurityException e) {
          db.delete(TABLE, where, whereArgs);
          return null;
        } catch (UnsupportedEncodingException e) {
          db.delete(TABLE, where, whereArgs);
          return null;
        }
      }
      db.close();
      return parse(content, model);
    } else {
      cursor.close();
      db.close();
      return null;
    }
  }

  public String getDatabaseName() {
    return DB_NAME;
  }

  /**
   * SHA-1 of the UTF-8 bytes as 40 lowercase hex characters; the same id always maps to the same
   * key.
   */
  public String getKey(String id) {
    return Hashing.sha1().hashString(id, Charsets.UTF_8).toString();
  }

  /**
   * The id serves as the password, so the same id with a new salt yields new keys.
   */
  public AesCbcWithIntegrity.SecretKeys getSecretKeys(String key, String salt) throws GeneralSecurityException {
    return AesCbcWithIntegrity.generateKeyFromPassword(key, salt);
  }

  /**
   * Same rules as the network parser, except that bad JSON is rethrown as a RuntimeException whose
   * message is the offending text.
   */
  public synchronized <T> T parse(String json, Class<T> model) {
    if (Utils.isEmpty(json) || model == null || model == Void.class) {
      return null;
    }
    if (model == String.class) {
      return (T) json;
    }
    Gson gson = new Gson();
    try {
      return gson.fromJson(json, model);
    } catch (JsonSyntaxException e) {
      RuntimeException exception = new RuntimeException(json, e);
      throw exception;
    }
  }

  @Override
  public synchronized void reset() {
    SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
    reset(db);
    db.close();
  }

  @Override
  public boolean save(String id, Object value) {
    if (Utils.isEmpty(id) || Utils.isEmpty(value)) {
      return false;
    }
    String content;
    if (value instanceof String) {
      content = (String) value;
      if (Utils.isEmpty(content)) {
        return false;
      }
    } else {
      content = new Gson().toJson(value);
    }
    id = getKey(id);
    long rows = persist(id, content, null);
    return rows > 0;
  }

  /**
   * A fresh salt on each call means saving the same value twice gives different cipher text.
   * Crypto and encoding errors are swallowed and reported as false.
   */
  @Override
  public boolean saveSecure(String id, Object value) {
    if (Utils.isEmpty(id) || value == null || Utils.isEmpty(value.toString())) {
      return false;
    }
    try {
      String content;
      if (value instanceof String) {
        content = (String) value;
      } else {
        content = new Gson().toJson(value);
      }
      String salt = AesCbcWithIntegrity.saltString(AesCbcWithIntegrity.generateSalt());
      AesCbcWithIntegrity.SecretKeys secretKeys = getSecretKeys(id, salt);
      // This string form is what get later hands back to the CipherTextIvMac constructor.
      String cipher = AesCbcWithIntegrity.encrypt(content, secretKeys, "UTF-8").toString();
      long rows = persist(getKey(id), cipher, salt);
      return rows > 0;
    } catch (GeneralSecurityException e) {
    } catch (UnsupportedEncodingException e) {
    }
    return false;
  }

  /**
   * Drop and create run in one SQLite transaction; if either statement throws, endTransaction
   * without setTransactionSuccessful rolls back and the old table stays. All columns are TEXT with
   * no primary key, which is why persist updates before inserting.
   */
  private void reset(SQLiteDatabase sqLiteDatabase) {
    try {
      sqLiteDatabase.beginTransaction();

      sqLiteDatabase.execSQL(
              String.format(
                      "DROP TABLE IF EXISTS `%s`",
                      TABLE));

      sqLiteDatabase.execSQL(
              String.format(
                      "CREATE TABLE `%s` (`%s` TEXT, `%s` TEXT, `%s` TEXT)",
                      TABLE,
                      ID,
                      CONTENT,
                      SALT));

      sqLiteDatabase.setTransactionSuccessful();
    } finally {
      sqLiteDatabase.endTransaction();
    }
  }
}
