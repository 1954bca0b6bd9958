/*
 * Holds the settings a database is opened with: the helper factory, context, file name, migration
 * container, callbacks, journal mode and the query and transaction executors. Every field is final
 * and assigned once in the constructor, so a config never changes after it is built and can be
 * read from any thread that receives it.
 */
package app.callbacks;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class DatabaseConfig {
    public final w0.b_2.b_3 sqliteOpenHelperFactory;
    public final Context context;
    public final String name;
    public final Database.MigrationContainer migrationContainer;
    public final List<Object> callbacks;

    public final int journalMode;
    public final Executor queryExecutor;
    public final Executor transactionExecutor;

    /**
     * Silences the Android lint LambdaLast check, which flags functional-interface parameters such
     * as the Callable that are not placed last in the list.
     */
    @SuppressLint("LambdaLast")
    public DatabaseConfig(
            Context context,
            String name,
            w0.b_2.b_3 sqliteOpenHelperFactory,
            Database.MigrationContainer migrationContainer,
            List typeConverters,
            boolean allowMainThreadQueries,
            int journalMode,
            Executor queryExecutor,
            Executor transactionExecutor,
            boolean multiInstanceInvalidation,
            boolean requireMigration,
            boolean allowDestructiveMigrationOnDowngrade,
            Set migrationNotRequiredFrom,
            String copyFromAssetPath,
            File copyFromFile,
            Callable prepackagedDatabaseCallback,
            List callbacks
    ) {
        this.sqliteOpenHelperFactory = sqliteOpenHelperFactory;
        this.context = context;
        this.name = name;
        this.migrationContainer = migrationContainer;
        // A null list becomes the immutable empty list, so readers can iterate callbacks without a
        // null check but must not add to it.
        this.callbacks = callbacks != null ? callbacks : Collections.<Object>emptyList();
        this.journalMode = journalMode;
        this.queryExecutor = queryExecutor;
        this.transactionExecutor = transactionExecutor;
    }

    /**
     * Returns true whatever the two versions are.
     */
    public boolean isMigrationRequired(int fromVersion, int toVersion) {
        return true;
    }
}
