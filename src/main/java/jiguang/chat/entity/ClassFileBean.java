/*
 * Gson model for a response whose result array lists files, each item carrying a name, URL, type,
 * sender name, send time and ids. ClassFileBeanItem is Parcelable: writeToParcel and the Parcel
 * constructor handle its eight fields in one fixed order, and CREATOR rebuilds items from a
 * Parcel.
 */
package jiguang.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassFileBean extends ResponseBase implements Parcelable{
    /**
     * result : [{"fileTime":1522304182049,"fileName":"fileName","fileUrl":"fileUrl","fileType":"fileType","userName":"userName","createTime":"createTime","fileId":"fileId","id":"be52c7b640204d5d91beade24856892d"}]
     */
    @SerializedName("result")
    public List<ClassFileBeanItem> result;

    public static class ClassFileBeanItem implements Parcelable{

        @SerializedName("fileTime")
        public long fileTime;

        @SerializedName("fileName")
        public String fileName;

        @SerializedName("fileUrl")
        public String fileUrl;

        @SerializedName("fileType")
        public String fileType;

        /**
         * The JSON key userName lands in fileSendUserName and createTime lands in fileSendTime, so
         * these field names differ from the names on the wire.
         */
        @SerializedName("userName")
        public String fileSendUserName;

        /**
         * Kept as a string, unlike fileTime, which is parsed as a long such as 1522304182049.
         */
        @SerializedName("createTime")
        public String fileSendTime;

        @SerializedName("fileId")
        public String fileId;

        @SerializedName("id")
        public String id;


        /**
         * Reads in exactly the order writeToParcel writes, one long then seven strings; adding or
         * moving a field means changing both methods together, or values shift into the wrong
         * fields.
         */
        protected ClassFileBeanItem(Parcel in) {
            fileTime = in.readLong();
            fileName = in.readString();
            fileUrl = in.readString();
            fileType = in.readString();
            fileSendUserName = in.readString();
            fileSendTime = in.readString();
            fileId = in.readString();
            id = in.readString();
        }

        /**
         * Empty constructor, used when items are built in code and by Gson when it creates
         * instances.
         */
        public ClassFileBeanItem() {

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(fileTime);
            dest.writeString(fileName);
            dest.writeString(fileUrl);
            dest.writeString(fileType);
            dest.writeString(fileSendUserName);
            dest.writeString(fileSendTime);
            dest.writeString(fileId);
            dest.writeString(id);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcelable requires this static CREATOR; it hands the Parcel to the protected
         * constructor and sizes arrays for typed-array reads.
         */
        public static final Creator<ClassFileBeanItem> CREATOR = new Creator<ClassFileBeanItem>() {
            @Override
            public ClassFileBeanItem createFromParcel(Parcel in) {
                return new ClassFileBeanItem(in);
            }

            @Override
            public ClassFileBeanItem[] newArray(int size) {
                return new ClassFileBeanItem[size];
            }
        };
    }

    protected ClassFileBean(Parcel in) {

    }

    public ClassFileBean() {

    }

    public static final Creator<ClassFileBean> CREATOR = new Creator<ClassFileBean>() {
        @Override
        public ClassFileBean createFromParcel(Parcel in) {
            return new ClassFileBean(in);
        }

        @Override
        public ClassFileBean[] newArray(int size) {
            return new ClassFileBean[size];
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
