/*
 * Group member record that Gson fills from JSON and Android passes between components as a
 * Parcelable. writeToParcel and the Parcel constructor move the same eight fields in the same
 * order, seven strings and one int. The two must stay in step, because a Parcel is read back by
 * position.
 */
package com.ixsara.educationfuture.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GroupMemberBean implements Parcelable {

    @SerializedName("id")
    public String id;
    @SerializedName("classgroupid")
    public String classGroupId;
    @SerializedName("userid")
    public String userId;
    @SerializedName("state")
    public String state;
    @SerializedName("role")
    public int role;
    @SerializedName("remark1")
    public String remark1;
    @SerializedName("remark2")
    public String remark2;
    @SerializedName("remark3")
    public String remark3;

    public GroupMemberBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must be added at
     * the same position in both methods.
     */
    protected GroupMemberBean(Parcel in) {
        id = in.readString();
        classGroupId = in.readString();
        userId = in.readString();
        state = in.readString();
        role = in.readInt();
        remark1 = in.readString();
        remark2 = in.readString();
        remark3 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(classGroupId);
        dest.writeString(userId);
        dest.writeString(state);
        dest.writeInt(role);
        dest.writeString(remark1);
        dest.writeString(remark2);
        dest.writeString(remark3);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Static field the Android framework uses to rebuild instances from a Parcel and to allocate
     * typed arrays of them.
     */
    public static final Creator<GroupMemberBean> CREATOR = new Creator<GroupMemberBean>() {
        @Override
        public GroupMemberBean createFromParcel(Parcel source) {
            return new GroupMemberBean(source);
        }
        @Override
        public GroupMemberBean[] newArray(int size) {
            return new GroupMemberBean[size];
        }
    };
}
