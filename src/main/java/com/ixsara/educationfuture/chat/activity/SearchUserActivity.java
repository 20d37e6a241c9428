/*
 * Lets the user search for people by keyword and open one of the results. The keyword comes from
 * the keyboard's search action or the search button. searchUsers posts it, with the department id,
 * user id and login type, to an endpoint picked by the from_type extra. Each response replaces
 * searchResults, and showSearchResults builds a fresh adapter and toggles the empty view. Item
 * taps read searchResults by position: from_type 4 looks the person up in JMessage and shows a
 * dialog, and any other value opens UserInfoActivity.
 */
package com.ixsara.educationfuture.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.BaseActivity;
import com.ixsara.educationfuture.activity.UserInfoActivity;
import com.ixsara.educationfuture.adapter.SearchResultAdapter;
import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.SearchUsersResult;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.common.ToastUtil;
import com.ixsara.educationfuture.util.ScreenUtils;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.util.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.entity.BaseResult;
import jiguang.chat.entity.SearchBean;
import jiguang.chat.network.HttpUtil;
import jiguang.chat.utils.DialogUtils;

/**
 * 用户搜索页面
 */
@ContentView(R.layout.activity_search_user)
public class SearchUserActivity extends BaseActivity implements OnClickListener {
    @ViewInject(R.id.header_view)
    WhiteHeaderView headerView;
    @ViewInject(R.id.search_listView)
    ListView searchListView;
    @ViewInject(R.id.search_btn)
    TextView searchButton;
    @ViewInject(R.id.search_keyword)
    EditText keywordInput;
    @ViewInject(R.id.empty_view)
    TextView emptyView;
    /**
     * Replaced wholesale by each successful search; item taps index it by list position, which
     * lines up because showSearchResults builds the adapter from this same list.
     */
    private List<SearchBean> searchResults;
    private SearchResultAdapter userListAdapter;
    private String keyword;
    /**
     * The from_type extra, 0 when absent; it selects both the search endpoint and what an item tap
     * opens.
     */
    private int fromType;
    /**
     * From the dept_id extra; it is null when the extra is absent, and is sent as it stands in
     * every search.
     */
    private String deptId;
    /**
     * The stored user, read in onCreate; its area code prefixes the JMessage user name built on
     * item taps.
     */
    private UserInfoBean userInfo;
    private int orgId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        // Fills the @ViewInject fields; initSearchViews and bindListeners below dereference them,
        // so this call must come first.
        ViewUtils.inject(currentActivity);
        fromType = getIntent().getIntExtra("from_type", 0);
        deptId = getIntent().getStringExtra("dept_id");
        initSearchViews();
        bindListeners();
        userInfo = SharedPrefs.getInstance().getUserInfo();
        ScreenUtils.init(this);
        orgId = ScreenUtils.getScreenWidth();
        headerView
                .setText(R.id.header_title, "搜索用户")
                .setOnClickListener(R.id.header_left_btn, view -> finish());

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Header taps: the left button closes the screen; the right button opens AddFriendActivity
        // only when a user id is stored, and otherwise shows a toast.
        switch (v.getId()) {
            case R.id.header_left_btn: {
                finish();
            }
            break;
            case R.id.header_right_btn: {
                //搜索获取添加好友
                if (!StringUtils.isEmpty(UserInfoBean.getInstance(this).getUserId())) {
                    startActivity(new Intent(this, AddFriendActivity.class));
                } else {
                    ToastUtil.showToast(currentActivity, "用户未登录");
                }
            }
            break;
        }
    }

    /**
     * 初始化UI组件
     */
    private void initSearchViews() {
        if (searchButton != null) {
            searchButton.setText(getString(R.string.search));
            searchButton.setVisibility(View.VISIBLE);
        }
        if (null != keywordInput) {
            keywordInput.setHint(getString(R.string.pls_enter_keyword));
            // Puts a search key on the soft keyboard; onEditorAction below reacts only to that
            // action id and returns false for any other, so default handling goes on.
            keywordInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            keywordInput.setOnEditorActionListener(new OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        hideKeyboard(SearchUserActivity.this);
                        // Same flow as the search button: an empty keyword, as judged by
                        // StringUtils.isEmpty, shows a toast instead of searching, and the action
                        // is consumed either way.
                        keyword = keywordInput.getText().toString();
                        if (!StringUtils.isEmpty(keyword)) {
                            searchUsers(keyword, true);
                        } else {
                            showToast("请输入关键字");
                        }
                        return true;
                    }

                    return false;
                }
            });
            keywordInput.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }
    }

    /**
     * 绑定控件事件
     */
    private void bindListeners() {
        searchButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                keyword = keywordInput.getText().toString();
                if (!StringUtils.isEmpty(keyword)) {
                    searchUsers(keyword, true);
                } else {
                    showToast("请输入关键字");
                }
            }
        });

        searchListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                SearchBean searchBean = searchResults.get(position);
                // from_type 4 shows the person in a dialog after a JMessage lookup; every other
                // value opens the profile screen by user id.
                if (fromType == 4) {
                    // The IM user name is the area code, "_", then the user id; for example, area
                    // "0731" and id "42" give "0731_42". The dialog opens only when the lookup
                    // succeeds with a user.
                    JMessageClient.getUserInfo(userInfo.getAreaCode() + "_" + searchBean.getUserId(), new GetUserInfoCallback() {
                        @Override
                        public void gotResult(int i, String s, UserInfo userInfo) {
                            if (i == 0 && userInfo != null) {
                                DialogUtils.showUserDialog(SearchUserActivity.this, orgId, true, null, null, null, userInfo);
                            } else {
                                showToast("获取用户信息失败");
                            }
                        }
                    });
                } else {
                    // A null entry in the results opens nothing.
                    if (searchBean != null) {
                        UserInfoActivity.start(SearchUserActivity.this, searchBean.getUserId(),true);
                    }
                }
            }
        });
    }

    /**
     * 好友查询 1 ，班级查询 2
     */
    private void searchUsers(String name, boolean showDialog) {
        Map<String, String> map = new HashMap<>();
        UserInfoBean userInfo = UserInfoBean.getInstance(this);
        map.put("deptId", deptId);
        map.put("userId", userInfo.getUserId());
        map.put("content", name);
        map.put("type", userInfo.getLoginUserType());
        // Endpoint by from_type: 1 searches the index list and 2 searches by department and name.
        // Any other value, including the default 0 and 4, searches the organisation's users by
        // user id and name.
        String url = fromType == 1 ? ApiUrls.buildUrl("phone/findUserListInIndex", null) :
                fromType == 2 ? ApiUrls.buildUrl("phone/findUsersByDeptIdName", null) :
                        ApiUrls.buildUrl("phone/getOrgUsersListByUserIdName", null);
        // The response type follows the same choice: only from_type 1 parses
        // BaseResult.SearchListBean and reads userList, while all other values parse
        // SearchUsersResult and call getSearchBean().
        HttpUtil.postRequest(url,
                map, fromType == 1 ? new HttpUtil.DialogRequestCallback<BaseResult.SearchListBean>(currentActivity, BaseResult.SearchListBean.class) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        // A null parsed body leaves the previous results on screen.
                        if (getData() != null) {
                            searchResults = getData().userList;
                            showSearchResults();
                        }
                    }
                } : new HttpUtil.DialogRequestCallback<SearchUsersResult>(currentActivity, SearchUsersResult.class) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        // Results that arrive while the activity is finishing or already destroyed
                        // are dropped before any view is touched.
                        if (null == SearchUserActivity.this || isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (getData() != null) {
                            searchResults = getData().getSearchBean();
                            showSearchResults();
                        }

                    }
                });
    }

    private void showSearchResults() {
        // A new adapter is built on every search instead of updating the old one, so the list
        // always shows the latest searchResults.
        userListAdapter = new SearchResultAdapter(this, searchResults);
        searchListView.setAdapter(userListAdapter);
        // A null list counts as empty, so zero rows and a null result field both show the empty
        // view.
        if (searchResults != null && searchResults.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
