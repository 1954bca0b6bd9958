package app.callbacks;

/**
 * The kind argument is accepted but not used.
 */
public abstract class EntityInsertionAdapter<T> extends SharedStatement {
    public EntityInsertionAdapter(Database database, int kind) {
        super(database);
    }

    /**
     * Binds the entity to the given statement.
     *
     * @param statement The SQLite statement
     * @param entity The entity
     */
    public abstract void bind(w0.e_2 statement, T entity);

    /**
     * Inserts the entity from the parameter into database.
     *
     * @param entity The entity to add in the database.
     */
    public void insert(T entity) {
        w0.e_2 stmt = acquire();
        try {
            bind(stmt, entity);
            stmt.f0();
        } finally {
            release(stmt);
        }
    }

    /**
     * Inserts the entities from the parameter into database.
     *
     * @param entities The array of entities to add in the database.
     */
    public void insertAll(T[] entities) {
        // One statement is acquired for the whole array and re-bound for each entity; it is
        // released even if a bind or execute throws partway through, leaving earlier rows
        // inserted.
        w0.e_2 stmt = acquire();
        try {
            for (T entity : entities) {
                bind(stmt, entity);
                stmt.f0();
            }
        } finally {
            release(stmt);
        }
    }
}
