/*
 * Replacement for the local store's delete builder (an ActiveAndroid-style ORM), written from the
 * app's own use: new Delete().from(X.class).where(...).execute().
 */
package com.external.activeandroid.query;

import com.external.activeandroid.Model;

public final class Delete {

	public From from(Class<? extends Model> table) {
		return new From(table, true);
	}
}
