/*
 * A response whose "result" key holds a list of OrganizationInfo groups, each with an id, name,
 * member count, type and selection flag. OrganizationInfo is Parcelable field by field, in the
 * order groupId, groupName, userTypeCountList, userCount, type, isSelected. ofClass builds one
 * from class data without any JSON.
 */
package jiguang.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrganizationInfoBean extends ResponseBase implements Parcelable {

    /**
     * groupId : 151
     * groupName : 五年级
     * userTypeCountList :
     * userCount : 343
     */

    public static class OrganizationInfo implements Parcelable  {
        public static final Creator<OrganizationInfo> CREATOR = new Creator<OrganizationInfo>() {
            @Override
            public OrganizationInfo createFromParcel(Parcel in) {
                return new OrganizationInfo(in);
            }

            @Override
            public OrganizationInfo[] newArray(int size) {
                return new OrganizationInfo[size];
            }
        };
        @SerializedName("groupId")
        public String groupId;
        @SerializedName("groupName")
        public String groupName;
        /**
         * userTypeCountList is kept as a raw String and is not parsed any further here.
         */
        @SerializedName("userTypeCountList")
        public String userTypeCountList;
        @SerializedName("userCount")
        public int userCount;
        @SerializedName("type")
        public String type;
        /**
         * isSelected is both read from JSON and parcelled, as a single byte.
         */
        @SerializedName("isSelected")
        public boolean isSelected;

        public OrganizationInfo() {

        }

        /** A class as ClassDetailsActivity reads it, like the home page's class rows: its id, name, member count and type "class". */
        public static OrganizationInfo ofClass(String classId, String className, int userCount) {
            // Only the id, name, count and the fixed type are set; userTypeCountList stays null
            // and isSelected false.
            OrganizationInfo organization = new OrganizationInfo();
            organization.groupId = classId;
            organization.groupName = className;
            organization.userCount = userCount;
            organization.type = "class";
            return organization;
        }

        /**
         * Reads in the same order as writeToParcel, and isSelected is true for any nonzero byte.
         */
        protected OrganizationInfo(Parcel in) {
            groupId = in.readString();
            groupName = in.readString();
            userTypeCountList = in.readString();
            userCount = in.readInt();
            type = in.readString();
            isSelected = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Any field added here must be read at the same position in the Parcel constructor, or
         * every later field shifts.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(groupId);
            dest.writeString(groupName);
            dest.writeString(userTypeCountList);
            dest.writeInt(userCount);
            dest.writeString(type);
            dest.writeByte((byte) (isSelected ? 1 : 0));
        }
    }

    @SerializedName("result")
    public List<OrganizationInfo> result;

    public OrganizationInfoBean() {

    }

    protected OrganizationInfoBean(Parcel in) {
    }

    public static final Creator<OrganizationInfoBean> CREATOR = new Creator<OrganizationInfoBean>() {
        @Override
        public OrganizationInfoBean createFromParcel(Parcel in) {
            return new OrganizationInfoBean(in);
        }

        @Override
        public OrganizationInfoBean[] newArray(int size) {
            return new OrganizationInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
