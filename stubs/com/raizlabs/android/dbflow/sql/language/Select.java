// Stand-in for DBFlow 4: written from the app's calls and db/VideoHistoryModel_Table.java, over Android's SQLiteDatabase.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

public class Select {
    private final String columns;

    Select(String columns) {
        this.columns = columns;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(columns, FlowManager.getModelAdapter(table));
    }
}
