/*
 * Replacement for the local store (an ActiveAndroid-style ORM), written from the app's own use:
 * one SQLite database whose tables are made from the @Table and @Column annotations of the Model
 * classes, the first time each class is used.
 */
package com.external.activeandroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ActiveAndroid {
	private static SQLiteOpenHelper sHelper;
	private static final Set<Class<?>> sTablesMade = new HashSet<Class<?>>();

	private ActiveAndroid() {
	}

	public static synchronized void initialize(Context context) {
		sHelper = new SQLiteOpenHelper(context.getApplicationContext(), "ecmobile.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		sTablesMade.clear();
	}

	/**
	 * The database, with the table of type made if this is its first use.
	 */
	static synchronized SQLiteDatabase getDatabase(Class<?> type) {
		SQLiteDatabase db = sHelper.getWritableDatabase();
		if (sTablesMade.add(type)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
					.append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field field : columns(type)) {
				Column column = field.getAnnotation(Column.class);
				sql.append(", ").append(column.name()).append(' ').append(sqlType(field.getType()));
				if (column.unique()) {
					sql.append(" UNIQUE ON CONFLICT REPLACE");
				}
			}
			db.execSQL(sql.append(')').toString());
		}
		return db;
	}

	/**
	 * The rows of type that match where (all when null), in orderBy order, at most limit of them.
	 */
	public static <T extends Model> List<T> select(Class<? extends Model> type, String where, String[] args,
			String orderBy, String limit) {
		List<T> rows = new ArrayList<T>();
		Cursor cursor = getDatabase(type).query(tableName(type), null, where, args, null, null, orderBy, limit);
		try {
			while (cursor.moveToNext()) {
				@SuppressWarnings("unchecked")
				T row = (T) type.getConstructor().newInstance();
				row.load(cursor);
				rows.add(row);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return rows;
	}

	public static void delete(Class<? extends Model> type, String where, String[] args) {
		getDatabase(type).delete(tableName(type), where, args);
	}

	static String tableName(Class<?> type) {
		Table table = type.getAnnotation(Table.class);
		return table != null ? table.name() : type.getSimpleName();
	}

	/**
	 * The @Column fields of type and of its superclasses.
	 */
	static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Column.class)) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static String sqlType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		return "TEXT";
	}
}
