/*
 * Holds a group member list response (success flag, message and a list of GroupMemberBean) and
 * moves it between Android components as a Parcel. Gson fills it from the JSON keys sign, msg and
 * data. The Parcel constructor reads the fields in exactly the order writeToParcel writes them.
 * CREATOR is what Android calls to rebuild instances.
 */
package com.ixsara.educationfuture.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupMembersBean implements Parcelable {

    @SerializedName("sign")
    public boolean sign;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public List<GroupMemberBean> data;

    public GroupMembersBean() {
    }

    /**
     * The read order must mirror writeToParcel: byte, string, typed list. Reordering either side
     * shifts every later field.
     */
    protected GroupMembersBean(Parcel in) {
        // Any nonzero byte reads as true, which matches the 1 or 0 written by writeToParcel.
        sign = in.readByte() != 0;
        msg = in.readString();
        data = in.createTypedArrayList(GroupMemberBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (sign ? 1 : 0));
        dest.writeString(msg);
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupMembersBean> CREATOR = new Creator<GroupMembersBean>() {
        @Override
        public GroupMembersBean createFromParcel(Parcel in) {
            return new GroupMembersBean(in);
        }

        @Override
        public GroupMembersBean[] newArray(int size) {
            return new GroupMembersBean[size];
        }
    };
}
