/*
 * Replacement for the local store's query (an ActiveAndroid-style ORM), written from the app's
 * own use: the where clause and order come from the app, its values go in as parameters.
 */
package com.external.activeandroid.query;

import com.external.activeandroid.Model;
import com.external.activeandroid.ActiveAndroid;

import java.util.List;

public final class From {
	private final Class<? extends Model> mType;
	private final boolean mDelete;
	private String mWhere;
	private String[] mArgs;
	private String mOrderBy;

	From(Class<? extends Model> type, boolean delete) {
		mType = type;
		mDelete = delete;
	}

	public From where(String clause, Object... args) {
		mWhere = clause;
		mArgs = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			mArgs[i] = String.valueOf(args[i]);
		}
		return this;
	}

	public From orderBy(String orderBy) {
		mOrderBy = orderBy;
		return this;
	}

	/**
	 * The matching rows in order; a delete removes them and returns null.
	 */
	public <T extends Model> List<T> execute() {
		if (mDelete) {
			ActiveAndroid.delete(mType, mWhere, mArgs);
			return null;
		}
		return ActiveAndroid.select(mType, mWhere, mArgs, mOrderBy, null);
	}

	/**
	 * The first matching row, or null.
	 */
	public <T extends Model> T executeSingle() {
		List<T> rows = ActiveAndroid.select(mType, mWhere, mArgs, mOrderBy, "1");
		return rows.isEmpty() ? null : rows.get(0);
	}
}
