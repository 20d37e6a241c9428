/*
 * Lets the user browse an organisation's departments, grade groups, classes and members and select
 * members, showing each level in one list through ContactSelectAdapter. onCreateView loads the top
 * departments. onContactClick routes an unselected department row to one of four loaders by
 * substrings of its id. Each successful load advances cacheIndex and caches the list in
 * SharedPrefs. Selecting members updates counters, writes the person count into the parent row of
 * the level the member list was opened from, and posts a sticky count event with type 1.
 */
package com.ixsara.educationfuture.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.ContactSelectAdapter;
import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.DepartmentInfoBean;
import com.ixsara.educationfuture.bean.DepartmentNodeBean;
import com.ixsara.educationfuture.bean.GradeStatsResponse;
import com.ixsara.educationfuture.bean.MemberListBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.widget.ListViewForScrollView;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.network.HttpUtil;
import jiguang.chat.entity.CommonContactDataBean;
import jiguang.chat.model.MessageEvents;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class LabelSelectAllFragment extends LabelSelectBaseFragment implements View.OnClickListener, ContactSelectAdapter.ContactListener, ContactSelectAdapter.OnContactClickListener {
    /**
     * Running totals: selectedCount is posted in the count events, and selectedPersonCount
     * restarts at zero for each member list opened.
     */
    public int selectedCount, selectedPersonCount;

    /**
     * Row in the cache of the level a member list was opened from, whose selectedCount receives
     * selectedPersonCount. It is set only when a member list is opened.
     */
    public int selectedPosition;

    /**
     * cacheIndex of the level a member list was opened from. It is captured on the click that
     * opens the list.
     */
    private int selectedLevel;

    @BindView(R.id.lv_listView)
    ListViewForScrollView lv_listView;

    ContactSelectAdapter adapter;

    private List<CommonContactDataBean.DataBean> dataList = new ArrayList<>();

    /**
     * Index of the latest cached level. It is -1 before any load, so the first stored list gets
     * suffix 0.
     */
    private int cacheIndex = -1;

    /**
     * Starts as the saved organisation id and is overwritten with each clicked department id.
     * loadMembers then sends it as deptId.
     */
    private String orgId;

    /**
     * Fixed at the starting organisation id, so grade lists are requested for it whichever
     * department was clicked.
     */
    private String schoolId;

    private List<CommonContactDataBean.DataBean> pendingList = new ArrayList<>();

    @BindView(R.id.all_department_checkbox)
    CheckBox all_department_checkbox;

    public List<CommonContactDataBean.DataBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<CommonContactDataBean.DataBean> dataList) {
        this.dataList.clear();
        this.dataList = dataList;
    }

    public String getCacheKey() {
        return "LabelSelectAllFragment" + this.cacheIndex;
    }

    public String cacheKeyFor(int index) {
        return "LabelSelectAllFragment" + index;
    }

    public int getCacheIndex() {
        return cacheIndex;
    }

    public void setCacheIndex(int index) {
        this.cacheIndex = index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.label_select_all, container, false);
        ButterKnife.bind(this, rootView);

        // Both ids start from the value stored under "orgId". schoolId keeps it after orgId begins
        // following clicks.
        orgId = SharedPrefs.getInstance().getString("orgId");
        schoolId = orgId;

        initAdapter();

        loadDepartments(true);
        bindCheckAllListener();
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
     * Requests the sub-departments of orgId and hands them to addDepartments. A null response or
     * null list leaves the screen unchanged.
     */
    private void loadDepartments(final boolean clearHistory) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserInfoBean.getInstance(getActivity()).getUserId());
        params.put("orgId", orgId);
        HttpUtil.postRequest(
                ApiUrls.buildUrl("phone/getSimpleDepartInfo", null),
                params,
                new HttpUtil.DialogRequestCallback<DepartmentNodeBean>(getActivity(), DepartmentNodeBean.class) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        DepartmentNodeBean bean = getData();
                        if (null != bean && null != bean.getLowDepartmentList()) {
                            List<DepartmentInfoBean.LowDepartmentListBean> list = bean.getLowDepartmentList();
                            addDepartments(list, clearHistory);
                        }
                    }
                });
    }

    /**
     * For a teacher, adds to the given list a pseudo-department with id "all" and count 0, which
     * opens the grade list when clicked. Each entry with a non-empty id becomes a department row
     * appended to dataList, and null or id-less entries are skipped. The list is then shown and,
     * with clearHistory, cached under the next index.
     */
    private void addDepartments(List<DepartmentInfoBean.LowDepartmentListBean> list, boolean clearHistory) {
        UserInfoBean user = UserInfoBean.getInstance(getActivity());
        if (null != user && user.isTeacher()) {
            DepartmentInfoBean.LowDepartmentListBean allGrade = new DepartmentInfoBean.LowDepartmentListBean();
            allGrade.setDepartmentName("各年级组");
            allGrade.setDepartmentId("all");
            allGrade.setMemberNum(0);
            list.add(allGrade);
        }
        for (DepartmentInfoBean.LowDepartmentListBean department : list) {
            CommonContactDataBean.DataBean contact = new CommonContactDataBean.DataBean();
            if (null != department && !TextUtils.isEmpty(department.getDepartmentId())) {
                contact.setId(department.getDepartmentId());
                contact.setName(department.getDepartmentName());
                contact.setCount(department.getMemberNum());
                contact.setHeadIcon(department.getHeader());
                contact.setDepartment(true);

                dataList.add(contact);
            }
        }
        adapter.bindData(dataList);
        if (clearHistory) {
            cacheIndex++;
            SharedPrefs.getInstance().putContactList("LabelSelectAllFragment" + String.valueOf(cacheIndex), dataList);
        }
    }

    /**
     * Requests the level below departmentId. onContactClick passes flag "dept" for ids containing
     * "_g" and "all" for ids containing "cls_". The list from buildContactList replaces dataList.
     */
    private void loadLowLevel(String departmentId, String flag, final boolean clearHistory) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserInfoBean.getInstance(getActivity()).getUserId());
        params.put("departmentId", departmentId);
        params.put("flag", flag);

        HttpUtil.postRequest(ApiUrls.buildUrl("phone/getLowLevelList", null), params, new HttpUtil.DialogRequestCallback<DepartmentInfoBean>(getActivity(), DepartmentInfoBean.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);

                dataList.clear();
                DepartmentInfoBean data = getData();
                if (data == null) {
                    return;
                }

                dataList = data.buildContactList();
                adapter.bindData(dataList);

                if (clearHistory) {
                    cacheIndex++;
                    SharedPrefs.getInstance().putContactList(getCacheKey(), dataList);
                }
            }
        });
    }

    /**
     * Selects or deselects every row, changing counters only for rows whose flag flips. It then
     * caches the list and posts selectedCount with type 1.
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
                SharedPrefs.getInstance().putContactList("LabelSelectAllFragment" + String.valueOf(cacheIndex), dataList);
                adapter.bindData(dataList);
                /**
                 * 通知更改选中的数量
                 */
                MessageEvents.CommonNum event = new MessageEvents.CommonNum();
                event.type = 1;
                event.num = selectedCount;
                EventBus.getDefault().postSticky(event);
            }
        });
    }

    /**
     * Called after a row's flag flips. It adds or subtracts the row's weight from both counters:
     * getCount() for a department row, 1 for a person. Example: deselecting a department of 8
     * lowers both by 8. It returns selectedCount.
     */
    private int updateSelectedCounts(CommonContactDataBean.DataBean contact) {
        if (null != contact) {
            if (contact.isDepartment()) {
                if (!contact.isSeclect()) {
                    selectedCount -= contact.getCount();
                    selectedPersonCount -= contact.getCount();
                } else {
                    selectedCount += contact.getCount();
                    selectedPersonCount += contact.getCount();
                }
            } else {
                if (!contact.isSeclect()) {
                    selectedCount = selectedCount - 1;
                    selectedPersonCount = selectedPersonCount - 1;
                } else {
                    selectedCount = selectedCount + 1;
                    selectedPersonCount = selectedPersonCount + 1;
                }
            }
        }
        return selectedCount;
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
     * Unselected department rows open the next level, with ids tested in order. An id containing
     * "all" loads grades, "_g" loads the level below with flag dept, "cls_" with flag all, and
     * anything else loads members. Because of the order, an id containing both "all" and "_g" goes
     * to grades. Person rows toggle selection and update counters and caches.
     */
    @Override
    public void onContactClick(CommonContactDataBean.DataBean contact, int position) {
        if (null != contact) {
            if (contact.isDepartment()) {
                if (!contact.isSeclect()) {
                    String id = contact.getId();
                    // Set before branching so loadMembers sends the clicked id as deptId.
                    orgId = id;
                    if (id.contains("all")) {
                        loadGrades(true);
                    } else if (id.contains("_g")) {
                        loadLowLevel(id, "dept", true);
                    } else if (id.contains("cls_")) {
                        loadLowLevel(id, "all", true);
                    } else {
                        loadMembers(true);
                        // Read after the request is sent. The response callback advances
                        // cacheIndex, so this still names the clicked level only as long as that
                        // callback has not run yet.
                        selectedPosition = position;
                        selectedLevel = cacheIndex;
                        // Each member list counts its selected people from zero.
                        selectedPersonCount = 0;
                    }
                }
            } else {
                if (null != contact) {
                    // Flip first so the select-all box and counters follow the new state.
                    contact.setSeclect(!contact.isSeclect());
                    if (!contact.isSeclect()) {
                        all_department_checkbox.setChecked(false);
                    }

                    if (isAllSelected()) {
                        all_department_checkbox.setChecked(true);
                    }
                    updateSelectedCounts(contact);
                    refreshItemView(lv_listView, adapter, position);

                    SharedPrefs.getInstance().putContactList("LabelSelectAllFragment" + cacheIndex, dataList);
                    // Requires the cache of the level the member list was opened from to exist and
                    // selectedPosition to be a valid row in it. That row's selectedCount is replaced.
                    List<CommonContactDataBean.DataBean> list = SharedPrefs.getInstance().getContactList(cacheKeyFor(selectedLevel));

                    // Example: with a member list opened from row 3 at level 1 and two members
                    // ticked, row 3 of "LabelSelectAllFragment1" gets selectedCount 2.
                    list.get(selectedPosition).selectedCount = selectedPersonCount;
                    SharedPrefs.getInstance().putContactList(cacheKeyFor(selectedLevel), list);

                    /**
                     * 通知更改选中的数量
                     */
                    MessageEvents.CommonNum event = new MessageEvents.CommonNum();
                    event.type = 1;
                    event.num = selectedCount;

                    EventBus.getDefault().postSticky(event);
                }
            }
        }
    }

    /**
     * Loads the grade list for schoolId. A null response leaves the screen unchanged.
     */
    private void loadGrades(boolean clearHistory) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserInfoBean.getInstance(getActivity()).getUserId());
        params.put("schoolId", schoolId);
        HttpUtil.postRequest(ApiUrls.buildUrl("phone/getGradeBySchool", null), params, new HttpUtil.DialogRequestCallback<GradeStatsResponse>(getActivity(), GradeStatsResponse.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);

                GradeStatsResponse bean = getData();
                if (bean == null) {
                    return;
                }
                dataList = bean.genCommonContactDataBean(true);

                adapter.bindData(dataList);
                if (clearHistory) {
                    cacheIndex++;
                    SharedPrefs.getInstance().putContactList("LabelSelectAllFragment" + String.valueOf(cacheIndex), dataList);
                }
            }

        });
    }

    /**
     * Loads the members of the department held in orgId as person rows. Only deptId is sent.
     */
    private void loadMembers(boolean clearHistory) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("deptId", orgId);
        HttpUtil.postRequest(ApiUrls.buildUrl("phone/findUsersByDeptId", null), params, new HttpUtil.DialogRequestCallback<MemberListBean>(getActivity(), MemberListBean.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                MemberListBean data = getData();
                if (null == data) {
                    return;
                }

                dataList = data.genCommonContactDataBean(false);
                adapter.bindData(dataList);
                if (clearHistory) {
                    cacheIndex++;
                    SharedPrefs.getInstance().putContactList("LabelSelectAllFragment" + String.valueOf(cacheIndex), dataList);
                }
            }
        });
    }

    /**
     * Must run before any loader, because their callbacks call bindData on this adapter.
     */
    private void initAdapter() {
        adapter = new ContactSelectAdapter(dataList, getActivity());
        lv_listView.setAdapter(adapter);
        adapter.setListener(this);
        adapter.setOnContactClickListener(this);
    }

    /**
     * Shows the given list without storing it in dataList. Null or empty input is ignored.
     */
    public void refreshList(List<CommonContactDataBean.DataBean> list) {
        if (null != list && list.size() > 0) {
            adapter.bindData(list);
        }
    }

    /**
     * Makes the list cached under the current cacheIndex the new dataList and shows it.
     * setCacheIndex chooses the level.
     */
    public void restoreFromCache() {
        dataList = SharedPrefs.getInstance().getContactList(getCacheKey());
        adapter.bindData(dataList);
    }
}
