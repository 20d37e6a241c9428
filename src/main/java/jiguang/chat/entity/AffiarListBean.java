/*
 * Holds a status-envelope reply whose result lists affair rows, filled by Gson through the
 * annotated fields. Rows compare and hash only by msgReceiveId, so lists and sets treat copies
 * parsed on different pages as the same affair.
 */
package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

/**
 * A status envelope listing affair messages.
 */
public class AffiarListBean extends ResponseBase {

    @SerializedName("result")
    public List<ResultBean> result;

    public static class ResultBean {
        @SerializedName("msgReceiveId")
        public String msgReceiveId;
        @SerializedName("clientId")
        public String clientId;
        @SerializedName("clientName")
        public String clientName;
        @SerializedName("title")
        public String title;
        @SerializedName("content")
        public String content;
        @SerializedName("createTime")
        public String createTime;
        /**
         * 0 unread, 1 read
         */
        @SerializedName("status")
        public int status;
        @SerializedName("pcLogo")
        public String pcLogo;
        @SerializedName("phoneLogo")
        public String phoneLogo;
        @SerializedName("appHome")
        public String appHome;
        /**
         * Carries the row's ticked state; equals ignores it, so a ticked and an unticked copy of
         * the same row still match.
         */
        @SerializedName("isSelected")
        public boolean isSelected;

        // Two rows are the same affair when their msgReceiveId is, whichever page parsed them.
        @Override
        public boolean equals(Object obj) {
            return obj instanceof ResultBean && Objects.equals(msgReceiveId, ((ResultBean) obj).msgReceiveId);
        }

        /**
         * Hashes the same single field that equals compares, which keeps HashSet and HashMap
         * consistent with equals; a null msgReceiveId hashes to 0, and two null ids count as
         * equal.
         */
        @Override
        public int hashCode() {
            return Objects.hashCode(msgReceiveId);
        }
    }
}
