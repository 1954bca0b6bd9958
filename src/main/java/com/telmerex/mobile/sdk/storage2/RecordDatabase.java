/*
 * Keeps binary records in SQLite tables that callers create at runtime, through one writable
 * handle that is opened lazily and shared. Most public methods take the same lock, open the handle
 * if needed, run one statement or query, and wrap any failure in a StorageException with
 * GENERAL_ERROR. Keyed tables are written with an update-then-insert step and read back by id. The
 * fixed table 'OWPAC' works as a queue: insertRecord appends rows, markRecords flags the oldest
 * with val1=1, readMarkedRecords returns those, and clearMarkedRecords deletes them. onCreate and
 * onUpgrade are empty, so every table comes from createTable.
 */
package com.telmerex.mobile.sdk.storage2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;

import com.telmerex.mobile.sdk.core2.ErrorCode;
import com.telmerex.mobile.sdk.core2.ErrorFactory;
import com.telmerex.mobile.sdk.failure.SdkStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite helper storing binary records in tables keyed by id.
 */
public class RecordDatabase extends SQLiteOpenHelper {

    private String databaseName;
    private int version;
    /**
     * Cached handle, null until openWritableDatabase first runs; the private row helpers throw if
     * it is still null, so public callers must open it before calling them.
     */
    private SQLiteDatabase database;
    private Context context;
    
    /**
     * Public methods synchronize on this object, so the lazy open and multi-step work such as
     * update-then-insert or count-then-read do not interleave between threads.
     */
    private final Object lock = new Object();

    /**
     * The cursor factory is null, so SQLite's default cursors are used; no file is opened here,
     * only on the first openWritableDatabase.
     */
    public RecordDatabase(Context context, String databaseName, int version) {
        super(context, databaseName, null, version);

        this.database = null;
        this.databaseName = databaseName;
        this.version = version;
        this.context = context;
    }

    /**
     * A new database file has no tables here, so callers must call createTable, and can check
     * tableExists first.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    /**
     * Changing the version passed to the constructor leaves existing tables and rows untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * The handle is fetched once and reused for the life of this object; getWritableDatabase can
     * also throw on its own, and every caller catches that and wraps it.
     */
    private void openWritableDatabase() throws StorageException {
        if (database == null) {
            database = getWritableDatabase();
            if (database == null) {
                SdkStatus status = ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Unable to open database");
                throw new StorageException(status);
            }
        }
    }

