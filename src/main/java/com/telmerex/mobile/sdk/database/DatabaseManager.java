/*
 * Stores byte-array records in SQLite tables keyed by a text id, on a database obtained from one
 * of the shared DatabaseOpenHelper instances chosen by access mode. open must succeed first
 * because it sets isOpen, and nearly every other call throws DatabaseException until then. Most
 * operations run inside synchronized blocks on the lock passed to the constructor and wrap any
 * failure in DatabaseException. Deletion takes two steps: markDeleted sets val4=1 on a main file
 * and on the rows that point to it through mainfile, then deleteMarked removes every flagged row.
 */
package com.telmerex.mobile.sdk.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;

import com.telmerex.mobile.sdk.storage.FileRecord;
import com.telmerex.mobile.sdk.failure.FileId;
import com.telmerex.mobile.sdk.failure.FileIdException;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager
{
    /**
     * Table used by listMainFileIds, deleteMarked, deleteAll, markDeleted and updateRecord. The
     * other table methods take a name argument, and saveRecord and loadRecord always use XUVNB.
     */
    private String tableName;
    /**
     * Database object returned by the helper. Helpers are process-wide singletons per access mode,
     * so managers opened in the same mode receive the same database object.
     */
    private SQLiteDatabase database;
    private DatabaseOpenHelper openHelper;
    /**
     * Monitor supplied by the caller. All the locked operations synchronize on it, so any code
     * holding the same object is serialized with them.
     */
    private final Object lock;
    /**
     * Set true only after openDatabase obtains a non-null database, and cleared at the start of
     * each open. Guarded methods throw "Database not open" while it is false.
     */
    private boolean isOpen;
    private Context context;

    /**
     * Nothing is opened here, so open must be called before any guarded method.
     */
    public DatabaseManager(Context context, Object lock)
    {
        this.context = context;
        this.lock = lock;
    }

    /**
     * Picks the helper for accessMode, then opens the database readable for READ_ONLY_FILES and
     * writable for the other modes. Each helper is created once per process, so filePath and
     * version take effect only on the first open for that mode. Later calls reuse the file of that
     * first helper.
     */
    public void open(String filePath, int version, String tableName, HotelUseCase.AccessMode accessMode)
            throws DatabaseException
    {
        // State is cleared first so that a failed open leaves isOpen false and getPath returns an
        // empty string.
        database = null;
        this.tableName = tableName;
        isOpen = false;
        boolean readonly = false;

        switch (accessMode)
        {
            case LC_WRITE_FILES:
                openHelper = DatabaseOpenHelper.getLcWriteHelper(context, filePath, version);
                break;
            case READ_ONLY_FILES:
                openHelper = DatabaseOpenHelper.getReadOnlyHelper(context, filePath, version);
                readonly = true;
                break;
            case CONFIGURATION_READ_WRITE:
                openHelper = DatabaseOpenHelper.getConfigurationHelper(context, filePath, version);
                break;
            case READER_WRITE_FILES:
                openHelper = DatabaseOpenHelper.getReaderWriteHelper(context, filePath, version);
                break;
            default:
                break;
        }

        if (openHelper == null)
        {
            throw new DatabaseException("Unable to open Database");
        }

        openDatabase(readonly);
    }

    /**
     * Returns the ids of rows whose id equals their own mainfile value, in query order. No match
     * gives an empty list, never null.
     */
    public List<String> listMainFileIds() throws DatabaseException
    {
        Cursor cursor = null;
        List<String> ids = new ArrayList<>();

        synchronized (lock)
        {
            try
            {
                if (!isOpen)
                {
                    throw new DatabaseException("Database not open");
                }

                SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
                builder.setTables(tableName);
                // appendWhere adds raw SQL, so this compares the id column with the mainfile
                // column and not with a literal string.
                builder.appendWhere("id=mainfile");
                cursor = builder.query(database, new String[]{"id"}, null, null, null, null, null);

                if (cursor.getCount() <= 0)
                {
                    return ids;
                }

                int idColumnIndex = cursor.getColumnIndex("id");
                cursor.moveToFirst();

                while (!cursor.isAfterLast())
                {
                    ids.add(cursor.getString(idColumnIndex));
                    cursor.moveToNext();
                }

                return ids;
            }
            catch (Exception e)
            {
                // Any failure, including the not-open check above, is rewrapped here with the
                // original as its cause.
                throw new DatabaseException("Error while loading records", e);
            }
            finally
            {
                // The early returns inside try still pass through finally, so the cursor is closed
                // on every path.
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Physically removes every row of tableName that markDeleted flagged with val4=1. Rows whose
     * val4 is 0 or NULL stay.
     */
    public void deleteMarked() throws DatabaseException
    {
        deleteMarkedRecords();
    }

    private void deleteMarkedRecords() throws DatabaseException
    {
        synchronized (lock)
        {
            try
            {
                if (!isOpen)
                {
                    throw new DatabaseException("Database not open");
                }

                // Identifiers cannot be bound as parameters, so the table name is concatenated.
                // SQLite accepts the single-quoted name as a table name in this position.
                String command = "DELETE FROM '" + tableName + "' WHERE val4=1";

                SQLiteStatement statement = database.compileStatement(command);
                statement.execute();

            }
            catch (Exception e)
            {
                throw new DatabaseException("Error while delete marked records" + e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * Removes every row of tableName but keeps the table and its schema, unlike dropTable.
     */
    public void deleteAll() throws DatabaseException
    {
        synchronized (lock)
        {
            try
            {
                if (!isOpen)
                {
                    throw new DatabaseException("Database not open");
                }

                String command = "DELETE FROM '" + tableName + "'";

                SQLiteStatement statement = database.compileStatement(command);
                statement.execute();

            }
            catch (Exception e)
            {
                throw new DatabaseException("Error while deleting data", e);
            }
        }
    }

    /**
     * Sets auto_vacuum to 1 (full), so pages freed by deletes are handed back to the file system
     * at commit. SQLite applies a change from none to full only before the first table exists or
     * after a VACUUM, so on a new file this call must run before createTable.
     */
    public void setAutoVacuum() throws DatabaseException
    {
        SQLiteStatement statement = null;

        synchronized (lock)
        {
            try
            {
                if (!isOpen)
                {
                    throw new DatabaseException("Database not open");
                }

                String command = "PRAGMA auto_vacuum = '1';";

                statement = database.compileStatement(command);
                statement.execute();

            }
            catch (Exception e)
            {
                throw new DatabaseException("unable to set auto_vacuum", e);
            }
            finally
            {
                // Closing in finally releases the compiled statement even when execute throws.
                if (statement != null)
                {
                    statement.close();
                    statement = null;
                }
            }
        }
    }

    /**
     * Starts an immediate (non-exclusive) transaction, in which other connections can still read
     * while this one writes. Android ties transactions to the calling thread, so each call must be
     * paired with commitTransaction or endTransaction on that same thread.
     */
    public void beginTransaction() throws DatabaseException
    {
        synchronized (lock)
        {
            if (!isOpen)
            {
                throw new DatabaseException("Database not open");
            }

            database.beginTransactionNonExclusive();
        }
    }

    /**
     * Marks the current transaction successful and ends it in one step, which commits its changes.
     */
    public void commitTransaction() throws DatabaseException
    {
        synchronized (lock)
        {
            if (!isOpen)
            {
                throw new DatabaseException("Database not open");
            }

            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    /**
     * Ends the transaction without marking it successful, which rolls back its changes. This is
     * the exit for error paths, where commitTransaction would keep the changes.
     */
    public void endTransaction() throws DatabaseException
    {
        synchronized (lock)
        {
            if (!isOpen)
            {
                throw new DatabaseException("Database not open");
            }

            database.endTransaction();
        }
    }

    /**
     * With busy_timeout at 0, a statement that hits a lock held by another connection fails at
     * once with a busy error instead of retrying. Unlike the other methods, this one checks only
     * that database is set, not isOpen, and it runs outside the lock.
     */
    public void disableBusyTimeout() throws DatabaseException
    {
        if (database == null)
        {
            throw new DatabaseException("Unable to disable busy timeout");
        }
        String command = "PRAGMA busy_timeout = 0;";
        // The returned cursor is stepped so the pragma runs, then closed.
        Cursor cursor = database.rawQuery(command, null);
        try
        {
            cursor.moveToFirst();
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Compiles and runs the caller's SQL text exactly as given, so the caller is responsible for
     * its correctness. Any SQLite error surfaces as "unable to migrate data".
     */
    public void migrate(String command) throws DatabaseException
    {
        SQLiteStatement statement = null;

        synchronized (lock)
        {
            try
            {
                if (!isOpen)
                {
                    throw new DatabaseException("Database not open");
                }

                statement = database.compileStatement(command);
                statement.execute();
            }
            catch (Exception e)
            {
                throw new DatabaseException("unable to migrate data", e);
            }
            finally
            {
                if (statement != null)
                {
                    statement.close();
                    statement = null;
                }
            }
        }
    }

    /**
     * Creates the full record schema: id as the text primary key, val0 and val1 as integers, val2
     * and val3 as blobs, val4 as the delete flag read by markDeleted and deleteMarked, record for
     * the payload, and mainfile for the id of the main file a row belongs to. There is no IF NOT
     * EXISTS, so creating an existing table fails; call tableExists first to avoid that.
     */
    public void createTable(String tableName) throws DatabaseException
    {
        SQLiteStatement statement = null;

        synchronized (lock)
        {
            try
            {
                if (!isOpen)
                {
                    throw new DatabaseException("Database not open");
                }

                String command = "CREATE TABLE '" + tableName +
                        "' (id TEXT PRIMARY KEY, val0 INTEGER DEFAULT 0, val1 INTEGER DEFAULT 0, val2 BLOB, val3 BLOB , " +
                        "val4 INTEGER DEFAULT 0, record BLOB, mainfile TEXT DEFAULT NULL)";

                statement = database.compileStatement(command);
                statement.execute();
            }
            catch (Exception e)
            {
                throw new DatabaseException("error while create database table", e);
            }
            finally
            {
                if (statement != null)
                {
                    statement.close();
                    statement = null;
                }
            }
        }
    }

    /**
     * Removes the table together with all its rows. Dropping a table that does not exist fails and
     * is reported as a DatabaseException.
     */
    public void dropTable(String tableName) throws DatabaseException
    {
        SQLiteStatement statement = null;

        synchronized (lock)
        {
            try
            {
                if (!isOpen)
                {
                    throw new DatabaseException("Database not open");
                }

                String command = "DROP TABLE '" + tableName + "'";

                statement = database.compileStatement(command);
                statement.execute();
            }
            catch (Exception e)
            {
                throw new DatabaseException("error while create database table", e);
            }
            finally
            {
                if (statement != null)
                {
                    statement.close();
                    statement = null;
                }
            }
        }
    }

    /**
     * Looks the name up in the sqlite_master of the main database, so tables in attached databases
     * are not found.
     */
    public boolean tableExists(String tableName) throws DatabaseException
    {
        Cursor cursor = null;
        synchronized (lock)
        {
            try
            {
                if (!isOpen)
                {
                    throw new DatabaseException("Database not open");
                }

                // The name is bound as a parameter and compared with the default binary collation,
                // so the match is case-sensitive: "FILES" does not find a table created as
                // "files".
                String command = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";

                cursor = database.rawQuery(command, new String[]{tableName});

                if (cursor != null)
                {
                    if (cursor.getCount() > 0)
                    {
                        // Returning here still runs finally, which closes the cursor.
                        return true;
                    }
                }
            }
            catch (Exception e)
            {
                throw new DatabaseException("error while check database", e);
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }

        // Reached when no row matched the name.
        return false;
    }

    /**
     * Same schema as createTable but without val4 and mainfile, so markDeleted, deleteMarked and
     * listMainFileIds cannot run against a table made here.
     */
    public void createSimpleTable(String tableName) throws DatabaseException
    {
        SQLiteStatement statement = null;

        synchronized (lock)
        {
            try
            {
                if (!isOpen)
                {
                    throw new DatabaseException("Database not open");
                }

                String command = "CREATE TABLE '" + tableName +
                        "' (id TEXT PRIMARY KEY, val0 INTEGER DEFAULT 0, val1 INTEGER DEFAULT 0, val2 BLOB, val3 BLOB , " +
                        "record BLOB)";

                statement = database.compileStatement(command);
                statement.execute();
            }
            catch (Exception e)
            {
                throw new DatabaseException("error while create database table", e);
            }
            finally
            {
                if (statement != null)
                {
                    statement.close();
                    statement = null;
                }
            }
        }
    }

    /**
     * Flags, in one UPDATE, the row whose id equals id and every row whose mainfile equals
     * mainFileId. Zero matched rows counts as an error, so marking an unknown id throws instead of
     * doing nothing.
     */
    private void markDeleted(String id, String mainFileId) throws DatabaseException
    {
        synchronized (lock)
        {
            try
            {
                if (!isOpen)
                {
                    throw new DatabaseException("Database not open");
                }

                // Example: with both arguments "A", row A is flagged, and so are rows B and C if
                // their mainfile is "A"; all other rows keep their val4 value.
                String command = "UPDATE '" + tableName + "' SET val4=1 WHERE id=? OR mainfile=?";

                SQLiteStatement statement = database.compileStatement(command);
                statement.bindString(1, id);
                statement.bindString(2, mainFileId);

                if (statement.executeUpdateDelete() <= 0)
                {
                    throw new DatabaseException("Error while mark records as deleted, no records found");
                }
            }
            catch (Exception e)
            {
                // The inner exception's message, such as the no-records case, is appended to this
                // message.
                throw new DatabaseException("Error while mark records as deleted " + e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * Returns the file path of the opened database, or an empty string before a successful open.
     * It neither checks isOpen nor takes the lock.
     */
    public String getPath()
    {
        if (database != null)
        {
            return database.getPath();
        }

        return "";
    }

    /**
     * isOpen becomes true only after a non-null database has been obtained.
     */
    private void openDatabase(boolean readonly) throws DatabaseException
    {
        if (readonly)
        {
            // On Android getReadableDatabase normally returns the same writable database, and it
            // falls back to read-only only when the file cannot be opened for writing.
            database = openHelper.getReadableDatabase();
        } else
        {
            database = openHelper.getWritableDatabase();
        }

        if (database == null)
        {
            throw new DatabaseException("Unable to open database");
        }

        isOpen = true;
    }

    /**
     * Renames a row in newTableName by replacing its id with mainFileId. The table name is
     * concatenated without quotes. If another row already uses mainFileId, the primary key
     * conflict makes the update fail with DatabaseException. When no row has the given id, nothing
     * changes and no error is raised.
     */
    public void updateId(String oldTableName, String newTableName, String id, String mainFileId) throws DatabaseException
    {
        synchronized (lock)
        {
            try
            {
                if (!isOpen)
                {
                    throw new DatabaseException("Database not open");
                }

                String command = "UPDATE " + newTableName + " SET id=? where id=?";

                SQLiteStatement statement = database.compileStatement(command);
                statement.bindString(1, mainFileId);
                statement.bindString(2, id);

                long rowId = statement.executeUpdateDelete();
                if (rowId == -1)
                {
                    throw new SdkException("Error while updating data");
                }
            }
            catch (Exception e)
            {
                throw new DatabaseException("Error while inserting data", e);
            }
        }
    }

    /**
     * Flags a main file and all its sub-records by passing the same file name as both the id and
     * the mainfile value. The not-open check here runs outside the lock, and the private overload
     * repeats it under the lock.
     */
    public void markDeleted(FileId mainFileId) throws DatabaseException
    {
        try
        {
            if (!isOpen)
            {
                throw new DatabaseException("Database not open");
            }

            String mainFileName = mainFileId.getFileName();
            markDeleted(mainFileName, mainFileName);
        }
        catch (FileIdException e)
        {
            throw new DatabaseException(e);
        }
    }

    /**
     * Builds SELECT projection FROM tableName. It takes no lock itself, because its only caller,
     * readRecord, already holds the lock.
     */
    private Cursor queryRecords(String tableName, String id, String[] projection)
            throws DatabaseException
    {
        Cursor cursor;

        if (database == null)
        {
            throw new DatabaseException("Unable to open database");
        }

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(tableName);

        // appendWhereEscapeString adds id as a quoted SQL literal. A null id adds no condition, so
        // the query selects all rows.
        if (id != null)
        {
            builder.appendWhere("id=");
            builder.appendWhereEscapeString(id);
        }
        cursor = builder.query(database, projection, null, null, null, null, null);

        return cursor;
    }

    /**
     * Returns the record blob of the row with this id, or null when no such row exists.
     */
    public byte[] readRecord(String tableName, String id) throws DatabaseException
    {
        Cursor cursor = null;

        synchronized (lock)
        {
            try
            {
                if (!isOpen)
                {
                    throw new DatabaseException("Database not open");
                }

                cursor = queryRecords(tableName, id, new String[]{"record"});
                int cursorCount = cursor.getCount();

                // For tables made by createTable or createSimpleTable, where id is the primary
                // key, more than one match occurs only when id is null and the table holds several
                // rows.
                if (cursorCount > 1)
                {
                    throw new DatabaseException("Error while loading record, more found as expected, count:" + cursorCount);
                }
                if (cursorCount == 1)
                {
                    cursor.moveToFirst();
                    int recordsColumnIndex = cursor.getColumnIndex("record");
                    return cursor.getBlob(recordsColumnIndex);
                }
            }
            catch (Exception e)
            {
                // Every failure, including the count check above, is reported with this single
                // message.
                throw new DatabaseException("Error while loading record");
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }

            // Reached only when no row matched.
            return null;
        }
    }

    /**
     * Writes bytes into table XUVNB under the name of fileId, and stores the name of mainFileId in
     * mainfile, or NULL when mainFileId is null. INSERT OR REPLACE deletes any existing row with
     * the same id before inserting, so the columns not listed go back to their defaults: a row
     * flagged with val4=1 is unflagged when it is saved again.
     */
    public void saveRecord(FileId fileId, byte[] bytes, FileId mainFileId) throws DatabaseException
    {
        try
        {
            String fileIdAsString = null;
            String mainFileIdAsString = null;

            // File names are resolved before the lock is taken. A FileIdException raised here is
            // wrapped by the outer catch.
            if (fileId != null)
            {
                fileIdAsString = fileId.getFileName();
            }

            if (mainFileId != null)
            {
                    mainFileIdAsString = mainFileId.getFileName();
            }

            synchronized (lock)
            {
                try
                {
                    if (!isOpen)
                    {
                        throw new DatabaseException("Database not open");
                    }

                    String command = "INSERT OR REPLACE INTO XUVNB (id, record, mainfile) VALUES(?, ?, ?)";

                    SQLiteStatement statement = database.compileStatement(command);
                    statement.bindString(1, fileIdAsString);
                    statement.bindBlob(2, bytes);

                    // Parameter 3 stays unbound when mainFileId is null, and SQLite treats an
                    // unbound parameter as NULL.
                    if (mainFileId != null)
                    {
                        statement.bindString(3, mainFileIdAsString);
                    }

                    long rowId = statement.executeInsert();

                    if (rowId == -1)
                    {
                        throw new SdkException("Error while inserting data");
                    }
                }
                catch (Exception e)
                {
                    throw new DatabaseException("Error while inserting data", e);
                }
            }
        }
        catch (FileIdException e)
        {
            throw new DatabaseException(e);
        }
    }

    /**
     * Inserts only id and record, so an id that already exists violates the primary key and the
     * insert fails. upsertRecord calls this only after its UPDATE matched no row.
     */
    private void insertRecord(String tableName, String id, byte[] blob) throws DatabaseException
    {
        synchronized (lock)
        {
            try
            {
                if (!isOpen)
                {
                    throw new DatabaseException("Database not open");
                }

                String command = "INSERT INTO '" + tableName + "' (id, record) VALUES(?, ?)";

                SQLiteStatement statement = database.compileStatement(command);
                statement.bindString(1, id);
                statement.bindBlob(2, blob);

                long rowId = statement.executeInsert();

                if (rowId == -1)
                {
                    throw new SdkException("Error while inserting data");
                }
            }
            catch (Exception e)
            {
                throw new DatabaseException("Error while inserting data", e);
            }
        }
    }

    /**
     * Reads record and mainfile for fileId from XUVNB. The result is a FileRecord whose FileId is
     * the parsed main file id, or null for rows without mainfile. Returns null when the id is
     * absent.
     */
    public FileRecord loadRecord(FileId fileId) throws DatabaseException
    {
        Cursor cursor = null;

        synchronized (lock)
        {
            FileRecord fileRecord = new FileRecord();
            try
            {
                if (!isOpen)
                {
                    throw new DatabaseException("Database not open");
                }

                String select = "SELECT record, mainfile FROM XUVNB WHERE id=?";
                String[] args = new String[]{fileId.getFileName()};
                cursor = database.rawQuery(select, args);
                int cursorCount = cursor.getCount();

                if (cursorCount > 1)
                {
                    throw new DatabaseException("Error while loading record, more found as expected, count:" + cursorCount);
                }
                if (cursorCount == 1)
                {
                    cursor.moveToFirst();
                    // Columns are read by position and follow the SELECT order: 0 is record and 1
                    // is mainfile.
                    byte[] blob = cursor.getBlob(0);
                    String mainFile = cursor.getString(1);
                    FileId subFileId = null;

                    if (mainFile != null)
                    {
                        subFileId = FileId.fromFileName(mainFile);
                    }
                    fileRecord.setRecord(blob);
                    fileRecord.setFileId(subFileId);

                    return fileRecord;
                }
            }
            catch (Exception e)
            {
                // Any failure, including a bad mainfile name in FileId.fromFileName, ends up as
                // this one message.
                throw new DatabaseException("Error while loading record");
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }

            return null;
        }
    }

    /**
     * Replaces the record blob of an existing row in tableName. Unlike upsertRecord it never
     * inserts, and a missing id raises DatabaseException through the zero-rows check.
     */
    public void updateRecord(FileId id, byte[] blob) throws DatabaseException
    {
        synchronized (lock)
        {
            try
            {
                if (!isOpen)
                {
                    throw new DatabaseException("Database not open");
                }

                String command = "UPDATE '" + tableName + "' SET record=? WHERE id=?";

                SQLiteStatement statement = database.compileStatement(command);
                statement.bindBlob(1, blob);
                statement.bindString(2, id.getFileName());

                int rowId = statement.executeUpdateDelete();

                if (rowId <= 0)
                {
                    throw new DatabaseException("No rows modified");
                }
            }
            catch (Exception e)
            {
                throw new DatabaseException("Error while updating data " + e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * Returns every id in the given table in query order, or an empty list when the table is
     * empty.
     */
    public List<String> listIds(String tableName) throws DatabaseException
    {
        Cursor cursor = null;
        List<String> ids = new ArrayList<>();

        synchronized (lock)
        {
            try
            {
                if (!isOpen)
                {
                    throw new DatabaseException("Database not open");
                }

                SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
                builder.setTables(tableName);
                cursor = builder.query(database, new String[]{"id"}, null, null, null, null, null);

                if (cursor.getCount() <= 0)
                {
                    return ids;
                }

                int idColumnIndex = cursor.getColumnIndex("id");
                cursor.moveToFirst();

                while (!cursor.isAfterLast())
                {
                    ids.add(cursor.getString(idColumnIndex));
                    cursor.moveToNext();
                }

                return ids;
            }
            catch (Exception e)
            {
                throw new DatabaseException("Error while loading records", e);
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }
    }

    /**
     * The argument is the schema alias that attach gave, not a table. It is concatenated unquoted,
     * so it must be a valid SQL identifier. SQLite refuses DETACH while a transaction is open.
     */
    public void detach(String tableName) throws DatabaseException
    {
        SQLiteStatement statement = null;

        synchronized (lock)
        {
            try
            {
                if (!isOpen)
                {
                    throw new DatabaseException("Database not open");
                }

                String command = "DETACH DATABASE " + tableName;

                statement = database.compileStatement(command);
                statement.execute();

            }
            catch (Exception e)
            {
                throw new DatabaseException("unable to detach database", e);
            }
            finally
            {
                if (statement != null)
                {
                    statement.close();
                    statement = null;
                }
            }
        }
    }

    /**
     * Opens the file at databasePath as an extra schema named tablename, so later SQL such as
     * migrate can address its tables as tablename.table. The path is single-quoted, the alias is
     * unquoted, and SQLite refuses ATTACH while a transaction is open.
     */
    public void attach(String databasePath, String tablename) throws DatabaseException
    {
        SQLiteStatement statement = null;

        synchronized (lock)
        {
            try
            {
                if (!isOpen)
                {
                    throw new DatabaseException("Database not open");
                }

                String command = "ATTACH DATABASE '" + databasePath + "' AS " + tablename;

                statement = database.compileStatement(command);
                statement.execute();
            }
            catch (Exception e)
            {
                throw new DatabaseException("unable to attach database", e);
            }
            finally
            {
                if (statement != null)
                {
                    statement.close();
                    statement = null;
                }
            }
        }
    }

    /**
     * Runs an UPDATE first and inserts only when no row matched. Both steps sit in one
     * synchronized block, so no other caller using the same lock can insert the same id between
     * them.
     */
    public void upsertRecord(String tableName, String id, byte[] blob) throws DatabaseException
    {
        synchronized (lock)
        {
            try
            {
                if (!isOpen)
                {
                    throw new DatabaseException("Database not open");
                }

                String command = "UPDATE '" + tableName + "' SET record=? WHERE id=?";

                SQLiteStatement statement = database.compileStatement(command);
                statement.bindBlob(1, blob);
                statement.bindString(2, id);

                int rowsUpdated = statement.executeUpdateDelete();

                // insertRecord takes the same lock again, which works because Java monitors are
                // reentrant for the thread that already holds them.
                if (rowsUpdated <= 0)
                {
                    insertRecord(tableName, id, blob);
                }
            }
            catch (Exception e)
            {
                throw new DatabaseException("Error while updating data " + e.getLocalizedMessage(), e);
            }
        }
    }

    /**
     * Names the index by joining the table and index names with an underscore:
     * createIndex("files", "main", "mainfile") runs CREATE INDEX files_main ON files(mainfile).
     * All three parts are concatenated unquoted, and a second identical call fails because the
     * index already exists.
     */
    public void createIndex(String tableName, String indexName, String columnName) throws DatabaseException
    {
        synchronized (lock)
        {
            try
            {
                if (!isOpen)
                {
                    throw new DatabaseException("Database not open");
                }

                String command = "CREATE INDEX " + tableName + "_" + indexName + " ON " + tableName
                        + "(" + columnName + ")";

                SQLiteStatement statement = database.compileStatement(command);
                statement.execute();
            }
            catch (Exception e)
            {
                throw new DatabaseException("Error while create index", e);
            }
        }
    }
}
