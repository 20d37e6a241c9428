package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A status envelope carrying a class timetable, one Schedules per row.
 */
public class ClassScheduleBean extends ResponseBase {

    @SerializedName("result")
    public List<Schedules> result;

    /**
     * One row of the timetable: work names the row, list holds its lessons.
     */
    public static class Schedules {
        @SerializedName("work")
        public String work;
        @SerializedName("list")
        public List<WeekSchedule> list;

        public static class WeekSchedule {
            @SerializedName("subjectName")
            public String subjectName;
        }
    }
}
