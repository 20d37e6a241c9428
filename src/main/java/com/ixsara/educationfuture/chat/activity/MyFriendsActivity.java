/*
 * Shows the user's friends in an indexable list with live filtering; a tap opens a friend, and a
 * long press deletes one after confirmation. initData reads the mode flag and area code, sets up
 * the header and IndexableLayout, and then loadFriends starts the SearchFriendsPresenter. That
 * presenter's LoadCallback results go to showFriends or to the error state. Typing in the search
 * field runs the adapter's filter. A delete goes from onItemLongClick to confirmDelete, which
 * records pendingPosition, and then to deleteFriend, whose AddFriendPresenter removes that row on
 * success.
 */
package com.ixsara.educationfuture.chat.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.UserDetailsActivity;
import com.ixsara.educationfuture.adapter.FriendIndexAdapter;
import com.ixsara.educationfuture.presenter.AddFriendPresenter;
import com.ixsara.educationfuture.presenter.SearchFriendsPresenter;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.widget.CommonDialogFragment;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.util.List;

import jiguang.chat.activity.BaseActivity;
import jiguang.chat.entity.CommonRespones;
import jiguang.chat.entity.FriendsBean;
import jiguang.chat.entity.RelatedFriendsBean;
import jiguang.chat.listener.SimpleTextWatcher;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.utils.DialogUtils;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