    /**
     * creditLimit=true makes an INTEGER primary key, which stands for the rowid and is assigned
     * automatically when an insert leaves it out, plus a val4 column; false makes a TEXT id for
     * keyed records. Creating a table that already exists fails and comes back as a
     * StorageException.
     */
    public void createTable(final String table, final boolean creditLimit) throws StorageException {
        synchronized (lock) {
            try {
                openWritableDatabase();
                String createString = null;
                if(creditLimit) {
                    createString = "CREATE TABLE '" + table + "'" +
                            "(id INTEGER PRIMARY KEY, val0 INTEGER DEFAULT 0, val1 INTEGER DEFAULT 0, " +
                            "val2 BLOB, val3 BLOB, val4 INTEGER DEFAULT 0, record BLOB)";
                } else {
                    createString = "CREATE TABLE '" + table + "' " +
                            "(id TEXT PRIMARY KEY, val0 INTEGER DEFAULT 0, val1 INTEGER DEFAULT 0, " +
                            "val2 BLOB, val3 BLOB , record BLOB)";
                }
                // DDL returns no rows or row id, so a compiled statement is run with execute().
                SQLiteStatement create = database.compileStatement(createString);
                create.execute();
            } catch (final Exception ex) {
                throw new StorageException(ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Error", ex));
            }
        }
    }

    /**
     * Dropping a table that does not exist fails inside SQLite and surfaces as a StorageException.
     */
    public void dropTable(String table) throws StorageException {
        try {
            openWritableDatabase();
            final String createString = "DROP TABLE '" + table + "'";
            final SQLiteStatement create = database.compileStatement(createString);
            create.execute();
        } catch (Exception ex) {
            throw new StorageException(ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Error"));
        }
    }

    public void createIndex(String table, String indexName, String columnName) throws StorageException {
        synchronized (lock) {
            try {
                openWritableDatabase();
                // The index name joins table and indexName, e.g. table "T", indexName "val1",
                // column "val1" gives "CREATE INDEX T_val1 on T (val1)"; running it twice with the
                // same names fails because the index already exists.
                final String createString = "CREATE INDEX " + table + "_" + indexName + " on " + table + " (" + columnName + ")";
                final SQLiteStatement create = database.compileStatement(createString);
                create.execute();
            } catch (final Exception ex) {
                throw new StorageException(ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Error", ex));
            }
        }
    }

    public void createUniqueIndex(String table, String indexName, String columnName) throws StorageException {
        synchronized (lock) {
            try {
                openWritableDatabase();
                // Fails if the column already holds duplicate values; once the index exists, any
                // later write that would duplicate a value fails.
                final String createString = "CREATE UNIQUE INDEX " + table + "_" + indexName + " on " + table + " (" + columnName + ")";
                final SQLiteStatement create = database.compileStatement(createString);
                create.execute();
            } catch (final Exception ex) {
                throw new StorageException(ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Error", ex));
            }
        }
    }

    public void enableAutoVacuum() throws StorageException {
        synchronized (lock) {
            try {
                openWritableDatabase();
                // auto_vacuum 1 is FULL mode; SQLite only switches from NONE to FULL on a database
                // that has no tables yet or after a VACUUM, so this belongs before createTable.
                final SQLiteStatement vacuum = database.compileStatement("PRAGMA auto_vacuum = '1';");
                vacuum.execute();
            } catch (final Exception ex) {
                throw new StorageException(ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Error", ex));
            }
        }
    }

    /**
     * Upserts by id: only the record column is written, so val columns keep their defaults on
     * first insert and their current values on later saves.
     */
    public void saveRecord(String table, String id, byte[] data) throws StorageException {
        synchronized (lock) {
            try {
                openWritableDatabase();
                updateRow(table, id, data);
            } catch (final Exception ex) {
                throw new StorageException(ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Error", ex));
            }
        }
    }

    /**
     * Returns the record blob for id, or null when no row matches.
     */
    public byte[] loadRecord(String table, String id) throws StorageException {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                openWritableDatabase();
                cursor = queryTable(table, id);
                int count = cursor.getCount();
                if (count > 1) {
                    // This StorageException is thrown inside the try, so the catch below wraps it
                    // again and it becomes the cause of an outer "Error" status.
                    throw new StorageException(ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Error while loading record, more found as expected, count:" + count));
                } else if (count == 1) {
                    cursor.moveToFirst();
                    // queryTable projects only the record column, so this looks up that single
                    // column of the one row.
                    final int idx = cursor.getColumnIndex("record");
                    final byte[] record = cursor.getBlob(idx);

                    return record;
                } else {
                    return null;
                }
            } catch (Exception ex) {
                throw new StorageException(ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Error", ex));
            } finally {
                // The cursor is closed on every path, including the early return of the blob.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Deleting an id that is absent is an error, not a no-op, because deleteRow requires at least
     * one affected row.
     */
    public void deleteRecord(String table, String id) throws StorageException {
        synchronized (lock) {
            try {
                openWritableDatabase();
                deleteRow(table, id);
            } catch (Exception ex) {
                throw new StorageException(ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Error", ex));
            }
        }
    }

    /**
     * Writes to 'OWPAC' without an id, so the table must have the integer-id layout for SQLite to
     * assign one; val1 gets its default 0, so new rows start unmarked.
     */
    public void insertRecord(byte[] record, int val4) throws StorageException {
        synchronized (lock) {
            try {
                openWritableDatabase();

                final String insertString = "INSERT INTO 'OWPAC' (record, val4) VALUES(?, ?)";
                final SQLiteStatement insert = database.compileStatement(insertString);
                insert.bindBlob(1, record);
                insert.bindLong(2, val4);

                // executeInsert returns the new row id, or -1 when the insert did not happen.
                if (insert.executeInsert() == -1) {
                    SdkStatus status = ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Error while inserting data");
                    throw new StorageException(status);
                }
            } catch (final Exception ex) {
                throw new StorageException(ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Error", ex));
            }
        }
    }

    /**
     * Marks the oldest records (by id) with val1=1.
     *
     * @param val4TurnOver maximum number of records to mark
     * @return the number of marked records
     */
    public int markRecords(int val4TurnOver) throws StorageException {
        // The subquery takes the first N ids in ascending order, marked or not; e.g. ids 5,6,7,8
        // with N=3 mark 5,6,7 and return 3, and a second call before clearing marks the same three
        // again. N=0 marks nothing; in SQLite a negative LIMIT means no limit, so all rows get
        // marked.
        synchronized (lock) {
            try {
                openWritableDatabase();

                // find records to mark:
                // val1 = 0 -> not in turnOver
                // val1 = 1 -> currently in turnOver
                final String turnoverString = "UPDATE 'OWPAC'" +
                        " set val1=1 WHERE id IN (select id from 'OWPAC' ORDER BY id ASC LIMIT ?)";
                final SQLiteStatement turnOver = database.compileStatement(turnoverString);
                turnOver.bindLong(1, val4TurnOver);

               return turnOver.executeUpdateDelete();
            } catch (final Exception ex) {
                throw new StorageException(ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Error", ex));
            }
        }
    }
    
    /**
     * Deletes only rows with val1=1; rows inserted after markRecords keep val1=0 and survive.
     * readMarkedRecords has to run before this, or the marked blobs are gone.
     */
    public int clearMarkedRecords() throws StorageException {
        synchronized (lock) {
            try {
                openWritableDatabase();

                final String deleteString = "DELETE FROM 'OWPAC' where val1=1";
                final SQLiteStatement delete = database.compileStatement(deleteString);
                return delete.executeUpdateDelete();
            } catch (final Exception ex) {
                throw new StorageException(ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Error", ex));
            }
        }
    }

    /**
     * Returns val4 of every row, marked or not, oldest id first; an empty table gives an empty
     * list, not null.
     */
    public List<Integer> readVal4Values() throws StorageException {
        synchronized (lock) {
            List<Integer> val4Records = new ArrayList<Integer>();
            Cursor cursor = null;
            try {
                openWritableDatabase();
                cursor = database.query("OWPAC", new String[]{"val4"},
                        null, null, null, null, "id ASC");

                if (cursor.getCount() > 0) {
                    final int idx = cursor.getColumnIndex("val4");
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        val4Records.add(cursor.getInt(idx));
                    }
                }
                return val4Records;
            } catch (Exception ex) {
                throw new StorageException(ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Error", ex));
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * The query has no ORDER BY, so the list order is whatever SQLite returns, not guaranteed to
     * match id order.
     */
    public List<byte[]> readMarkedRecords() throws StorageException {
        synchronized (lock) {
            List<byte[]> records = new ArrayList<byte[]>();
            Cursor cursor = null;
            try {
                openWritableDatabase();
                cursor = database.query("OWPAC", new String[]{"record"},
                        "val1=1", null, null, null, null);

                if (cursor.getCount() > 0) {
                    final int idx = cursor.getColumnIndex("record");
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        records.add(cursor.getBlob(idx));
                    }
                }
                return records;
            } catch (Exception ex) {
                throw new StorageException(ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Error", ex));
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Passing a null id to queryTable drops the WHERE clause, so this returns every record sorted
     * by id descending; for TEXT ids that is reverse text order.
     */
    public ArrayList<byte[]> readRecords(String tableName) throws StorageException {
        synchronized (lock) {
            ArrayList<byte[]> records = new ArrayList<byte[]>();
            Cursor cursor = null;
            try {
                openWritableDatabase();
                cursor = queryTable(tableName, null);

                if (cursor.getCount() > 0) {
                    final int idx = cursor.getColumnIndex("record");
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        records.add(cursor.getBlob(idx));
                    }
                }
                return records;
            } catch (Exception ex) {
                throw new StorageException(ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Error", ex));
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Counts by running the full record query and reading the cursor's row count, so every record
     * blob is selected just to be counted.
     */
    public int countRecords(String tableName) throws StorageException {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                openWritableDatabase();
                cursor = queryTable(tableName, null);

                return cursor.getCount();
            } catch (Exception ex) {
                throw new StorageException(ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Error", ex));
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Called only from updateRow under the caller's lock; id is bound as text, and an id that
     * already exists makes the insert fail because of the primary key.
     */
    private void insertRow(String table, String id, byte[] record) throws StorageException {
        String insertString;
        if (database == null) {
            SdkStatus status = ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Unable to open database");
            throw new StorageException(status);
        }
        try {
            insertString = "INSERT INTO '" + table + "' (id, record) VALUES(?, ?)";
            SQLiteStatement insert = this.database.compileStatement(insertString);
            insert.bindString(1, id);
            insert.bindBlob(2, record);

            if (insert.executeInsert() == -1) {
                SdkStatus status = ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Error while inserting data");
                throw new StorageException(status);
            }
        } catch (Exception ex) {
            throw new StorageException(ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Error"));
        }
    }

    /**
     * Tries an UPDATE first and inserts only if it changed no rows: saving absent id "a" gives 0
     * updated rows and then an insert, and saving "a" again updates 1 row.
     */
    private void updateRow(String table, String id, byte[] record) throws StorageException {
        if (database == null) {
            SdkStatus status = ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Unable to open database");
            throw new StorageException(status);
        }
        try {
            // update the existing row first
            String updateStatement = "UPDATE '" + table + "' SET record=? WHERE id=?";
            SQLiteStatement update = this.database.compileStatement(updateStatement);
            update.bindBlob(1, record);
            update.bindString(2,  id);

            if (update.executeUpdateDelete() <= 0) {
                // row doesnt exist yet
                insertRow(table, id, record);
            }
        } catch (Exception ex) {
            throw new StorageException(ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Error"));
        }
    }

    /**
     * Zero affected rows is turned into an error, which the catch below then replaces with a
     * generic "Error" status.
     */
    private void deleteRow(String table, String id) throws StorageException {
        if (database == null) {
            SdkStatus status = ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Unable to open database");
            throw new StorageException(status);
        }
        try {
            String updateStatement = "DELETE FROM '" + table + "' WHERE id=?";

            SQLiteStatement update = database.compileStatement(updateStatement);
            update.bindString(1, id);

            if (update.executeUpdateDelete() > 0) {
                return;
            }
            SdkStatus status = ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Error while removing data");
            throw new StorageException(status);

        } catch (Exception ex) {
            throw new StorageException(ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Error"));
        }
    }


    /**
     * Returns an open cursor over the record column only, newest id first; the caller must close
     * it. appendWhereEscapeString quotes the id as an SQL literal, so id x'y becomes id='x''y'.
     */
    private Cursor queryTable(String table, String id) throws StorageException {
        if (database == null) {
            SdkStatus status = ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Unable to open database");
            throw new StorageException(status);
        }
        final SQLiteQueryBuilder query = new SQLiteQueryBuilder();
        query.setTables(table);
        if (id != null) {
            query.appendWhere("id=");
            query.appendWhereEscapeString(id);
        }

        return query.query(database, new String[]{"record"}, null, null, null, null, "id DESC");
    }

    /**
     * Looks the name up in sqlite_master; a null table becomes the string "null" through
     * String.valueOf, so it checks for a table literally named that.
     */
    public boolean tableExists(String table) throws StorageException {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                openWritableDatabase();
                String selectString = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
                cursor = database.rawQuery(selectString, new String[]{String.valueOf(table)});
                if (cursor != null) {
                    int count = cursor.getCount();
                    if (count > 0) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (Exception ex) {
                throw new StorageException(ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Error", ex));
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
