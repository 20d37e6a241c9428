/*
 * Lists the group conversations the user belongs to. initViews takes the local conversation list,
 * drops single chats and hands the rest to WorkGroupPresenter. Its result comes back in
 * showWorkGroups, which indexes the server's groups by group id and passes them, with the
 * conversations, to GroupConversationFilterPresenter. That presenter's result arrives in
 * showGroups, which fills the RecyclerView; tapping a row opens that group's chat.
 */
package jiguang.chat.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jiguang.chat.R;
import jiguang.chat.adapter.TransmitMsgToGroupAdapter;
import jiguang.chat.entity.ImGroupListBean;
import jiguang.chat.presenter.GroupConversationFilterPresenter;
import jiguang.chat.presenter.WorkGroupPresenter;
import jiguang.chat.utils.DialogUtils;

public class AllWorkGroupActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, WorkGroupPresenter.WorkGroupListView, GroupConversationFilterPresenter.GroupFilterView {

    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.rcy_group)
    RecyclerView rcyGroup;

    private WorkGroupPresenter conversationPresenter;
    private GroupConversationFilterPresenter transmitPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_all_work_group;
    }

    @Override
    protected void initViews() {
        headerView.setText(R.id.header_title, "所在群组")
                .setOnClickListener(R.id.header_left_btn, view -> finish());

        rcyGroup.setLayoutManager(new LinearLayoutManager(this));
        List<Conversation> conversations = JMessageClient.getConversationList();
        Iterator<Conversation> iterator = conversations.iterator();
        //过滤掉单聊会话
        while (iterator.hasNext()) {
            Conversation next = iterator.next();
            if (next.getType() == ConversationType.single) {
                // Removing through the iterator lets the list shrink inside the loop; calling
                // remove on the list here would throw ConcurrentModificationException.
                iterator.remove();
            }
        }
        // Created once. onStart2 starts the request, and the result returns through the
        // WorkGroupListView callback showWorkGroups.
        if (conversationPresenter == null) {
            conversationPresenter = new WorkGroupPresenter(this);
            conversationPresenter.setCallback(this);
        }
        conversationPresenter.setConversations(conversations);
        conversationPresenter.onStart2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (transmitPresenter != null) {
            transmitPresenter.onDestroy();
        }
    }

    @Override
    public void showWorkGroups(ImGroupListBean feedBean, int userRole) {
        // Null means the request failed, and sign false carries the server's message; only sign
        // true goes on. In that path, null data, no conversations or an empty group map end the
        // method with no adapter set. Server groups that repeat a jggroupid keep the last entry.
        if (feedBean == null) {
            ToastUtils.createToast(this, "获取工作群列表失败").show();
        } else if (!feedBean.sign) {
            ToastUtils.createToast(this, feedBean.msg).show();
        } else if (feedBean.sign) {
            List<ImGroupListBean.DataBean> data = feedBean.data;
            if (data == null) return;
            Map<Long, ImGroupListBean.DataBean> map = new HashMap<>();
            for (ImGroupListBean.DataBean bean : data) {
                map.put(bean.jggroupid, bean);
            }
            List<Conversation> conversations = conversationPresenter.getConversations();
            if (conversations == null || conversations.isEmpty()) return;
            if (map.isEmpty()) return;
            // Created on first use, reused if groups arrive again, and released in onDestroy.
            if (transmitPresenter == null) {
                transmitPresenter = new GroupConversationFilterPresenter();
                transmitPresenter.setCallback(this);
            }
            transmitPresenter.setConversations(conversations);
            transmitPresenter.setGroupInfoMap(map);
            transmitPresenter.onStart2();
        }
    }

    @Override
    public void showGroups(Map<Long, ImGroupListBean.DataBean> serverToId, List<Conversation> groupList) {
        TransmitMsgToGroupAdapter adapter = new TransmitMsgToGroupAdapter(R.layout.selected_user_item, groupList, serverToId);
        adapter.setOnItemClickListener(this);
        rcyGroup.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Conversation conversation = (Conversation) adapter.getItem(position);
        // Single chats were removed in initViews, so each row's target info is cast to GroupInfo.
        GroupInfo groupInfo = (GroupInfo) conversation.getTargetInfo();

        DialogUtils.openGroupChat(this, context, false, null, groupInfo,
                null, null);
    }
}
