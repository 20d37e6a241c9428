/*
 * A user record mapped from JSON by Gson, passed between screens as a Parcelable and shown in an
 * indexable list through IndexableEntity. The list groups entries by userName, which
 * getFieldIndexBy returns and setFieldIndexBy overwrites. getPinyin derives the pinyin of userName
 * on each call and stores it in the pinyin field, so any value deserialized from JSON is replaced
 * once it is asked for.
 */
package jiguang.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import jiguang.chat.utils.pinyin.PinyinConverter;

import me.yokeyword.indexablerv.IndexableEntity;

public class FriendsBean implements Parcelable, IndexableEntity {

    @SerializedName("id")
    public String id;
    @SerializedName("userCenterId")
    public String userCenterId;
    @SerializedName("loginName")
    public String loginName;
    @SerializedName("userName")
    public String userName;
    @SerializedName("sex")
    public String sex;
    @SerializedName("identityCardNumber")
    public String identityCardNumber;
    @SerializedName("email")
    public String email;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("nation")
    public String nation;
    @SerializedName("userHeadImage")
    public String userHeadImage;
    @SerializedName("state")
    public String state;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("modifyTime")
    public String modifyTime;
    @SerializedName("deleteTime")
    public String deleteTime;
    @SerializedName("pinyin")
    public String pinyin;
    @SerializedName("firstLetter")
    public String firstLetter;
    @SerializedName("studentPassword")
    public String studentPassword;
    @SerializedName("orgName")
    public String orgName;
    @SerializedName("deptName")
    public String deptName;
    @SerializedName("gradeName")
    public String gradeName;
    @SerializedName("isFriend")
    public String isFriend;
    @SerializedName("isSelected")
    public boolean isSelected;



    /**
     * Reads the 22 strings in declaration order and then isSelected as one byte, exactly as
     * writeToParcel writes them. Any new field must be added at the same position in both methods,
     * or every later field shifts.
     */
    protected FriendsBean(Parcel in) {
        id = in.readString();
        userCenterId = in.readString();
        loginName = in.readString();
        userName = in.readString();
        sex = in.readString();
        identityCardNumber = in.readString();
        email = in.readString();
        mobile = in.readString();
        birthday = in.readString();
        nation = in.readString();
        userHeadImage = in.readString();
        state = in.readString();
        createTime = in.readString();
        modifyTime = in.readString();
        deleteTime = in.readString();
        pinyin = in.readString();
        firstLetter = in.readString();
        studentPassword = in.readString();
        orgName = in.readString();
        deptName = in.readString();
        gradeName = in.readString();
        isFriend = in.readString();
        // Any nonzero byte reads as true, and writeToParcel only ever writes 1 or 0.
        isSelected = in.readByte() != 0;
    }

    public static final Creator<FriendsBean> CREATOR = new Creator<FriendsBean>() {
        @Override
        public FriendsBean createFromParcel(Parcel in) {
            return new FriendsBean(in);
        }

        @Override
        public FriendsBean[] newArray(int size) {
            return new FriendsBean[size];
        }
    };

    public FriendsBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userCenterId);
        dest.writeString(loginName);
        dest.writeString(userName);
        dest.writeString(sex);
        dest.writeString(identityCardNumber);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(birthday);
        dest.writeString(nation);
        dest.writeString(userHeadImage);
        dest.writeString(state);
        dest.writeString(createTime);
        dest.writeString(modifyTime);
        dest.writeString(deleteTime);
        dest.writeString(pinyin);
        dest.writeString(firstLetter);
        dest.writeString(studentPassword);
        dest.writeString(orgName);
        dest.writeString(deptName);
        dest.writeString(gradeName);
        dest.writeString(isFriend);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public String getFieldIndexBy() {
        return userName;
    }

    /**
     * Sets userName itself, so it also changes what getPinyin converts next time.
     */
    @Override
    public void setFieldIndexBy(String indexBy) {
        userName = indexBy;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {

    }

    /**
     * Returns "" for a null userName without touching the stored pinyin field. Otherwise it
     * converts through the shared PinyinConverter instance and caches the result in pinyin before
     * returning it.
     */
    public String getPinyin() {
        if (userName == null) {
            return "";
        }
        pinyin = PinyinConverter.getInstance().getPinyin(userName);
        return pinyin;
    }
}
