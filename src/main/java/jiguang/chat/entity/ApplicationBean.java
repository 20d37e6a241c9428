/*
 * Holds a status-envelope reply whose result lists the user's applications, filled by Gson.
 */
package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A status envelope listing the user's applications.
 */
public class ApplicationBean extends ResponseBase {

    @SerializedName("result")
    public List<ApplicationResult> result;

    public static class ApplicationResult {
        @SerializedName("id")
        public String id;
        @SerializedName("clientName")
        public String clientName;
        @SerializedName("phoneLogo")
        public String phoneLogo;
        @SerializedName("phoneHome")
        public String phoneHome;
        /**
         * Holds whether the entry is ticked; it defaults to false when the reply lacks the key.
         */
        @SerializedName("isSelect")
        public boolean isSelect;
    }
}
