/*
 * A group list response of sign, msg and DataBean rows that can be sent through a Parcel as a
 * whole. writeToParcel and the Parcel constructor must keep the same order at both levels. The
 * outer bean writes sign as a byte, then msg, then the row list, and each row writes its own
 * fields through its CREATOR.
 */
package jiguang.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImGroupListBean implements Parcelable {

    @SerializedName("sign")
    public boolean sign;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public List<DataBean> data;

    public ImGroupListBean() {

    }

    /**
     * Reads sign as a byte, then msg, then data, the same order writeToParcel writes them.
     */
    protected ImGroupListBean(Parcel in) {
        sign = in.readByte() != 0;
        msg = in.readString();
        // createTypedArrayList uses DataBean.CREATOR for each element, and a null list written by
        // writeTypedList comes back as null rather than empty.
        data = in.createTypedArrayList(DataBean.CREATOR);
    }

    public static final Creator<ImGroupListBean> CREATOR = new Creator<ImGroupListBean>() {
        @Override
        public ImGroupListBean createFromParcel(Parcel in) {
            return new ImGroupListBean(in);
        }

        @Override
        public ImGroupListBean[] newArray(int size) {
            return new ImGroupListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (sign ? 1 : 0));
        dest.writeString(msg);
        // Each row is written by its own writeToParcel, so DataBean's field order sets the layout
        // inside the list.
        dest.writeTypedList(data);
    }

    public static class DataBean implements Parcelable {
        @SerializedName("id")
        public String id;
        @SerializedName("groupname")
        public String groupname;
        @SerializedName("masterid")
        public String masterid;
        @SerializedName("mastername")
        public String mastername;
        /**
         * jggroupid is a long, unlike the string id, and is parcelled with writeLong so it keeps
         * all 64 bits.
         */
        @SerializedName("jggroupid")
        public long jggroupid;
        @SerializedName("remark1")
        public String remark1;
        @SerializedName("remark2")
        public String remark2;
        @SerializedName("remark3")
        public String remark3;
        @SerializedName("type")
        public int type;

        /**
         * Reads id, groupname, masterid and mastername, then jggroupid as a long, the three
         * remarks, and type as an int. Any mismatch with writeToParcel would shift every later
         * field.
         */
        protected DataBean(Parcel in) {
            id = in.readString();
            groupname = in.readString();
            masterid = in.readString();
            mastername = in.readString();
            jggroupid = in.readLong();
            remark1 = in.readString();
            remark2 = in.readString();
            remark3 = in.readString();
            type = in.readInt();
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * Public no-argument constructor for Gson and for rows built by hand; fields start as null
         * or 0.
         */
        public DataBean() {

        }

        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(groupname);
            dest.writeString(masterid);
            dest.writeString(mastername);
            dest.writeLong(jggroupid);
            dest.writeString(remark1);
            dest.writeString(remark2);
            dest.writeString(remark3);
            dest.writeInt(type);
        }

        /**
         * Prints every parcelled field in parcel order, which makes a round trip easy to compare.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", groupname='" + groupname + '\'' +
                    ", masterid='" + masterid + '\'' +
                    ", mastername='" + mastername + '\'' +
                    ", jggroupid=" + jggroupid +
                    ", remark1='" + remark1 + '\'' +
                    ", remark2='" + remark2 + '\'' +
                    ", remark3='" + remark3 + '\'' +
                    ", type=" + type +
                    '}';
        }
    }
}
