// Stand-in for DBFlow 4: written from the app's calls and db/VideoHistoryModel_Table.java, over Android's SQLiteDatabase.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class FlowManager {
    private static Context context;
    private static DatabaseHolder holder;

    /** Loads the app's generated GeneratedDatabaseHolder, which registers every table's adapter. */
    public static void init(Context c) {
        context = c.getApplicationContext();
        try {
            holder = (DatabaseHolder) Class.forName("com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder").newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("GeneratedDatabaseHolder not found", e);
        }
    }

    static Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<?> adapter = holder == null ? null : holder.adapters.get(table);
        if (adapter == null) {
            throw new IllegalStateException("No table registered for " + table + "; was FlowManager.init called?");
        }
        return (ModelAdapter<T>) adapter;
    }
}
