/*
 * A Handler that, once message 1 is sent to it, reports the current date and time in GMT+8 to a
 * listener every second. handleMessage formats the time, splits it at the hyphen into a date part
 * and a time part, and schedules itself again. stop removes all pending messages, which ends the
 * loop.
 */
package com.ixsara.educationfuture.location;

import android.os.Handler;
import android.os.Message;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeTicker extends Handler {
    private String className = getClass().getSimpleName();
    private TimeListener listener;

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // Pending copies are removed first, so only one tick stays scheduled even if message 1
            // was sent more than once.
            removeMessages(1);
            String times = formatNow();
            // The hyphen is the only separator in the formatted string, so str[0] holds the date
            // and str[1] holds the time.
            String[] str = times.split("-");
            if (listener != null) {
                listener.onTimeChanged(str[0], str[1]);
            }
            sendEmptyMessageDelayed(1, 1000);
        }
    }

    public String formatNow() {
        Calendar calendar = Calendar.getInstance();
        //修改为中国时区
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Builds a 24-hour value: a PM time adds 12 to HOUR, so 9 PM gives 21, and 12 PM (HOUR 0)
        // gives 12.
        int hour = calendar.get(Calendar.AM_PM) == 0 ? calendar.get(Calendar.HOUR) : calendar.get(Calendar.HOUR) + 12;
        int minute = calendar.get(Calendar.MINUTE);
        // Minutes below 10 get a leading zero, so 5 becomes "05". The hour is not padded, so 9:05
        // AM gives "9:05".
        return year + "年" + month + "月" + day + "日" + "-" +
                hour + ":" + (minute < 10 ? "0" + minute : minute);
    }

    public void stop() {
        // Passing a null token removes every pending message and callback.
        removeCallbacksAndMessages(null);
    }

    public void setListener(TimeListener listener) {
        this.listener = listener;
    }

    public interface TimeListener {
        void onTimeChanged(String date, String time);
    }

}
