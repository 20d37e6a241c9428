/*
 * Holds a status-envelope reply listing organisations and departments, filled by Gson; each
 * ResultBean carries a sign-in count and a selection flag.
 */
package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A status envelope listing organisations and departments with their sign-in counts.
 */
public class OrgAndDeptBean extends ResponseBase {

    @SerializedName("result")
    public List<ResultBean> result;

    public static class ResultBean {
        @SerializedName("id")
        public String id;
        @SerializedName("orgName")
        public String orgName;
        @SerializedName("userName")
        public String userName;
        @SerializedName("userHeadImage")
        public String userHeadImage;
        /**
         * The JSON key is spelled singCount, so renaming the key string would stop the count from
         * parsing.
         */
        @SerializedName("singCount")
        public int singCount;
        /**
         * Defaults to false when the reply lacks the key, so it can also hold a selection made on
         * the client.
         */
        @SerializedName("selected")
        public boolean selected;
    }
}
