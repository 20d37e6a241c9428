/*
 * Shows two lists on one screen: class groups fetched through ClassListPresenter, and work groups
 * handed in through showWorkGroups. initData wires up the presenter and attaches the work adapter
 * if it already exists. lazyLoad starts the class fetch only when the "arguments_one" argument is
 * 1, and the presenter answers through the ClassListView callbacks showLoading, showClassList and
 * showError. Tapping a work group opens its chat, creating the messaging conversation if needed;
 * tapping a class opens its detail page. A running tally in countLoaded decides whether the
 * no-data text is shown.
 */
package com.ixsara.educationfuture.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.ClassListAdapter2;
import com.ixsara.educationfuture.adapter.GroupListAdapter;
import com.galtalin.baselib.views.ToastUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import jiguang.chat.activity.ChatActivity;
import jiguang.chat.activity.ClassDetailsActivity;
import jiguang.chat.activity.fragment.FragmentBaseV4Loading;
import jiguang.chat.entity.ClassListBean;
import jiguang.chat.entity.Event;
import jiguang.chat.entity.EventType;
import jiguang.chat.entity.ImGroupListBean;
import jiguang.chat.entity.OrganizationInfoBean;
import jiguang.chat.presenter.ClassListPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 班级群组 班组管理
 */

public class UserGroupListFragment extends FragmentBaseV4Loading<ClassListPresenter>
        implements BaseQuickAdapter.OnItemClickListener, ClassListPresenter.ClassListView {

    private String tag = getClass().getSimpleName();

    @BindView(R.id.rcy_group_for_class)
    RecyclerView rcyGroupForClass;
    @BindView(R.id.rcy_group_for_work)
    RecyclerView rcyGroupForWork;
    /**
     * Shown while the running item total in countLoaded is zero, and hidden otherwise.
     */
    @BindView(R.id.tv_no_data)
    TextView noData;

    private ClassListAdapter2 classAdapter;

    /**
     * Holds -1 until lazyLoad reads the "arguments_one" argument; only the value 1 starts a
     * class-list fetch.
     */
    private int type = -1;

    public UserGroupListFragment() {

    }

    /**
     * Running total of the items reported in the current round of countLoaded; it is reset to 0
     * after every second report.
     */
    private int itemCount;
    /**
     * Number of reports in the current round; it counts 1, then 2, and then returns to 0.
     */
    private int loadCount;

    @Override
    protected void lazyLoad() {
        // Once showClassList has marked the data loaded, later calls return here without fetching
        // again.
        if (isDataLoaded()) return;
        // getArguments() must return a bundle at this point; a missing key reads as 0, which skips
        // the fetch.
        type = getArguments().getInt("arguments_one");
        if (type == 1) {
            presenter.onStart2();
        }
    }

    @Override
    protected void initData() {
        // Neither list takes part in nested scrolling with an enclosing scrolling parent.
        rcyGroupForClass.setNestedScrollingEnabled(false);
        rcyGroupForWork.setNestedScrollingEnabled(false);
        rcyGroupForWork.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Work groups that arrived before this view was made show now.
        rcyGroupForWork.setAdapter(groupAdapter);
        // The presenter is created here, after the views are bound; lazyLoad and onRetry call it,
        // and setCallback routes its results back to this fragment's ClassListView methods.
        presenter = new ClassListPresenter(getActivity());
        presenter.setCallback(this);
    }

    // Sums item counts of both lists; after both have reported, resets for the next round
    private void countLoaded(int col) {
        itemCount += col;
        loadCount++;
        // Example: reports of 0 and then 2 leave the text visible after the first and hide it
        // after the second; both counters then return to 0, so a later report of 0 shows the text
        // again.
        noData.setVisibility(itemCount == 0 ? View.VISIBLE : View.GONE);
        if (loadCount == 2) {
            loadCount = itemCount = 0;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_group;
    }

    /**
     * Created on the first showWorkGroups call and null until then; initData attaches whatever it
     * holds at that point.
     */
    private GroupListAdapter groupAdapter;

    public GroupListAdapter getGroupAdapter() {
        return groupAdapter;
    }


    public ClassListAdapter2 getClassAdapter() {
        return classAdapter;
    }

    /** Shows this page's work groups (created by me, or joined); the list is kept and searched as it grows. */
    public void showWorkGroups(List<GroupInfo> groups, Map<Long, ImGroupListBean.DataBean> groupMap) {
        // Only the first call builds the adapter from its arguments; later calls ignore groups and
        // groupMap and only ask the existing adapter to redraw.
        if (groupAdapter == null) {
            groupAdapter = new GroupListAdapter(R.layout.round_imag_just_text, groups, groupMap);
            groupAdapter.setOnItemClickListener(this);
            // When the view has not been created yet, initData attaches the adapter later instead.
            if (rcyGroupForWork != null)
                rcyGroupForWork.setAdapter(groupAdapter);
        }
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Stays null for any adapter other than the two handled below, in which case nothing is
        // started.
        Intent intent = null;

        if (adapter instanceof GroupListAdapter) {
            GroupListAdapter groupListAdapter = (GroupListAdapter) adapter;
            GroupInfo item = (GroupInfo) groupListAdapter.getItem(position);
            long groupId = item.getGroupID();
            Conversation conversation = JMessageClient.getGroupConversation(groupId);
            // A group with no local conversation gets one created, and a createGroupConversation
            // event is posted on the default EventBus so that subscribers receive the new
            // conversation.
            if (conversation == null) {
                conversation = Conversation.createGroupConversation(groupId);
                EventBus.getDefault().post(new Event.Builder()
                        .setType(EventType.createGroupConversation)
                        .setConversation(conversation)
                        .build());
            }
            intent = new Intent();
            // The server-side details for this group come from the adapter's map and may be
            // absent; in that case server_id is sent as an empty string and server_group_info as
            // null.
            ImGroupListBean.DataBean groupInfo = groupListAdapter.getGroupDataMap().get(groupId);
            intent.putExtra("groupId", groupId);
            intent.setClass(getActivity(), ChatActivity.class);
            intent.putExtra("conv_title", item.getGroupName());
            intent.putExtra("server_id", groupInfo == null ? "" : groupInfo.id);
            intent.putExtra("server_group_info", groupInfo);

            // The whole group map is passed along after a cast to Serializable, so the map given
            // to showWorkGroups must be of a serializable type or this cast throws.
            intent.putExtra("conversation_list", (Serializable) groupListAdapter.getGroupDataMap());
        } else if (adapter instanceof ClassListAdapter2) {
            intent = new Intent(getActivity(), ClassDetailsActivity.class);
            // The clicked class's id, name and member count are packed into an OrganizationInfo
            // through ofClass for the detail page.
            ClassListBean.ClassBean classBean = (ClassListBean.ClassBean) adapter.getData().get(position);
            intent.putExtra("arguments_one",
                    OrganizationInfoBean.OrganizationInfo.ofClass(classBean.getClassId(), classBean.getClassName(), classBean.getUserCount()));
        }
        if (intent != null)
            startActivity(intent);
    }

    @Override
    public void showLoading() {
        // Delegates to the base class's loading display.
        showLoading3();
    }

    @Override
    public void showClassList(List<ClassListBean.ClassBean> classInfoList) {
        showContent();
        // Marking the data loaded makes later lazyLoad calls return early.
        setDataLoaded(true);
        // The first result builds the adapter and its layout manager; later results replace the
        // adapter's data through setNewData.
        if (classAdapter == null) {
            if (rcyGroupForClass != null)
                rcyGroupForClass.setLayoutManager(new LinearLayoutManager(getActivity()));
            classAdapter = new ClassListAdapter2(R.layout.round_imag_just_text, classInfoList);
            classAdapter.setOnItemClickListener(this);
            // Every report from the class adapter's listener feeds its count into countLoaded; the
            // first lambda argument is not used.
            classAdapter.setListener((o, col) -> countLoaded(col));
            rcyGroupForClass.setAdapter(classAdapter);
        } else {
            classAdapter.setNewData(classInfoList);
        }
    }

    @Override
    public void showError(boolean b, String error) {
        // Any error replaces the loading display with the content; the message is toasted only
        // when b is true.
        showContent();
        if (b)
            ToastUtils.show(error);
    }

    @Override
    protected void onRetry() {
        // A retry re-runs the same class fetch that lazyLoad starts, and is skipped if initData
        // has not created the presenter yet.
        if (presenter != null)
            presenter.onStart2();
    }
}
