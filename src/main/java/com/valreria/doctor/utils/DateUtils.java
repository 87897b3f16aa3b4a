package com.valreria.doctor.utils;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Week arithmetic for the three-week schedule grids. Weeks start on Monday.
 */
public class DateUtils {

    /**
     * Monday of the current week, at midnight.
     */
    public static Date getFirstDateOfCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DATE, -getTodayOffsetToFirstDayOfWeek());
        return calendar.getTime();
    }

    /**
     * Today's column, 0 for Monday to 6 for Sunday.
     */
    public static int getTodayOffsetToFirstDayOfWeek() {
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return (weekday + 5) % 7;
    }

    /**
     * Shows the span of week page weekIndex (0 = this week), e.g. "2024年5月6日 - 5月12日".
     */
    public static void refreshGridTitle(TextView textView, int weekIndex) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getFirstDateOfCurrentDate());
        calendar.add(Calendar.DATE, weekIndex * 7);
        String start = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(calendar.getTime());
        calendar.add(Calendar.DATE, 6);
        String end = new SimpleDateFormat("M月d日", Locale.CHINA).format(calendar.getTime());
        textView.setText(start + " - " + end);
    }
}
