/*
 * Gson-mapped model of a login response, read into the result field of a ResponseBase subclass.
 * The result carries the account's ids, session id, phone, school and role data, with a nested
 * user profile and a list of role entries. Each @SerializedName fixes the JSON key a field is
 * filled from, so a Java field can be renamed freely while changing an annotation string changes
 * what is read. The toString methods chain into the nested objects' own toString, so printing a
 * UserLoginBean prints the whole tree.
 */
package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserLoginBean extends ResponseBase {

    /**
     * Stays null when the response has no "result" key, so callers must check it before reading
     * any account field.
     */
    @SerializedName("result")
    public UserResultBean result;

    @Override
    public String toString() {
        return "UserLoginBean{" +
                "result=" + result +
                '}';
    }

    /**
     * A non-static inner class, so every instance is tied to an enclosing UserLoginBean, and
     * creating one outside deserialization needs that outer instance.
     */
    public class UserResultBean {

        @SerializedName("id")
        public String id;
        @SerializedName("user")
        public UserBean user;
        @SerializedName("userName")
        public String userName;
        /**
         * The same role-entry type as the items of userType, used here for a single default role.
         */
        @SerializedName("userDefaultType")
        public UserTypeBean userDefaultType;

        @SerializedName("userPhone")
        public String userPhone;
        @SerializedName("sessionId")
        public String sessionId;
        @SerializedName("uid")
        public String uid;
        /**
         * The JSON key is matched exactly, upper-case part and underscore included, so "area_code"
         * in a response would leave this field null.
         */
        @SerializedName("area_CODE")
        public String areaCODE;
        @SerializedName("ssologinUrl")
        public String ssologinUrl;
        @SerializedName("roles")
        public String roles;
        /**
         * The Java name and the JSON key differ only in case; the annotation alone makes "uc_web"
         * land here.
         */
        @SerializedName("uc_web")
        public String uc_Web;
        @SerializedName("schoolName")
        public String schoolName;
        @SerializedName("schoolId")
        public String schoolId;

        /**
         * Roles as a list; when the key is missing the list is null rather than empty.
         */
        @SerializedName("userType")
        public List<UserTypeBean> userType;

        @Override
        public String toString() {
            return "UserResultBean{" +
                    "id='" + id + '\'' +
                    ", user=" + user +
                    ", userName='" + userName + '\'' +
                    ", userDefaultType=" + userDefaultType +
                    ", userPhone='" + userPhone + '\'' +
                    ", sessionId='" + sessionId + '\'' +
                    ", uid='" + uid + '\'' +
                    ", areaCODE='" + areaCODE + '\'' +
                    ", ssologinUrl='" + ssologinUrl + '\'' +
                    ", roles='" + roles + '\'' +
                    ", uc_Web='" + uc_Web + '\'' +
                    ", schoolName='" + schoolName + '\'' +
                    ", userType=" + userType +
                    '}';
        }

        /**
         * Profile of the logged-in person. Every field, dates and sex included, is kept as the raw
         * JSON string, so any parsing or formatting is left to the code that reads it.
         */
        public class UserBean {

            @SerializedName("id") public String id;
            @SerializedName("userCenterId") public String userCenterId;
            @SerializedName("loginName") public String loginName;
            @SerializedName("userName") public String userName;

            @SerializedName("sex") public String sex;
            @SerializedName("identityCardNumber") public String identityCardNumber;
            @SerializedName("email") public String email;
            @SerializedName("mobile") public String mobile;
            @SerializedName("birthday") public String birthday;
            @SerializedName("nation") public String nation;
            @SerializedName("userHeadImage") public String userHeadImage;
            @SerializedName("state") public String state;
            @SerializedName("createTime") public String createTime;
            @SerializedName("modifyTime") public String modifyTime;
            @SerializedName("deleteTime") public String deleteTime;

            @Override
            public String toString() {
                return "UserBean{" +
                        "id='" + id + '\'' +
                        ", userCenterId='" + userCenterId + '\'' +
                        ", loginName='" + loginName + '\'' +
                        ", userName='" + userName + '\'' +
                        ", sex='" + sex + '\'' +
                        ", identityCardNumber='" + identityCardNumber + '\'' +
                        ", email='" + email + '\'' +
                        ", mobile='" + mobile + '\'' +
                        ", birthday='" + birthday + '\'' +
                        ", nation='" + nation + '\'' +
                        ", userHeadImage='" + userHeadImage + '\'' +
                        ", state='" + state + '\'' +
                        ", createTime='" + createTime + '\'' +
                        ", modifyTime='" + modifyTime + '\'' +
                        ", deleteTime='" + deleteTime + '\'' +
                        '}';
            }
        }

        /**
         * One role entry, with an id, a code and a display name.
         */
        public class UserTypeBean {
            @SerializedName("id") public String id;
            @SerializedName("roleCode") public String roleCode;
            @SerializedName("roleName") public String roleName;
            /**
             * A primitive boolean, so a response without this key reads as false instead of null.
             */
            @SerializedName("isSelected") public boolean isSelected; //Type列表中， 此用户是否被选中

            @Override
            public String toString() {
                return "UserTypeBean{" +
                        "id='" + id + '\'' +
                        ", roleCode='" + roleCode + '\'' +
                        ", roleName='" + roleName + '\'' +
                        ", isSelected=" + isSelected +
                        '}';
            }
        }
    }
}
