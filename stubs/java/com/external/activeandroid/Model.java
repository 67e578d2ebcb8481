/*
 * Replacement for the local store's base class (an ActiveAndroid-style ORM), written from the
 * app's own use: a row of its class's table. Fields that are themselves Models are kept as their
 * JSON text and read back through their fromJson.
 */
package com.external.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.external.activeandroid.annotation.Column;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Model {
	private Long mId;

	public Model() {
	}

	public final Long getId() {
		return mId;
	}

	/**
	 * Inserts the row, or updates it once it has been saved or loaded.
	 */
	public final void save() {
		ContentValues values = new ContentValues();
		try {
			for (Field field : ActiveAndroid.columns(getClass())) {
				String name = field.getAnnotation(Column.class).name();
				Object value = field.get(this);
				if (value == null) {
					values.putNull(name);
				} else if (value instanceof Model) {
					values.put(name, ((Model) value).toJson().toString());
				} else if (value instanceof Boolean) {
					values.put(name, (Boolean) value ? 1 : 0);
				} else {
					values.put(name, value.toString());
				}
			}
		} catch (IllegalAccessException | JSONException e) {
			throw new RuntimeException(e);
		}
		String table = ActiveAndroid.tableName(getClass());
		if (mId == null) {
			mId = ActiveAndroid.getDatabase(getClass()).insertOrThrow(table, null, values);
		} else {
			ActiveAndroid.getDatabase(getClass()).update(table, values, "Id = ?", new String[] { mId.toString() });
		}
	}

	public final void delete() {
		if (mId != null) {
			ActiveAndroid.getDatabase(getClass()).delete(ActiveAndroid.tableName(getClass()), "Id = ?",
					new String[] { mId.toString() });
			mId = null;
		}
	}

	/**
	 * Fills this object from the cursor's current row.
	 */
	final void load(Cursor cursor) throws Exception {
		mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
		for (Field field : ActiveAndroid.columns(getClass())) {
			int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
			Class<?> type = field.getType();
			if (cursor.isNull(index)) {
				if (!type.isPrimitive()) {
					field.set(this, null);
				}
			} else if (type == int.class || type == Integer.class) {
				field.set(this, cursor.getInt(index));
			} else if (type == long.class || type == Long.class) {
				field.set(this, cursor.getLong(index));
			} else if (type == boolean.class || type == Boolean.class) {
				field.set(this, cursor.getInt(index) != 0);
			} else if (type == float.class || type == Float.class) {
				field.set(this, cursor.getFloat(index));
			} else if (type == double.class || type == Double.class) {
				field.set(this, cursor.getDouble(index));
			} else if (Model.class.isAssignableFrom(type)) {
				Object value = type.getConstructor().newInstance();
				type.getMethod("fromJson", JSONObject.class).invoke(value, new JSONObject(cursor.getString(index)));
				field.set(this, value);
			} else {
				field.set(this, cursor.getString(index));
			}
		}
	}

	/**
	 * The JSON form of this object; each protocol class writes its own keys.
	 */
	public JSONObject toJson() throws JSONException {
		return new JSONObject();
	}
}
