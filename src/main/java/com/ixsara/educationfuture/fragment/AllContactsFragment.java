/*
 * Runs the "all contacts" page of SelectContactsActivity's label picker as a two-level list in one
 * RecyclerView. It first loads the departments under the user's organization and shows them.
 * Tapping a department shows its members, from personCache when possible and otherwise from a new
 * LabelPersonPresenter, and adds the department name to the shared label list. Tapping a member
 * toggles its selection, reports it to the activity and updates that department's selected count.
 * loadData switches the adapter back and forth by the page number kept in the base class.
 */
package com.ixsara.educationfuture.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.SelectContactsActivity;
import com.ixsara.educationfuture.adapter.DepartmentAdapter;
import com.ixsara.educationfuture.adapter.LabelPersonAdapter;
import com.ixsara.educationfuture.bean.DepartmentInfoBean;
import com.ixsara.educationfuture.bean.DepartmentNodeBean;
import com.ixsara.educationfuture.bean.LablePersonCommonBean;
import com.ixsara.educationfuture.listener.RecyclerItemClickListener;
import com.ixsara.educationfuture.presenter.LabelPersonPresenter;
import com.ixsara.educationfuture.presenter.SimpleDepartInfoLoader;
import com.ixsara.educationfuture.util.SharedPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.utils.ToastUtils;

public class AllContactsFragment extends LableBaseFragment implements SimpleDepartInfoLoader.SimpleDepartCallback, LabelPersonPresenter.PersonListener {
    @BindView(R.id.rcy_all)
    RecyclerView rcyAll;

    /**
     * Loads the department list for the organization id stored in the user info.
     */
    private SimpleDepartInfoLoader presenter2;

    private DepartmentAdapter levelOneAdapter;
    private LabelPersonAdapter personAdapter;

    /**
     * The department whose members are showing. Member toggles update this department's selected
     * count.
     */
    private int selectedDepartmentIndex;
    private List<DepartmentInfoBean.LowDepartmentListBean> departments;
    private List<LablePersonCommonBean.DataBean> persons;

