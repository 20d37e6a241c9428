/*
 * A file attachment record that Gson fills from JSON keys named like its fields and that Android
 * can pass between components as a Parcelable. Its JSON key "Id" is separate from "fileId", and
 * both are kept and parcelled.
 */
package jiguang.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FileInfo implements Parcelable {
    @SerializedName("fileId")
    public String fileId;
    @SerializedName("fileUrl")
    public String fileUrl;
    @SerializedName("fileName")
    public String fileName;
    @SerializedName("fileType")
    public String fileType;
    @SerializedName("Id")
    public String Id;
    @SerializedName("fileRemark")
    public String fileRemark;
    @SerializedName("duration")
    public int duration;

    /**
     * Reads in the exact order writeToParcel writes: fileId, fileName, fileType, fileUrl,
     * duration, fileRemark, Id. This is not declaration order, so both methods must change together.
     */
    protected FileInfo(Parcel in) {
        fileId = in.readString();
        fileName = in.readString();
        fileType = in.readString();
        fileUrl = in.readString();
        duration = in.readInt();
        fileRemark = in.readString();
        Id = in.readString();
    }


    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };

    /**
     * Leaves every string null and duration 0 for Gson or the caller to fill.
     */
    public FileInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileId);
        dest.writeString(fileName);
        dest.writeString(fileType);
        dest.writeString(fileUrl);
        dest.writeInt(duration);
        dest.writeString(fileRemark);
        dest.writeString(Id);
    }
}
