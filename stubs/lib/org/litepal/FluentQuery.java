/*
 * Stand-in for LitePal's query builder (org.litepal.FluentQuery, not served for this build):
 * where(clause, args...) then findFirst(class) reads the first matching row into a new object.
 */
package org.litepal;

import android.database.Cursor;

import org.litepal.crud.LitePalSupport;

import java.util.Arrays;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> T findFirst(Class<T> modelClass) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        try (Cursor cursor = LitePal.getDatabase().query(modelClass.getSimpleName(), null, where, args,
                null, null, "id", "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = modelClass.getDeclaredConstructor().newInstance();
            ((LitePalSupport) model).read(cursor);
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(modelClass.getName() + " can't be made from a row", e);
        }
    }
}
