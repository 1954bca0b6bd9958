/*
 * Provides one SQLiteOpenHelper per access mode. Each helper is kept in a static field and created
 * lazily inside a method synchronized on the class, so every caller asking for the same mode
 * shares one helper and the database object it caches. Only the first call for a mode uses its
 * name, version and context; later calls get the existing helper and their arguments are ignored.
 */
package com.telmerex.mobile.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseOpenHelper extends SQLiteOpenHelper
{
    private static DatabaseOpenHelper lcWriteInstance;
    private static DatabaseOpenHelper readerWriteInstance;
    private static DatabaseOpenHelper readOnlyInstance;
    private static DatabaseOpenHelper configurationInstance;

    /**
     * A null cursor factory makes queries use the default cursor.
     */
    private DatabaseOpenHelper(Context context, String name, int version)
    {
        super(context, name, null, version);
    }

    public static synchronized DatabaseOpenHelper getLcWriteHelper(Context context, String name, int version)
    {
        if (lcWriteInstance == null)
        {
            lcWriteInstance = new DatabaseOpenHelper(context, name, version);
        }
        return lcWriteInstance;
    }

    public static synchronized DatabaseOpenHelper getReadOnlyHelper(Context context, String name, int version)
    {
        if (readOnlyInstance == null)
        {
            readOnlyInstance = new DatabaseOpenHelper(context, name, version);
        }
        return readOnlyInstance;
    }

    public static synchronized DatabaseOpenHelper getReaderWriteHelper(Context context, String name, int version)
    {
        if (readerWriteInstance == null)
        {
            readerWriteInstance = new DatabaseOpenHelper(context, name, version);
        }
        return readerWriteInstance;
    }

    public static synchronized DatabaseOpenHelper getConfigurationHelper(Context context, String name, int version)
    {
        if (configurationInstance == null)
        {
            configurationInstance = new DatabaseOpenHelper(context, name, version);
        }
        return configurationInstance;
    }

    // Tables are created through DatabaseManager
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {
    }

    /**
     * A version increase runs no upgrade steps here, so the stored schema stays as it is while the
     * helper records the new version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int arg1, int arg2)
    {
    }
}
