// Stand-in for ActiveAndroid (com.michaelpardo:activeandroid), which no registry serves: a row of a model's
// table; its @Column fields are the columns, Id the key.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    /** Inserts the row the first time, updates it after; returns its id. */
    public final Long save() {
        SQLiteDatabase db = ActiveAndroid.getDatabase(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : ActiveAndroid.columns(getClass())) {
                Object value = field.get(this);
                String column = ActiveAndroid.columnName(field);
                if (value == null)
                    values.putNull(column);
                else if (value instanceof Boolean)
                    values.put(column, (Boolean) value ? 1 : 0);
                else if (value instanceof Double || value instanceof Float)
                    values.put(column, ((Number) value).doubleValue());
                else if (value instanceof Number)
                    values.put(column, ((Number) value).longValue());
                else
                    values.put(column, value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = ActiveAndroid.tableName(getClass());
        if (mId == null)
            mId = db.insert(table, null, values);
        else
            db.update(table, values, "Id = ?", new String[]{String.valueOf(mId)});
        return mId;
    }

    /** Fills the fields from the cursor's current row. */
    public final void loadFromCursor(Cursor cursor) {
        try {
            mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
            for (Field field : ActiveAndroid.columns(getClass())) {
                int index = cursor.getColumnIndex(ActiveAndroid.columnName(field));
                if (index < 0 || cursor.isNull(index))
                    continue;
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class)
                    field.set(this, cursor.getInt(index));
                else if (type == long.class || type == Long.class)
                    field.set(this, cursor.getLong(index));
                else if (type == boolean.class || type == Boolean.class)
                    field.set(this, cursor.getInt(index) != 0);
                else if (type == double.class || type == Double.class)
                    field.set(this, cursor.getDouble(index));
                else if (type == float.class || type == Float.class)
                    field.set(this, cursor.getFloat(index));
                else
                    field.set(this, cursor.getString(index));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
