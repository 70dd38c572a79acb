/*
 * Static rules, each checking one value and throwing ApiException with errorCode CHECK_ERROR when
 * it is broken. The message names the field and, for a bound, its limit, so the caller can tell
 * which rule failed.
 */
package com.daltedex.touchlife.util;

import com.daltedex.touchlife.ApiException;

/**
 * The rules of the requests' check(). A null value passes every rule but checkNotEmpty.
 */
public class CheckUtils {

    private static final String CHECK_ERROR = "CHECK_ERROR";

    private CheckUtils() {
    }

    public static void checkNotEmpty(Object value, String fieldName) throws ApiException {
        // An empty String counts as missing just like null, but any other object passes, even one
        // whose text is empty.
        if (value == null || (value instanceof String && StringUtils.isEmpty((String) value))) {
            throw new ApiException(CHECK_ERROR, fieldName + " must not be empty");
        }
    }

    public static void checkMaxLength(String value, int maxLength, String fieldName)
            throws ApiException {
        // Length is String.length(), which counts UTF-16 chars, so a character outside the Basic
        // Multilingual Plane counts as two.
        if (value != null && value.length() > maxLength) {
            throw new ApiException(CHECK_ERROR, "the length of " + fieldName
                    + " must be at most " + maxLength);
        }
    }

    public static void checkMaxValue(Long value, long maxValue, String fieldName)
            throws ApiException {
        // The bound is inclusive: a value equal to maxValue passes and only maxValue + 1 or more
        // fails.
        if (value != null && value > maxValue) {
            throw new ApiException(CHECK_ERROR, fieldName + " must be at most " + maxValue);
        }
    }

    public static void checkMinValue(Long value, long minValue, String fieldName)
            throws ApiException {
        if (value != null && value < minValue) {
            throw new ApiException(CHECK_ERROR, fieldName + " must be at least " + minValue);
        }
    }

}
