/*
 * Drives a three-level contact picker that loads courses, then the grades of a chosen course, then
 * the teachers for that course and grade, and shows each level in one list through
 * ContactSelectAdapter. The stage field decides the parameters, endpoint and response type in
 * loadData. onContactClick advances stage before each load, and revertStage steps it back when a
 * load fails or returns nothing. Successful loads bump cacheIndex and store the list in
 * SharedPrefs under the class name plus that index. Toggling a teacher updates running counters,
 * writes them into the cached course and grade rows, and posts a sticky count event.
 */
package com.ixsara.educationfuture.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.ContactSelectAdapter;
import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.CourseGradeContactBean;
import com.ixsara.educationfuture.bean.GradeStatsResponse;
import com.ixsara.educationfuture.bean.CourseInfoListBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.widget.ListViewForScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.network.HttpUtil;
import jiguang.chat.entity.CommonContactDataBean;
import jiguang.chat.model.MessageEvents;

import org.greenrobot.eventbus.EventBus;

public class LabelSelectAllCourseSubjectFragment extends LabelSelectBaseFragment implements View.OnClickListener, ContactSelectAdapter.ContactListener, ContactSelectAdapter.OnContactClickListener {
    /**
     * Running selection totals changed by updateSelectedCounts. After each teacher toggle,
     * selectedCount is written into the course row and selectedPersonCount into the grade row.
     */
    public int selectedCount, selectedPersonCount;

    /**
     * Positions of the course and grade rows the user drilled into. loadData sets them on entering
     * stage 2 and stage 3, and they index rows of the cached course and grade lists.
     */
    private int gradeIndex, courseIndex;

    /**
     * Current level: 1 is courses, 2 is grades, 3 is teachers. It chooses which request loadData
     * sends and what a department-row click records.
     */
    private int stage;

    @BindView(R.id.lv_listView)
    ListViewForScrollView lv_listView;

    ContactSelectAdapter adapter;

    private List<CommonContactDataBean.DataBean> dataList = new ArrayList<>();

    /**
     * Index of the latest cached level. It starts at -1 so the first successful load stores its
     * list under suffix 0.
     */
    private int cacheIndex = -1;

    /**
     * Ids of the chosen course and grade, sent as parameters by later stages. subjectName is used
     * when building the teacher rows.
     */
    private String courseId;
    private String subjectName;
    private String gradeId;

    @BindView(R.id.all_department_checkbox)
    CheckBox all_department_checkbox;

