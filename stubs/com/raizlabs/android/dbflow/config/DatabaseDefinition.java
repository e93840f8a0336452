// Stand-in for DBFlow 4: written from the app's calls and db/VideoHistoryModel_Table.java, over Android's SQLiteDatabase.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** One database file, <name>.db in the app's database folder, opened on first use. */
public class DatabaseDefinition {
    private final String name;
    private DatabaseWrapper database;

    public DatabaseDefinition(String name) {
        this.name = name;
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (database == null) {
            database = new DatabaseWrapper(FlowManager.getContext().openOrCreateDatabase(name + ".db", Context.MODE_PRIVATE, null));
        }
        return database;
    }
}
