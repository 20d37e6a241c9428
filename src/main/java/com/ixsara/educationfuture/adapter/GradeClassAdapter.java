/*
 * Renders editable rows that each pair a grade with one of its classes, and turns them into the
 * save payload. One shared PopupWindow holds a ListView whose adapter is swapped between the grade
 * list and the tapped row's class list. onItemClick tells the two apart by the attached adapter's
 * type and writes the pick into the row stored in selectedRow. Class lists are cached per grade id
 * and fetched through ClassListPresenter on a miss, while each row's chosen class is kept under a
 * key made of grade id plus row position. setGrades and initPopup must run before any row is
 * tapped, and setSaveData must run before buildSaveData.
 */
package com.ixsara.educationfuture.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.ClassYearListResponse;
import com.ixsara.educationfuture.bean.GradeClassBean;
import com.ixsara.educationfuture.bean.GradeListResponse;
import com.ixsara.educationfuture.bean.SaveMangerClassesBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.presenter.ClassListPresenter;
import com.ixsara.educationfuture.util.ScreenUtils;
import com.ixsara.educationfuture.util.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.adapter.AppBaseAdapter;
import jiguang.chat.utils.ToastUtils;

public class GradeClassAdapter extends AppBaseAdapter<GradeClassBean> implements AdapterView.OnItemClickListener {
    private String logTag = getClass().getSimpleName();
    private List<GradeListResponse.GradeBean> grades;

    private PopupWindow popupWindow;
    private ListView popupListView;
    private GradePopupAdapter gradePopupAdapter;
    private PopTextAdapter classPopupAdapter;

    private View popupContentView;
    private String currentGradeId;

    /**
     * Row whose grade, class or add/remove control was tapped last; onItemClick applies the popup
     * choice to this row.
     */
    private int selectedRow;

    // cache data
    private Map<String, List<ClassYearListResponse.ClassYearBean>> classesByGrade = new HashMap<>();
    /**
     * Chosen class position per row, keyed by the grade id string followed by the row index, so
     * grade "g7" in row 2 uses key "g72"; a missing key means the first class.
     */
    private Map<String, Integer> selectedClassIndex = new HashMap<>();

    /**
     * Payload supplied by setSaveData; buildSaveData refills its mangerList, so it must be set
     * first.
     */
    private SaveMangerClassesBean saveData;
    private List<String> mangerKeys = new ArrayList<>();

    /**
     * Expects a non-empty list, because row 0's class list is cached under row 0's grade id at
     * construction.
     */
    public GradeClassAdapter(Context context, List<GradeClassBean> list) {
        super(context, list);

        // cache default class list for grade #0
        classesByGrade.put(list.get(0).gradeData.gradeId, list.get(0).classesData);
    }

    @Override
    public View createView(final int i, View convertView, ViewGroup parent) {
        final RowViewHolder viewHolder;
        View currentView;
        if (convertView == null) {
            viewHolder = new RowViewHolder();
            currentView = inflater.inflate(R.layout.grade_list_item, parent, false);
            viewHolder.gradeText = currentView.findViewById(R.id.tv_grade);
            viewHolder.gradeLayout = currentView.findViewById(R.id.ll_grade);
            viewHolder.classText = currentView.findViewById(R.id.tv_class);
            viewHolder.classLayout = currentView.findViewById(R.id.ll_class);
            viewHolder.addOrCancelIcon = currentView.findViewById(R.id.tv_add_or_cancel);

            currentView.setTag(viewHolder);
        } else {
            currentView = convertView;
            viewHolder = (RowViewHolder) convertView.getTag();
        }

        GradeClassBean bean = list.get(i);
        viewHolder.gradeText.setText(bean.gradeData.gradeName);
        if (bean.classesData == null || bean.classesData.isEmpty()) {
            viewHolder.classText.setText("");
        } else {
            // Looks up the row's chosen class under gradeId plus row index, falling back to index
            // 0 when no class has been picked.
            int currentClassIndex = selectedClassIndex.get(bean.gradeData.gradeId + i) == null ?
                    0 : selectedClassIndex.get(bean.gradeData.gradeId + i);
            viewHolder.classText.setText(bean.classesData.get(currentClassIndex).className);
        }
        // Row 0 carries the plus icon and appends rows; every other row carries the minus icon and
        // removes itself.
        viewHolder.addOrCancelIcon.setBackgroundResource(i == 0 ? R.drawable.plus : R.drawable.menus);

        viewHolder.classLayout.setOnClickListener(v -> {
            final String className = viewHolder.classText.getText().toString();
            // An empty class label means the row has no classes, so the popup is not opened.
            if (TextUtils.isEmpty(className)) {
                ToastUtils.showToast(context,"无班级数据");
                return;
            }
            selectedRow = i;
            // Passing null for the grade view makes showPopup list classes instead of grades.
            showPopup(viewHolder.classLayout, null,
                    viewHolder.classText, i);
        });

        viewHolder.gradeLayout.setOnClickListener(v -> {
            selectedRow = i;
            showPopup(viewHolder.gradeLayout, viewHolder.gradeText,
                    viewHolder.classText, i);
        });

        viewHolder.addOrCancelIcon.setOnClickListener(v -> {
            selectedRow = i;
            if (i == 0) {
                addRow();
            } else {
                removeRow(i);
            }
        });

        return currentView;
    }

