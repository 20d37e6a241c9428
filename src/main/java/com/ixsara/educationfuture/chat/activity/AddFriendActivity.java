/*
 * Lets the user search for people by keyword and open a result's profile, or scan a code once
 * camera permission is granted. initData sets up the header, list and adapter, then initSearch
 * creates the presenter and wires the search field. A search action hands the keyword to the
 * presenter, and the outcome comes back through the LoadCallback methods below. onStartLoad shows
 * the loading overlay; onSuccess and onFailed hide it, and showSearchResult either fills the
 * adapter or shows the empty-result view. The scan button goes through checkScanPermission, and
 * either that method or onRequestPermissionsResult reaches openScanner.
 */
package com.ixsara.educationfuture.chat.activity;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.ScanerCodeActivity;
import com.ixsara.educationfuture.activity.UserDetailsActivity;
import com.ixsara.educationfuture.bean.ContactsListBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.chat.adapter.FriendsAdapter;
import com.ixsara.educationfuture.common.PermissionConstants;
import com.ixsara.educationfuture.common.ToastUtil;
import com.ixsara.educationfuture.presenter.RelatedFriendsPresenter2;
import com.ixsara.educationfuture.util.PermissionChecker;
import com.ixsara.educationfuture.util.StringUtils;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.activity.BaseActivity;
import jiguang.chat.entity.FriendsBean;
import jiguang.chat.entity.RelatedFriendsBean;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.utils.PermissionUtils;

public class AddFriendActivity extends BaseActivity<RelatedFriendsPresenter2> implements
        BaseQuickAdapter.OnItemClickListener, LoadCallback {

    @BindView(R.id.header_view)
    WhiteHeaderView headerView;

    @BindView(R.id.rcy_search_result)
    RecyclerView rcySearchResult;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.search_cancel)
    TextView searchCancel;
    @BindView(R.id.fl_loading)
    View flLoading;
    @BindView(R.id.friends_null_text)
    View nullText;

    /**
     * Holds the text of the most recent search action, and is stored even when that text is empty.
     */
    private String keyword;
    private FriendsAdapter adapter;
    private List<ContactsListBean> contacts = new ArrayList<>();

    /**
     * Created on the first tap of the scan button and reused on later taps.
     */
    private PermissionChecker permissionHelper;
    private UserInfoBean userInfo;

    @Override
    protected int getLayoutResId() {
        return R.layout.add_message_new_friend_lay;
    }

    @Override
    protected void initData() {
        // openScanner reads the user id from this object to decide whether the scanner may open.
        userInfo = UserInfoBean.getInstance(this);
        headerView.setText(R.id.header_title, R.string.add_friends)
                .setImageResource(R.id.header_right_btn, R.drawable.scan_black)
                .setVisible(R.id.header_right_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_right_btn, v -> checkScanPermission())
                .setOnClickListener(R.id.header_left_btn, v -> finish());
        etSearch.setHint("请输入用户名/手机号/登录名");
        rcySearchResult.setLayoutManager(new LinearLayoutManager(this));
        rcySearchResult.setHasFixedSize(true);
        // Rows must hold FriendsBean items, because onItemClick casts the clicked item to that
        // type.
        adapter=new FriendsAdapter(R.layout.user_item);
        adapter.setOnItemClickListener(this);
        rcySearchResult.setAdapter(adapter);
        initSearch();
    }

    private void initSearch() {
        // The presenter only exists once initData has run. Registering this activity as its
        // callback sends search progress and results to onStartLoad, onSuccess and onFailed.
        presenter = new RelatedFriendsPresenter2(this);
        presenter.setCallback(this);
        etSearch.setOnEditorActionListener((textView, i, keyEvent) -> {
            // Any other editor action returns false, so the default handling still applies. The
            // null check keeps the key code from being read when no key event comes with the
            // action.
            if (i != EditorInfo.IME_ACTION_SEARCH && (keyEvent == null || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                return false;
            }
            keyword = etSearch.getText().toString();
            if (!StringUtils.isEmpty(keyword)) {
                // 清除上次的搜索结果
                if(adapter != null) {
                    adapter.setNewData(null);
                }
                // The empty view is hidden here and shown again only when showSearchResult
                // receives no items.
                nullText.setVisibility(View.GONE);
                presenter.setKeywords(keyword);
                presenter.onStart2();
            } else {
                ToastUtils.show("请输入关键字");
            }
            // Returns true whether or not a keyword was entered, so the action is consumed in both
            // cases.
            return true;
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The cancel button is visible only while the field holds at least one character.
                searchCancel.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void checkScanPermission() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionChecker(this);
        }
        // Below Android M, permissions are granted at install time, so the scanner opens without a
        // runtime request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionHelper.lacksPermissions(PermissionConstants.CAMERA_PERMISSIONS)) {
                // The request code 10 must match the value that onRequestPermissionsResult checks.
                ActivityCompat.requestPermissions(this, PermissionConstants.CAMERA_PERMISSIONS, 10);
            } else {
                openScanner();
            }
        } else {
            openScanner();
        }
    }

    private void openScanner() {
        // A non-empty user id is required; without one, only a toast is shown and the scanner does
        // not open.
        if(!StringUtils.isEmpty(userInfo.getUserId())) {
            Intent intent = new Intent(this, ScanerCodeActivity.class);
            startActivity(intent);
            // This activity closes after the scanner starts, so going back from the scanner does
            // not return to this search screen.
            finish();
        } else {
            ToastUtil.showToast(this, "用户未登录");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The scanner opens only when the request code is 10 and PermissionUtils reports the grant
        // results as granted; any other result shows the denial toast.
        if (requestCode == 10 && PermissionUtils.isGranted(grantResults)) {
            openScanner();
        } else {
            ToastUtils.show("您拒绝了授予调用相机的权限！");
        }
    }

    @OnClick(R.id.search_cancel)
    public void onViewClicked() {
        // Clearing the text also fires the text watcher, which hides the button too.
        etSearch.setText(null);
        searchCancel.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
       // Opens the profile of the clicked FriendsBean, using its id.
       UserDetailsActivity.start(this, ((FriendsBean)adapter.getItem(position)).id,false);
    }

    @Override
    public void onStartLoad() {
        flLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(Object response) {
        showSearchResult((RelatedFriendsBean) response);
    }

    @Override
    public void onFailed(boolean flag, String message) {
        // The overlay is hidden on every failure, but the message is shown only when flag is true.
        flLoading.setVisibility(View.GONE);
        if(flag) {
            ToastUtils.show(message);
        }
    }

    public void showSearchResult(RelatedFriendsBean item) {
        //显示搜索结果
        flLoading.setVisibility(View.GONE);
        // A null or empty result shows the empty view. The adapter stays empty because it was
        // cleared when the search started.
        List<FriendsBean> list = item.result;
        if (list != null && !list.isEmpty()) {
            adapter.setNewData(list);
        } else {
            nullText.setVisibility(View.VISIBLE);
        }
    }

}
