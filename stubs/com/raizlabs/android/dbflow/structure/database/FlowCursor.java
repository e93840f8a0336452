// Stand-in for DBFlow 4: written from the app's calls and db/VideoHistoryModel_Table.java, over Android's SQLiteDatabase.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/** A cursor whose getters by column name give null / 0 for a missing or NULL column. */
public class FlowCursor extends CursorWrapper {

    FlowCursor(Cursor cursor) {
        super(cursor);
    }

    public String getStringOrDefault(String column) {
        int i = getColumnIndex(column);
        return i == -1 || isNull(i) ? null : getString(i);
    }

    public long getLongOrDefault(String column) {
        int i = getColumnIndex(column);
        return i == -1 || isNull(i) ? 0 : getLong(i);
    }
}