    /**
     * Rebuilds selectedClassIndex because its keys embed row positions: entries for rows after the
     * removed one move down by one. Removing row 1 of three turns row 2's key "g2" into "g1", and
     * row 1's own entry is dropped.
     */
    private void removeRow(int row) {
        Map<String, Integer> shifted = new HashMap<>();
        for (int j = 0; j < list.size(); j++) {
            if (j == row) {
                continue;
            }
            String gradeId = list.get(j).gradeData.gradeId;
            Integer index = selectedClassIndex.get(gradeId + j);
            if (index != null) {
                shifted.put(gradeId + (j < row ? j : j - 1), index);
            }
        }
        selectedClassIndex = shifted;
        list.remove(row);
        notifyDataSetChanged();
    }

    /**
     * Appends a row set to the first loaded grade with that grade's cached classes; if the cache
     * has no entry, classesData stays null and the row shows an empty class label.
     */
    private void addRow() {
        GradeClassBean gradeClassBean = new GradeClassBean();
        gradeClassBean.gradeData = grades.get(0);
        // cache data
        gradeClassBean.classesData = classesByGrade.get(gradeClassBean.gradeData.gradeId);
        list.add(gradeClassBean);
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        // Both lists share one ListView, so the attached adapter's type tells whether a grade or a
        // class was picked.
        if (parent.getAdapter() instanceof GradePopupAdapter) {
            GradeListResponse.GradeBean selectedGrade = ((GradePopupAdapter) parent.getAdapter()).list.get(position);
            list.get(selectedRow).gradeData = selectedGrade;

            notifyDataSetChanged();
            // The load callback below caches its result only while currentGradeId is non-null.
            currentGradeId = selectedGrade.gradeId;

            // acquire cached class data for current grade
            List<ClassYearListResponse.ClassYearBean> cached = classesByGrade.get(selectedGrade.gradeId);
            // A missing or empty cache triggers a server load. The callback fills the row that
            // was picked when the load started.
            if (cached == null || cached.isEmpty()) {
                final GradeClassBean targetRow = list.get(selectedRow);
                ClassListPresenter presenter = new ClassListPresenter(((Activity) context));

                UserInfoBean info = SharedPrefs.getInstance().getUserInfo();
                presenter.setUcId(info.getUcId());
                presenter.setGradeId(selectedGrade.gradeId);
                presenter.setToken(info.getToken());
                presenter.setSchoolId(info.schoolId);

                presenter.setListener(new ClassListPresenter.ClassListListener() {
                    @Override
                    public void onClassesLoaded(ClassYearListResponse response) {
                        // A null response, or one whose sign is false, leaves the row and the
                        // cache unchanged.
                        if (response == null) {
                            return;
                        }
                        if (!response.sign) {
                            return;
                        }
                        // maybe the grade has no class, in this case cache empty data
                        if (response.data != null && currentGradeId != null) {
                            classesByGrade.put(selectedGrade.gradeId, response.data);
                        }
                        targetRow.classesData = response.data;
                        notifyDataSetChanged();
                    }
                });

                presenter.loadClasses();
            } else {
                // use cached class list data
                list.get(selectedRow).classesData = cached;
                notifyDataSetChanged();
            }
        } else {
            // A class was picked: its position is stored under the row's grade id plus row index,
            // and the row's class list is reset from that grade's cache.
            String tmpId = list.get(selectedRow).gradeData.gradeId;
            List<ClassYearListResponse.ClassYearBean> cached = classesByGrade.get(tmpId);
            list.get(selectedRow).classesData = cached;
            Log.e(logTag, "onItemClick:gradeId " + tmpId + selectedRow);
            selectedClassIndex.put(tmpId + selectedRow, position);
            notifyDataSetChanged();
        }
    }

