/*
 * Stand-in for LitePal (org.litepal): model objects stored in Android SQLite, a table per model
 * class (named after it, lower case) with an id key and a column per String / int / long /
 * double / float / boolean / Date field, created and widened on demand. A List field holding
 * another model links those rows to the owner by the column <owner class, first letter lower>_id
 * when the owner is saved. Values always go in as parameters.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase db;
    private static final Set<Class<?>> ready = new HashSet<>();

    public static synchronized void initialize(Context c) {
        context = c;
        if (db != null) db.close();
        db = null;
        ready.clear();
    }

    public static <T> List<T> findAll(Class<T> c) {
        return find(c, null, null);
    }

    /** where("col=? and ...", arg, ...) */
    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static synchronized int deleteAll(Class<?> c, String... conditions) {
        ensure(c);
        return db().delete(table(c), conditions.length > 0 ? conditions[0] : null, args(conditions));
    }

    public static class Query {
        private final String[] conditions;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> c) {
            return LitePal.find(c, conditions.length > 0 ? conditions[0] : null, args(conditions));
        }
    }

    static synchronized <T> List<T> find(Class<T> c, String where, String[] args) {
        ensure(c);
        List<T> out = new ArrayList<>();
        List<Field> cols = columns(c);
        try (Cursor cur = db().query(table(c), null, where, args, null, null, "id")) {
            while (cur.moveToNext()) {
                T o = c.getDeclaredConstructor().newInstance();
                ((LitePalSupport) o).baseObjId = cur.getLong(cur.getColumnIndexOrThrow("id"));
                for (Field f : cols) {
                    int i = cur.getColumnIndex(f.getName());
                    if (i >= 0) read(cur, i, f, o);
                }
                out.add(o);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    static synchronized void store(LitePalSupport o) {
        Class<?> c = o.getClass();
        ensure(c);
        SQLiteDatabase d = db();
        d.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            for (Field f : columns(c)) put(cv, f, o);
            if (o.baseObjId <= 0 || d.update(table(c), cv, "id=?", idArg(o)) == 0) {
                o.baseObjId = d.insertOrThrow(table(c), "id", cv);
            }
            for (Field f : c.getDeclaredFields()) {
                if (linked(f) == null) continue;
                f.setAccessible(true);
                List<?> list = (List<?>) f.get(o);
                if (list == null) continue;
                for (Object child : list) {
                    LitePalSupport ch = (LitePalSupport) child;
                    // A child that has not been saved yet is saved here before it is linked to the
                    // owner. LitePal itself links only children that are already saved and skips
                    // the rest.
                    if (ch.baseObjId <= 0) store(ch);
                    ContentValues link = new ContentValues();
                    link.put(ownerColumn(c), o.baseObjId);
                    d.update(table(ch.getClass()), link, "id=?", idArg(ch));
                }
            }
            d.setTransactionSuccessful();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            d.endTransaction();
        }
    }

    static synchronized int remove(LitePalSupport o) {
        ensure(o.getClass());
        return db().delete(table(o.getClass()), "id=?", idArg(o));
    }

    private static SQLiteDatabase db() {
        if (db == null) {
            if (context == null) throw new IllegalStateException("LitePal.initialize(Context) was not called");
            // The database name is fixed and no schema version is kept. LitePal takes both from
            // the litepal.xml file in the app's assets, and that file's mapping list is not read
            // here: a table is made for any model class the first time it is used.
            db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return db;
    }

    private static String[] args(String[] conditions) {
        if (conditions.length < 2) return null;
        String[] a = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, a, 0, a.length);
        return a;
    }

    private static String[] idArg(LitePalSupport o) {
        return new String[]{String.valueOf(o.baseObjId)};
    }

    private static String table(Class<?> c) {
        return c.getSimpleName().toLowerCase(Locale.ROOT);
    }

    private static String ownerColumn(Class<?> owner) {
        String n = owner.getSimpleName();
        return Character.toLowerCase(n.charAt(0)) + n.substring(1) + "_id";
    }

    /** Creates the model's table, adds missing columns, and gives the models it holds their link column. */
    private static void ensure(Class<?> c) {
        // Columns are only ever added, never dropped or retyped. When the version in litepal.xml
        // goes up, LitePal also removes columns that are no longer in the model.
        if (!ready.add(c)) return;
        db().execSQL("CREATE TABLE IF NOT EXISTS " + table(c) + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        for (Field f : columns(c)) addColumn(c, f.getName(), sqlType(f.getType()));
        for (Field f : c.getDeclaredFields()) {
            Class<?> child = linked(f);
            if (child == null) continue;
            ensure(child);
            addColumn(child, ownerColumn(c), "INTEGER");
        }
    }

    private static void addColumn(Class<?> c, String name, String type) {
        try (Cursor cur = db().rawQuery("PRAGMA table_info(" + table(c) + ")", null)) {
            while (cur.moveToNext()) {
                if (cur.getString(cur.getColumnIndexOrThrow("name")).equalsIgnoreCase(name)) return;
            }
        }
        db().execSQL("ALTER TABLE " + table(c) + " ADD COLUMN " + name + " " + type);
    }

    private static List<Field> columns(Class<?> c) {
        List<Field> out = new ArrayList<>();
        for (Class<?> k = c; k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                // LitePal's @Column annotations (ignore, unique, nullable, defaultValue) are not
                // read here, so a field marked ignore is still stored if its type maps to a
                // column.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || sqlType(f.getType()) == null
                        || f.getName().equalsIgnoreCase("id")) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    /** The model class a List field holds, or null. */
    private static Class<?> linked(Field f) {
        if (!List.class.isAssignableFrom(f.getType()) || !(f.getGenericType() instanceof ParameterizedType)) return null;
        Type t = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
        return t instanceof Class && LitePalSupport.class.isAssignableFrom((Class<?>) t) ? (Class<?>) t : null;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class || t == Date.class) return "INTEGER";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        // short, char, byte and byte[] fields, which LitePal stores, get no column here and are
        // skipped without an error.
        return null;
    }

    private static void put(ContentValues cv, Field f, Object o) throws IllegalAccessException {
        Object v = f.get(o);
        String k = f.getName();
        if (v == null) cv.putNull(k);
        else if (v instanceof String) cv.put(k, (String) v);
        else if (v instanceof Boolean) cv.put(k, (Boolean) v ? 1 : 0);
        else if (v instanceof Date) cv.put(k, ((Date) v).getTime());
        else if (v instanceof Double || v instanceof Float) cv.put(k, ((Number) v).doubleValue());
        else cv.put(k, ((Number) v).longValue());
    }

    private static void read(Cursor cur, int i, Field f, Object o) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (cur.isNull(i)) {
            if (!t.isPrimitive()) f.set(o, null);
        } else if (t == String.class) f.set(o, cur.getString(i));
        else if (t == int.class || t == Integer.class) f.set(o, cur.getInt(i));
        else if (t == long.class || t == Long.class) f.set(o, cur.getLong(i));
        else if (t == boolean.class || t == Boolean.class) f.set(o, cur.getInt(i) != 0);
        else if (t == double.class || t == Double.class) f.set(o, cur.getDouble(i));
        else if (t == float.class || t == Float.class) f.set(o, cur.getFloat(i));
        else if (t == Date.class) f.set(o, new Date(cur.getLong(i)));
    }
}
