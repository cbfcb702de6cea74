// Stand-in for LitePal 1.x (org.litepal.crud.DataSupport): models extending it are stored in SQLite,
// one table per class named after it, one column per field (read by reflection); an "id" field
// mirrors the row id. Values always travel as bound parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DataSupport {
    /**
     * The file name and the version 1 passed below are fixed here, whereas LitePal takes the
     * database name and version from litepal.xml.
     */
    private static final String DB_NAME = "litepal.db";
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> READY = new HashSet<>();

    long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    // ----- static API -----

    public static synchronized <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        SQLiteDatabase db = database();
        db.beginTransaction();
        try {
            for (T model : collection) {
                String table = ensureTable(db, model.getClass());
                ContentValues values = new ContentValues();
                for (Field field : columns(model.getClass())) {
                    if (!isId(field)) {
                        putValue(values, field, model);
                    }
                }
                if (model.baseObjId > 0) {
                    db.update(table, values, "id = ?", new String[]{String.valueOf(model.baseObjId)});
                } else {
                    model.baseObjId = db.insertOrThrow(table, null, values);
                    setId(model, model.baseObjId);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = database();
        String table = ensureTable(db, modelClass);
        return db.delete(table, clause(conditions), args(conditions));
    }

    public static synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        SQLiteDatabase db = database();
        String table = ensureTable(db, modelClass);
        return db.update(table, values, clause(conditions), args(conditions));
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery limit(int value) {
        return new ClusterQuery().limit(value);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    static synchronized <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        SQLiteDatabase db = database();
        String table = ensureTable(db, modelClass);
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(table, null, clause(conditions), args(conditions), null, null, orderBy, limit);
        try {
            List<Field> fields = columns(modelClass);
            while (cursor.moveToNext()) {
                T model = instantiate(modelClass);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(isId(field) ? "id" : field.getName().toLowerCase(Locale.US));
                    if (index >= 0 && !cursor.isNull(index)) {
                        readValue(cursor, index, field, model);
                    }
                }
                if (model instanceof DataSupport) {
                    ((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                }
                result.add(model);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    // ----- database and schema -----

    private static SQLiteDatabase database() {
        if (helper == null) {
            // onCreate and onUpgrade do nothing and the version never changes, so tables appear
            // only through ensureTable; LitePal's own helper creates and upgrades the tables of
            // the classes mapped in litepal.xml.
            helper = new SQLiteOpenHelper(LitePalApplication.getContext(), DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.US);
    }

    /** Creates the class's table, or adds columns for fields it gained since. */
    private static String ensureTable(SQLiteDatabase db, Class<?> modelClass) {
        String table = tableName(modelClass);
        if (READY.contains(modelClass)) {
            return table;
        }
        // Any class gets a table on first use, and columns are only ever added, never dropped or
        // retyped; LitePal creates tables only for mapped classes and, when the version rises,
        // also removes columns for fields a class no longer has.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> existing = new HashSet<>();
        Cursor info = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            while (info.moveToNext()) {
                existing.add(info.getString(info.getColumnIndexOrThrow("name")).toLowerCase(Locale.US));
            }
        } finally {
            info.close();
        }
        for (Field field : columns(modelClass)) {
            String column = field.getName().toLowerCase(Locale.US);
            if (!isId(field) && !existing.contains(column)) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + sqlType(field.getType()));
            }
        }
        READY.add(modelClass);
        return table;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static boolean isId(Field field) {
        String name = field.getName();
        return ("id".equalsIgnoreCase(name) || "_id".equalsIgnoreCase(name))
                && (field.getType() == int.class || field.getType() == long.class
                || field.getType() == Integer.class || field.getType() == Long.class);
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == int.class || type == long.class || type == short.class || type == byte.class
                || type == boolean.class || type == Integer.class || type == Long.class || type == Short.class
                || type == Byte.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    // ----- reflection -----

    private static void putValue(ContentValues values, Field field, Object model) {
        String column = field.getName().toLowerCase(Locale.US);
        Object value;
        try {
            value = field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, value.toString());
        }
    }

    private static void readValue(Cursor cursor, int index, Field field, Object model) {
        Class<?> type = field.getType();
        Object value;
        if (type == String.class) {
            value = cursor.getString(index);
        } else if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            value = s.isEmpty() ? '\0' : s.charAt(0);
        } else if (type == int.class || type == Integer.class) {
            value = cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            value = cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            value = cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            value = (byte) cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            value = cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            value = cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            value = cursor.getDouble(index);
        } else {
            value = new Date(cursor.getLong(index));
        }
        try {
            field.set(model, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setId(Object model, long id) {
        for (Field field : columns(model.getClass())) {
            if (isId(field)) {
                try {
                    if (field.getType() == int.class || field.getType() == Integer.class) {
                        field.set(model, (int) id);
                    } else {
                        field.set(model, id);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Uses the no-argument constructor, or else the shortest one with default arguments. */
    private static <T> T instantiate(Class<T> modelClass) {
        try {
            Constructor<?> best = null;
            for (Constructor<?> constructor : modelClass.getDeclaredConstructors()) {
                if (best == null || constructor.getParameterTypes().length < best.getParameterTypes().length) {
                    best = constructor;
                }
            }
            best.setAccessible(true);
            Class<?>[] types = best.getParameterTypes();
            Object[] params = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                params[i] = defaultValue(types[i]);
            }
            return modelClass.cast(best.newInstance(params));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + modelClass.getName(), e);
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive()) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        return 0;
    }
}