    /**
     * Member lists keyed by department position. An empty result is never cached, because
     * onPersonsLoaded returns before the put, so tapping that department again sends a new
     * request.
     */
    private Map<Integer, List<LablePersonCommonBean.DataBean>> personCache = new HashMap<>();
    private String tag4 = getClass().getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_contacts;
    }

    @Override
    protected void initData() {
        // Initialisation runs only once. setDataLoaded(true) is set only after a non-empty department
        // list arrives, so a failed load can be retried.
        if (isDataLoaded()) {
            return;
        }
        // 默认第一项
        if (getItemIds().isEmpty()) {
            // The root label is added only when the list is empty, so returning to this page does
            // not add it twice.
            getItemIds().add("全部");
        }
        presenter2 = new SimpleDepartInfoLoader(getActivity());
        presenter2.setOrgId(SharedPrefs.getInstance().getUserInfo().getOrgId());
        presenter2.setCallback(this);
        presenter2.loadSimpleDepartInfo();
        activity = (SelectContactsActivity) getActivity();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onStart() {
        super.onStart();
        activity.refreshLables(getItemIds(), 0);
    }

    /**
     * A null or unselected result shows a failure toast. An empty department list returns without
     * a toast. In both cases data stays unmarked as loaded, so initData can try again.
     */
    @Override
    public void onLoaded(DepartmentNodeBean bean) {
        if (bean == null) {
            ToastUtils.showToast(getActivity(), "获取全部列表失败");
            return;
        }
        if (!bean.selected) {
            ToastUtils.showToast(getActivity(), "获取全部列表失败");
            return;
        }
        departments = bean.getLowDepartmentList();
        if (departments == null || departments.isEmpty()) {
            return;
        }
        setDataLoaded(true);
        levelOneAdapter =
                new DepartmentAdapter(R.layout.label_select_level_one_item, departments);
        rcyAll.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcyAll.setAdapter(levelOneAdapter);
        levelOneAdapter.setEnableLoadMore(false);
        // 设置点击事件
        rcyAll.addOnItemTouchListener(new RecyclerItemClickListener(rcyAll) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                BaseViewHolder holder = (BaseViewHolder) vh;
                BaseQuickAdapter adapter = (BaseQuickAdapter) rcyAll.getAdapter();
                int adapterPosition = holder.getAdapterPosition();
                // The adapter currently set tells which level was tapped: departments, or the
                // members of one department.
                if (adapter instanceof DepartmentAdapter) {
                    selectedDepartmentIndex = adapterPosition;
                    // 此处是二级部门列表列表点击事件
                    List<LablePersonCommonBean.DataBean> cacheData =
                            personCache.get(adapterPosition);
                    List<DepartmentInfoBean.LowDepartmentListBean> data = adapter.getData();
                    // 判断是否有成员的缓存，如果有则直接设置到适配器，没有则加载
                    if (cacheData == null || cacheData.isEmpty()) {
                        // A new presenter is made for each uncached tap. The position passed in
                        // comes back in onPersonsLoaded, where it serves both as the cache key and
                        // to find the department name.
                        LabelPersonPresenter presenter =
                                new LabelPersonPresenter(getActivity());
                        presenter.setDeptId(
                                data.get(adapterPosition).getDepartmentId());
                        presenter.setQueryType(1);
                        presenter.setPosition(adapterPosition);
                        presenter.setListener(AllContactsFragment.this);
                        presenter.loadPersons();
                    } else {
                        // The cached list is shown only if a member adapter already exists, and it
                        // is reused with the cached data.
                        if (personAdapter != null) {
                            // 添加标签
                            getItemIds().add(data.get(adapterPosition).getDepartmentName());
                            activity.refreshLables(getItemIds(), 0);
                            nextPage();
                            personAdapter.setNewData(cacheData);
                            rcyAll.setAdapter(personAdapter);
                        }
                    }
                } else {
                    // 此处是成员列表点击事件
                    List<LablePersonCommonBean.DataBean> data = adapter.getData();
                    LablePersonCommonBean.DataBean dataBean = data.get(adapterPosition);
                    // The activity is told the new state before the flag is flipped, and the count
                    // is updated on the department that was opened.
                    activity.updateSelection(!dataBean.isSelected, dataBean);
                    dataBean.isSelected = !dataBean.isSelected;
                    departments.get(selectedDepartmentIndex).countSelectedNum(dataBean.isSelected);
                    if (personAdapter != null) {
                        personAdapter.setNewData(data);
                    }
                }
            }
        });
    }

    @Override
    public void onLoadFailed() {

    }

    /**
     * Shows one department's members once they load. It adds that department's name as a label,
     * moves to the next page, caches the list under the department position and shows it in a new
     * adapter. Null, unsigned and empty results stop before anything changes.
     */
    @Override
    public void onPersonsLoaded(LablePersonCommonBean bean2, int position) {
        if (bean2 == null) {
            ToastUtils.showToast(getActivity(), "获取联系人列表失败");
            return;
        }
        if (!bean2.sign) {
            ToastUtils.showToast(getActivity(), "获取联系人列表失败");
            return;

        }
        persons = bean2.data;
        if (persons == null || persons.isEmpty()) {
            return;
        }
        // 添加标签
        getItemIds().add(departments.get(position).getDepartmentName());
        activity.refreshLables(getItemIds(), 0);
        nextPage();
        // 将加载的结果缓存一份
        personCache.put(position, persons);
        personAdapter = new LabelPersonAdapter(R.layout.label_select_level_one_item, persons);
        rcyAll.setAdapter(personAdapter);
    }

    /**
     * Page 0 shows the departments and page 1 shows the members. Any other page number leaves the
     * current adapter in place.
     */
    @Override
    public void loadData() {
        if (getPageNumber() == 0) {
            rcyAll.setAdapter(levelOneAdapter);
        } else if (getPageNumber() == 1) {
            rcyAll.setAdapter(personAdapter);
        }
    }
}
