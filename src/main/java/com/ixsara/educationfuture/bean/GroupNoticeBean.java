/*
 * Gson target for a group notice list response: a success flag and message wrap a list of notices.
 * Each notice carries sender details, publish time, readed/unread values and a list of attached
 * images. All three levels are Serializable, so the whole tree can go through Java serialization.
 * The toString methods chain, so printing the outer object prints every notice and image. The
 * nested types are inner (non-static) classes, so each instance holds a reference to its enclosing
 * object, and that object is serialized along with it.
 */
package com.ixsara.educationfuture.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GroupNoticeBean implements Serializable {

    @SerializedName("sign")
    public boolean sign;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public List<DataBean> data;

    @Override
    public String toString() {
        // The data list prints through List.toString, which calls DataBean.toString on each
        // element.
        return "GroupNoticeBean{" +
                "sign=" + sign +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One notice. Most values, including readed and unread, are kept as strings, while position
     * and read are ints.
     */
    public class DataBean implements Serializable {

        @SerializedName("id")
        public String id;
        @SerializedName("title")
        public String title;
        @SerializedName("content")
        public String content;
        @SerializedName("classgroupid")
        public String classgroupid;
        @SerializedName("senduserid")
        public String senduserid;
        @SerializedName("sendusername")
        public String sendusername;
        @SerializedName("senduserhead")
        public String senduserhead;
        @SerializedName("pubtime")
        public String pubtime;
        @SerializedName("readed")
        public String readed;
        @SerializedName("unread")
        public String unread;

        @SerializedName("remark1")
        public String remark1;

        @SerializedName("remark2")
        public String remark2;
        @SerializedName("remark3")
        public String remark3;
        @SerializedName("workgroupid")
        public String workgroupid;
        @SerializedName("imgs")
        public List<ImgsBean> imgs;

        /**
         * As an int, position stays 0 when the JSON has no such key, so 0 cannot be told apart
         * from an absent value.
         */
        @SerializedName("position")
        public int position;

        @SerializedName("read")
        public int read;

        /**
         * These reuse the wrapper's key names msg and sign but are separate per-notice fields.
         */
        @SerializedName("msg")
        public String msg;

        @SerializedName("sign")
        public boolean sign;

        @Override
        public String toString() {
            // Prints the string fields and imgs. workgroupid, position, read, msg and sign are not
            // included.
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", classgroupid='" + classgroupid + '\'' +
                    ", senduserid='" + senduserid + '\'' +
                    ", sendusername='" + sendusername + '\'' +
                    ", senduserhead='" + senduserhead + '\'' +
                    ", pubtime='" + pubtime + '\'' +
                    ", readed='" + readed + '\'' +
                    ", unread='" + unread + '\'' +
                    ", remark1='" + remark1 + '\'' +
                    ", remark2='" + remark2 + '\'' +
                    ", remark3='" + remark3 + '\'' +
                    ", imgs=" + imgs +
                    '}';
        }

        /**
         * One attached image record, linked through classnoticeid or worknoticeid. It is an inner
         * class of DataBean, so it references its notice.
         */
        public class ImgsBean implements Serializable {

            @SerializedName("id")
            public String id;
            @SerializedName("classgroupid")
            public String classgroupid;
            @SerializedName("suburl")
            public String suburl;
            @SerializedName("pubtime")
            public String pubtime;
            @SerializedName("classnoticeid")
            public String classnoticeid;
            @SerializedName("state")
            public String state;
            @SerializedName("remark1")
            public String remark1;
            @SerializedName("worknoticeid")
            public String worknoticeid;

            @Override
            public String toString() {
                // worknoticeid is left out of this output.
                return "ImgsBean{" +
                        "id='" + id + '\'' +
                        ", classgroupid='" + classgroupid + '\'' +
                        ", suburl='" + suburl + '\'' +
                        ", pubtime='" + pubtime + '\'' +
                        ", classnoticeid='" + classnoticeid + '\'' +
                        ", state='" + state + '\'' +
                        ", remark1='" + remark1 + '\'' +
                        '}';
            }
        }
    }
}
