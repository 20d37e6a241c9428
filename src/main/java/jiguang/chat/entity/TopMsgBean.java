package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A status envelope listing a class's pinned messages.
 */
public class TopMsgBean extends ResponseBase {

    @SerializedName("result")
    public List<TopMsg> result;

    /**
     * type "punch" is a clock-in task.
     */
    public static class TopMsg {
        @SerializedName("id")
        public String id;
        @SerializedName("title")
        public String title;
        @SerializedName("type")
        public String type;
    }
}
