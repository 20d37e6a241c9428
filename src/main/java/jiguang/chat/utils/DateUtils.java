package jiguang.chat.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Date helpers: parsing and formatting the server's "yyyy-MM-dd HH:mm:ss" times, and the last day
 * of a clock-in task.
 */
public class DateUtils {
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static Date parseDate(String date) throws ParseException {
        return new SimpleDateFormat(DATE, Locale.CHINA).parse(date);
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * "2019-03-15 09:30:00" or "2019-03-15 09:30" (a sign-in's time, as the app sends it) gives
     * "03-15 09:30".
     */
    public static String formatDateTime(String dateTime) {
        try {
            return formatDate(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(dateTime), "MM-dd HH:mm");
        } catch (ParseException e) {
            return dateTime;
        }
    }

    /**
     * @return "今天 " or "昨天 " for a time on those days, else "" (the caller then shows the date)
     */
    public static String formatDate(String dateTime) throws ParseException {
        if (TextUtils.isEmpty(dateTime)) {
            return "";
        }
        Calendar day = Calendar.getInstance();
        day.setTime(new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(dateTime));
        Calendar today = Calendar.getInstance();
        if (sameDay(day, today)) {
            return "今天 ";
        }
        today.add(Calendar.DAY_OF_MONTH, -1);
        return sameDay(day, today) ? "昨天 " : "";
    }

    /**
     * "2019-03-15 09:30:00" gives "09:30".
     */
    public static String formatTime(String dateTime) throws ParseException {
        return formatDate(new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(dateTime), "HH:mm");
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The day on which a task held on the given weekdays reaches its number of days, counting from
     * today.
     *
     * @param recordFrequency weekdays joined by commas, 1 = Monday … 6 = Saturday, 0 = Sunday, e.g. "1,2,3,4,5"
     * @param days            how many of those days the task lasts
     */
    public static String calculateEndDate(String recordFrequency, int days, SimpleDateFormat format) {
        Set<Integer> weekdays = new HashSet<>();
        if (!TextUtils.isEmpty(recordFrequency)) {
            for (String one : recordFrequency.split(",")) {
                if (!TextUtils.isEmpty(one.trim())) {
                    weekdays.add(Integer.parseInt(one.trim()));
                }
            }
        }
        Calendar day = Calendar.getInstance();
        if (weekdays.isEmpty()) {
            return format.format(day.getTime());
        }
        int counted = 0;
        while (true) {
            // Calendar counts Sunday as 1; recordFrequency has Monday 1 to Saturday 6 and Sunday 0.
            int weekday = day.get(Calendar.DAY_OF_WEEK) - 1;
            if (weekdays.contains(weekday) && ++counted >= days) {
                return format.format(day.getTime());
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
