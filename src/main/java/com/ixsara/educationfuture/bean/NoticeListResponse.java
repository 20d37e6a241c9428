/*
 * Gson reads a success flag and a list of notices, each holding only a sub URL and a publish time
 * taken from the pubtime1 key.
 */
package com.ixsara.educationfuture.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/*
 * 取（老师/学生）通知列表
 */
public class NoticeListResponse {

    @SerializedName("sign")
    public boolean sign;
    @SerializedName("data")
    public List<NoticeItemBean2> data;

    public class NoticeItemBean2 {
        @SerializedName("subUrl")
        public String subUrl;
        @SerializedName("pubtime1")
        public String pubTime;
    }

}
