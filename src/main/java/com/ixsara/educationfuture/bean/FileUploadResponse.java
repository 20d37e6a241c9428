/*
 * Gson fills an uploaded file's id, name and path, plus an integer result code, from the matching
 * JSON keys.
 */
package com.ixsara.educationfuture.bean;

import com.google.gson.annotations.SerializedName;

public class FileUploadResponse {

    @SerializedName("fileid")
    public String fileId;
    @SerializedName("fileName")
    public String fileName;
    @SerializedName("filePath")
    public String filePath;

    @SerializedName("result")
    public int result;
}
