package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A status envelope listing the files just uploaded.
 */
public class FileUploadSuccessBean extends ResponseBase {

    @SerializedName("result")
    public List<FileDetials> result;

    public static class FileDetials {
        @SerializedName("id")
        public String id;
    }
}
