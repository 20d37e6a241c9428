/*
 * Gson response type for a list of punch entries. Status and errorMessage come from ResponseBase,
 * and result carries PunchDetails items whose JSON keys are mapped onto differently named fields
 * through SerializedName. Each PunchDetails can also be written to and rebuilt from an Android
 * Parcel, which relies on the write and read sequences matching exactly.
 */
package jiguang.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PunchBean extends ResponseBase implements Parcelable {

    @SerializedName("result")
    public List<PunchDetails> result;

    public PunchBean() {
    }

    protected PunchBean(Parcel in) {
    }

    /**
     * Android uses this CREATOR to rebuild instances; createFromParcel hands the parcel to the
     * protected constructor, and newArray returns a null-filled array of the requested size.
     */
    public static final Creator<PunchBean> CREATOR = new Creator<PunchBean>() {
        @Override
        public PunchBean createFromParcel(Parcel in) {
            return new PunchBean(in);
        }

        @Override
        public PunchBean[] newArray(int size) {
            return new PunchBean[size];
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
     * Several fields take a key unlike their name: count_day fills continueTime, isEnd fills the
     * int isPunchDel, and send_user fills userId. Renaming a Java field leaves parsing unchanged,
     * while editing a SerializedName value changes which JSON key is read.
     */
    public static class PunchDetails implements Parcelable {

        @SerializedName("count_day")
        public int continueTime;
        @SerializedName("restCount")
        public int resultCount;
        @SerializedName("userCount")
        public int userCount;
        @SerializedName("create_time")
        public String createTime;
        @SerializedName("id")
        public String id;
        @SerializedName("punchCount")
        public int userPunchCount;
        @SerializedName("isEnd")
        public int isPunchDel;
        @SerializedName("user_name")
        public String userName;
        @SerializedName("title")
        public String title;
        @SerializedName("send_user")
        public String userId;
        @SerializedName("punch_time")
        public String frequency;
        @SerializedName("end_time")
        public String endTime;

        public PunchDetails() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: three ints, two strings, two ints, then
         * five strings. Adding or moving a field in only one of the two methods shifts every later
         * value and can mix int and string reads.
         */
        protected PunchDetails(Parcel in) {
            continueTime = in.readInt();
            resultCount = in.readInt();
            userCount = in.readInt();
            createTime = in.readString();
            id = in.readString();
            userPunchCount = in.readInt();
            isPunchDel = in.readInt();
            userName = in.readString();
            title = in.readString();
            userId = in.readString();
            frequency = in.readString();
            endTime = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(continueTime);
            dest.writeInt(resultCount);
            dest.writeInt(userCount);
            dest.writeString(createTime);
            dest.writeString(id);
            dest.writeInt(userPunchCount);
            dest.writeInt(isPunchDel);
            dest.writeString(userName);
            dest.writeString(title);
            dest.writeString(userId);
            dest.writeString(frequency);
            dest.writeString(endTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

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
    }
}
