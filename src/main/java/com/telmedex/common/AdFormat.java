package com.telmedex.common;

/**
 * An enum that represents the format that this ad can be rendered as.
 */
public enum AdFormat {
    BANNER,
    INTERSTITIAL,
    NATIVE,
    REWARDED_VIDEO,
}
