/*
 * Finds users by keyword and opens the details of the one tapped. A search starts only when the
 * keyboard's search action or Enter is pressed with non-empty text. RelatedFriendsPresenter2 then
 * reports through LoadCallback, showing flLoading in onStartLoad and hiding it again in
 * showFriends or onFailed. Any edit to the text clears the listed rows, so results only stay shown
 * for the keyword last submitted. nullText marks an empty result and is hidden again at the next
 * submit.
 */
package com.ixsara.educationfuture.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.chat.adapter.FriendsAdapter;
import com.ixsara.educationfuture.presenter.RelatedFriendsPresenter2;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.util.List;

import jiguang.chat.entity.FriendsBean;
import jiguang.chat.entity.RelatedFriendsBean;
import jiguang.chat.presenter.LoadCallback;

public class SearchFriendActivity extends jiguang.chat.activity.BaseActivity<RelatedFriendsPresenter2> implements BaseQuickAdapter.OnItemClickListener, LoadCallback {
    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.icon_search)
    ImageView iconSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.action_empty_btn)
    ImageButton actionEmptyBtn;
    @BindView(R.id.search_cancel)
    TextView searchCancel;
    @BindView(R.id.rcy_friends)
    RecyclerView rcyFriends;
    @BindView(R.id.fl_loading)
    View flLoading;
    @BindView(R.id.friends_null_text)
    View nullText;
    private FriendsAdapter friendAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_search_friends;
    }

    @Override
    public void onSuccess(Object o) {
        showFriends((RelatedFriendsBean) o);
    }

    @Override
    protected void initViews() {
        etSearch.setHint("请输入用户名/手机号/登录名");
        headerView.setText(R.id.header_title, R.string.search)
                .setOnClickListener(R.id.header_left_btn, v -> finish());
        rcyFriends.setLayoutManager(new LinearLayoutManager(this));
        rcyFriends.setHasFixedSize(true);
        friendAdapter = new FriendsAdapter(R.layout.user_item);
        friendAdapter.setOnItemClickListener(this);
        rcyFriends.setAdapter(friendAdapter);
        presenter = new RelatedFriendsPresenter2(this);
        presenter.setCallback(this);
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // event is null for editor actions that carry no key event, hence the check before
            // reading its key code. Returning true consumes the action in both cases, including
            // empty text, which only shows a toast.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                String input = etSearch.getText().toString();
                nullText.setVisibility(View.GONE);
                if (friendAdapter != null) {
                    // setNewData(null) leaves the adapter with an empty list, clearing the
                    // previous results before the new request.
                    friendAdapter.setNewData(null);
                }
                if (!TextUtils.isEmpty(input)) {
                    presenter.setKeywords(input);
                    presenter.onStart2();
                } else {
                    ToastUtils.show("请输入关键字");
                }
                return true;
            }
            return false;
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including setText(null) from the cancel button, so
                // clearing the field also clears the rows.
                if (friendAdapter != null) {
                    friendAdapter.getData().clear();
                    friendAdapter.notifyDataSetChanged();
                }
                searchCancel.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.search_cancel)
    public void onViewClicked() {
        etSearch.setText(null);
        searchCancel.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FriendsBean user = (FriendsBean) adapter.getItem(position);
        UserDetailsActivity.start(this, user.id, true);
    }

    @Override
    public void onStartLoad() {
        flLoading.setVisibility(View.VISIBLE);

    }

    public void showFriends(RelatedFriendsBean bean) {
        List<FriendsBean> result = bean.result;
        flLoading.setVisibility(View.GONE);
        // On an empty result the adapter is already empty from the submit, so only the placeholder
        // needs showing.
        if (result == null || result.isEmpty()) {
            nullText.setVisibility(View.VISIBLE);
        } else {
            friendAdapter.setNewData(result);
        }
    }

    @Override
    public void onFailed(boolean isError, String msg) {
        flLoading.setVisibility(View.GONE);
        // Failures with isError false hide the loading view without any message.
        if (isError) ToastUtils.show(msg);
    }
}
