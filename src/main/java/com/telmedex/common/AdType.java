package com.telmedex.common;

/**
 * A class of string constants that represent the ad types that can be requested.
 */
public class AdType {
    public static final String CLEAR = "clear";
    public static final String HTML = "html";
    public static final String MRAID = "mraid";
    public static final String CUSTOM = "custom";
    public static final String INTERSTITIAL = "interstitial";
    /**
     * The native type is sent as "json", so matching must use this value, not the constant name.
     */
    public static final String NATIVE = "json";
}
