package com.telmedex.i;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
