/*
 * Shows a weekly timetable for one class group. initView reads the class from the Intent and
 * starts ClassSchedulePresenter, which reports back through the LoadCallback methods. onSuccess
 * hands the ClassScheduleBean to showSchedule, which reshapes each day's lesson list so that its
 * first cell holds the day label. It then passes all days, the user name and a column count to
 * SchedulesLayout.
 */
package jiguang.chat.activity;

import android.text.TextUtils;

import butterknife.BindView;

import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.util.ArrayList;

import jiguang.chat.R;
import jiguang.chat.R2;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.ClassScheduleBean;
import jiguang.chat.presenter.ClassSchedulePresenter;
import jiguang.chat.presenter.LoadCallback;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.utils.UserInfoHelper;
import jiguang.chat.view.SchedulesLayout;

/**
 * 学校班级课程表
 */

public class ClassScheduleActivity extends BaseActivity<ClassSchedulePresenter> implements LoadCallback {
    private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;
    @BindView(R2.id.header_view)
    WhiteHeaderView headerView;

    @BindView(R2.id.scheduleLayout)
    SchedulesLayout scheduleLayout;

    protected String[] weekdays = new String[]{
            "周一", "周二", "周三", "周四", "周五", "周六", "周日"
    };

    protected String[] subjectNames = new String[]{
        "","","","","","","","",""};
    private String simpleName = getClass().getSimpleName();
   /**
    * Widest row seen so far, counting the day-label cell. It starts at 9 and is raised in
    * showSchedule only by rows longer than that.
    */
   private int maxColumns = 9;

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_class_schedule;
    }

    @Override
    protected void initView() {
        headerView.setText(R.id.header_title, "课程表")
                .setOnClickListener(R.id.header_left_btn, view -> finish());
        classInfo = this.getIntent().getParcelableExtra("arguments_one");
        if (classInfo!=null) {
            basePresenter = new ClassSchedulePresenter(ClassScheduleActivity.this);
            // The presenter needs the class id and this callback before onStart2, because results
            // come back only through this activity's callback methods.
            basePresenter.setClassId(classInfo.groupId);
            basePresenter.setCallback(this);
            basePresenter.onStart2();
        }
    }

    @Override
    public void onStartLoad() {
        showLoading();
    }

    @Override
    public void onSuccess(Object data) {
        showSchedule((ClassScheduleBean) data);
    }

    public void showSchedule(ClassScheduleBean data) {
        showContent();
        UserInfoHelper userInfoHelper = UserInfoHelper.getInstance(this);
        UserInfoBean userInfo = userInfoHelper.getUserInfo();
        for (int i = 0; i < data.result.size(); i++) {
            ClassScheduleBean.Schedules schedules = data.result.get(i);
            // A day with no label gets one from its position, so result index 0 becomes 周一 and
            // index 6 becomes 周日.
            if(TextUtils.isEmpty(schedules.work)){
                schedules.work = getWeekName(i);
            }
            if(schedules.list == null){
               schedules.list = new ArrayList<>();
            }else if(schedules.list.isEmpty()){
               // An empty list gets subjectNames.length + 1 cells, which is 10 with nine names:
               // cell 0 holds the day label, and cells 1 to 9 take subjectNames[0] to
               // subjectNames[8].
               for(int j = 0; j < this.subjectNames.length + 1;j++){
                   ClassScheduleBean.Schedules.WeekSchedule weekSchedule = new ClassScheduleBean.Schedules.WeekSchedule();
                   if(j == 0){
                       weekSchedule.subjectName = schedules.work;
                   }else{
                       weekSchedule.subjectName = this.subjectNames[j-1];
                   }
                   schedules.list.add(weekSchedule);
               }
            }else{
                // A non-empty list gets a label cell pushed in front of its lessons; this label
                // comes from the position, not from work.
                ClassScheduleBean.Schedules.WeekSchedule weekSchedule = new ClassScheduleBean.Schedules.WeekSchedule();
                weekSchedule.subjectName = getWeekName(i);
                schedules.list.add(0,weekSchedule);
                // Example: 11 lessons plus the label cell give size 12, which raises maxColumns
                // from 9 to 12 so the layout has room for the longest day.
                int schedulesIndex = schedules.list.size();
                if(schedulesIndex > this.maxColumns){
                    this.maxColumns = schedulesIndex;
                }
            }

            //处理强制占位
            if(schedules.list.isEmpty()){
                // Only a list that was null reaches this point with no cells, since the empty case
                // was already filled above; it gets the same label-plus-placeholder row.
                for(int j = 0; j < this.subjectNames.length + 1;j++){
                    ClassScheduleBean.Schedules.WeekSchedule weekSchedule = new ClassScheduleBean.Schedules.WeekSchedule();
                    if(j == 0){
                        weekSchedule.subjectName = schedules.work;
                    }else{
                        weekSchedule.subjectName = this.subjectNames[j-1];
                    }
                    schedules.list.add(weekSchedule);
                }
            }
        }
        // The user name comes from the stored UserInfoBean read at the start of this method.
        scheduleLayout.setData(data.result,userInfo.getUserName(),this.maxColumns);
    }

    @Override
    public void onFailed(boolean showToast, String message) {
        showError();
        if (showToast) {
            ToastUtils.show(message);
        }
    }

    @Override
    protected void loadData() {
        basePresenter.onStart2();
    }

    private String getWeekName(int pos){
        return this.weekdays[pos];
    }
}
