/*
 * Request model for saving a user's managed classes. It holds school and user ids, ucId and token,
 * an int manager flag, and a list of class entries whose equality is defined by class id and grade
 * id.
 */
package com.ixsara.educationfuture.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SaveMangerClassesBean implements Serializable {

    @SerializedName("schoolId")
    public String schoolId;
    @SerializedName("isHasSameData")
    public boolean isHasSameData;
    @SerializedName("userId")
    public String userId;
    @SerializedName("isClassManger")
    public int isClassManger;
    @SerializedName("ucId")
    public String ucId;
    @SerializedName("token")
    public String token;
    /**
     * Starts as an empty list when built with new, so entries can be added without a null check.
     */
    @SerializedName("mangerList")
    public List<MangerListBean> mangerList = new ArrayList<>();

    public static class MangerListBean implements Serializable {
        @SerializedName("sectionId")
        public String sectionId;
        @SerializedName("isHasSameData")
        public boolean isHasSameData;
        @SerializedName("mangerClassId")
        public String mangerClassId;
        @SerializedName("intoSchoolYear")
        public String intoSchoolYear;
        @SerializedName("mangerGradeId")
        public String mangerGradeId;

        // 重写 equals
        @Override
        public boolean equals(Object obj){
            // Two entries are equal when mangerClassId matches and mangerGradeId matches, where
            // both null counts as a match. sectionId, intoSchoolYear and isHasSameData are
            // ignored, so List.contains or remove treat entries that differ only in those fields
            // as the same.
            if(obj == null) return false;
            MangerListBean bean = (MangerListBean) obj;
            if (this == bean) return true;  // 判断是否是同一个对象

            // 判断对象某些具体属性值是否相等
            else  return this.mangerClassId.equals(bean.mangerClassId) &&
                    (this.mangerGradeId == null ? bean.mangerGradeId == null
                            : this.mangerGradeId.equals(bean.mangerGradeId));
        }

        @Override
        public int hashCode(){
            // The hash depends on the grade id only: 91 plus its hash, or exactly 91 when it is
            // null. Equal beans always share a grade id, so they share a hash. Beans that differ
            // only in class id collide but stay unequal.
            int piont3 = 91;
            int result = piont3 + ((mangerGradeId == null) ? 0 : mangerGradeId.hashCode());

            return result;
        }
    }
}
