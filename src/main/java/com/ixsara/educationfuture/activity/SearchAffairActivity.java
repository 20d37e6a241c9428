/*
 * Searches a user's affair items by keyword and opens the one tapped. Typing non-empty text in
 * etSearch sets the keyword on AffiarListPresenter, resets to page 1 and starts a load. The
 * presenter reports back through LoadCallback (onStartLoad, onSuccess, onFailed), and showAffairs
 * fills affairAdapter. An ApplicationPresenter separately loads the user's applications into the
 * ExpandableSelectView, and picking one filters the list by client id. Tapping an affair with
 * status 0 sets it to status 1 locally, in AffairCache and through ReceiverStatusPresenter; its
 * appHome then chooses between a web page and a group lookup that opens a notice or punch screen.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.AffairListAdapter;
import com.ixsara.educationfuture.adapter.AppHomeAdapter;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.presenter.AffiarListPresenter;
import com.ixsara.educationfuture.presenter.ApplicationPresenter;
import com.ixsara.educationfuture.presenter.ReceiverStatusPresenter;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.galtalin.baselib.views.WhiteHeaderView;
import com.vondear.rxtool.i;

import java.util.List;

import jiguang.chat.activity.ClassNoticeDetailsActivity;
import jiguang.chat.activity.ParentsOrKidsPunchActivity;
import jiguang.chat.activity.PunchDetailsActivity;
import jiguang.chat.listener.SimpleTextWatcher;
import jiguang.chat.cache.AffairCache;
import jiguang.chat.decoration.SpacingItemDecoration;
import jiguang.chat.entity.AffiarListBean;
import jiguang.chat.entity.ApplicationBean;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.OrganizationInfo;
import jiguang.chat.entity.PunchBean;
import jiguang.chat.presenter.EmptyLoadCallback;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.OrganizationInfoPresenter;
import jiguang.chat.view.ExpandableSelectView;

/**
 * Serves as the item click listener of both adapters and as the LoadCallback of the affair
 * presenter created in initViews.
 */
