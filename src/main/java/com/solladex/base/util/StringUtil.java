package com.solladex.base.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * String helpers.
 */
public class StringUtil {

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" time; 0 when empty or unreadable. */
    public static long timeToStamp(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
