/*
 * Lets the user pick contacts through three levels shown in one RecyclerView: taught courses for
 * the user's org id, then the grades of a tapped course, then the people in a tapped grade. Each
 * fetched list is kept in gradeCache or userCache. Each step down appends a breadcrumb to
 * getItemIds(), calls refreshLables with 1 and then nextPage(). Toggling a person tells
 * SelectContactsActivity and adjusts selection counts on the open course and grade. loadData()
 * reattaches the adapter for getPageNumber() 0, 1 or 2.
 */
package com.ixsara.educationfuture.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.SelectContactsActivity;
import com.ixsara.educationfuture.adapter.DepartmentMemberAdapter;
import com.ixsara.educationfuture.adapter.CourseAdapter;
import com.ixsara.educationfuture.adapter.LabelPersonAdapter;
import com.ixsara.educationfuture.bean.CourseInfoListBean;
import com.ixsara.educationfuture.bean.LablePersonCommonBean;
import com.ixsara.educationfuture.bean.GradeStatsResponse;
import com.ixsara.educationfuture.listener.RecyclerItemClickListener;
import com.ixsara.educationfuture.presenter.GradeByCoursePresenter;
import com.ixsara.educationfuture.presenter.CourseInfoListLoader;
import com.ixsara.educationfuture.presenter.LabelPersonPresenter;
import com.ixsara.educationfuture.util.SharedPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.utils.ToastUtils;

public class AllSubjectFragment extends LableBaseFragment implements GradeByCoursePresenter.GradeCallback, CourseInfoListLoader.CourseInfoListCallback, LabelPersonPresenter.PersonListener {

