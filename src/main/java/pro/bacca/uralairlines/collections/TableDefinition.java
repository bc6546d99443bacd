/*
 * Base for one table: install stores the connection and creates the schema on a new database,
 * while attach only stores the connection for subclasses to use.
 */
package pro.bacca.uralairlines.collections;

import android.database.sqlite.SQLiteDatabase;

public abstract class TableDefinition {
    protected SQLiteDatabase database;

    public void install(SQLiteDatabase database) {
        this.database = database;
        createSchema(database);
    }

    public void attach(SQLiteDatabase database) {
        this.database = database;
    }

    protected abstract void createSchema(SQLiteDatabase database);
}
