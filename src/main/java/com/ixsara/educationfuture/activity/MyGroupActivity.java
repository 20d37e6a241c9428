/*
 * Shows the user's chat groups in tabs, with one search box that filters every tab. onCreate binds
 * the views and builds one UserGroupListFragment per MyGroupsAdapter title, then starts a load
 * through WorkGroupPresenter. showWorkGroups receives the server list and asks JMessageClient for
 * each group's details. It sorts the groups the user is master of into the first tab and all
 * others into the second, refreshing both as each answer arrives. A sticky createGroupConversation
 * event reloads the list. EventBus registration is done in onStart and undone in onDestroy.
 */
package com.ixsara.educationfuture.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.model.GroupInfo;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.ClassListAdapter2;
import com.ixsara.educationfuture.adapter.GroupListAdapter;
import com.ixsara.educationfuture.adapter.MyGroupsAdapter;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.fragment.UserGroupListFragment;
import com.ixsara.educationfuture.util.CommonUtils;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.entity.Event;
import jiguang.chat.entity.ImGroupListBean;
import jiguang.chat.presenter.WorkGroupPresenter;
import jiguang.chat.view.ConversationPopWindow;
import jiguang.chat.view.CusSearchView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyGroupActivity extends BaseActivity implements WorkGroupPresenter.WorkGroupListView
        , CusSearchView.OnQueryTextListener
        , CusSearchView.SetOnEditorActionListener {

    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.vp_group)
    ViewPager vpGroup;
    @BindView(R.id.search_view)
    CusSearchView searchView;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    /**
     * Groups whose masterid is not the current user; shown on the second tab.
     */
    private List<GroupInfo> joinedGroups = new ArrayList<>();
    /**
     * Groups whose masterid is the current user; shown on the first tab.
     */
    private List<GroupInfo> filteredGroups = new ArrayList<>();
    private List<Long> groupIds = new ArrayList<>();

    private List<UserGroupListFragment> fragments;
    /**
     * Maps each chat group id to the DataBean from the latest load. The group callbacks check it
     * by identity to tell a current answer from a stale one.
     */
    private Map<Long, ImGroupListBean.DataBean> groupMap = new HashMap<>();
    private ConversationPopWindow popWindow;
    private String className = getClass().getSimpleName();
    private WorkGroupPresenter groupListPresenter;
    private int currentTab;

    private UserInfoBean userInfo;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_my_group_list);
        unbinder = ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen returns to the foreground, and EventBus throws if the
        // same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public EditText getSearchEditText() {
        return searchView.getEtSearch();
    }

    /**
     * 读取群列表
     */
    private void loadGroupList() {
        // userInfo must be set before any group answer arrives, because the callbacks compare its
        // user id with each group's masterid.
        userInfo = SharedPrefs.getInstance().getUserInfo();
        if (groupListPresenter == null) {
            groupListPresenter = new WorkGroupPresenter(this);
            groupListPresenter.setCallback(this);
        }
        groupListPresenter.onStart2();
    }

    private void initViews() {
        headerView.setText(R.id.header_title, "我的群组")
                .setVisible(R.id.header_right_btn, View.VISIBLE)
                .setImageResource(R.id.header_right_btn, R.drawable.msg_titlebar_right_btn)
                .setOnClickListener(R.id.header_right_btn, v -> {
                    // The popup is built on the first tap and reused afterwards. A tap while it is
                    // already showing does nothing.
                    if (popWindow == null) {
                        popWindow = new ConversationPopWindow(getResources().getDimensionPixelSize
                                (R.dimen.m112dp), ViewGroup.LayoutParams.WRAP_CONTENT,
                                MyGroupActivity.this);
                        popWindow.showPop(headerView.getRightBtn());
                    } else if (!popWindow.isShowing()) {
                        popWindow.showPop(headerView.getRightBtn());
                    }
                })
                .setOnClickListener(R.id.header_left_btn, v -> finish());
        searchView.setHint("请输入群组名称");
        searchView.setOnQueryTextListener(this);
        searchView.setSetOnEditorActionListener(this);

        //构建tablayout与viewpage的fragment数据源
        fragments = new ArrayList<>();
        // Each fragment gets its tab index under "arguments_one". showWorkGroups writes to
        // fragments 0 and 1, so there must be at least two titles.
        for (int i = 0; i < MyGroupsAdapter.titles.length; i++) {
            UserGroupListFragment groupListFragment = new UserGroupListFragment();
            final Bundle bundle = new Bundle();
            bundle.putInt("arguments_one", i);
            groupListFragment.setArguments(bundle);
            fragments.add(groupListFragment);
        }
        MyGroupsAdapter groupsAdapter = new MyGroupsAdapter(getSupportFragmentManager(), fragments);
        vpGroup.setAdapter(groupsAdapter);
        tabLayout.setupWithViewPager(vpGroup);

        // Loading starts only after the fragments list exists, because results are pushed straight
        // into those fragments.
        loadGroupList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The query goes to both the group and the class adapter of every fragment. Adapters that
        // are still null are skipped, so only lists already built are filtered.
        for (UserGroupListFragment fragment : fragments) {
            final GroupListAdapter groupAdapter = fragment.getGroupAdapter();
            if (null != groupAdapter) {
                groupAdapter.getFilter().filter(newText);
            }
            ClassListAdapter2 classAdapter = fragment.getClassAdapter();
            if (null != classAdapter) {
                classAdapter.getFilter().filter(newText);
            }
        }

        return true;
    }

    /**
     * Because the event is sticky, one posted before registration is still delivered once onStart
     * registers. groupListPresenter already exists by then, since onCreate calls loadGroupList.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        switch (event.getType()) {
            case createGroupConversation:
                groupListPresenter.onStart2();
                break;
            default:
                break;
        }
    }

    @Override
    public void showWorkGroups(ImGroupListBean bean, int status) {
        // A null bean, a bean with sign false, or null data leaves the current lists and tabs
        // unchanged.
        if (null == bean || !bean.sign) {
            return;
        }
        if (null == bean.data) {
            return;
        }

        // Everything is cleared before the new answers come in, so the tabs fill one group at a
        // time as the callbacks arrive.
        groupMap.clear();
        joinedGroups.clear();
        filteredGroups.clear();
        currentTab = 0;
        // The groups I created show on the first tab, those I joined on the second, each once the
        // chat server has given its group; an answer for an earlier load is dropped.
        for (ImGroupListBean.DataBean group : bean.data) {
            groupMap.put(group.jggroupid, group);
            JMessageClient.getGroupInfo(group.jggroupid, new GetGroupInfoCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage, GroupInfo groupInfo) {
                    // Example: load A maps id 5 to bean a1, then load B clears the map and maps 5
                    // to b1. A's late answer finds b1, not a1, and returns. If a load lists the
                    // same id twice, only the last bean's answer is used.
                    if (responseCode != 0 || groupMap.get(group.jggroupid) != group) return;
                    (userInfo.getUserId().equals(group.masterid) ? filteredGroups : joinedGroups).add(groupInfo);
                    // Both tabs are re-rendered after every arriving group, each with its whole
                    // current list and the shared groupMap.
                    fragments.get(0).showWorkGroups(filteredGroups, groupMap);
                    fragments.get(1).showWorkGroups(joinedGroups, groupMap);
                }
            });
        }
    }

    @Override
    public void setOnEditorActionListener(View v) {
        // Pressing the keyboard action key in the search box only hides the keyboard; filtering
        // already happens in onQueryTextChange.
        CommonUtils.hideKeyboard(this, getSearchEditText());
    }
}
