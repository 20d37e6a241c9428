/*
 * Customizes the inherited course table for a schedule display. It styles each course cell by
 * subject name length and background tag, and puts month numbers in front of day headers. Tapping
 * cells does nothing here because both click hooks are empty, and compareToCourse returns false
 * for both flags on every course.
 */
package jiguang.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import jiguang.chat.R;
import jiguang.chat.entity.ClassScheduleBean;

public class SchedulesLayout extends CourseTableLayout {
    private int[] BG_COURSE = {0, 0, 0};
    private int mCurrentMonth;
    private int mNextMonth;
    private final static int TOTAL_DAY = 7;

    public SchedulesLayout(Context context) {
        super(context);
        initData();
    }

    public SchedulesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    private void initData() {
    }

    @Override
    protected boolean[] compareToCourse(ClassScheduleBean.Schedules c, int day, int section) {
        return new boolean[]{false, false};
    }

    @Override
    protected void onClickEmptyCourse(TextView view, int day, int section) {
    }

    @Override
    protected void onClickCourse(TextView view, ClassScheduleBean.Schedules c, int day, int section, int index) {
    }

    @Override
    protected void showCourse(TextView view, ClassScheduleBean.Schedules.WeekSchedule c, int day, int section, int backgroundTag, int courseTotalLen, int totalDay) {
        String subjectName = c.subjectName;
        view.setText(subjectName);
        // Short names get larger text: an empty name or one of up to two characters shows at 14sp,
        // so a two-character name gets 14 and a four-character name 12.
        if (TextUtils.isEmpty(subjectName) || (subjectName.length() < 3)){
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        } else {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        }
        // Only tag 0 sets a background; any other tag leaves the cell's existing background as it
        // is.
        if (backgroundTag == 0) {
            view.setBackgroundResource(R.drawable.course_section_bg_light_purple);
        }
    }

    @Override
    protected void customDayText(TextView textView, int index, String dayText) {
        // Column 0 always gets the current month in front. Other columns get the next month only
        // when their day is "1", and are otherwise left unchanged here.
        if (index == 0) {
            textView.setText(getMonthDayTextSpannableString(mCurrentMonth, dayText));
        } else {
            if (dayText.equals("1")) {
                textView.setText(getMonthDayTextSpannableString(mNextMonth, dayText));
            }
        }
    }

    private SpannableString getMonthDayTextSpannableString(int month, String dayText) {
        String month_s = month + "月";
        String day_s = month_s + dayText;
        SpannableString spannableString = new SpannableString(day_s);
        // For month 9 and day "30" the text is 9月30: the first two characters are red at 24
        // pixels, and the day part takes mDayTextColor.
        spannableString.setSpan(new AbsoluteSizeSpan(24), 0, month_s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, month_s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(mDayTextColor), month_s.length(), day_s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
