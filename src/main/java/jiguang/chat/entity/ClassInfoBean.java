/*
 * Gson model for a class-information response: data wraps lists of ClassInfo and StudentInfo
 * entries plus a NewNotice with two counters. Every type here implements Parcelable. ClassInfo,
 * StudentInfo and NewNotice each write their fields in one order and read them back in that same
 * order through a protected Parcel constructor, and each CREATOR routes Parcel reads to that
 * constructor. ClassInfo also converts between role names and numeric role codes 0 to 3 through
 * its two getUserType overloads.
 */
package jiguang.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassInfoBean extends BaseResponse implements Parcelable {

    /**
     * The JSON key data maps to this wrapper, whose own list is also keyed data, so the classes
     * sit at data.data in the response.
     */
    @SerializedName("data")
    public ClassInfoDetails data;

    /**
     * Inner payload holding the classes, the students and the notice counters.
     */
    public static class ClassInfoDetails implements Parcelable{

        @SerializedName("data")
        public List<ClassInfo> data;

        /**
         * The key is the capitalized Student, matching the field name; Gson matches keys
         * case-sensitively, so a lowercase student key would leave this null.
         */
        @SerializedName("Student")
        public List<StudentInfo> Student;

        @SerializedName("news")
        public NewNotice news;

        @Override
        public int describeContents() {
            return 0;
        }

        public ClassInfoDetails() {
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {

        }

        protected ClassInfoDetails(Parcel in) {

        }

        public static final Parcelable.Creator<ClassInfoDetails> CREATOR = new Parcelable.Creator<ClassInfoDetails>() {
            @Override
            public ClassInfoDetails createFromParcel(Parcel in) {
                return new ClassInfoDetails(in);
            }

            @Override
            public ClassInfoDetails[] newArray(int size) {
                return new ClassInfoDetails[size];
            }
        };

        /**
         * One class membership as the server sends it: grade, class, group and school ids and
         * names, the master's id and name, a member count, a numeric userType and a string type.
         */
        public static class ClassInfo implements Parcelable {
            /**
             * gradeName :
             * gradeId : jgs-grade-id
             * groupId : jgs-group-id
             * className : A班
             * groupHead :
             * masterId : jgs-master-id
             * classId : jgs-class-id
             * groupName : 一年纪-A班
             * userCount : 1
             * schoolId : jgs-school-id
             * userType : 0
             * schoolName :
             * masterName :
             * type : ClassManager
             */

            @SerializedName("gradeName")
            public String gradeName;

            @SerializedName("gradeId")
            public String gradeId;

            @SerializedName("groupId")
            public String groupId;

            @SerializedName("className")
            public String className;

            @SerializedName("groupHead")
            public String groupHead;

            @SerializedName("masterId")
            public String masterId;

            @SerializedName("classId")
            public String classId;

            @SerializedName("groupName")
            public String groupName;

            @SerializedName("userCount")
            public int userCount;

            @SerializedName("schoolId")
            public String schoolId;

            /**
             * Numeric role code; getUserType(int) turns codes 0 to 3 into role names.
             */
            @SerializedName("userType")
            public int userType;

            @SerializedName("schoolName")
            public String schoolName;

            @SerializedName("masterName")
            public String masterName;

            /**
             * Role name such as ClassManager; getUserType(String) maps it to the matching numeric
             * code.
             */
            @SerializedName("type")
            public String type;

            @Override
            public int describeContents() {
                return 0;
            }

            public ClassInfo() {
            }

            /**
             * Writes fourteen values, all strings except userCount as the ninth and userType as
             * the eleventh, both ints; the Parcel constructor must read them in this exact order,
             * since a Parcel holds no field names.
             */
            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(this.gradeName);
                parcel.writeString(this.gradeId);
                parcel.writeString(this.groupId);
                parcel.writeString(this.className);
                parcel.writeString(this.groupHead);
                parcel.writeString(this.masterId);
                parcel.writeString(this.classId);
                parcel.writeString(this.groupName);
                parcel.writeInt(this.userCount);
                parcel.writeString(this.schoolId);
                parcel.writeInt(this.userType);
                parcel.writeString(this.schoolName);
                parcel.writeString(this.masterName);
                parcel.writeString(this.type);
            }

            /**
             * Mirrors writeToParcel step for step; swapping any two reads would put a value into
             * the wrong field and misalign every read after it.
             */
            protected ClassInfo(Parcel in) {
                this.gradeName = in.readString();
                this.gradeId = in.readString();
                this.groupId = in.readString();
                this.className = in.readString();
                this.groupHead = in.readString();
                this.masterId = in.readString();
                this.classId = in.readString();
                this.groupName = in.readString();
                this.userCount = in.readInt();
                this.schoolId = in.readString();
                this.userType = in.readInt();
                this.schoolName = in.readString();
                this.masterName = in.readString();
                this.type = in.readString();
            }

            public static final Parcelable.Creator<ClassInfo> CREATOR = new Parcelable.Creator<ClassInfo>() {
                @Override
                public ClassInfo createFromParcel(Parcel source) {
                    return new ClassInfo(source);
                }

                @Override
                public ClassInfo[] newArray(int size) {
                    return new ClassInfo[size];
                }
            };

            /**
             * ClassManager,老师，Student,Guardian
             * @param index
             */
            public String getUserType(int index){
                // Any index outside 0 to 3 falls through every case and returns this empty string.
                String type = "";
                // Example: getUserType(1) returns TeacherCourse and getUserType(3) returns
                // Guardian, while getUserType(7) returns an empty string.
                switch (index){
                    case 0:
                        type = "ClassManager";
                        break;

                    case 1:
                        type = "TeacherCourse";
                        break;

                    case 2:
                        type = "Student";
                        break;

                    case 3:
                        type = "Guardian";
                        break;

                }
                return type;
            }

            public int getUserType(String type){
                // Stays -1 for any name not listed below, including differently cased names such
                // as student.
                int result = -1;

                // Switching on a String calls its hashCode, so a null type throws
                // NullPointerException instead of returning -1.
                switch (type){
                    case "ClassManager":
                        result = 0;
                        break;

                    // Teacher and TeacherCourse both map to 1, so the round trip does not restore
                    // Teacher: getUserType("Teacher") gives 1, and getUserType(1) gives
                    // TeacherCourse back.
                    case "Teacher" :
                    case "TeacherCourse":
                        result = 1;
                        break;

                    case "Student":
                        result = 2;
                        break;

                    case "Guardian":
                        result = 3;
                        break;

                }

                return result;
            }



        }

        /**
         * One student of the class, holding the JSON userName as studentName and the JSON id as
         * studentId.
         */
        public static class StudentInfo implements Parcelable {
            /**
             * userName :
             * id : jgs-userNmae id
             */

            @SerializedName("userName")
            public String studentName;

            @SerializedName("id")
            public String studentId;

            public StudentInfo() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes studentId before studentName, the reverse of the field declarations; the
             * Parcel constructor reads in this same id-then-name order, and changing only one side
             * would swap the two values.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.studentId);
                dest.writeString(this.studentName);
            }

            protected StudentInfo(Parcel in) {
                this.studentId = in.readString();
                this.studentName = in.readString();
            }

            public static final Parcelable.Creator<StudentInfo> CREATOR = new Parcelable.Creator<StudentInfo>() {
                @Override
                public StudentInfo createFromParcel(Parcel source) {
                    return new StudentInfo(source);
                }

                @Override
                public StudentInfo[] newArray(int size) {
                    return new StudentInfo[size];
                }
            };
        }

        /**
         * Two counters for the class, newPunchCount and newNoticeCount, written and read as two
         * ints in that order.
         */
        public static class NewNotice implements Parcelable{
            /**
             * newPunchCount : 0
             * newNoticeCount : 0
             */

            @SerializedName("newPunchCount")
            public int newPunchCount;

            @SerializedName("newNoticeCount")
            public int newNoticeCount;

            public NewNotice() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.newPunchCount);
                dest.writeInt(this.newNoticeCount);
            }

            protected NewNotice(Parcel in) {
                this.newPunchCount = in.readInt();
                this.newNoticeCount = in.readInt();
            }

            public static final Parcelable.Creator<NewNotice> CREATOR = new Parcelable.Creator<NewNotice>() {
                @Override
                public NewNotice createFromParcel(Parcel source) {
                    return new NewNotice(source);
                }

                @Override
                public NewNotice[] newArray(int size) {
                    return new NewNotice[size];
                }
            };
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ClassInfoBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected ClassInfoBean(Parcel in) {

    }

    public static final Parcelable.Creator<ClassInfoBean> CREATOR = new Parcelable.Creator<ClassInfoBean>() {
        @Override
        public ClassInfoBean createFromParcel(Parcel source) {
            return new ClassInfoBean(source);
        }

        @Override
        public ClassInfoBean[] newArray(int size) {
            return new ClassInfoBean[size];
        }
    };
}