    private CourseInfoListLoader coursePresenter;
    private CourseAdapter courseAdapter;
    private DepartmentMemberAdapter gradeAdapter;
    private LabelPersonAdapter userAdapter;
    private List<CourseInfoListBean.CourseItem> courseList;
    private List<GradeStatsResponse.GradeStatBean> gradeList;
    private String className = this.getClass().getSimpleName();
    /**
     * Grade lists keyed by course row index. They are written in onGradeLoaded and read both on a
     * repeat tap and by the person toggle to find the grade bean.
     */
    private Map<Integer, List<GradeStatsResponse.GradeStatBean>> gradeCache = new HashMap<>();
    /**
     * Person lists keyed by grade row then course row, joined with an underscore. For example,
     * grade row 3 under course row 1 gives "3_1", since the same grade row index can appear under
     * several courses.
     */
    private Map<String, List<LablePersonCommonBean.DataBean>> userCache = new HashMap<>();
    private SelectContactsActivity selectActivity;
    /**
     * Course and grade rows currently opened. The person toggle uses both to update the counts on
     * the right beans.
     */
    private int selectedCoursePos;
    private int selectedGradePos;
    /**
     * Kept so the grade-level query can send the course id after the adapter has switched away
     * from the course list.
     */
    private CourseInfoListBean.CourseItem selectedCourse;
    /**
     * RecyclerView that already has the click listener, so repeated initData calls on the same
     * view do not stack a second listener.
     */
    private RecyclerView listenedView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_contacts;
    }

    @Override
    protected void lazyLoad() {

    }

    @BindView(R.id.rcy_all)
    RecyclerView rcyAll;

    @Override
    protected void initData() {
        if (isDataLoaded()) {
            return;
        }
        if (!getItemIds().contains("任课科目")) {
            getItemIds().add("任课科目");
        }
        coursePresenter = new CourseInfoListLoader(getActivity());
        // Reads the org id from the saved user info, so user info must already be stored when this
        // runs.
        coursePresenter.setOrgId(SharedPrefs.getInstance().getUserInfo().getOrgId());
        coursePresenter.setCallback(this);
        coursePresenter.loadCourseInfoList();

        selectActivity = (SelectContactsActivity) getActivity();

        // The layout manager is set here rather than in onLoaded, so it is in place before any
        // adapter arrives.
        rcyAll.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (listenedView != rcyAll) {
        listenedView = rcyAll;
        rcyAll.addOnItemTouchListener(new RecyclerItemClickListener(rcyAll) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
                BaseQuickAdapter adapter = (BaseQuickAdapter) rcyAll.getAdapter();
                int position = holder.getAdapterPosition();
                List<CourseInfoListBean.CourseItem> data;
                // The adapter type tells which level was tapped: CourseAdapter for courses,
                // DepartmentMemberAdapter for grades, anything else for people.
                if (adapter instanceof CourseAdapter) {
                    selectedCoursePos = position;
                    data = adapter.getData();
                    selectedCourse = data.get(position);//任课第一层列表时记录选中科目
                    List<GradeStatsResponse.GradeStatBean> orDefault = gradeCache.get(position);
                    // A cache hit repeats the breadcrumb and page steps of onGradeLoaded without a
                    // request. gradeAdapter is set whenever gradeCache has entries, because
                    // onGradeLoaded sets both together.
                    if (orDefault != null && !orDefault.isEmpty()) {
                        if (gradeAdapter != null) {
                            getItemIds().add(data.get(position).getCourseName());
                            selectActivity.refreshLables(getItemIds(), 1);
                            nextPage();
                            gradeAdapter.setNewData(orDefault);
                            rcyAll.setAdapter(gradeAdapter);
                        }
                    } else {
                        GradeByCoursePresenter gradePresenter = new GradeByCoursePresenter(getActivity());
                        gradePresenter.setCourseId(data.get(position).getCourseId());
                        // The row index goes with the request so that onGradeLoaded can name the
                        // breadcrumb and cache the grades under this course.
                        gradePresenter.setPosition(position);
                        gradePresenter.setListener(AllSubjectFragment.this);
                        gradePresenter.loadGrades();
                    }
                } else if (adapter instanceof DepartmentMemberAdapter) {
                    selectedGradePos = position;
                    List<GradeStatsResponse.GradeStatBean> data1 = adapter.getData();
                    // This key must be built the same way as in onPersonsLoaded().
                    List<LablePersonCommonBean.DataBean> orDefault = userCache.get("" + position + "_" + selectedCoursePos);
                    if (orDefault != null && !orDefault.isEmpty()) {
                        if (userAdapter != null) {
                            getItemIds().add(data1.get(position).gradeName);
                            selectActivity.refreshLables(getItemIds(), 1);
                            nextPage();
                            userAdapter.setNewData(orDefault);
                            rcyAll.setAdapter(userAdapter);
                        }
                    } else {
                        LabelPersonPresenter personPresenter = new LabelPersonPresenter(getActivity());
                        personPresenter.setQueryType(2);
                        // Falls back to an empty course id when no course has been chosen.
                        personPresenter.setCourseId(selectedCourse == null ? "" : selectedCourse.getCourseId());
                        personPresenter.setGradeId(data1.get(position).gradeId);
                        personPresenter.setPosition(position);
                        personPresenter.setListener(AllSubjectFragment.this);
                        personPresenter.loadPersons();
                    }
                } else {//选中用户
                    //将选中状态同步到科目列表和年级列表
                    //再设置一次数据，刷新该列表的选中状态
                    List<LablePersonCommonBean.DataBean> data1 = adapter.getData();
                    LablePersonCommonBean.DataBean dataBean = data1.get(position);
                    // The activity receives the new state before the flag flips. Then the course
                    // at selectedCoursePos and its cached grade at selectedGradePos are adjusted
                    // to match.
                    selectActivity.updateSelection(!dataBean.isSelected, dataBean);
                    dataBean.isSelected = !dataBean.isSelected;

                    courseList.get(selectedCoursePos).updateSelected(dataBean.isSelected);
                    // The grade bean is looked up through gradeCache under the open course, which
                    // is filled before that course's grades can be shown.
                    gradeCache.get(selectedCoursePos).get(selectedGradePos).adjustSelected(dataBean.isSelected);
                    if (userAdapter != null) {
                        userAdapter.setNewData(data1);
                    }
                }

            }
        });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-sends the breadcrumb with 1 on each start. selectActivity comes from initData.
        selectActivity.refreshLables(getItemIds(), 1);
    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onLoaded(CourseInfoListBean bean) {
        if (bean == null) {
            ToastUtils.show(getActivity(), "获取任课列表失败");
            return;
        }
        courseList = bean.getCourseList();
        // A null or empty list leaves dataLoaded false, so the next initData call requests the
        // courses again.
        if (courseList != null && !courseList.isEmpty()) {
            setDataLoaded(true);

            courseAdapter = new CourseAdapter(R.layout.label_select_level_one_item, courseList);
            rcyAll.setAdapter(courseAdapter);
        }

    }

    @Override
    public void onGradeLoaded(GradeStatsResponse gradeResponse, int position) {
        if (gradeResponse == null) {
            ToastUtils.show(getActivity(), "获取年级列表失败");
            return;
        }
        // An empty grade list keeps the course page showing, with no breadcrumb or page change.
        if (gradeResponse.data == null || gradeResponse.data.isEmpty()) return;
        gradeList = gradeResponse.data;

        // position indexes courseList, so it must be the course row the request was made for.
        getItemIds().add(courseList.get(position).getCourseName());
        selectActivity.refreshLables(getItemIds(), 1);
        nextPage();
        gradeCache.put(position, gradeResponse.data);

        gradeAdapter = new DepartmentMemberAdapter(R.layout.label_select_level_one_item, gradeResponse.data);
        rcyAll.setAdapter(gradeAdapter);

    }

    @Override
    public void onPersonsLoaded(LablePersonCommonBean bean, int position) {
        if (bean == null) {
            ToastUtils.show(getActivity(), "获取联系人列表失败");
            return;
        }
        // This reads userList, not data. An empty list keeps the grade page showing.
        if (bean.userList == null || bean.userList.isEmpty()) return;

        // position is read against the grade list held by gradeAdapter, which is the list showing
        // when the request went out.
        getItemIds().add(gradeAdapter.getData().get(position).gradeName);
        selectActivity.refreshLables(getItemIds(), 1);
        nextPage();

        // selectedCoursePos is read when the response arrives, so the key names whichever course
        // is open at that moment.
        userCache.put("" + position + "_" + selectedCoursePos, bean.userList);

        userAdapter = new LabelPersonAdapter(R.layout.label_select_level_one_item, bean.userList);
        rcyAll.setAdapter(userAdapter);

    }

    @Override
    public void loadData() {
        // Page 0 shows courses, page 1 grades and page 2 people. Any other value leaves the
        // adapter unchanged.
        if (getPageNumber() == 0) {
            rcyAll.setAdapter(courseAdapter);
        } else if (getPageNumber() == 1) {
            rcyAll.setAdapter(gradeAdapter);
        } else if (getPageNumber() == 2) {
            rcyAll.setAdapter(userAdapter);
        }
    }
}
