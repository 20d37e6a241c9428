// Stand-in for xUtils 2 (com.lidroid.xutils), not served: DbUtils over Android's SQLite. A bean
// class is a table named after the class; its fields of plain types are the columns, and a field
// named "id" is the key, numbered by SQLite when it is still 0.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class DbUtils {
    /**
     * Fields of other types, such as java.util.Date or byte[], get no column here, while xUtils 2
     * stores those through its column converters.
     */
    private static final List<Class<?>> COLUMN_TYPES = Arrays.asList(String.class, boolean.class, Boolean.class,
            int.class, Integer.class, long.class, Long.class, short.class, Short.class, byte.class, Byte.class,
            float.class, Float.class, double.class, Double.class);
    private final SQLiteOpenHelper helper;

    private DbUtils(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "xUtils.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static DbUtils create(Context context) {
        return new DbUtils(context);
    }

    public void dropTable(Class<?> entityType) throws DbException {
        try {
            helper.getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + table(entityType));
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Inserts the entity when its id is 0 (and sets the new id), else replaces the row with that id. */
    public void saveOrUpdate(Object entity) throws DbException {
        try {
            Map<String, Field> columns = columns(entity.getClass());
            SQLiteDatabase db = open(entity.getClass(), columns);
            ContentValues values = new ContentValues();
            Field id = columns.get("id");
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                Object value = column.getValue().get(entity);
                if (column.getValue() == id && isNumber(id.getType()) && ((Number) value).longValue() == 0) {
                    continue;
                }
                put(values, column.getKey(), value);
            }
            long rowId = db.insertWithOnConflict(table(entity.getClass()), null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            if (id != null && !values.containsKey("id") && rowId != -1) {
                id.set(entity, id.getType() == long.class || id.getType() == Long.class ? (Object) rowId : (int) rowId);
            }
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(entityType, null, null);
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        WhereBuilder where = selector.getWhereBuilder();
        return (T) findFirst(selector.getEntityType(), where.getWhere(), where.getArgs());
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        try {
            open(entityType, columns(entityType)).delete(table(entityType), whereBuilder.getWhere(),
                    whereBuilder.getArgs());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private <T> T findFirst(Class<T> entityType, String where, String[] args) throws DbException {
        Map<String, Field> columns = columns(entityType);
        try (Cursor cursor = open(entityType, columns).query(table(entityType), null, where, args,
                null, null, null, "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Constructor<T> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                int index = cursor.getColumnIndex(column.getKey());
                if (index >= 0 && !cursor.isNull(index)) {
                    column.getValue().set(entity, read(cursor, index, column.getValue().getType()));
                }
            }
            return entity;
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    private SQLiteDatabase open(Class<?> entityType, Map<String, Field> columns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(entityType)).append(" (");
        for (Map.Entry<String, Field> column : columns.entrySet()) {
            Class<?> type = column.getValue().getType();
            sql.append('"').append(column.getKey()).append("\" ")
                    .append(type == String.class ? "TEXT" : type == float.class || type == Float.class
                            || type == double.class || type == Double.class ? "REAL" : "INTEGER");
            if (column.getKey().equals("id")) {
                sql.append(isNumber(type) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
            sql.append(", ");
        }
        sql.setLength(sql.length() - 2);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL(sql.append(')').toString());
        return db;
    }

    /**
     * xUtils 2 by default replaces only '.' in the class name; here the '$' of a nested class
     * becomes '_' as well, so such tables get other names.
     */
    private static String table(Class<?> entityType) {
        return entityType.getName().replace('.', '_').replace('$', '_');
    }

    /** The columns by name: fields of plain types of the class and its superclasses, first name wins. */
    private static Map<String, Field> columns(Class<?> entityType) {
        Map<String, Field> columns = new LinkedHashMap<>();
        Set<String> names = new HashSet<>();
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                        && COLUMN_TYPES.contains(field.getType())
                        && names.add(field.getName().toLowerCase(Locale.ROOT))) {
                    field.setAccessible(true);
                    columns.put(field.getName(), field);
                }
            }
        }
        return columns;
    }

    private static boolean isNumber(Class<?> type) {
        return type == int.class || type == long.class || type == Integer.class || type == Long.class;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) return cursor.getString(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(index);
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        return cursor.getDouble(index);
    }
}
