package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A status envelope listing the days of a clock-in calendar.
 */
public class PunchCalendarBean extends ResponseBase {

    @SerializedName("result")
    public List<PunchCalendarDetails> result;

    /**
     * One day; a negative isNotDay means it is not a clock-in day.
     */
    public static class PunchCalendarDetails {
        @SerializedName("thisDate")
        public String thisDate;
        @SerializedName("isNotDay")
        public int isNotDay;
    }
}
