package com.telmedex.common;

/**
 * Marks members whose visibility is wider than needed so that tests can reach them.
 */
public @interface VisibleForTesting {}
