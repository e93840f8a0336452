package com.daltelor.wrggk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daltelor.wrggk.data.SqlDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SqlDbHelperTest {
    @Test
    public void createsTablesWithDefaultSettings() {
        SQLiteDatabase db = new SqlDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT SYS_INDEX FROM SYS_SETTING_INFO WHERE SYS_ID = ?", new String[]{"UPDATE_INDEX_COURSE"});
        c.moveToFirst();
        assertEquals("0", c.getString(0));
        c.close();
    }
}
