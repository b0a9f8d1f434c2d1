/*
 * Stand-in for LitePal's model base (org.litepal.crud.LitePalSupport, not served for this build):
 * the fields of a subclass (String and primitive types) are the columns of the table named after
 * the class; save() inserts a new row or updates the row the object came from.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LitePalSupport {
    /**
     * Only String and these six primitives become columns in this stub; LitePal also stores types
     * such as boxed numbers and Date, which are silently left out here.
     */
    private static final List<Class<?>> STORED = Arrays.asList(String.class, int.class, long.class,
            boolean.class, float.class, double.class);

    private long baseObjId;

    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                if (value instanceof Boolean) {
                    value = (Boolean) value ? 1 : 0;
                }
                values.put(field.getName(), value == null ? null : value.toString());
            }
            if (baseObjId > 0) {
                return LitePal.getDatabase().update(getClass().getSimpleName(), values, "id = ?",
                        new String[]{String.valueOf(baseObjId)}) > 0;
            }
            long id = LitePal.getDatabase().insert(getClass().getSimpleName(), null, values);
            if (id <= 0) {
                return false;
            }
            baseObjId = id;
            Field idField = idField(getClass());
            if (idField != null) {
                idField.set(this, idField.getType() == int.class ? (Object) (int) id : (Object) id);
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fills this object from the cursor's current row. */
    public void read(Cursor cursor) throws IllegalAccessException {
        baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        Field idField = idField(getClass());
        if (idField != null) {
            idField.set(this, idField.getType() == int.class ? (Object) (int) baseObjId : (Object) baseObjId);
        }
        for (Field field : columns(getClass())) {
            int index = cursor.getColumnIndexOrThrow(field.getName());
            Class<?> type = field.getType();
            if (type == String.class) {
                field.set(this, cursor.getString(index));
            } else if (type == int.class) {
                field.setInt(this, cursor.getInt(index));
            } else if (type == long.class) {
                field.setLong(this, cursor.getLong(index));
            } else if (type == boolean.class) {
                field.setBoolean(this, cursor.getInt(index) != 0);
            } else if (type == float.class) {
                field.setFloat(this, cursor.getFloat(index));
            } else if (type == double.class) {
                field.setDouble(this, cursor.getDouble(index));
            }
        }
    }

    /** The stored fields of a model class but its id: String and primitive types, not static or transient. */
    public static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                boolean stored = STORED.contains(field.getType());
                if (stored && !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)
                        && !"id".equalsIgnoreCase(field.getName())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> type) {
        for (Class<?> c = type; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ("id".equalsIgnoreCase(field.getName()) && (field.getType() == long.class || field.getType() == int.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }
}
