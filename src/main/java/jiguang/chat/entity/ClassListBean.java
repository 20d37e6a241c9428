/*
 * Holds a list of ClassBean entries, each with a record id, class id, class name, group head,
 * member count and two boolean flags, selected and hidden-in-normal-list. ClassBean is Parcelable:
 * writeToParcel and the Parcel constructor handle four strings, two flag bytes and the count in
 * one shared order, and CREATOR rebuilds entries from a Parcel.
 */
package jiguang.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClassListBean extends BaseResponse implements Parcelable {

    /**
     * id : {{$randomInt}}
     * classId : jgs-class-id
     * className : 一班
     * groupHead : xxxxxx
     */
    private List<ClassBean> data;

    public List<ClassBean> getData() {
        return data;
    }

    public void setData(List<ClassBean> data) {
        this.data = data;
    }

    /**
     * One class entry; isSelected and isHideInNormalList have setters and travel through the
     * Parcel with the other fields, so their state survives being passed in a Parcel.
     */
    public static class ClassBean implements Parcelable {

        private String id;
        private String classId;
        private String className;
        private String groupHead;
        /**
         * Has a getter but no setter, so callers can only read it; within this class it is filled
         * only by the Parcel constructor.
         */
        private int userCount;
        private boolean isSelected;
        private boolean isHideInNormalList;

        public String getId() {
            return id;
        }

        public boolean isHideInNormalList() {
            return isHideInNormalList;
        }

        public void setHideInNormalList(boolean hideInNormalList) {
            isHideInNormalList = hideInNormalList;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getGroupHead() {
            return groupHead;
        }

        public void setGroupHead(String groupHead) {
            this.groupHead = groupHead;
        }

        public int getUserCount() {
            return userCount;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Each boolean goes out as one byte, 1 for true and 0 for false, and the constructor
         * treats any non-zero byte as true; userCount is written last, after the two flag bytes,
         * not beside the other class data.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.classId);
            dest.writeString(this.className);
            dest.writeString(this.groupHead);
            dest.writeByte((byte) (this.isSelected ? 1 : 0));
            dest.writeByte((byte) (this.isHideInNormalList ? 1 : 0));
            dest.writeInt(this.userCount);
        }

        public ClassBean() {
        }

        /**
         * Same order as writeToParcel: four strings, then the selected byte, then the hide byte,
         * then the user count.
         */
        protected ClassBean(Parcel in) {
            this.id = in.readString();
            this.classId = in.readString();
            this.className = in.readString();
            this.groupHead = in.readString();
            this.isSelected = in.readByte() != 0;
            this.isHideInNormalList = in.readByte() != 0;
            this.userCount = in.readInt();
        }

        /**
         * Parcelable requires this static CREATOR; createFromParcel delegates to the protected
         * constructor so the read order stays in one place.
         */
        public static final Creator<ClassBean> CREATOR = new Creator<ClassBean>() {
            @Override
            public ClassBean createFromParcel(Parcel source) {
                return new ClassBean(source);
            }

            @Override
            public ClassBean[] newArray(int size) {
                return new ClassBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public ClassListBean() {
    }

    protected ClassListBean(Parcel in) {

    }

    public static final Parcelable.Creator<ClassListBean> CREATOR = new Parcelable.Creator<ClassListBean>() {
        @Override
        public ClassListBean createFromParcel(Parcel source) {
            return new ClassListBean(source);
        }

        @Override
        public ClassListBean[] newArray(int size) {
            return new ClassListBean[size];
        }
    };
}
