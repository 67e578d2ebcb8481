/*
 * Replacement for the local store's query builder (an ActiveAndroid-style ORM), written from the
 * app's own use: new Select().from(X.class).where(...).orderBy(...).execute().
 */
package com.external.activeandroid.query;

import com.external.activeandroid.Model;

public final class Select {

	public From from(Class<? extends Model> table) {
		return new From(table, false);
	}
}
