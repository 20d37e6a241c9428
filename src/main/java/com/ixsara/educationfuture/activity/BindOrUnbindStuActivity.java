/*
 * Shows the students linked to the current user. FriendPresenter.onStart2 fetches the list, and
 * the reply returns through this activity's LoadCallback methods into showBindedStudents. The
 * bind-new button opens BindStudentActivity, and a sticky EmptyBean on EventBus starts a new
 * query. A child click in a row sends an unbind request through its own StudentQueryPresenter and
 * removes that row on success. EventBus registration starts in initPresenter and ends in
 * onDestroy.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.FriendBindAdapter;
import com.ixsara.educationfuture.bean.EmptyBean;
import com.ixsara.educationfuture.presenter.StudentQueryPresenter;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;

import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.entity.FriendsBean;
import jiguang.chat.entity.RelatedFriendsBean;
import jiguang.chat.presenter.FriendPresenter;
import jiguang.chat.presenter.LoadCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindOrUnbindStuActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, LoadCallback {

    @BindView(R.id.rcy_binded_stu)
    RecyclerView rcyBindedStu;
    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    Unbinder unbinder;

    FriendBindAdapter adapter;
    private FriendPresenter friendPresenter;
    private StudentQueryPresenter unbindPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_or_unbind_stu);
        // Views are bound and set up before the presenter starts, so its reply finds the list view
        // in place.
        unbinder = ButterKnife.bind(this);
        initView();
        initPresenter();
    }

    private void initPresenter() {
        friendPresenter = new FriendPresenter();
        friendPresenter.setCallback(this);
        // friendPresenter is assigned before registering, because registering delivers any stored
        // sticky EmptyBean at once and onEvent calls the presenter. Such an event starts a second
        // query.
        friendPresenter.onStart2();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void initView() {
        rcyBindedStu.setLayoutManager(new LinearLayoutManager(this));
        headerView.setText(R.id.header_title, "学生绑定")
                .setOnClickListener(R.id.header_left_btn, v -> finish());
    }

    @OnClick(R.id.bind_new_stu)
    public void onViewClicked() {
        startActivity(new Intent(this, BindStudentActivity.class));
    }


    @Override
    public void onSuccess(Object object) {
        showBindedStudents((RelatedFriendsBean) object);
    }

    @Override
    public void onFailed(boolean show, String msg) {
        // A toast appears only when the presenter asks for it.
        if (show) ToastUtils.show(msg);
    }

    @Override
    public void onStartLoad() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on a background thread whenever an EmptyBean is posted, and also on registration if one
     * was posted earlier.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onEvent(EmptyBean emptyBean) {
        friendPresenter.onStart2();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Any child click the adapter reports in a row starts an unbind for that row's student.
        final FriendsBean student = (FriendsBean) this.adapter.getData().get(position);
        // Each tap gets its own presenter and callback, so each reply removes the row it was sent for.
        unbindPresenter = new StudentQueryPresenter();
        unbindPresenter.setCallback(new LoadCallback() {

            @Override
            public void onSuccess(Object object) {
                onUnbindSuccess((CommonBooleanRespones) object);
            }

            public void onUnbindSuccess(CommonBooleanRespones bean) {
                // The row is looked up with indexOf when the reply arrives, because earlier
                // removals or a refreshed list may have moved it. If it is no longer there, the
                // index is -1 and nothing is removed.
                int index = BindOrUnbindStuActivity.this.adapter.getData().indexOf(student);
                if (index >= 0) {
                    BindOrUnbindStuActivity.this.adapter.remove(index);
                }
                ToastUtils.showError("解绑成功");
            }

            @Override
            public void onFailed(boolean show, String msg) {
                if (show) ToastUtils.show(msg);
            }

            @Override
            public void onStartLoad() {

            }
        });
        unbindPresenter.setStudentId(student.id);
        unbindPresenter.onStart2();
    }


    public void showBindedStudents(RelatedFriendsBean list) {
        // The first reply creates the adapter and makes this activity its child-click listener;
        // later replies only replace the data.
        if (adapter == null) {
            adapter = new FriendBindAdapter(R.layout.binded_stu_item, list.result);
            adapter.setOnItemChildClickListener(this);
            rcyBindedStu.setAdapter(adapter);
        } else {
            adapter.setNewData(list.result);
        }
    }
}
