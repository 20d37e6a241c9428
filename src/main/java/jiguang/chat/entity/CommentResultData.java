/*
 * One comment: its text, id, sender id, sender name and attached files, mapped from the JSON keys
 * content, id, sendUser, userName and fileList. It is Parcelable, writing four strings then the
 * file list and reading them back in that same order, with CREATOR delegating to the Parcel
 * constructor.
 */
package jiguang.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentResultData implements Parcelable{

    /**
     * content :
     * id : jgs-id
     * fileList : [{"fileName":"","fileId":"","id":"","fileLoadName":"","asyncId":"","fileLoadUrl":"","fileUrl":""}]
     * sendUser :
     * userName :
     */

    @SerializedName("content")
    public String commentContent;

    @SerializedName("id")
    public String commentId;

    @SerializedName("sendUser")
    public String userId;

    @SerializedName("userName")
    public String userName;

    @SerializedName("fileList")
    public List<FileInfo> commfileList;


    protected CommentResultData(Parcel in) {
        commentContent = in.readString();
        commentId = in.readString();
        userId = in.readString();
        userName = in.readString();
        // The list is rebuilt with FileInfo.CREATOR, so it depends on FileInfo reading back
        // exactly what its own writeToParcel writes for each element.
        commfileList = in.createTypedArrayList(FileInfo.CREATOR);
    }

    public CommentResultData() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(commentContent);
            dest.writeString(commentId);
            dest.writeString(userId);
            dest.writeString(userName);
            dest.writeTypedList(commfileList);
    }

    public static final Creator<CommentResultData> CREATOR = new Creator<CommentResultData>() {
        @Override
        public CommentResultData createFromParcel(Parcel in) {
            return new CommentResultData(in);
        }

        @Override
        public CommentResultData[] newArray(int size) {
            return new CommentResultData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
