/*
 * Replacement for the local store's annotations (an ActiveAndroid-style ORM), written from the
 * app's own use: names the SQLite table that a Model class is kept in.
 */
package com.external.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	String name();
}
