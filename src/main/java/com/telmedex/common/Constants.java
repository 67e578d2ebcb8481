/*
 * Collects shared request settings: handler paths, host and scheme names, timeouts in milliseconds
 * and a byte size.
 */
package com.telmedex.common;

public class Constants {
    public static final String AD_HANDLER = "/m/ad";
    public static final String CONVERSION_TRACKING_HANDLER = "/m/open";
    public static final String POSITIONING_HANDLER = "/m/pos";
    public static final String HOST = "ads.mopub.com";
    public static final String HTTP = "http";
    public static final String HTTPS = "https";

    public static final int TEN_SECONDS_MILLIS = 10 * 1000;
    public static final int THIRTY_SECONDS_MILLIS = 30 * 1000;
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    public static final int TEN_MB = 10 * 1024 * 1024;

    /**
     * Private so the class is never instantiated.
     */
    private Constants() {
    }
}
