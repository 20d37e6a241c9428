/*
 * Gson response type for a single punch record. ResponseBase supplies status and errorMessage, and
 * result holds one PunchDetails object rather than a list. The nested PunchDetails maps camelCase
 * JSON keys onto its fields and can travel through an Android Parcel, where its constructor reads
 * strings back in the same order writeToParcel writes them.
 */
package jiguang.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PunchDetailsBean extends ResponseBase implements Parcelable {

    @SerializedName("result")
    public PunchDetails result;

    public PunchDetailsBean() {
    }

    protected PunchDetailsBean(Parcel in) {
    }

    public static final Creator<PunchDetailsBean> CREATOR = new Creator<PunchDetailsBean>() {
        @Override
        public PunchDetailsBean createFromParcel(Parcel in) {
            return new PunchDetailsBean(in);
        }

        @Override
        public PunchDetailsBean[] newArray(int size) {
            return new PunchDetailsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Three keys land on fields with other names: punchRemind fills recordFemind, punchTime fills
     * recordFrequency, and countDay fills recordDay, all as strings. A separate frequency key
     * fills frequency.
     */
    public static class PunchDetails implements Parcelable {

        @SerializedName("content")
        public String content;
        @SerializedName("userName")
        public String userName;
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("frequency")
        public String frequency;
        @SerializedName("id")
        public String id;
        @SerializedName("className")
        public String className;
        @SerializedName("title")
        public String title;
        @SerializedName("endTime")
        public String endTime;
        @SerializedName("punchRemind")
        public String recordFemind;
        @SerializedName("punchTime")
        public String recordFrequency;
        @SerializedName("countDay")
        public String recordDay;
        @SerializedName("userId")
        public String userId;
        /**
         * Gson builds this list from the fileList array, creating one FileInfo per element.
         */
        @SerializedName("fileList")
        public List<FileInfo> fileList;

        public PunchDetails() {
        }

        /**
         * Every value here is a string, so a mismatch with writeToParcel's order would not fail at
         * runtime; swapping the title and className reads, for example, would silently put the
         * title into className. Keep the twelve reads in step with the twelve writes.
         */
        protected PunchDetails(Parcel in) {
            createTime = in.readString();
            className = in.readString();
            endTime = in.readString();
            title = in.readString();
            userName = in.readString();
            userId = in.readString();
            content = in.readString();
            recordFrequency = in.readString();
            recordFemind = in.readString();
            frequency = in.readString();
            recordDay = in.readString();
            id = in.readString();
        }

        /**
         * createFromParcel delegates to the protected constructor; newArray gives a null-filled
         * array of the requested size.
         */
        public static final Creator<PunchDetails> CREATOR = new Creator<PunchDetails>() {
            @Override
            public PunchDetails createFromParcel(Parcel in) {
                return new PunchDetails(in);
            }

            @Override
            public PunchDetails[] newArray(int size) {
                return new PunchDetails[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(createTime);
            dest.writeString(className);
            dest.writeString(endTime);
            dest.writeString(title);
            dest.writeString(userName);
            dest.writeString(userId);
            dest.writeString(content);
            dest.writeString(recordFrequency);
            dest.writeString(recordFemind);
            dest.writeString(frequency);
            dest.writeString(recordDay);
            dest.writeString(id);
        }
    }
}
