/*
 * Models a chat list response of sign, msg and a list of conversation rows, and adds two static
 * helpers. One formats an unread count as text. The other splits a class list into shown and
 * hidden parts, using ids stored for the logged-in user.
 */
package jiguang.chat.entity;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.utils.RestructureCallback;
import jiguang.chat.utils.UserInfoHelper;

public class GroupChatBean {

    private static String TAG = "TAG";
    /**
     * sign : true
     * msg : 获取成功||
     * data : [{}]
     */

    @SerializedName("sign")
    public boolean sign;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public List<DataBean> data;

    /**
     * Caps the text at "99+": 99 gives "99" and 100 gives "99+". Values at or below 99, including
     * 0 and negatives, are printed as they are.
     */
    public static String setUnreadNum(int unReadNum) {
        if (unReadNum > 99) {
            return "99+";
        } else {
            return unReadNum + "";
        }
    }

    public class DataBean {

        @SerializedName("id")
        public String id;
        @SerializedName("extra")
        public String extra;
        @SerializedName("title")
        public String title;
        @SerializedName("latestText")
        public String latestText;
        @SerializedName("lastMsgDate")
        public long lastMsgDate;
        @SerializedName("latestType")
        public String latestType;
        @SerializedName("type")
        public String type;
        @SerializedName("unReadNum")
        public int unReadNum;
        @SerializedName("role")
        public int role;
        @SerializedName("classname")
        public String classname;
        @SerializedName("gradename")
        public String gradename;
        @SerializedName("classid")
        public String classid;
        @SerializedName("schoolname")
        public String schoolname;
        public boolean isHideInNormalList;
        /**
         * Lists every field, including the locally set isHideInNormalList that has no
         * SerializedName, for logging.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", extra='" + extra + '\'' +
                    ", title='" + title + '\'' +
                    ", latestText='" + latestText + '\'' +
                    ", lastMsgDate=" + lastMsgDate +
                    ", latestType='" + latestType + '\'' +
                    ", type='" + type + '\'' +
                    ", unReadNum=" + unReadNum +
                    ", role=" + role +
                    ", classname='" + classname + '\'' +
                    ", gradename='" + gradename + '\'' +
                    ", classid='" + classid + '\'' +
                    ", schoolname='" + schoolname + '\'' +
                    ", isHideInNormalList="+isHideInNormalList+
                    '}';
        }
    }

    // Moves the classes whose ids are stored for the current user into a separate list.
    public static List<ClassListBean.ClassBean>[] restructureData(List<ClassListBean.ClassBean> otherClassBeanList, RestructureCallback listener, Context context) {
        // Reads the logged-in user through UserInfoHelper, then that user's stored hidden class
        // ids.
        UserInfoBean userInfoBean = UserInfoHelper.getInstance(context).getUserInfo();
        List<String> list = UserInfoHelper.getInstance(context).getHiddenClassIds(userInfoBean.getUserId());
        List<ClassListBean.ClassBean> tempList = new ArrayList<>();
        // Each stored id moves at most one class, the first with an equal id, because of the
        // break; ids with no match are skipped. Example: classes [a, b, c] and stored ids [c, x,
        // a] give shown [b] and hidden [c, a], with the hidden list in stored-id order.
        for (int i = 0; i < list.size(); i++) {
            String oldId = list.get(i);
            Iterator<ClassListBean.ClassBean> iterator = otherClassBeanList.iterator();
            while (iterator.hasNext()) {
                ClassListBean.ClassBean classBean = iterator.next();
                if (oldId.equals(classBean.getId())) {
                    classBean.setHideInNormalList(true);
                    tempList.add(classBean);
                    // Removing through the iterator avoids a ConcurrentModificationException. It
                    // shrinks the caller's own list, which is the same object returned as element
                    // 0.
                    iterator.remove();
                    break;
                }
            }
        }
        return new List[]{otherClassBeanList,tempList};
    }
}
