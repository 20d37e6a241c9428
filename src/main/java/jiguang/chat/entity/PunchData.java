package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A status envelope carrying the counts of a clock-in task.
 */
public class PunchData extends ResponseBase {

    @SerializedName("result")
    public PunchDataDetails result;

    /**
     * The clock-in and result counts of the task; isPunch is 1 when clocked in today.
     */
    public static class PunchDataDetails {
        @SerializedName("tPunch")
        public int tPunch;
        @SerializedName("tResult")
        public String tResult;
        @SerializedName("sPunch")
        public int sPunch;
        @SerializedName("sResult")
        public String sResult;
        @SerializedName("isPunch")
        public int isPunch;
        @SerializedName("punchDays")
        public int punchDays;
    }
}
