/*
 * Helpers for new items: a random UUID string as id, and the current local time as year-month-day
 * hours:minutes:seconds text.
 */
package com.bradetro.xprompter.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class CommonTools {
    //新的唯一ID
    public static String getNewTcId() {
        return UUID.randomUUID().toString();
    }

    //当前时间
    public static String getTimeStamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
