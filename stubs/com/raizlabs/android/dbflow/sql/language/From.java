// Stand-in for DBFlow 4: written from the app's calls and db/VideoHistoryModel_Table.java, over Android's SQLiteDatabase.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/** SELECT <columns> FROM <table> [WHERE ...], its values passed as parameters. */
public class From<T> {
    private final String columns;
    private final ModelAdapter<T> adapter;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    From(String columns, ModelAdapter<T> adapter) {
        this.columns = columns;
        this.adapter = adapter;
    }

    /**
     * Real DBFlow returns a Where object here; this stub returns the same From, and each further
     * call joins its conditions to the earlier ones with AND.
     */
    public From<T> where(SQLOperator... conditions) {
        for (SQLOperator c : conditions) {
            where.append(where.length() == 0 ? " WHERE " : " AND ");
            c.appendConditionToQuery(where, args);
        }
        return this;
    }

    private FlowCursor query(DatabaseWrapper db) {
        return db.rawQuery("SELECT " + columns + " FROM " + adapter.getTableName() + where, args.toArray(new String[0]));
    }

    public List<T> queryList() {
        List<T> list = new ArrayList<>();
        try (FlowCursor cursor = query(adapter.getWritableDatabase())) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        }
        return list;
    }

    /** For selectCountOf: whether the count is above 0. */
    public boolean hasData(DatabaseWrapper db) {
        try (FlowCursor cursor = query(db)) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
    }
}
