package com.telmedex.common.util;

public class Numbers {
    private Numbers() {
    }

    /**
     * @param value a Number or String to be parsed.
     * @return parsed value as a Double
     * @throws ClassCastException if the value is not a Number or parsable as a Double.
     */
    public static Double parseDouble(Object value) throws ClassCastException {
        // Null matches neither branch and ends in ClassCastException.
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof String) {
            try {
                // Accepts any form Double.valueOf does, including "NaN" and "Infinity".
                return Double.valueOf((String) value);
            } catch (NumberFormatException e) {
                throw new ClassCastException("Unable to parse " + value + " as double.");
            }
        }
        throw new ClassCastException("Unable to parse " + value + " as double.");
    }

    /**
     * @param milliseconds the value you wish to convert in milliseconds
     * @return the result of (milliseconds / 1000), rounded up to the next second.
     */
    public static long convertMillisecondsToSecondsRoundedUp(long milliseconds) {
        // Float division, then ceiling: 1500 gives 1.5 and then 2; 1000 gives 1; 1 gives 1; 0
        // gives 0.
        return Math.round(Math.ceil(milliseconds / 1000.0f));
    }
}
