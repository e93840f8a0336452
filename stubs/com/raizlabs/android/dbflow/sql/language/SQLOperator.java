// Stand-in for DBFlow 4: written from the app's calls and db/VideoHistoryModel_Table.java, over Android's SQLiteDatabase.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** A WHERE condition: appends its SQL with ? placeholders and adds the values to args. */
public interface SQLOperator {
    void appendConditionToQuery(StringBuilder sql, List<String> args);
}