public class SearchAffairActivity extends jiguang.chat.activity.BaseActivity<AffiarListPresenter> implements BaseQuickAdapter.OnItemClickListener, LoadCallback {
    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.rcy_affair)
    RecyclerView rcyAffair;
    @BindView(R.id.icon_search)
    ImageView iconSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.action_empty_btn)
    ImageButton actionEmptyBtn;
    @BindView(R.id.search_cancel)
    TextView searchCancel;
    @BindView(R.id.expandableSelectView)
    ExpandableSelectView expandableSelectView;
    private AppHomeAdapter applicationAdapter;
    private ReceiverStatusPresenter messagePresenter;
    /**
     * Adapter row of the last tapped affair with status 0; sendAffairMessage refreshes this row.
     */
    private int clickedPosition;
    /**
     * noticeId and appType are parsed from the tapped affair's appHome and read later inside the
     * organization callback, so they live in fields: the callback sees whatever the most recent
     * tap stored.
     */
    private String noticeId;
    private int appType;
    private OrganizationInfoPresenter organizationPresenter;
    private View emptyView;
    private View loadingView;
    private AffairListAdapter affairAdapter;
    /**
     * Page passed with every search; showAffairs replaces the list when it is 1 and appends
     * otherwise.
     */
    private int pageNo = 1;
    private UserInfoBean userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_search_affair;
    }

    @Override
    public void onSuccess(Object bean) {
        showAffairs((AffiarListBean) bean);
    }

    @Override
    protected void initViews() {
        headerView.setText(R.id.header_title, "搜索事务")
                .setOnClickListener(R.id.header_left_btn, v -> finish());
        rcyAffair.setHasFixedSize(true);
        rcyAffair.setLayoutManager(new LinearLayoutManager(this));
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(i.b(7.0F));
        spacingItemDecoration.setBottom(true);
        rcyAffair.addItemDecoration(spacingItemDecoration);
        affairAdapter = new AffairListAdapter(R.layout.affairs_item);
        affairAdapter.setOnItemClickListener(this);
        rcyAffair.setAdapter(affairAdapter);
        // Inflated without a parent so the adapter can host them as its empty view, swapped in as
        // the loading and no-result placeholders.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_layout2, null);
        loadingView = LayoutInflater.from(this).inflate(R.layout.loading_layout, null);

        ((TextView) emptyView.findViewById(R.id.no_content)).setText("搜索不到事务");
        expandableSelectView.initRecycleView(this, 4);
        // The application adapter arrives asynchronously from applicationPresenter, so toggles
        // made before it loads are ignored.
        expandableSelectView.setListener(appMsgVisible -> {
            if (applicationAdapter != null) {
                applicationAdapter.setLimitVisible(appMsgVisible);
            }
        });

        etSearch.setHint("请输入内容");
        userInfo = SharedPrefs.getInstance().getUserInfo();
        // The presenter must be set up before the text watcher is added, since any keystroke calls
        // it. Message type comes from the arguments_one extra with default 1, and status -1 is
        // passed as the filter.
        presenter = new AffiarListPresenter(this);
        presenter.setCallback(this);
        presenter.setPage(pageNo);
        presenter.setMsgType(getIntent().getIntExtra("arguments_one", 1));
        presenter.setStatus(-1);
        etSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchCancel.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                // Empty text, including after the cancel button, only hides the cancel view and
                // sends no request. Each non-empty change starts a new page-1 load, so typing
                // "abc" issues three searches.
                if (TextUtils.isEmpty(s)) return;
                presenter.setKeyWords(s.toString());
                pageNo = 1;
                presenter.setPage(pageNo);
                presenter.onStart2();
            }
        });
        ApplicationPresenter applicationPresenter = new ApplicationPresenter(this);
        applicationPresenter.setCallback(new EmptyLoadCallback() {
            @Override
            public void onSuccess(Object bean) {
                showApplications((ApplicationBean) bean);
            }

            public void showApplications(ApplicationBean bean) {
                List<ApplicationBean.ApplicationResult> result = bean.result;
                // A new adapter is built for each response and given this activity as its click
                // listener, which is how onItemClick tells selector clicks apart from affair
                // clicks.
                applicationAdapter = new AppHomeAdapter(R.layout.just_text2, result);
                applicationAdapter.setOnItemClickListener(SearchAffairActivity.this);
                expandableSelectView.setAdapter(applicationAdapter);
            }
        });
        // Requires getUserInfo to have returned a non-null user, since it is dereferenced here.
        applicationPresenter.setUserId(userInfo.getUserId());
        applicationPresenter.onStart2();
    }

    @Override
    public void onStartLoad() {
        // BaseQuickAdapter shows its empty view only while its data is empty, so the loading view
        // appears only when no rows are listed.
        affairAdapter.setEmptyView(loadingView);
    }

    public void showAffairs(AffiarListBean bean) {
        List<AffiarListBean.ResultBean> result = bean.result;
        // A missing or empty result clears the old rows so results for a previous keyword do not
        // stay visible, then shows the no-result placeholder.
        if (result == null || result.isEmpty()) {
            affairAdapter.getData().clear();
            affairAdapter.notifyDataSetChanged();
            affairAdapter.setEmptyView(emptyView);
        } else {
            if (pageNo == 1) {
                affairAdapter.setNewData(result);
            } else {
                affairAdapter.addData(result);
            }
            // Ten or more rows count as a full page and keep load-more open; fewer ends it. For
            // example 10 rows calls loadMoreComplete, 7 rows calls loadMoreEnd.
            if (result.size() >= 10) {
                affairAdapter.loadMoreComplete();
            } else {
                affairAdapter.loadMoreEnd();
            }
        }

    }

    @Override
    public void onFailed(boolean isError, String msg) {
        // Rows already shown are kept; the empty view only appears if the list is empty.
        affairAdapter.setEmptyView(emptyView);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A click in the application selector moves the selection. Every item is unmarked, the
        // clicked item is marked, and the list reloads by client id with the keyword cleared.
        if (adapter instanceof AppHomeAdapter) {
            AppHomeAdapter appHomeAdapter = (AppHomeAdapter) adapter;
            ApplicationBean.ApplicationResult temp = (ApplicationBean.ApplicationResult) adapter.getItem(position);
            for (Object item : appHomeAdapter.getData()) {
                ((ApplicationBean.ApplicationResult) item).isSelect = false;
            }
            temp.isSelect = true;
            adapter.notifyDataSetChanged();
            presenter.setKeyWords("");
            // pageNo is still 1 here, so the response replaces the list in showAffairs.
            presenter.setClientId(temp.id);
            presenter.onStart2();
            return;
        }
        // Any other adapter is affairAdapter, whose items are ResultBean.
        AffiarListBean.ResultBean temp = (AffiarListBean.ResultBean) adapter.getItem(position);
        chat(temp, position);
    }

    private void chat(AffiarListBean.ResultBean bean, int position) {
        // The status switch happens before navigation, so the row updates even when appHome is
        // empty and nothing opens.
        if (bean.status == 0) {
            clickedPosition = position;
            sendAffairMessage(bean);
        }
        String appHome = bean.appHome;
        if (!TextUtils.isEmpty(appHome)) {
            if (appHome.startsWith("http")) {//跳转web
                AppDetailActivity.startWithClientMsg(SearchAffairActivity.this, appHome, bean.clientName, bean.clientId);
            } else if (appHome.contains(",")) {
                // appHome holds "groupId,noticeId,appType"
                String[] spiltStr = appHome.split(",");
                // Example: "g7,n3,2" splits into three parts, giving appType 2 and noticeId "n3";
                // "g7,n3" gives appType 0. A third part that is not an integer makes
                // Integer.valueOf throw NumberFormatException.
                if (spiltStr.length > 2 && !TextUtils.isEmpty(spiltStr[2])) {
                    appType = Integer.valueOf(spiltStr[2]);
                } else {
                    appType = 0;
                }
                if (spiltStr.length > 1 && !TextUtils.isEmpty(spiltStr[1])) {
                    noticeId = spiltStr[1];
                } else {
                    noticeId = "";
                }
                // Created once and reused for later taps; its callback reads the appType and
                // noticeId fields at the time the response arrives.
                if (organizationPresenter == null) {
                    organizationPresenter = new OrganizationInfoPresenter(this);
                    organizationPresenter.setCallback(new OrganizationInfoPresenter.OrganizationInfoView() {
                        @Override
                        public void showLoading() {
                        }

                        @Override
                        public void showError(boolean isError, String msg) {

                        }

                        @Override
                        public void showOrganization(OrganizationInfo organizationInfo) {
                            // No screen opens when the lookup yields no result, and showLoading
                            // and showError do nothing, so a failed lookup passes silently.
                            if (organizationInfo != null && organizationInfo.result != null) {
                                ClassInfoBean.ClassInfoDetails.ClassInfo mClassInfo = new ClassInfoBean.ClassInfoDetails.ClassInfo();
                                OrganizationInfo.ResultBean resultBean = organizationInfo.result;
                                mClassInfo.groupId = resultBean.classId;
                                mClassInfo.userType = mClassInfo.getUserType(userInfo.getLoginUserType());
                                mClassInfo.groupName = resultBean.gName + resultBean.className;
                                Intent intent;
                                // appType 2 opens a punch screen keyed by noticeId: userType 2 or
                                // 3 gets ParentsOrKidsPunchActivity, any other gets
                                // PunchDetailsActivity. Every other appType opens the notice
                                // details, with arguments_three true only for userType 0.
                                if (appType == 2) {
                                    PunchBean.PunchDetails punchDetails = new PunchBean.PunchDetails();
                                    punchDetails.id = noticeId;
                                    if (mClassInfo.userType == 2 || mClassInfo.userType == 3) {
                                        intent = new Intent(SearchAffairActivity.this, ParentsOrKidsPunchActivity.class);
                                        intent.putExtra("arguments_one", punchDetails);
                                    } else {
                                        intent = new Intent(SearchAffairActivity.this, PunchDetailsActivity.class);
                                        intent.putExtra("arguments_one", punchDetails);
                                    }
                                } else {
                                    intent = new Intent(SearchAffairActivity.this, ClassNoticeDetailsActivity.class);
                                    intent.putExtra("arguments_one", noticeId);
                                    intent.putExtra("arguments_three", mClassInfo.userType == 0);
                                }
                                intent.putExtra("arguments_two", mClassInfo);
                                startActivity(intent);
                            }
                        }

                    });
                }
                // The lookup is keyed by the first part; onStart2 starts it and showOrganization
                // above opens the screen.
                organizationPresenter.setGroupId(spiltStr[0]);
                organizationPresenter.onStart2();
            }

        }
    }

    private void sendAffairMessage(AffiarListBean.ResultBean bean) {
        // The row and AffairCache are updated before the status is reported, so the list shows
        // status 1 without a reload.
        if (clickedPosition > -1) {
            bean.status = 1;
            affairAdapter.notifyItemChanged(clickedPosition);
            AffairCache.getInstance().update(bean);
        }
        // Created lazily on the first status-0 tap and reused afterwards.
        if (messagePresenter == null) {
            messagePresenter = new ReceiverStatusPresenter(this);
        }
        messagePresenter.setReceiverId(bean.msgReceiveId);
        messagePresenter.setStatus(1);
        messagePresenter.onStart2();
    }

    @OnClick(R.id.search_cancel)
    public void onViewClicked() {
        // setText(null) fires the watcher with empty text, which sends no request; the rows are
        // then cleared here directly.
        etSearch.setText(null);
        searchCancel.setVisibility(View.GONE);
        if (affairAdapter != null) {
            affairAdapter.getData().clear();
            affairAdapter.notifyDataSetChanged();
        }
    }
}
