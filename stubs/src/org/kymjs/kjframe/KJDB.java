// Stand-in for KJFrame's KJDB (not served by Maven Central): stores plain beans in a real SQLite
// database, one table per class, one column per simple field.
package org.kymjs.kjframe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.kymjs.kjframe.database.annotate.Id;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Table name: the class name with '.' replaced by '_'. Columns: the class's own non-static fields
 * of type String, int/Integer, long/Long, double/Double, float/Float, boolean/Boolean (1/0) and
 * Date (milliseconds). Key: the field marked @Id, else "_id", else "id"; an int or long key is
 * filled in by SQLite on save. Tables are created when first used. "where" arguments are raw SQL
 * conditions.
 */
public final class KJDB {
    private static final String DB_NAME = "kjdb.db";
    private static final Map<Class<?>, Table> TABLES = new ConcurrentHashMap<>();

    private final SQLiteDatabase db;
    private final Set<String> createdTables = new HashSet<>();

    private KJDB(SQLiteDatabase db) {
        this.db = db;
    }

    public static KJDB create(Context context) {
        return new KJDB(context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
    }

    /** Inserts the bean; a List is saved element by element. An int/long key is set from the new row. */
    public void save(Object entity) {
        if (entity instanceof List) {
            save((List<?>) entity);
            return;
        }
        Table table = table(entity.getClass());
        ContentValues values = table.values(entity, !table.autoKey);
        long rowId = db.insert(table.quotedName, null, values);
        // Here every save of an int or long key fills that key in from the new row; in KJDB a
        // plain save leaves the key as it was, and saveBindId is the call that fills it in.
        if (rowId != -1 && table.autoKey) {
            table.setKey(entity, rowId);
        }
    }

    /** Inserts every element, in one transaction. */
    public void save(List<?> entities) {
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Writes all columns of the bean to the row with the same key. */
    public void update(Object entity) {
        Table table = table(entity.getClass());
        table.requireKey();
        Object key = table.get(table.key, entity);
        db.update(table.quotedName, table.values(entity, false), quote(table.key.getName()) + " = ?",
                new String[]{String.valueOf(key)});
    }

    public <T> List<T> findAll(Class<T> type) {
        return query(type, null, null);
    }

    public <T> List<T> findAllByWhere(Class<T> type, String where) {
        return query(type, where, null);
    }

    /** The row whose key equals id, or null. */
    public <T> T findById(Object id, Class<T> type) {
        Table table = table(type);
        table.requireKey();
        List<T> rows = query(type, quote(table.key.getName()) + " = ?", new String[]{String.valueOf(id)});
        return rows.isEmpty() ? null : rows.get(0);
    }

    public void deleteByWhere(Class<?> type, String where) {
        db.delete(table(type).quotedName, where, null);
    }

    private <T> List<T> query(Class<T> type, String where, String[] args) {
        Table table = table(type);
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(table.quotedName, null, where, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                result.add(table.read(type, cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** The table of the class, created in the database on first use. */
    private Table table(Class<?> type) {
        Table table = TABLES.get(type);
        if (table == null) {
            table = new Table(type);
            TABLES.put(type, table);
        }
        synchronized (createdTables) {
            if (!createdTables.contains(table.name)) {
                db.execSQL(table.createSql());
                createdTables.add(table.name);
            }
        }
        return table;
    }

    /** A table or column name in double quotes, so that names like "order" work. */
    private static String quote(String name) {
        return '"' + name + '"';
    }

    /** How a class maps to a table. */
    private static final class Table {
        final String name;
        final String quotedName;
        final List<Field> columns = new ArrayList<>();
        final Field key;
        final boolean autoKey;

        Table(Class<?> type) {
            name = type.getName().replace('.', '_');
            quotedName = quote(name);
            Field idField = null;
            Field underscoreId = null;
            Field plainId = null;
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || !isSimple(field.getType())) {
                    continue;
                }
                field.setAccessible(true);
                columns.add(field);
                if (field.isAnnotationPresent(Id.class)) idField = field;
                if (field.getName().equals("_id")) underscoreId = field;
                if (field.getName().equals("id")) plainId = field;
            }
            key = idField != null ? idField : underscoreId != null ? underscoreId : plainId;
            autoKey = key != null && isWholeNumber(key.getType());
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quotedName).append(" (");
            for (int i = 0; i < columns.size(); i++) {
                Field field = columns.get(i);
                if (i > 0) sql.append(", ");
                sql.append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
                if (field == key) sql.append(autoKey ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            return sql.append(')').toString();
        }

        void requireKey() {
            if (key == null) throw new IllegalStateException(name + " has no key field (@Id, _id or id)");
        }

        ContentValues values(Object entity, boolean withKey) {
            ContentValues values = new ContentValues();
            for (Field field : columns) {
                if (field == key && !withKey) continue;
                Object value = get(field, entity);
                String column = quote(field.getName());
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof String) {
                    values.put(column, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(column, ((Date) value).getTime());
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(column, ((Number) value).doubleValue());
                } else {
                    values.put(column, ((Number) value).longValue());
                }
            }
            return values;
        }

        <T> T read(Class<T> type, Cursor cursor) {
            try {
                Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                T entity = constructor.newInstance();
                for (Field field : columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0 || cursor.isNull(index)) continue;
                    field.set(entity, readValue(field.getType(), cursor, index));
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot read " + type.getName(), e);
            }
        }

        void setKey(Object entity, long rowId) {
            try {
                Class<?> type = key.getType();
                if (type == int.class || type == Integer.class) {
                    key.set(entity, (int) rowId);
                } else {
                    key.set(entity, rowId);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        Object get(Field field, Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private static Object readValue(Class<?> type, Cursor cursor, int index) {
            if (type == String.class) return cursor.getString(index);
            if (type == int.class || type == Integer.class) return cursor.getInt(index);
            if (type == long.class || type == Long.class) return cursor.getLong(index);
            if (type == double.class || type == Double.class) return cursor.getDouble(index);
            if (type == float.class || type == Float.class) return cursor.getFloat(index);
            if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
            return new Date(cursor.getLong(index));
        }

        private static boolean isSimple(Class<?> type) {
            return type == String.class || isWholeNumber(type) || type == Date.class
                    || type == double.class || type == Double.class || type == float.class || type == Float.class
                    || type == boolean.class || type == Boolean.class;
        }

        private static boolean isWholeNumber(Class<?> type) {
            return type == int.class || type == Integer.class || type == long.class || type == Long.class;
        }

        private static String sqlType(Class<?> type) {
            if (type == String.class) return "TEXT";
            if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
                return "REAL";
            }
            return "INTEGER";
        }
    }
}
