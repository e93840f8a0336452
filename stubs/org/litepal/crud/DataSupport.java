// Stand-in for LitePal 1.x: written from the app's calls, over Android's SQLiteDatabase, configured by assets/litepal.xml.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A model stored in the table named after its class, one column per String/int/long/boolean/
 * double/float field (booleans as 1/0); a field named id holds the row id.
 */
public class DataSupport {
    private static SQLiteDatabase database;
    private static Context opened;
    private long baseObjId;

    /** Opens <dbname>.db of litepal.xml (again for a new Application) and creates the table of each mapped class that lacks one. */
    static synchronized SQLiteDatabase db() {
        Context context = LitePalApplication.getContext();
        if (database != null && opened == context) {
            return database;
        }
        String name = null;
        List<String> mappings = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG && p.getName().equals("dbname")) {
                    name = p.getAttributeValue(null, "value");
                } else if (e == XmlPullParser.START_TAG && p.getName().equals("mapping")) {
                    mappings.add(p.getAttributeValue(null, "class"));
                }
            }
            SQLiteDatabase db = context.openOrCreateDatabase(name + ".db", Context.MODE_PRIVATE, null);
            for (String mapping : mappings) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(Class.forName(mapping)))
                        .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field f : columns(Class.forName(mapping))) {
                    sql.append(", ").append(f.getName()).append(f.getType() == String.class ? " TEXT"
                            : f.getType() == double.class || f.getType() == float.class ? " REAL" : " INTEGER");
                }
                db.execSQL(sql.append(')').toString());
            }
            database = db;
            opened = context;
            return db;
        } catch (Exception e) {
            throw new IllegalStateException("litepal.xml", e);
        }
    }

    static String table(Class<?> c) {
        return c.getSimpleName();
    }

    /** The mapped fields, without id. */
    static List<Field> columns(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            Class<?> t = f.getType();
            if ((t == String.class || t == int.class || t == long.class || t == boolean.class || t == double.class || t == float.class)
                    && (f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !f.getName().equalsIgnoreCase("id")) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    /** Sets baseObjId and the model's own id field, if it has one, to the row id. */
    void setId(long id) throws IllegalAccessException {
        baseObjId = id;
        try {
            Field f = getClass().getDeclaredField("id");
            f.setAccessible(true);
            if (f.getType() == int.class) {
                f.setInt(this, (int) id);
            } else if (f.getType() == long.class) {
                f.setLong(this, id);
            }
        } catch (NoSuchFieldException ignored) {
            // a model without an id field
        }
    }

    /** Loads one row into a new model of the given class. */
    static <T> T load(Class<T> c, Cursor cursor) throws ReflectiveOperationException {
        T model = c.getDeclaredConstructor().newInstance();
        ((DataSupport) model).setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        for (Field f : columns(c)) {
            int i = cursor.getColumnIndexOrThrow(f.getName());
            Class<?> t = f.getType();
            if (t == String.class) {
                f.set(model, cursor.getString(i));
            } else if (t == int.class) {
                f.setInt(model, cursor.getInt(i));
            } else if (t == long.class) {
                f.setLong(model, cursor.getLong(i));
            } else if (t == boolean.class) {
                f.setBoolean(model, cursor.getInt(i) == 1);
            } else if (t == double.class) {
                f.setDouble(model, cursor.getDouble(i));
            } else {
                f.setFloat(model, cursor.getFloat(i));
            }
        }
        return model;
    }

    /** The field values; null ones always left out, 0 and false ones too when skipDefaults. */
    private ContentValues values(boolean skipDefaults) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : columns(getClass())) {
            Object v = f.get(this);
            if (v == null || skipDefaults && (Boolean.FALSE.equals(v) || v instanceof Number && ((Number) v).doubleValue() == 0)) {
                continue;
            }
            if (v instanceof String) {
                values.put(f.getName(), (String) v);
            } else if (v instanceof Boolean) {
                values.put(f.getName(), (Boolean) v ? 1 : 0);
            } else if (v instanceof Double || v instanceof Float) {
                values.put(f.getName(), ((Number) v).doubleValue());
            } else {
                values.put(f.getName(), ((Number) v).longValue());
            }
        }
        return values;
    }

    /** Inserts the model, or updates its row when it was saved or loaded before; false on failure. */
    public synchronized boolean save() {
        try {
            if (baseObjId > 0) {
                return db().update(table(getClass()), values(false), "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
            }
            long id = db().insert(table(getClass()), null, values(false));
            if (id == -1) {
                return false;
            }
            setId(id);
            return true;
        } catch (Exception e) {
            Log.e("LitePal", "save", e);
            return false;
        }
    }

    /**
     * Updates the rows matching conditions[0] (its ? filled by the rest) with this model's values.
     * As LitePal does, fields holding a default value (null, 0, false) are not written.
     */
    public int updateAll(String... conditions) {
        try {
            return db().update(table(getClass()), values(true), conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Deletes the rows of the model's table matching conditions[0] (its ? filled by the rest). */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db().delete(table(modelClass), conditions[0], Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }
}
