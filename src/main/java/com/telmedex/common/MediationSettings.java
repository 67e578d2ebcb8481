package com.telmedex.common;

/**
 * Marker interface for classes that are used to pass metadata information to mediated networks.
 */
public interface MediationSettings {}
