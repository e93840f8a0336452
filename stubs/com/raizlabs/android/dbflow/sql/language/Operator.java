// Stand-in for DBFlow 4: written from the app's calls and db/VideoHistoryModel_Table.java, over Android's SQLiteDatabase.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.List;

/** column = value (IS NULL for a null value). */
public class Operator<T> implements SQLOperator {
    private final String column;
    private final T value;

    public Operator(String column, T value) {
        this.column = column;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder sql, List<String> args) {
        sql.append(QueryBuilder.quoteIfNeeded(column));
        if (value == null) {
            sql.append(" IS NULL");
        } else {
            sql.append("=?");
            args.add(String.valueOf(value));
        }
    }
}
