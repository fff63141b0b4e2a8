// Replacement for net.tsz.afinal (FinalDb), written for this project from its callers only.
package net.tsz.afinal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.annotation.sqlite.Table;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Stores objects in SQLite, one table per class: the table is named by @Table or by the class
 * name with '.' replaced by '_', and its columns are the object's non-static fields of simple
 * types (a Date is stored as milliseconds). An int field named id is the auto-increment key.
 * Tables are created on first use. Every call runs on the calling thread.
 */
public class FinalDb {

	private static final String TAG = "FinalDb";

	private final SQLiteDatabase db;
	private final boolean debug;
	private final Set<String> createdTables = new HashSet<String>();

	private FinalDb(SQLiteDatabase db, boolean debug) {
		this.db = db;
		this.debug = debug;
	}

	/** Opens (or creates) the database dbName of the app; with debug each SQL statement is logged. */
	public static FinalDb create(Context context, String dbName, boolean debug) {
		return new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null), debug);
	}

	/** Inserts the object as a new row and sets its id field to the new row's id. */
	public void save(Object entity) {
		String table = checkTable(entity.getClass());
		ContentValues values = new ContentValues();
		Field idField = null;
		try {
			for (Field field : columns(entity.getClass())) {
				if (isId(field)) {
					idField = field;
					continue;
				}
				putValue(values, field.getName(), field.get(entity));
			}
			log("INSERT INTO " + table + " " + values);
			long rowId = db.insertOrThrow(table, null, values);
			// Writing the new row id back is this stub's doing; afinal's save leaves the id alone,
			// and only its saveBindId sets it.
			if (idField != null) {
				idField.set(entity, (int) rowId);
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return query(clazz, "SELECT * FROM " + checkTable(clazz));
	}

	/** where is an SQL condition, used as it is. */
	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		return query(clazz, "SELECT * FROM " + checkTable(clazz) + " WHERE " + where);
	}

	/** where is an SQL condition, used as it is. */
	public void deleteByWhere(Class<?> clazz, String where) {
		String sql = "DELETE FROM " + checkTable(clazz) + " WHERE " + where;
		log(sql);
		db.execSQL(sql);
	}

	private <T> List<T> query(Class<T> clazz, String sql) {
		log(sql);
		List<T> list = new ArrayList<T>();
		List<Field> fields = columns(clazz);
		Cursor cursor = db.rawQuery(sql, null);
		try {
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				T entity = constructor.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						field.set(entity, readValue(cursor, index, field.getType()));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private String checkTable(Class<?> clazz) {
		Table annotation = clazz.getAnnotation(Table.class);
		String table = annotation != null ? annotation.name() : clazz.getName().replace('.', '_');
		if (createdTables.add(table)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
			boolean first = true;
			for (Field field : columns(clazz)) {
				if (!first) {
					sql.append(", ");
				}
				first = false;
				sql.append(field.getName()).append(' ');
				sql.append(isId(field) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(field.getType()));
			}
			sql.append(')');
			log(sql.toString());
			db.execSQL(sql.toString());
		}
		return table;
	}

	/** The non-static fields of simple types of the class and its superclasses. */
	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()
						&& sqlType(field.getType()) != null) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static boolean isId(Field field) {
		return field.getName().equals("id") && (field.getType() == int.class || field.getType() == Integer.class);
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class || type == Date.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		return null;
	}

	private static void putValue(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof String) {
			values.put(column, (String) value);
		} else if (value instanceof Integer) {
			values.put(column, (Integer) value);
		} else if (value instanceof Long) {
			values.put(column, (Long) value);
		} else if (value instanceof Boolean) {
			values.put(column, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Date) {
			values.put(column, ((Date) value).getTime());
		} else if (value instanceof Double) {
			values.put(column, (Double) value);
		} else if (value instanceof Float) {
			values.put(column, (Float) value);
		}
	}

	private static Object readValue(Cursor cursor, int index, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(index);
		}
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		}
		if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		}
		if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		}
		if (type == Date.class) {
			return new Date(cursor.getLong(index));
		}
		if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		}
		return cursor.getFloat(index);
	}

	private void log(String sql) {
		if (debug) {
			Log.d(TAG, sql);
		}
	}
}
