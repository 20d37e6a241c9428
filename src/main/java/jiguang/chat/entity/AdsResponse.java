/*
 * Gson model for a response whose result array lists advert entries. Each ResultBean takes the
 * JSON keys named in its annotations: an index, a file location given as address, name and URL, an
 * id and a file name.
 */
package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdsResponse extends ResponseBase{

    @SerializedName("result")
    public List<ResultBean> result;

    public static class ResultBean {
        @SerializedName("advertIndex")
        public int advertIndex;

        @SerializedName("fileSaveAddress")
        public String fileSaveAddress;

        @SerializedName("fileSaveName")
        public String fileSaveName;

        @SerializedName("fileSaveUrl")
        public String fileSaveUrl;

        @SerializedName("id")
        public String id;

        @SerializedName("fileName")
        public String fileName;
    }
}
