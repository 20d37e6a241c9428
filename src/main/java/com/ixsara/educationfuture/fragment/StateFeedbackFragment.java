package com.ixsara.educationfuture.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.MemberTextAdapter;
import com.ixsara.educationfuture.bean.FeedbackResponse;
import com.ixsara.educationfuture.presenter.NoticeReadListPresenter;

import jiguang.chat.activity.fragment.FragmentBaseV4Loading;

/**
 * 反馈状态成员列表
 */

public class StateFeedbackFragment extends FragmentBaseV4Loading implements NoticeReadListPresenter.ReadListCallback {

    @BindView(R.id.rcy_members)
    RecyclerView rcyMembers;
    private int feedbackType;
    private String subjectId;
    private NoticeReadListPresenter presenter;
    private boolean readOnly;
    private MemberTextAdapter memberAdapter;
    // the page's first list, when it arrives before the page's view (the host asks in its onCreate)
    private FeedbackResponse pending;
    private final String tag = getClass().getSimpleName();

    @Override
    protected void lazyLoad() {

    }

    /**
     * Stores type, notice id and readOnly under the keys that setArguments reads back.
     */
    public static StateFeedbackFragment newInstance(String noticeId, int type, boolean readOnly) {
        StateFeedbackFragment feedbackFragment = new StateFeedbackFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("arguments_one", type);
        bundle.putString("arguments_two", noticeId);
        bundle.putBoolean("arguments_three", readOnly);
        feedbackFragment.setArguments(bundle);
        return feedbackFragment;
    }

    /**
     * Copies the fields as soon as arguments are set, so args must not be null. A missing type
     * reads as 0.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        feedbackType = args.getInt("arguments_one");
        subjectId = args.getString("arguments_two");
        readOnly = args.getBoolean("arguments_three");
    }


    /**
     * Does nothing once loaded. readOnly is fixed when the presenter is first created, and later
     * values are not passed on.
     */
    public void loadData() {
        if (isDataLoaded())
            return;
        if (presenter == null) {
            presenter = new NoticeReadListPresenter(getActivity(), readOnly);
            presenter.setCallback(this);
        }
        presenter.setReadState(feedbackType);
        presenter.setNoticeId(subjectId);
        presenter.loadReadList();
    }

    @Override
    public void onResult(FeedbackResponse data) {
        // A null response is ignored. Only a response with sign true marks the data loaded, so a
        // failed load can be tried again.
        if (data == null) return;
        if (data.sign) {
            setDataLoaded(true);

            if (rcyMembers == null) {
                pending = data;
            } else if (memberAdapter == null) {
                memberAdapter = new MemberTextAdapter(R.layout.round_imag_just_text, data.data);
                rcyMembers.setAdapter(memberAdapter);
            } else {
                memberAdapter.setNewData(data.data);
            }
        }
    }

    @Override
    protected void initData() {
        setUserVisibleHint(true);
        // The layout manager is set here. The adapter is attached only when the first list
        // arrives.
        rcyMembers.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (pending != null) {
            onResult(pending);
            pending = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_state_feedback;
    }
}
