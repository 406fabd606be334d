/*
 * Stand-in for LitePal's LitePalSupport (org.litepal, not served by the registry): part of the
 * small working replacement in stubs/litepal, written from this project's callers. A model's table
 * is named after its class; each field of a plain type (numbers, boolean, String, Date) is a
 * column of the same name, but static and transient fields; a field "id" is the row id.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import org.litepal.LitePal;
import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class LitePalSupport {
    private long baseObjId;

    /**
     * Inserts this object as a new row, or writes all its columns to its row if it was saved or
     * found before. False when SQLite refuses it (a unique column already taken).
     */
    public boolean save() {
        ContentValues values = values(this, false);
        if (baseObjId > 0) {
            return update(values, "id = ?", String.valueOf(baseObjId)) > 0;
        }
        long rowId = LitePal.getDatabase().insert(table(), null, values);
        if (rowId == -1) {
            return false;
        }
        setBaseObjId(rowId);
        return true;
    }

    /**
     * Writes all columns to the rows that match the conditions, or saves a new row when none does.
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        List<Long> ids = ids(conditions);
        if (ids.isEmpty()) {
            return save();
        }
        for (long id : ids) {
            setBaseObjId(id);
            if (!save()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes the fields that hold other than their type's default (0, false, null) to row id.
     */
    public int update(long id) {
        return update(values(this, true), "id = ?", String.valueOf(id));
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = LitePal.getDatabase().delete(table(), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    private String table() {
        return getClass().getSimpleName();
    }

    private int update(ContentValues values, String where, String... args) {
        if (values.size() == 0) {
            return 0;
        }
        return LitePal.getDatabase().update(table(), values, where, args);
    }

    private List<Long> ids(String... conditions) {
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = LitePal.getDatabase().query(table(), new String[]{"id"}, conditions[0],
                Arrays.copyOfRange(conditions, 1, conditions.length), null, null, "id")) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        return ids;
    }

    private void setBaseObjId(long id) {
        baseObjId = id;
        Field idField = idField(getClass());
        if (idField != null) {
            try {
                if (idField.getType() == long.class || idField.getType() == Long.class) {
                    idField.set(this, id);
                } else {
                    idField.set(this, (int) id);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The CREATE TABLE statement of a model class, as the database makes its tables. */
    public static String createTableSql(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(modelClass.getSimpleName())
                .append(" (id integer primary key autoincrement");
        for (Field field : columns(modelClass)) {
            sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
            Column column = field.getAnnotation(Column.class);
            if (column != null && column.unique()) {
                sql.append(" UNIQUE");
            }
        }
        return sql.append(')').toString();
    }

    /** A model object made from the current row of a cursor on its table. */
    public static <T> T fromCursor(Class<T> modelClass, Cursor cursor) {
        T model = newInstance(modelClass);
        try {
            for (Field field : columns(modelClass)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index >= 0) {
                    field.set(model, read(cursor, index, field.getType()));
                }
            }
            int idIndex = cursor.getColumnIndex("id");
            if (idIndex >= 0 && model instanceof LitePalSupport) {
                ((LitePalSupport) model).setBaseObjId(cursor.getLong(idIndex));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return model;
    }

    private static ContentValues values(Object model, boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                Object value = field.get(model);
                if (skipDefaults && isDefault(value)) {
                    continue;
                }
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static boolean isDefault(Object value) {
        return value == null || Boolean.FALSE.equals(value) || Character.valueOf('\0').equals(value)
                || (value instanceof Number && ((Number) value).doubleValue() == 0);
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (cursor.isNull(index)) {
            return type.isPrimitive() ? defaultOf(type) : null;
        }
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(index);
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == char.class || type == Character.class) return cursor.getString(index).charAt(0);
        if (type == Date.class) return new Date(cursor.getLong(index));
        return cursor.getString(index);
    }

    private static Object defaultOf(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == char.class) return '\0';
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == long.class) return 0L;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        return 0;
    }

    private static String sqlType(Class<?> type) {
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "real";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "text";
        }
        return "integer";
    }

    private static boolean isColumnType(Class<?> type) {
        return type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class
                || type == Character.class || type == String.class || type == Date.class;
    }

    private static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> type = field.getType();
                if (field.getName().equalsIgnoreCase("id") && !Modifier.isStatic(field.getModifiers())
                        && (type == int.class || type == long.class || type == Integer.class || type == Long.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    /** The fields stored as columns (the id field is the row id, not one of them). */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || !isColumnType(field.getType())
                        || field.getName().equalsIgnoreCase("id")) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * The no-argument constructor, or else the shortest one given default values that makes one
     * (a Parcel's constructor, given null, does not).
     */
    private static <T> T newInstance(Class<T> modelClass) {
        Constructor<?>[] constructors = modelClass.getDeclaredConstructors();
        Arrays.sort(constructors, (a, b) -> a.getParameterTypes().length - b.getParameterTypes().length);
        for (Constructor<?> constructor : constructors) {
            Class<?>[] types = constructor.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = types[i].isPrimitive() ? defaultOf(types[i]) : null;
            }
            try {
                constructor.setAccessible(true);
                return modelClass.cast(constructor.newInstance(args));
            } catch (ReflectiveOperationException e) {
                // the next one
            }
        }
        throw new IllegalStateException("can't make a " + modelClass.getName());
    }
}