    public void setGrades(List<GradeListResponse.GradeBean> grades) {
        this.grades = grades;
    }

    public void setSaveData(SaveMangerClassesBean data) {
        saveData = data;
    }

    /**
     * Rebuilds the payload and the key list with one entry per row in display order. Rows without
     * classes leave mangerClassId and intoSchoolYear unset. The chosen class uses the same key as
     * createView and defaults to the first class.
     */
    public SaveMangerClassesBean buildSaveData() {
        saveData.mangerList.clear();
        mangerKeys.clear();
        for (int i = 0; i < list.size(); i++) {
            SaveMangerClassesBean.MangerListBean bean = new SaveMangerClassesBean.MangerListBean();
            GradeListResponse.GradeBean grade = list.get(i).gradeData;
            bean.mangerGradeId = grade.gradeId;
            bean.sectionId = grade.sectionId;
            List<ClassYearListResponse.ClassYearBean> ref = list.get(i).classesData;
            if (ref != null && !ref.isEmpty()) {
                ClassYearListResponse.ClassYearBean classBean = ref.get(selectedClassIndex.get(grade.gradeId + i) == null ?
                        0 :
                        selectedClassIndex.get(grade.gradeId + i));
                bean.mangerClassId = classBean.classId;
                bean.intoSchoolYear = classBean.intoSchoolYear;
            }
            saveData.mangerList.add(bean);
            // Key is the grade id followed by the class id.
            mangerKeys.add(bean.mangerGradeId + bean.mangerClassId);
        }

        return saveData;
    }

    /**
     * Returns the list filled by the last buildSaveData call, so call that first.
     */
    public List<String> getKeys() {
        return mangerKeys;
    }

    /**
     * Must run before any row is tapped, since showPopup and onItemClick use popupWindow and
     * popupListView.
     */
    public void initPopup() {
        popupContentView = inflater.inflate(R.layout.pop_item, null);
        popupListView = popupContentView.findViewById(R.id.lv_pop);


        int totalMargin = context.getResources().getDimensionPixelOffset(R.dimen.m110dp);
        ScreenUtils.init(context);
        // The popup is half of the screen width minus the margin dimension; a 1080-pixel screen
        // with a 330-pixel margin gives a width of 375 pixels.
        int availableWidth = ScreenUtils.getScreenWidth() - totalMargin;
        popupWindow = new PopupWindow(popupContentView, availableWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);

        // Replaces the inflated layout with just its ListView as the popup's content.
        popupWindow.setContentView(popupListView);
        popupWindow.setBackgroundDrawable(null);

        // select callback
        popupListView.setOnItemClickListener(this);
    }

    /**
     * A null gradeView selects the class list for the row at index; otherwise the grade list is
     * shown and given the row's label views. The class adapter is built from the row's own list
     * the first time and later rebound to the cached list of the row's grade. Tapping while the
     * popup is shown only dismisses it.
     */
    private void showPopup(View anchorView, TextView gradeView, TextView classView, int index) {

        if (gradeView == null) {
            if (classPopupAdapter == null) {
                classPopupAdapter = new PopTextAdapter(context,
                        // use cached class list
                        list.get(index).classesData);
            } else {
                String tmpId = list.get(index).gradeData.gradeId;
                List<ClassYearListResponse.ClassYearBean> cached = classesByGrade.get(tmpId);
                classPopupAdapter.bindData(cached);
            }
            popupListView.setAdapter(classPopupAdapter);
            classPopupAdapter.setTextView(classView);

        } else {
            if (gradePopupAdapter == null) {
                gradePopupAdapter = new GradePopupAdapter(context, grades);
            }
            popupListView.setAdapter(gradePopupAdapter);
            gradePopupAdapter.setGradeTarget(gradeView);
            gradePopupAdapter.setClassTarget(classView);

        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(anchorView);
        }
    }

    public class RowViewHolder {
        TextView gradeText; // 年级
        LinearLayout gradeLayout; // 选择年级布局
        TextView classText; // 班级
        LinearLayout classLayout; // 选择班级布局
        ImageView addOrCancelIcon; // 增加减少图标
    }
}
