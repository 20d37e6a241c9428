package jiguang.chat.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * A status envelope listing the members of a class group.
 */
public class ClassMemberBean extends ResponseBase {

    @SerializedName("result")
    public List<ClassMember> result;

    /**
     * Indexed by uname in the address book.
     */
    public static class ClassMember implements IndexableEntity {
        @SerializedName("id")
        public String id;
        @SerializedName("userid")
        public String userid;
        @SerializedName("uname")
        public String uname;
        @SerializedName("head")
        public String head;
        /**
         * 0 is a manager; -1 rows are shown with their own view type.
         */
        @SerializedName("role")
        public int role;
        @SerializedName("roles")
        public String roles;
        @SerializedName("remark1")
        public String remark1;

        @Override
        public String getFieldIndexBy() {
            return uname;
        }

        @Override
        public void setFieldIndexBy(String indexBy) {
            uname = indexBy;
        }

        @Override
        public void setFieldPinyinIndexBy(String pinyin) {

        }
    }
}
