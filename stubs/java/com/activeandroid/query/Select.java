// Stand-in for ActiveAndroid (com.michaelpardo:activeandroid), which no registry serves: SELECT * FROM a
// model's table, with where clauses joined by AND and their values passed as parameters.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public final class Select {

    public From from(Class<? extends Model> table) {
        return new From(table);
    }

    public static final class From {
        private final Class<? extends Model> table;
        private final StringBuilder where = new StringBuilder();
        private final List<String> args = new ArrayList<>();

        From(Class<? extends Model> table) {
            this.table = table;
        }

        public From where(String clause, Object... values) {
            if (where.length() > 0)
                where.append(" AND ");
            where.append('(').append(clause).append(')');
            for (Object value : values)
                args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
            return this;
        }

        public <T extends Model> List<T> execute() {
            List<T> rows = new ArrayList<>();
            Cursor cursor = ActiveAndroid.getDatabase(table).query(table.getSimpleName(), null,
                    where.length() == 0 ? null : where.toString(), args.toArray(new String[0]), null, null, null);
            try {
                Constructor<? extends Model> constructor = table.getDeclaredConstructor();
                constructor.setAccessible(true);
                while (cursor.moveToNext()) {
                    @SuppressWarnings("unchecked")
                    T row = (T) constructor.newInstance();
                    row.loadFromCursor(cursor);
                    rows.add(row);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            } finally {
                cursor.close();
            }
            return rows;
        }
    }
}
