package jiguang.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jiguang.chat.entity.ClassScheduleBean;

/**
 * A course table: one row per day, one cell per section, with the day's label in its first cell.
 * Subclasses decide how a course cell looks and what a tap does.
 */
public abstract class CourseTableLayout extends LinearLayout {
    protected int mDayTextColor = Color.DKGRAY;
    /** The user the table is shown to. */
    protected String userName;

    public CourseTableLayout(Context context) {
        this(context, null);
    }

    public CourseTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Builds the table.
     *
     * @param days     one entry per day; its list holds the cells in order
     * @param columns  cells per row; rows with fewer cells are padded with empty ones
     */
    public void setData(List<ClassScheduleBean.Schedules> days, String userName, int columns) {
        this.userName = userName;
        removeAllViews();
        int cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        for (int day = 0; day < days.size(); day++) {
            ClassScheduleBean.Schedules schedules = days.get(day);
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setBaselineAligned(false);
            for (int section = 0; section < columns; section++) {
                TextView cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                // at least 48dp; a long name (道德与法治) makes its whole row taller
                cell.setMinHeight(cellHeight);
                cell.setTextColor(mDayTextColor);
                final int d = day;
                final int s = section;
                if (section < schedules.list.size()) {
                    boolean[] marks = compareToCourse(schedules, day, section);
                    int backgroundTag = marks[0] ? 1 : marks[1] ? 2 : 0;
                    showCourse(cell, schedules.list.get(section), day, section, backgroundTag, schedules.list.size(), days.size());
                    cell.setOnClickListener(v -> onClickCourse(cell, schedules, d, s, s));
                } else {
                    cell.setOnClickListener(v -> onClickEmptyCourse(cell, d, s));
                }
                row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * @return {whether the cell is the current course, whether it is the user's own}; a true mark
     * gives the cell background tag 1 or 2 instead of 0
     */
    protected abstract boolean[] compareToCourse(ClassScheduleBean.Schedules c, int day, int section);

    protected abstract void onClickEmptyCourse(TextView view, int day, int section);

    protected abstract void onClickCourse(TextView view, ClassScheduleBean.Schedules c, int day, int section, int index);

    protected abstract void showCourse(TextView view, ClassScheduleBean.Schedules.WeekSchedule c, int day, int section,
                                       int backgroundTag, int courseTotalLen, int totalDay);

    /**
     * Writes a date header cell; the rows here carry their day label in their first cell instead.
     */
    protected void customDayText(TextView textView, int index, String dayText) {
        textView.setText(dayText);
    }
}
