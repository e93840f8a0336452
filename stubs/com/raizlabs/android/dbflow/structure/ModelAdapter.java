// Stand-in for DBFlow 4: written from the app's calls and db/VideoHistoryModel_Table.java, over Android's SQLiteDatabase.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/** Base of a generated <Model>_Table: its SQL and bindings, plus save (insert or update). */
public abstract class ModelAdapter<T> {
    private final DatabaseDefinition definition;
    private boolean created;

    public ModelAdapter(DatabaseDefinition definition) {
        this.definition = definition;
    }

    public abstract Class<T> getModelClass();

    public abstract T newInstance();

    public abstract Property getProperty(String name);

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract String getDeleteStatementQuery();

    public abstract String getTableName();

    public abstract String getUpdateStatementQuery();

    /** The table's database; the table is created on first use. */
    public synchronized DatabaseWrapper getWritableDatabase() {
        DatabaseWrapper db = definition.getWritableDatabase();
        if (!created) {
            db.execSQL(getCreationQuery());
            created = true;
        }
        return db;
    }

    /** Updates the row with the model's primary key, or inserts one when there is none. */
    public boolean save(T model) {
        DatabaseWrapper db = getWritableDatabase();
        boolean update = exists(model, db);
        DatabaseStatement statement = db.compileStatement(update ? getUpdateStatementQuery() : getCompiledStatementQuery());
        try {
            if (update) {
                bindToUpdateStatement(statement, model);
                // DBFlow falls back to an insert when the update changes no row and then notifies
                // model-change listeners; this stub just returns false there and sends no
                // notifications.
                return statement.executeUpdateDelete() > 0;
            }
            bindToInsertStatement(statement, model, 0);
            return statement.executeInsert() != -1;
        } finally {
            statement.close();
        }
    }
}
