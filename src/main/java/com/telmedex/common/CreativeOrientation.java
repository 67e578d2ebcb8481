package com.telmedex.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public enum CreativeOrientation {
    PORTRAIT,
    LANDSCAPE,
    UNDEFINED;

    /**
     * @param adOrientation "p" or "l"
     * @return PORTRAIT or LANDSCAPE orientation if it matches, UNDEFINED otherwise
     */
    @NonNull
    public static CreativeOrientation fromHeader(@Nullable String adOrientation) {
        // Case-insensitive match; null or any other value, such as "portrait", falls through to
        // UNDEFINED.
        if ("l".equalsIgnoreCase(adOrientation)) {
            return LANDSCAPE;
        } else if ("p".equalsIgnoreCase(adOrientation)) {
            return PORTRAIT;
        } else {
            return UNDEFINED;
        }
    }
}
