/*
 * Reads stored access keys out of an SQLite database and turns each row into Key.Data. Rows with a
 * salt hold encrypted JSON, decrypted with secret keys derived from the device id kept in the
 * StorageClient and that row's salt; rows without a salt hold plain JSON.
 */
package com.dortanex.sdk.internal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dortanex.sdk.crypto.AesCbcWithIntegrity;
import com.dortanex.sdk.domain.Key;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLite wrapper for access-keys.
 */
public class KeyStorageHelper extends StorageHelper implements KeyStorageClient {

    private static final String TAG = StorageHelper.class.getName();
    private static final String DB_NAME = "kdata.db";

    /**
     * Source of the device_id value that is read each time secret keys are derived.
     */
    private final StorageClient storage;

    public KeyStorageHelper(Context context, StorageClient storage) {
        super(context);
        this.storage = storage;
    }

    @Override
    public synchronized List<Key.Data> getAllKeys() {
        // Each call opens the database and the finally block closes it; synchronized keeps two
        // callers on this instance from interleaving that open and close.
        SQLiteDatabase db = sqLiteOpenHelper.getWritableDatabase();
        Cursor cursor = db.query("store", null, null, null, null, null, null);
        List<Key.Data> keys = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                String salt = cursor.getString(cursor.getColumnIndex("salt"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                String jsonString = content;
                // For example, a row with an empty salt goes straight to parse with its content as
                // JSON, while a row with a salt first has its content decoded into ciphertext, IV
                // and MAC before decryption.
                if (Utils.notEmpty(salt)) {
                    try {
                        AesCbcWithIntegrity.SecretKeys secretKeys = getSecretKeys(salt);
                        AesCbcWithIntegrity.CipherTextIvMac civ = new AesCbcWithIntegrity.CipherTextIvMac(content);
                        jsonString = AesCbcWithIntegrity.decryptString(civ, secretKeys);
                    } catch (GeneralSecurityException | UnsupportedEncodingException e) {
                        // When decryption fails, the row is skipped and not passed to parse.
                        Log.e(TAG, "Failed to decrypt key", e);
                        continue;
                    }
                }
                keys.add(parse(jsonString, Key.Data.class));
            }
        } finally {
            cursor.close();
            db.close();
        }
        return keys;
    }

    public AesCbcWithIntegrity.SecretKeys getSecretKeys(String salt) throws GeneralSecurityException {
        return super.getSecretKeys(storage.get("device_id", String.class), salt);
    }

    @Override
    public String getDatabaseName() {
        return DB_NAME;
    }

    @Override
    public AesCbcWithIntegrity.SecretKeys getSecretKeys(String dbName, String salt) throws GeneralSecurityException {
        return super.getSecretKeys(storage.get("device_id", String.class), salt);
    }

}
