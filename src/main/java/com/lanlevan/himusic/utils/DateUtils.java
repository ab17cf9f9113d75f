/*
 * Formats the current time as year-month-day, using the default time zone and locale, with a new
 * formatter on each call.
 */
package com.lanlevan.himusic.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {

    //获取当天的时间格式
    public static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance(); // 获取当前日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); // 设置时间格式
        String currentDate = sdf.format(calendar.getTime()); // 格式化当前日期并返回字符串
        return currentDate;
    }

}
