/*
 * Wraps a w0.b_2 held in the public delegate field and forwards the write-ahead-logging switch and
 * the database name to it. Callers must assign delegate before either call, or they get a
 * NullPointerException. getDelegate hands back that same instance through DelegateHolder.
 */
package app.callbacks;

import java.util.ArrayList;
import java.util.Objects;

public final class DelegatingDatabase implements w0.b_2, DelegateHolder {
    public w0.b_2 delegate;
    public DelegatingDatabase.EmptyDatabase databaseStub;

    @Override
    public w0.b_2 getDelegate() {
        return delegate;
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        this.delegate.setWriteAheadLoggingEnabled(enabled);
    }

    @Override
    public androidx.sqlite.db.a_2 M() {
        Objects.requireNonNull(this.databaseStub);
        // always fails
        throw null;
    }

    @Override
    public String getDatabaseName() {
        return this.delegate.getDatabaseName();
    }

    @Override
    public void close() {
        // always fails
        throw null;
    }

    public static class BoundStatement implements w0.e_2 {
        public String sql;
        public ArrayList<Object> bindArgs;
    }

    public static final class EmptyDatabase implements androidx.sqlite.db.a_2 {
    }
}
