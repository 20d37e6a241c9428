/*
 * Lets the user pick contacts by label in two levels on one RecyclerView. It loads the label list,
 * and tapping a label fetches that label's people (or reuses them from personCache) and swaps the
 * adapter to show them. Tapping a person toggles its selection, reports it to the host
 * SelectContactsActivity and updates that label's selected count. Each level change appends a name
 * to getItemIds(), calls refreshLables with 2 and then nextPage(). loadData() puts back the
 * adapter that matches getPageNumber().
 */
package com.ixsara.educationfuture.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.SelectContactsActivity;
import com.ixsara.educationfuture.adapter.ContactLabelAdapter;
import com.ixsara.educationfuture.adapter.LabelPersonAdapter;
import com.ixsara.educationfuture.bean.ContactLabelListBean;
import com.ixsara.educationfuture.bean.LablePersonCommonBean;
import com.ixsara.educationfuture.listener.RecyclerItemClickListener;
import com.ixsara.educationfuture.presenter.ContactLabelPresenter;
import com.ixsara.educationfuture.presenter.LabelPersonPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.utils.ToastUtils;

public class AllLableFragment extends LableBaseFragment implements ContactLabelPresenter.ContactLabelCallback, LabelPersonPresenter.PersonListener {
    @BindView(R.id.rcy_all)
    RecyclerView rcyAll;
    private ContactLabelAdapter levelOneAdapter;
    private ContactLabelPresenter contactPresenter;
    private LabelPersonAdapter personAdapter;
    private List<LablePersonCommonBean.DataBean> personList;
    private List<ContactLabelListBean.LabelItem> labelList;
    /**
     * Person lists keyed by label row index, so a label tapped a second time is shown without a
     * new request. The map is filled only in onPersonsLoaded.
     */
    private Map<Integer, List<LablePersonCommonBean.DataBean>> personCache = new HashMap<>();
    private SelectContactsActivity selectActivity;
    /**
     * Row of the label whose people are on screen. The person toggle branch uses it to update that
     * label's selected count.
     */
    private int selectedPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_contacts;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initData() {
        // Once a non-empty label list has arrived, later calls return here, so neither the
        // breadcrumb entry nor the request is repeated.
        if (isDataLoaded()) {
            return;
        }
        // The root breadcrumb entry is added only if absent, so the list keeps a single copy of
        // it.
        if (!getItemIds().contains("标签")) {
            getItemIds().add("标签");
        }
        contactPresenter = new ContactLabelPresenter(getActivity());
        contactPresenter.setListener(this);
        contactPresenter.loadLabels();

        // The cast requires the host to be a SelectContactsActivity. onStart and the click handler
        // both use this reference.
        selectActivity = (SelectContactsActivity) getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-sends the current breadcrumb each time the fragment starts. This relies on initData
        // having run first to set selectActivity.
        selectActivity.refreshLables(getItemIds(), 2);
    }

    @Override
    public void onLabelsLoaded(ContactLabelListBean bean) {
        if (bean == null) {
            ToastUtils.show(getActivity(), "获取任课列表失败");
            return;
        }
        labelList = bean.getData();
        // A null or empty list leaves dataLoaded false, so the next initData call requests the
        // labels again.
        if (labelList != null && !labelList.isEmpty()) {
            setDataLoaded(true);

            levelOneAdapter = new ContactLabelAdapter(R.layout.label_select_level_one_item, labelList);
            rcyAll.setLayoutManager(new LinearLayoutManager(getActivity()));
            rcyAll.setAdapter(levelOneAdapter);
            levelOneAdapter.setEnableLoadMore(false);
            // One listener serves both levels. It checks which adapter is currently attached to
            // decide whether a label or a person was tapped.
            rcyAll.addOnItemTouchListener(new RecyclerItemClickListener(rcyAll) {

                @Override
                public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                    BaseViewHolder holder = (BaseViewHolder) viewHolder;
                    BaseQuickAdapter adapter = (BaseQuickAdapter) rcyAll.getAdapter();
                    int position = holder.getAdapterPosition();
                    if (adapter instanceof ContactLabelAdapter) {//标签列表
                        selectedPosition = position;
                        List<LablePersonCommonBean.DataBean> orDefault = personCache.get(position);
                        List<ContactLabelListBean.LabelItem> data = adapter.getData();
                        // On a cache hit, the same breadcrumb and page steps as in onPersonsLoaded
                        // run, but the existing personAdapter is given the cached list instead of
                        // a new request going out.
                        if (orDefault != null && !orDefault.isEmpty()) {
                            if (personAdapter != null) {
                                getItemIds().add(data.get(position).getName());
                                selectActivity.refreshLables(getItemIds(), 2);
                                nextPage();
                                personAdapter.setNewData(orDefault);
                                rcyAll.setAdapter(personAdapter);
                            }
                            return;
                        }
                        // On a cache miss, the row index goes with the request so that
                        // onPersonsLoaded can name and cache the list under this label.
                        LabelPersonPresenter personPresenter = new LabelPersonPresenter(getActivity());
                        personPresenter.setPosition(position);
                        personPresenter.setQueryType(3);
                        personPresenter.setLabelId(data.get(position).getId());
                        personPresenter.setListener(AllLableFragment.this);
                        personPresenter.loadPersons();
                    } else {//特定标签下的人员列表
                        List<LablePersonCommonBean.DataBean> data = adapter.getData();
                        LablePersonCommonBean.DataBean dataBean = data.get(position);
                        // The activity is told the new state (the negation) before the flag itself
                        // is flipped, so both end up agreeing.
                        selectActivity.updateSelection(!dataBean.isSelected, dataBean);
                        dataBean.isSelected = !dataBean.isSelected;

                        // The count is kept on the label at selectedPosition, which is the label
                        // whose people are shown.
                        labelList.get(selectedPosition).updateSelectedCount(dataBean.isSelected);
                        if (personAdapter != null) {
                            // Setting the same list again redraws the rows so the toggled check
                            // state shows.
                            personAdapter.setNewData(data);
                        }
                    }
                }
            });

        }
    }

    @Override
    public void onPersonsLoaded(LablePersonCommonBean bean, int position) {
        if (bean == null) {
            ToastUtils.show(getActivity(), "获取联系人列表失败");
            return;
        }
        // A response whose sign flag is false is treated as a failure, just like a null one.
        if (!bean.sign) {
            ToastUtils.show(getActivity(), "获取联系人列表失败");
            return;
        }
        personList = bean.data;
        if (personList != null && !personList.isEmpty()) {
            // position indexes labelList, so it must be the label row that the request was made
            // for.
            getItemIds().add(labelList.get(position).getName());
            selectActivity.refreshLables(getItemIds(), 2);
            nextPage();

            personCache.put(position, personList);

            // A new adapter is built for each fetched list. The cache-hit path in the click
            // handler reuses the most recent one.
            personAdapter = new LabelPersonAdapter(R.layout.label_select_level_one_item, personList);
            rcyAll.setAdapter(personAdapter);

        }
    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void loadData() {
        // Page 0 is the label list and page 1 is the person list. Any other page number leaves the
        // adapter unchanged.
        if (getPageNumber() == 0) {
            rcyAll.setAdapter(levelOneAdapter);
        } else if (getPageNumber() == 1) {
            rcyAll.setAdapter(personAdapter);
        }
    }
}