public class MyFriendsActivity extends BaseActivity<SearchFriendsPresenter> implements
        LoadCallback, IndexableAdapter.OnItemContentClickListener<FriendsBean>,
        IndexableAdapter.OnItemContentLongClickListener<FriendsBean> {

    @BindView(R.id.contact_layout)
    View contact_layout;
    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.search_btn)
    TextView search_btn;
    @BindView(R.id.no_friends)
    TextView no_friends;
    @BindView(R.id.search_keyword)
    EditText search_keyword;
    @BindView(R.id.fl_loading)
    View flLoading;
    @BindView(R.id.indexableLayout)
    IndexableLayout indexableLayout;
    /**
     * Read from the "argument_one" extra; it selects which branch onItemClick takes.
     */
    private boolean isChatMode;
    private int chatType;
    /**
     * Joined to a friend id with an underscore to form the messaging user name, so area "12" and
     * id "345" give "12_345".
     */
    private String areaCode;

    private FriendIndexAdapter adapter;
    // 待删除的联系人在列表中的位置
    private int pendingPosition = -1;
    /**
     * Created on the first delete and reused after that. Its own callback keeps delete results
     * away from this activity's onSuccess and showFriends.
     */
    private AddFriendPresenter deletePresenter;

    @Override
    protected void initData() {
        isChatMode = getIntent().getBooleanExtra("argument_one", false);
        areaCode = SharedPrefs.getInstance().getUserInfo().getAreaCode();
        // The right header button opens AddFriendActivity.
        headerView.setVisible(R.id.header_right_btn, View.VISIBLE)
                .setImageResource(R.id.header_right_btn, R.drawable.icon_addcontact_black)
                .setText(R.id.header_title, R.string.my_friends)
                .setOnClickListener(R.id.header_left_btn, v -> finish())
                .setOnClickListener(R.id.header_right_btn, v -> {
                    startActivity(new Intent(MyFriendsActivity.this, AddFriendActivity.class));
                });

        indexableLayout.setLayoutManager(new LinearLayoutManager(this));
        indexableLayout.setOverlayStyle_Center();
        adapter = new FriendIndexAdapter(this);
        //设置适配器
        indexableLayout.setAdapter(adapter);
        //设置点击事件监听
        adapter.setOnItemContentClickListener(this);
        adapter.setOnItemContentLongClickListener(this);

        // loadFriends creates the presenter that reload later reuses.
        loadFriends();
        initSearch();
    }


    private void initSearch() {
        // A null check guards search_btn before its text and visibility are set.
        if (search_btn != null) {
            search_btn.setText(getString(R.string.search));
            search_btn.setVisibility(View.VISIBLE);
        }
        //监听输入框
        search_keyword.setHint(R.string.search);
        search_keyword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    // Each change runs the adapter's filter again with the whole current text.
                    adapter.getFilter().filter(s);
                }
            }
        });
    }

    // 确认是否要删除好友
    private void confirmDelete(FriendsBean bean, int position) {
        // A null bean is ignored, and pendingPosition stays unchanged.
        if (bean == null) {
            return;
        }
        // The position is stored before the dialog opens, because the delete success callback
        // reads this field and not a captured value.
        pendingPosition = position;
        CommonDialogFragment fragment = CommonDialogFragment.newInstance(getString(R.string.delete_friend_info,
                bean.userName), getString(R.string.cancel), getString(R.string.delete), "");
        // The dialog's listener passes this same bean on to deleteFriend.
        fragment.setListener(confirmed -> deleteFriend(bean));
        fragment.show(getFragmentManager(), "");
    }

    private void deleteFriend(FriendsBean bean) {
        // The initial value of -1 means no row has been chosen, so nothing is sent.
        if (pendingPosition < 0) {
            return;
        }
        if (deletePresenter == null) {
            deletePresenter = new AddFriendPresenter(this);
            // The callback is set only once, when the presenter is created.
            deletePresenter.setCallback(new LoadCallback() {
                @Override
                public void onStartLoad() {
                    flLoading.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(Object response) {
                    onDeleteSuccess((CommonRespones) response);
                }

                @Override
                public void onFailed(boolean flag, String message) {
                    flLoading.setVisibility(View.GONE);
                    if(flag) {
                        ToastUtils.show(message);
                    }
                }

                public void onDeleteSuccess(CommonRespones item) {
                    flLoading.setVisibility(View.GONE);
                    // Removes the row at the stored long-press position, then refreshes the whole
                    // list.
                    adapter.getDatas().remove(pendingPosition);
                    adapter.notifyDataSetChanged();
                }
            });
        }
        // The friend id is set on every call, so the reused presenter always deletes the current
        // bean.
        deletePresenter.setFriendId(bean.id);
        deletePresenter.onStart2();
    }

    private void loadFriends() {
        presenter = new SearchFriendsPresenter(this);
        presenter.setCallback(this);
        presenter.onStart2();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.message_my_friends;
    }

    @Override
    public void onStartLoad() {
        showLoadingState();
    }

    @Override
    public void onSuccess(Object response) {
        showFriends((RelatedFriendsBean) response);
    }

    @Override
    public void onFailed(boolean flag, String message) {
        // Any failure shows the error state, whatever the flag; the delete callback behaves
        // differently.
        showErrorState();
    }

    @Override
    protected void reload() {
        presenter.onStart2();
    }

    public void showFriends(RelatedFriendsBean item) {
        showContentState();
        List<FriendsBean> list = item.result;
        if (list != null && !list.isEmpty()) {
            adapter.setMembers(list);
            adapter.setDatas(list);
        } else {
            // A null or empty result shows the no-friends text and leaves the adapter's data as it
            // was.
            no_friends.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(View v, int originalPosition, int currentPosition, FriendsBean entity) {
        String id = entity.id;
        if (isChatMode) {
            JMessageClient.getUserInfo(areaCode + "_" + id, new GetUserInfoCallback() {
                @Override
                public void gotResult(int i, String s, UserInfo userInfo) {
                    // A non-zero result code or a null user ends the callback without showing the
                    // dialog.
                    if (i != 0 || userInfo == null) {
                        return;
                    }
                    DialogUtils.showUserInfoDialog(MyFriendsActivity.this, chatType, true, null, null, null, userInfo);
                }
            });
        }else{
            // Outside chat mode, the tap opens the friend's profile by id.
            UserDetailsActivity.start(this,id,false);
        }
    }

    @Override
    public boolean onItemLongClick(View v, int originalPosition, int currentPosition, FriendsBean entity) {
        // Passes originalPosition, not the position in the filtered view, as the row to delete.
        confirmDelete(entity, originalPosition);
        // Returning true consumes the long press.
        return true;
    }

}
