/*
 * Stores DatabaseRecord subclasses in one SQLite database, with one table per class named by its
 * simple name, and reads and writes their fields through reflection. init must run first. Every
 * other entry point goes through table(type), which throws until init has run and issues CREATE
 * TABLE IF NOT EXISTS the first time each class is seen on the current database. columns(type)
 * gives the one field list that table creation, save's ContentValues and select's row filling all
 * share. sqlType, putValue and readValue keep the same mapping of Java types to SQLite storage on
 * the way in and on the way out.
 */
package storage.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import storage.orm.annotation.Column;
import storage.orm.model.DatabaseRecord;

/**
 * The local record store over SQLite. One table per record class, made when the class is first
 * used; one column per instance field, named as the field is written, with its id field as the
 * primary key.
 */
public final class DatabaseQuery {
    private static final String DATABASE_NAME = "records.db";
    private static SQLiteDatabase database;
    /**
     * Classes whose CREATE TABLE has already run against the current database, so each class runs
     * it only once; init clears the set whenever it opens a different database.
     */
    private static final Set<Class<?>> createdTables = new HashSet<>();

    /**
     * Set only through where; find passes them unchanged to select.
     */
    private final String clause;
    private final String[] args;

    private DatabaseQuery(String clause, String[] args) {
        this.clause = clause;
        this.args = args;
    }

    /**
     * Opens (or creates) the context's database; a later call for the same file keeps the open one.
     */
    public static synchronized void init(Context context) {
        File file = context.getDatabasePath(DATABASE_NAME);
        // Reopens when nothing is open, when the handle was closed, or when the context's path
        // differs from the open file.
        if (database == null || !database.isOpen() || !file.getPath().equals(database.getPath())) {
            // Creates the databases directory first, since opening a file inside a missing
            // directory fails.
            file.getParentFile().mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
            // The new file may lack tables made in the old one, so every class must run its CREATE
            // TABLE again.
            createdTables.clear();
        }
    }

    /**
     * A where-clause with "?" placeholders and its arguments, finished by find(Class).
     */
    public static DatabaseQuery where(String clause, String... args) {
        return new DatabaseQuery(clause, args);
    }

    public <T> List<T> find(Class<T> type) {
        return select(type, clause, args);
    }

    public static <T> List<T> listAll(Class<T> type) {
        return select(type, null, null);
    }

