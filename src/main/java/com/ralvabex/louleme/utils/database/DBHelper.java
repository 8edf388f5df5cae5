/*
 * Maps annotated classes to SQLite tables by reflection. @Table gives the table name and whether
 * an auto-increment _id column is added, and each @Column field, inherited ones included, becomes
 * a column. Writes turn an entity into ContentValues through toValues. Reads build entities with a
 * no-argument constructor and fill them through setValue, so both directions share getColumns'
 * field list and its Java-type rules. Except for the createTables overload that takes a database,
 * every call uses DataBaseApplication's default database, and any call on a class without @Table
 * throws DatabaseException.
 */
package com.ralvabex.louleme.utils.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作: 按 @Table/@Column 注解把实体存入默认数据库
 */
public class DBHelper {

    private static final String AUTO_ID = "_id";

    /**
     * 在默认数据库里建表
     */
    public static void createTables(Class<?>... tables) {
        createTables(DataBaseApplication.getDefaultSQLiteDatabase(), tables);
    }

    /**
     * 在指定数据库里建表 (已存在则跳过)
     */
    public static void createTables(SQLiteDatabase db, Class<?>... tables) {
        for (Class<?> clazz : tables) {
            Table table = getTable(clazz);
            // For example, @Table(value="t", autoId=true) with an int field marked @Column("age")
            // yields CREATE TABLE IF NOT EXISTS t (_id INTEGER PRIMARY KEY AUTOINCREMENT, age
            // INTEGER).
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.value()).append(" (");
            // first prevents a leading comma, whether or not _id was added.
            boolean first = true;
            if (table.autoId()) {
                sql.append(AUTO_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
                first = false;
            }
            for (Field field : getColumns(clazz)) {
                Column column = field.getAnnotation(Column.class);
                if (!first) {
                    sql.append(", ");
                }
                first = false;
                sql.append(column.value()).append(' ').append(getType(field, column));
                if (column.isPrimary()) {
                    sql.append(" PRIMARY KEY");
                }
            }
            sql.append(')');
            db.execSQL(sql.toString());
        }
    }

    /**
     * 插入
     */
    public static void insert(Object... entities) {
        SQLiteDatabase db = DataBaseApplication.getDefaultSQLiteDatabase();
        // All entities go into one transaction. If insertOrThrow fails on any row,
        // setTransactionSuccessful is skipped, and endTransaction then rolls back the rows already
        // inserted.
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                db.insertOrThrow(getTable(entity.getClass()).value(), null, toValues(entity));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 按条件查询
     */
    public static <T> List<T> queryByWhere(Class<T> clazz, String where, String[] whereArgs) {
        List<T> list = new ArrayList<>();
        Cursor cursor = DataBaseApplication.getDefaultSQLiteDatabase()
                .query(getTable(clazz).value(), null, where, whereArgs, null, null, null);
        try {
            List<Field> fields = getColumns(clazz);
            // The class must have a no-argument constructor, which may be private because it is
            // made accessible here. If the constructor is missing, the call ends in
            // DatabaseException.
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field field : fields) {
                    // A field whose column is absent from the result, or holds NULL, keeps the
                    // value the constructor gave it.
                    int index = cursor.getColumnIndex(field.getAnnotation(Column.class).value());
                    if (index >= 0 && !cursor.isNull(index)) {
                        setValue(entity, field, cursor, index);
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException(e.toString());
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 按条件删除, where 为 null 时删除全部
     */
    public static void deleteByWhere(Class<?> clazz, String where, String[] whereArgs) {
        DataBaseApplication.getDefaultSQLiteDatabase().delete(getTable(clazz).value(), where, whereArgs);
    }

    /**
     * 按条件有则更新, 无则插入
     */
    public static void insertOrUpdateByWhere(String where, String[] whereArgs, Object entity) {
        SQLiteDatabase db = DataBaseApplication.getDefaultSQLiteDatabase();
        String table = getTable(entity.getClass()).value();
        ContentValues values = toValues(entity);
        // update returns the number of rows it changed. Only when the where clause matched nothing
        // are the same values inserted. For example, a where clause that matches two rows updates
        // both and inserts none.
        if (db.update(table, values, where, whereArgs) == 0) {
            db.insertOrThrow(table, null, values);
        }
    }

    private static Table getTable(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        if (table == null) {
            throw new DatabaseException(clazz.getName() + " has no @Table");
        }
        return table;
    }

    private static List<Field> getColumns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // Walks up the class chain and stops before Object, so columns declared in superclasses
        // are stored too. The subclass's fields come first in the list.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String getType(Field field, Column column) {
        // A type named in @Column overrides the mapping from the Java type.
        if (column.type().length() > 0) {
            return column.type();
        }
        Class<?> type = field.getType();
        // Booleans map to INTEGER, matching the 1 or 0 that toValues stores for them. Any type not
        // listed here falls to TEXT.
        if (type == int.class || type == long.class || type == short.class || type == boolean.class
                || type == Integer.class || type == Long.class || type == Short.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    private static ContentValues toValues(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : getColumns(entity.getClass())) {
                String key = field.getAnnotation(Column.class).value();
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(key);
                } else if (value instanceof Boolean) {
                    values.put(key, (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    // Float and Double keep their fraction as a double. Every other Number is
                    // stored through longValue.
                    if (value instanceof Float || value instanceof Double) {
                        values.put(key, ((Number) value).doubleValue());
                    } else {
                        values.put(key, ((Number) value).longValue());
                    }
                } else {
                    values.put(key, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new DatabaseException(e.toString());
        }
        return values;
    }

    private static void setValue(Object entity, Field field, Cursor cursor, int index) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            field.set(entity, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(entity, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(entity, cursor.getShort(index));
        } else if (type == boolean.class || type == Boolean.class) {
            // Mirrors the 1/0 encoding in toValues: any non-zero integer reads back as true.
            field.set(entity, cursor.getInt(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(entity, cursor.getFloat(index));
        } else if (type == double.class || type == Double.class) {
            field.set(entity, cursor.getDouble(index));
        } else {
            // Any type not matched above is set from the column's string, so field.set succeeds
            // only when a String can be assigned to the field.
            field.set(entity, cursor.getString(index));
        }
    }
}
