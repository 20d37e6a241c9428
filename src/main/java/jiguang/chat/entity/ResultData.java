/*
 * Gson response type holding one punch result under the data key, on top of BaseResponse.
 * ResultDetailsData holds the result's text, day count, time, user fields, an attached FileInfo
 * list and a CommentResultData list, and SpecifiedDateResultsBean reuses it. It parcels its lists
 * as typed lists, so each element is written through its own Parcelable code.
 */
package jiguang.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultData extends BaseResponse implements Parcelable {

    @SerializedName("data")
    public ResultDetailsData data;

    public ResultData() {
    }

    protected ResultData(Parcel in) {
    }

    public static final Creator<ResultData> CREATOR = new Creator<ResultData>() {
        @Override
        public ResultData createFromParcel(Parcel in) {
            return new ResultData(in);
        }

        @Override
        public ResultData[] newArray(int size) {
            return new ResultData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static class ResultDetailsData implements Parcelable {

        @SerializedName("content")
        public String content;//打卡结果内容
        @SerializedName("punchDay")
        public int punchDay;//打卡日数
        /**
         * The JSON key createTime lands in punchTime and id lands in resultId, so the wire key and
         * the field name differ for both.
         */
        @SerializedName("createTime")
        public String punchTime;//打卡时间
        @SerializedName("id")
        public String resultId;
        @SerializedName("userId")
        public String userId;
        @SerializedName("userName")
        public String userName;
        @SerializedName("fileList")
        public List<FileInfo> fileList;
        /**
         * The punchRests key fills commentList with CommentResultData items.
         */
        @SerializedName("punchRests")
        public List<CommentResultData> commentList;
        @SerializedName("userHead")
        public String userHead;
        @SerializedName("header")
        public String header;
        /**
         * Declared as Object, so Gson stores whatever JSON value arrives, for example a Double for
         * a number or a map for an object; callers must check its type.
         */
        @SerializedName("countFile")
        public Object countFile;

        public ResultDetailsData() {
        }

        /**
         * Mirrors writeToParcel field for field. createTypedArrayList rebuilds each list through
         * the element type's CREATOR, so FileInfo and CommentResultData must stay Parcelable; a
         * list written as null comes back as null.
         */
        protected ResultDetailsData(Parcel in) {
            content = in.readString();
            punchDay = in.readInt();
            punchTime = in.readString();
            resultId = in.readString();
            userId = in.readString();
            userName = in.readString();
            header = in.readString();
            fileList = in.createTypedArrayList(FileInfo.CREATOR);
            commentList = in.createTypedArrayList(CommentResultData.CREATOR);
            userHead = in.readString();
        }

        public static final Creator<ResultDetailsData> CREATOR = new Creator<ResultDetailsData>() {
            @Override
            public ResultDetailsData createFromParcel(Parcel in) {
                return new ResultDetailsData(in);
            }

            @Override
            public ResultDetailsData[] newArray(int size) {
                return new ResultDetailsData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(content);
            dest.writeInt(punchDay);
            dest.writeString(punchTime);
            dest.writeString(resultId);
            dest.writeString(userId);
            dest.writeString(userName);
            dest.writeString(header);
            dest.writeTypedList(fileList);
            dest.writeTypedList(commentList);
            dest.writeString(userHead);
        }
    }
}