    /**
     * The row with that id, or null when there is none.
     */
    public static <T> T findById(Class<T> type, long id) {
        // id is the primary key, so at most one row matches and get(0) is that row.
        List<T> rows = select(type, "id = ?", new String[]{String.valueOf(id)});
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static void deleteById(Class<?> type, long id) {
        deleteWhere(type, "id = ?", String.valueOf(id));
    }

    /**
     * The first element is the where-clause, the others its arguments.
     */
    public static void deleteWhere(Class<?> type, String... clauseAndArgs) {
        // For ("jobNumber = ? and type = ?", "11", "TOLL") the clause is the first string and args
        // becomes {"11", "TOLL"}; at least one element is required, since copyOfRange with from 1
        // and to 0 throws.
        String[] args = Arrays.copyOfRange(clauseAndArgs, 1, clauseAndArgs.length);
        table(type).delete(type.getSimpleName(), clauseAndArgs[0], args);
    }

    /**
     * Synchronized on the DatabaseQuery class, as init and table are, so two saves never
     * interleave reading the id and writing it back.
     */
    public static synchronized long save(DatabaseRecord record) {
        Class<?> type = record.getClass();
        // Calling table first makes sure the table exists before the insert or update.
        SQLiteDatabase db = table(type);
        try {
            Field idField = idField(type);
            long id = idField.getLong(record);
            ContentValues values = new ContentValues();
            for (Field field : columns(type)) {
                // id is left out of the values: on insert SQLite assigns it through AUTOINCREMENT,
                // and on update the key in the where-clause stays as it is.
                if (!field.getName().equals("id")) {
                    putValue(values, field.getName(), field.get(record));
                }
            }
            // An id of 0 means the record was never saved; a nonzero id with no matching row makes
            // update change nothing, and no row is inserted.
            if (id == 0) {
                id = db.insertOrThrow(type.getSimpleName(), null, values);
                // Writes the row id back so that the next save of the same object updates instead
                // of inserting again.
                idField.setLong(record, id);
            } else {
                db.update(type.getSimpleName(), values, "id = ?", new String[]{String.valueOf(id)});
            }
            return id;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> List<T> select(Class<T> type, String clause, String[] args) {
        List<T> rows = new ArrayList<>();
        // A null column list selects every column; a null clause, as from listAll, matches every
        // row; rows come ordered by id.
        try (Cursor cursor = table(type).query(type.getSimpleName(), null, clause, args, null, null, "id")) {
            List<Field> fields = columns(type);
            while (cursor.moveToNext()) {
                // Each row needs a fresh instance from the class's no-argument constructor; a
                // class without an accessible one ends in IllegalStateException.
                T row = type.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    // Columns are looked up by field name, so every field needs a column; a field
                    // added after its table exists has none, because CREATE TABLE IF NOT EXISTS
                    // leaves an existing table as it is, and getColumnIndexOrThrow then throws.
                    readValue(cursor, cursor.getColumnIndexOrThrow(field.getName()), field, row);
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    private static synchronized SQLiteDatabase table(Class<?> type) {
        if (database == null) {
            throw new IllegalStateException("DatabaseQuery.init(Context) has not run");
        }
        // add returns false for a class already created on this database, so the statement is
        // built only once per class.
        if (createdTables.add(type)) {
            // For a class with fields id, notes (String) and price (double, @Column(nullable =
            // false)) this builds "CREATE TABLE IF NOT EXISTS Name (id INTEGER PRIMARY KEY
            // AUTOINCREMENT, notes TEXT, price REAL NOT NULL)".
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(type.getSimpleName()).append(" (");
            List<Field> fields = columns(type);
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                sql.append(i == 0 ? "" : ", ").append(field.getName()).append(' ');
                // The id column ignores its own Java type and any @Column on it.
                if (field.getName().equals("id")) {
                    sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
                    continue;
                }
                sql.append(sqlType(field.getType()));
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    sql.append(column.nullable() ? "" : " NOT NULL").append(column.unique() ? " UNIQUE" : "");
                }
            }
            database.execSQL(sql.append(')').toString());
        }
        return database;
    }

    private static Field idField(Class<?> type) {
        for (Field field : columns(type)) {
            if (field.getName().equals("id")) {
                return field;
            }
        }
        throw new IllegalStateException(type.getName() + " has no id field");
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Walks from the class up to, but not into, DatabaseRecord, so fields of intermediate
        // record classes become columns too.
        for (Class<?> c = type; c != null && c != DatabaseRecord.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static, transient and synthetic fields (such as an inner class's outer-instance
                // reference) are kept out of the table.
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    // Made accessible so that save and select can read and write private fields.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        // Primitive and boxed float and double map to REAL, String maps to TEXT, and every other
        // type, boolean included, maps to INTEGER.
        if (type == double.class || type == float.class || type == Double.class || type == Float.class) {
            return "REAL";
        } else if (type == String.class) {
            return "TEXT";
        }
        return "INTEGER";
    }

    private static void putValue(ContentValues values, String name, Object value) {
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof Boolean) {
            // Booleans are stored as 1 or 0, which readValue turns back into a boolean with a
            // nonzero test.
            values.put(name, (Boolean) value ? 1 : 0);
        } else if (value instanceof Number && sqlType(value.getClass()).equals("REAL")) {
            values.put(name, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(name, ((Number) value).longValue());
        } else {
            // Any other object, such as a Character, is stored as its toString text.
            values.put(name, value.toString());
        }
    }

    private static void readValue(Cursor cursor, int index, Field field, Object row) throws IllegalAccessException {
        // Only String, int, long, boolean, double and float fields, boxed or not, are set; a field
        // of any other type keeps the value the constructor gave it.
        Class<?> type = field.getType();
        // A NULL column sets reference fields to null but leaves primitive fields at their
        // constructed value, since a primitive cannot hold null.
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(row, null);
            }
        } else if (type == String.class) {
            field.set(row, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(row, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(row, cursor.getLong(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(row, cursor.getInt(index) != 0);
        } else if (type == double.class || type == Double.class) {
            field.set(row, cursor.getDouble(index));
        } else if (type == float.class || type == Float.class) {
            field.set(row, cursor.getFloat(index));
        }
    }
}
