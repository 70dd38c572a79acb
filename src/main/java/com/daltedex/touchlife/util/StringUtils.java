package com.daltedex.touchlife.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * A Date becomes yyyyMMddHHmmss in GMT+8, the form the responses parse back; null stays null.
     */
    public static String objectToString(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Date) {
            DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            return format.format((Date) value);
        }
        return value.toString();
    }

}
