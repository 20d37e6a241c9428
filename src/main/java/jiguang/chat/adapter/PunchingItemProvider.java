/*
 * Renders active punch entries for a multi-type BaseQuickAdapter under view type 0. The button
 * text depends on the user type of the ClassInfo passed to the constructor. The comma-separated
 * frequency of weekday numbers is turned into Chinese day names. Clicks on the ranking and
 * statistic views are registered so the hosting adapter's child-click listener receives them.
 */
package jiguang.chat.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import jiguang.chat.R;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.PunchBean;
import jiguang.chat.utils.UserInfoHelper;

/**
 * 打卡条目
 * {@link jiguang.chat.adapter.PunchingItemProvider#PunchingItemProvider(jiguang.chat.entity.ClassInfoBean.ClassInfoDetails.ClassInfo)}
 */
public class PunchingItemProvider extends BaseItemProvider<PunchBean.PunchDetails, BaseViewHolder> {

    private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;

    public PunchingItemProvider(ClassInfoBean.ClassInfoDetails.ClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.clock_in_class_item;
    }

    @Override
    public void convert(BaseViewHolder helper, PunchBean.PunchDetails data, int position) {
        UserInfoHelper.getInstance(mContext).getUserInfo();
        // User types 2 and 3 see "去打卡" and any other type sees "查看统计"; classInfo must be non-null
        // before rows are bound.
        helper.setText(R.id.check_statistic, (classInfo.userType == 3 || classInfo.userType == 2) ? "去打卡" : "查看统计");
        helper.setText(R.id.tv_title, data.title);
        helper.setText(R.id.tv_residue_degree, "剩余：" + data.continueTime + "次");
        String frequency = data.frequency;
        if (!TextUtils.isEmpty(frequency)) {

            // For example, "0,6" splits into two parts, joined builds "日/六/", and cutting the last
            // character leaves "日/六".
            if (frequency.contains(",")) {
                // Join all week days as "一/三/五"
                String[] days = frequency.split(",");
                String joined = "";
                for (String day : days) {
                    joined = joined + getDay(day) + "/";
                }
                frequency = joined.substring(0, joined.length() - 1);
            } else {
                frequency = getDay(frequency);
            }
        }

        helper.setText(R.id.tv_frequency, "频次：每周" + frequency);
        helper.setText(R.id.send_user_and_time,data.userName + " | " + data.createTime);
        helper.addOnClickListener(R.id.check_ranking);
        helper.addOnClickListener(R.id.check_statistic);
    }

    /**
     * Maps "0" to "6" to weekday names with "0" as Sunday; any other text yields an empty string,
     * so "1,9" shows as "一/".
     */
    private String getDay(String day) {
        switch (day) {
            case "1":
                return "一";
            case "2":
                return "二";
            case "3":
                return "三";
            case "4":
                return "四";
            case "5":
                return "五";
            case "6":
                return "六";
            case "0":
                return "日";
            default:
                return "";
        }
    }


}