    public List<CommonContactDataBean.DataBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<CommonContactDataBean.DataBean> dataList) {
        // The old list object is emptied before the field is pointed at the given one.
        this.dataList.clear();
        this.dataList = dataList;
    }

    /**
     * Key of the current level's cache. For example, cacheIndex 2 gives
     * "LabelSelectAllCourseSubjectFragment2".
     */
    public String getCacheKey() {
        return "LabelSelectAllCourseSubjectFragment" + this.cacheIndex;
    }

    /**
     * Same key format for any level index, without reading or changing cacheIndex.
     */
    public String cacheKeyFor(int index) {
        return "LabelSelectAllCourseSubjectFragment" + index;
    }

    public int getCacheIndex() {
        return cacheIndex;
    }

    public void setCacheIndex(int index) {
        this.cacheIndex = index;
    }

    /**
     * Total of selected people posted in the count events. It moves in step with the other two
     * counters.
     */
    private int selectedTotal = 0;

    public LabelSelectAllCourseSubjectFragment() {
        stage = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.label_select_all, container, false);
        ButterKnife.bind(this, rootView);

        initAdapter();

        // Resetting here makes a recreated view start again at the course list with fresh cache
        // numbering, so the first load writes suffix 0.
        stage = 1;
        cacheIndex = -1;
        // In stage 1 loadData does not use the index argument.
        loadData(true, courseIndex);
        bindCheckAllListener();
        // The select-all box stays hidden, but its listener is bound and contact clicks still set
        // its checked state.
        all_department_checkbox.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Selects or deselects every row in the current list. Counters change only for rows whose flag
     * actually flips, so rows already in the target state are not counted twice. The list is then
     * cached and the new total posted.
     */
    private void bindCheckAllListener() {
        all_department_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (all_department_checkbox.isChecked()) {
                    for (CommonContactDataBean.DataBean contact : dataList) {
                        if (!contact.isSeclect()) {
                            contact.setSeclect(true);
                            updateSelectedCounts(contact);
                        }
                    }
                } else {
                    for (CommonContactDataBean.DataBean contact : dataList) {
                        if (contact.isSeclect()) {
                            contact.setSeclect(false);
                            updateSelectedCounts(contact);
                        }
                    }
                }
                // Persisting under the current level's key lets a later restore of this level show
                // the new checks.
                SharedPrefs.getInstance().putContactList("LabelSelectAllCourseSubjectFragment" + String.valueOf(cacheIndex), dataList);
                adapter.bindData(dataList);
                /**
                 * 通知更改选中的数量
                 */
                MessageEvents.CommonNum event = new MessageEvents.CommonNum();
                event.num = selectedTotal;
                // Sticky posting keeps the last count available to subscribers that register
                // later.
                EventBus.getDefault().postSticky(event);
            }
        });
    }


    /**
     * Must be called after a row's flag has been flipped, because the new state decides whether to
     * add or subtract. A department row weighs getCount() and a person row weighs 1. Example:
     * selecting a department with count 12 raises all three counters by 12, and deselecting it
     * lowers each by 12. A null row leaves them unchanged.
     */
    private int updateSelectedCounts(CommonContactDataBean.DataBean contact) {
        if (null != contact) {
            if (contact.isDepartment()) {
                if (!contact.isSeclect()) {
                    selectedTotal -= contact.getCount();
                    selectedCount -= contact.getCount();
                    selectedPersonCount -= contact.getCount();
                } else {
                    selectedTotal += contact.getCount();
                    selectedCount += contact.getCount();
                    selectedPersonCount += contact.getCount();
                }
            } else {
                if (!contact.isSeclect()) {
                    selectedTotal = selectedTotal - 1;
                    selectedCount = selectedCount - 1;
                    selectedPersonCount = selectedPersonCount - 1;
                } else {
                    selectedTotal = selectedTotal + 1;
                    selectedCount = selectedCount + 1;
                    selectedPersonCount = selectedPersonCount + 1;
                }
            }
        }
        return selectedTotal;
    }

    /**
     * Returns true when no row is unselected, which includes an empty list.
     */
    private boolean isAllSelected() {
        for (CommonContactDataBean.DataBean contact : dataList) {
            if (!contact.isSeclect()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only an unselected department row drills down. In stage 1 it records the course id and
     * subject name and moves to stage 2. In stage 2 it records the grade id and moves to stage 3.
     * The clicked position then goes to loadData, which stores it as courseIndex or gradeIndex. A
     * person row toggles its selection instead.
     */
    @Override
    public void onContactClick(CommonContactDataBean.DataBean contact, int position) {
        if (null != contact) {
            if (contact.isDepartment()) {
                if (!contact.isSeclect()) {
                    String id = contact.getId();
                    if (stage == 1) /*选中课程*/ {
                        stage = 2;
                        courseId = id;
                        subjectName = contact.getSubName();
                    } else if (stage == 2) /*选中学段*/ {
                        stage = 3;
                        gradeId = id;
                    }
                    loadData(true, position);
                }
            } else {
                if (null != contact) {
                    // Flip first, then sync the select-all box: any deselection unchecks it, and a
                    // fully selected list checks it.
                    contact.setSeclect(!contact.isSeclect());
                    if (!contact.isSeclect()) {
                        all_department_checkbox.setChecked(false);
                    }

                    if (isAllSelected()) {
                        all_department_checkbox.setChecked(true);
                    }
                    updateSelectedCounts(contact);
                    refreshItemView(lv_listView, adapter, position);

                    SharedPrefs.getInstance().putContactList("LabelSelectAllCourseSubjectFragment" + String.valueOf(cacheIndex), dataList);

                    // The first load from cacheIndex -1 caches the course list under suffix 0, and
                    // one drill-down caches the grade list under suffix 1. These calls therefore
                    // write the totals into the course row and the grade row the teachers were
                    // reached from.
                    saveSelectedCount(0, courseIndex, selectedCount);
                    saveSelectedCount(1, gradeIndex, selectedPersonCount);

                    /**
                     * 通知更改选中的数量
                     */
                    MessageEvents.CommonNum event = new MessageEvents.CommonNum();
                    event.type = 2;
                    event.num = selectedTotal;

                    EventBus.getDefault().postSticky(event);
                }
            }
        }
    }

    /**
     * Reads the cached list for level oldIndex and overwrites selectedCount of the row at
     * departmentIndex. It then stores the list back. That cache must exist and departmentIndex
     * must be a valid row in it.
     */
    private void saveSelectedCount(int oldIndex, int departmentIndex, int count) {
        List<CommonContactDataBean.DataBean> list = SharedPrefs.getInstance().getContactList("LabelSelectAllCourseSubjectFragment" + oldIndex);
        list.get(departmentIndex).selectedCount = count;
        SharedPrefs.getInstance().putContactList("LabelSelectAllCourseSubjectFragment" + oldIndex, list);
    }

    /**
     * Steps back one level, and stage 1 stays 1. The load callbacks call it to undo the advance
     * made in onContactClick.
     */
    public void revertStage() {
        if (stage == 2) {
            stage = 1;
        } else if (stage == 3) {
            stage = 2;
        }
    }

    /**
     * Must run before loadData, whose callbacks call bindData on this adapter.
     */
    private void initAdapter() {
        adapter = new ContactSelectAdapter(dataList, getActivity());
        lv_listView.setAdapter(adapter);
        adapter.setListener(this);
        adapter.setOnContactClickListener(this);
    }


    /**
     * Sets courseIndex from index in stage 2 and gradeIndex in stage 3, then posts one request. On
     * success the response becomes the new dataList. When clearHistory is true, cacheIndex
     * advances and the list is cached under the new key. In stages 2 and 3, missing or empty data
     * calls revertStage, and a failure in any stage does too.
     */
    private void loadData(boolean clearHistory, int index) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserInfoBean.getInstance(getActivity()).getUserId());
        if (stage == 1) /*课程*/ {
            params.put("orgId", UserInfoBean.getInstance(getActivity()).getOrgId());
        } else if (stage == 2) /*学段*/ {
            courseIndex = index;
            params.put("courseId", courseId);
            // Stage 2 sends the user's organisation id under the name schoolId.
            params.put("schoolId", UserInfoBean.getInstance(getActivity()).getOrgId());
        } else if (stage == 3) /*老师*/ {
            gradeIndex = index;
            params.put("gradeId", gradeId);
            params.put("courseId", courseId);
        }

        HttpUtil.DialogRequestCallback cb = null;

        String url = null;
        if (stage == 1) {
            url = ApiUrls.buildUrl("phone/getSimpleCourseInfo", null);
        } else if (stage == 2) {
            url = ApiUrls.buildUrl("phone/getGradeByCourse", null);
        } else if (stage == 3) {
            url = ApiUrls.buildUrl("phone/getUserListByCourseAndGrade", null);
        }

        if (stage == 1) {
            cb = new HttpUtil.DialogRequestCallback<CourseInfoListBean>(getActivity(), CourseInfoListBean.class) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    super.onSuccess(responseInfo);
                    CourseInfoListBean data = getData();
                    // A missing or empty course list leaves the screen and cache unchanged. No
                    // revert is needed, since revertStage does nothing in stage 1.
                    if (null == data || null == data.getCourseList()) {
                        return;
                    }

                    List<CommonContactDataBean.DataBean> list = null;
                    if (data.getCourseList().size() > 0) {
                        list = data.genCommonContactDataBean(true);
                    } else {
                        return;
                    }

                    dataList = list;
                    adapter.bindData(dataList);

                    // Only a load that opens a new level numbers and caches it.
                    if (clearHistory) {
                        cacheIndex++;
                        SharedPrefs.getInstance().putContactList(getCacheKey(), dataList);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    super.onFailure(error, msg);
                    revertStage();
                }
            };
        } else if (stage == 2) {
            cb = new HttpUtil.DialogRequestCallback<GradeStatsResponse>(getActivity(), GradeStatsResponse.class) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    super.onSuccess(responseInfo);
                    GradeStatsResponse data = getData();
                    if (null == data || null == data.data) {
                        revertStage();
                        return;
                    }

                    List<CommonContactDataBean.DataBean> list = null;
                    if (data.data.size() == 0) {
                        revertStage();
                        return;
                    } else {
                        list = data.genCommonContactDataBean(true);
                    }

                    dataList = list;
                    adapter.bindData(dataList);

                    if (clearHistory) {
                        cacheIndex++;
                        SharedPrefs.getInstance().putContactList(getCacheKey(), dataList);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    super.onFailure(error, msg);
                    revertStage();
                }
            };
        } else if (stage == 3) {
            cb = new HttpUtil.DialogRequestCallback<CourseGradeContactBean>(getActivity(), CourseGradeContactBean.class) {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    super.onSuccess(responseInfo);
                    CourseGradeContactBean data = getData();
                    if (null == data || null == data.getUserList()) {
                        revertStage();
                        return;
                    }

                    List<CommonContactDataBean.DataBean> list = null;
                    if (data.getUserList().size() == 0) {
                        revertStage();
                        return;
                    } else {
                        // Teacher rows are built with the subject name recorded when the course
                        // was clicked.
                        list = data.genCommonContactDataBean(false, subjectName);
                    }

                    dataList = list;
                    adapter.bindData(dataList);

                    if (clearHistory) {
                        cacheIndex++;
                        SharedPrefs.getInstance().putContactList(getCacheKey(), dataList);
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    super.onFailure(error, msg);
                    revertStage();
                }
            };
        }

        HttpUtil.postRequest(url, params, cb);
    }

    /**
     * Shows the given list without changing dataList. A null or empty list is ignored.
     */
    public void refreshList(List<CommonContactDataBean.DataBean> list) {
        if (null != list && list.size() > 0) {
            adapter.bindData(list);
        }
    }

    /**
     * Makes the list cached under the current cacheIndex the new dataList and shows it.
     * setCacheIndex chooses which level is restored.
     */
    public void restoreFromCache() {
        dataList = SharedPrefs.getInstance().getContactList(getCacheKey());
        adapter.bindData(dataList);
    }
}
