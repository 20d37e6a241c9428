/*
 * Gson response type for a list of per-user punch totals: ResponseBase supplies status and
 * errorMessage, and result holds PunchUserDetails rows. Each row maps its JSON keys through
 * SerializedName and round-trips through an Android Parcel with matching write and read order.
 */
package jiguang.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PunchRankingBean extends ResponseBase implements Parcelable {

    @SerializedName("result")
    public List<PunchUserDetails> result;

    public PunchRankingBean() {
    }

    protected PunchRankingBean(Parcel in) {
    }

    public static final Creator<PunchRankingBean> CREATOR = new Creator<PunchRankingBean>() {
        @Override
        public PunchRankingBean createFromParcel(Parcel in) {
            return new PunchRankingBean(in);
        }

        @Override
        public PunchRankingBean[] newArray(int size) {
            return new PunchRankingBean[size];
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
     * userHeadImage fills header and contDay fills punchDay, so these Java names differ from the
     * wire keys; the other keys match their fields.
     */
    public static class PunchUserDetails implements Parcelable {

        @SerializedName("userHeadImage")
        public String header;
        @SerializedName("contDay")
        public int punchDay;
        @SerializedName("userName")
        public String userName;
        @SerializedName("userId")
        public String userId;
        @SerializedName("id")
        public String id;
        @SerializedName("punchCount")
        public int punchCount;

        public PunchUserDetails() {
        }

        /**
         * Reads string header, int punchDay, strings userName, userId and id, then int punchCount,
         * matching writeToParcel one for one. A change to either sequence must be made in both.
         */
        protected PunchUserDetails(Parcel in) {
            header = in.readString();
            punchDay = in.readInt();
            userName = in.readString();
            userId = in.readString();
            id = in.readString();
            punchCount = in.readInt();
        }

        /**
         * createFromParcel delegates to the protected constructor, and newArray allocates a
         * null-filled array.
         */
        public static final Creator<PunchUserDetails> CREATOR = new Creator<PunchUserDetails>() {
            @Override
            public PunchUserDetails createFromParcel(Parcel in) {
                return new PunchUserDetails(in);
            }

            @Override
            public PunchUserDetails[] newArray(int size) {
                return new PunchUserDetails[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(header);
            dest.writeInt(punchDay);
            dest.writeString(userName);
            dest.writeString(userId);
            dest.writeString(id);
            dest.writeInt(punchCount);
        }
    }
}
