/*
 * A Gson-mapped entry for a user who can be invited, passed between components as a Parcelable.
 * Its five strings are parcelled in declaration order: typeName, header, userName, type, userId.
 */
package jiguang.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InvitingUserBeanDataBean implements Parcelable {

    @SerializedName("typeName")
    public String typeName;
    @SerializedName("header")
    public String header;
    @SerializedName("userName")
    public String userName;
    @SerializedName("type")
    public String type;
    @SerializedName("userId")
    public String userId;
    /**
     * isSelected has no SerializedName and is not written by writeToParcel, so a copy rebuilt from
     * a Parcel starts with it false.
     */
    public boolean isSelected;

    /**
     * The read order must stay the same as writeToParcel's write order.
     */
    protected InvitingUserBeanDataBean(Parcel in) {
        typeName = in.readString();
        header = in.readString();
        userName = in.readString();
        type = in.readString();
        userId = in.readString();
    }

    public static final Creator<InvitingUserBeanDataBean> CREATOR = new Creator<InvitingUserBeanDataBean>() {
        @Override
        public InvitingUserBeanDataBean createFromParcel(Parcel in) {
            return new InvitingUserBeanDataBean(in);
        }

        @Override
        public InvitingUserBeanDataBean[] newArray(int size) {
            return new InvitingUserBeanDataBean[size];
        }
    };

    public InvitingUserBeanDataBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeName);
        dest.writeString(header);
        dest.writeString(userName);
        dest.writeString(type);
        dest.writeString(userId);
    }
}
