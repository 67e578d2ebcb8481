/*
 * Holds the app's custom permission name as a string constant.
 */
package com.telmedex.i;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.telmedex.i.permission.JPUSH_MESSAGE";
  }
}
