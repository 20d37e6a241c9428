package jiguang.chat.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtalin.baselib.views.ToastUtils;
import com.vondear.rxtool.g;

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.activity.PunchDetailsActivity;
import jiguang.chat.activity.RankingActivity;
import jiguang.chat.activity.StudentClockInRecordActivity;
import jiguang.chat.adapter.PunchRankingAdapter;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.PunchRankingBean;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.PunchRankingLoader;

/**
 * Loads its own ranking through PunchRankingLoader and receives the results through LoadCallback.
 */
public class PunchRankingFragment extends
        FragmentBaseV4Loading<PunchRankingLoader> implements
        BaseQuickAdapter.OnItemClickListener, LoadCallback {
    @BindView(R.id.rcy_punch_user)
    RecyclerView rcyPunchUser;

    private String className = getClass().getSimpleName();

    private PunchRankingAdapter adapter;
    private String taskId;
    private String courseId;
    private String rankingType;
    private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;

    @Override
    public void onSuccess(Object data) {
        showRanking((PunchRankingBean) data);
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    protected void lazyLoad() {
        // Loads only once; later visibility changes stop here.
        if (isDataLoaded()) {
            return;
        }
        // Requires arguments carrying these keys; without arguments this fails.
        Bundle bundle = getArguments();

        taskId = bundle.getString("arguments_one");
        courseId = bundle.getString("arguments_two");
        rankingType = bundle.getString("arguments_seven");
        classInfo = bundle.getParcelable("arguments_three");

        // The loader is kept in presenter so onRetry can reuse it and onDestroy can release it if
        // it is an MvpView.
        presenter = new PunchRankingLoader(getActivity());
        presenter.setCallback(this);
        presenter.setGroupId(courseId);
        presenter.setPunchId(taskId);
        presenter.onStart2();
    }

    @Override
    protected void initData() {
        super.initData();
        // 触发懒加载
        setUserVisibleHint(true);

        rcyPunchUser.setHasFixedSize(true);
        rcyPunchUser.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PunchRankingAdapter(R.layout.punch_ranking_item);
        adapter.setOnItemClickListener(this);
        rcyPunchUser.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_punch_ranking;
    }

    @Override
    public void onStartLoad() {
        updateHeight();
        showLoading3();
    }

    private void updateHeight() {
        // 状态页高度为屏幕高度的 1/2.5
        double height = g.a(getActivity()) / 2.5;
        // The fixed height applies only inside PunchDetailsActivity. Example: 1920 / 2.5 gives
        // 768.
        setFixedHeight(getActivity() instanceof PunchDetailsActivity,
                (int) height);
    }


    public void showRanking(PunchRankingBean data) {
        setDataLoaded(true);
        updateHeight();
        List<PunchRankingBean.PunchUserDetails> results = data.result;

        // On an empty result the adapter is left untouched, so earlier rows are not cleared.
        if (results == null || results.isEmpty()) {
            setEmptyText("当前打卡任务还没有排名！");
            showEmpty();
        } else {
            showContent();
            adapter.setNewData(results);
        }
    }

    /**
     * Failure pages always use the fixed height, whatever the host activity.
     */
    @Override
    public void onFailed(boolean network, String desc) {
        // 状态页高度为屏幕高度的 1/2.5
        setFixedHeight(true, (int) (g.a(getActivity()) / 2.5));
        // A toast appears only when network is true; the error page is shown in every case.
        if (network) {
            ToastUtils.show(desc);
        }
        showError();
    }

    @Override
    protected void onRetry() {
        // Retries with the loader and ids set by the last lazyLoad.
        presenter.onStart2();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        PunchRankingBean.PunchUserDetails details =
                (PunchRankingBean.PunchUserDetails) adapter.getItem(position);
        Intent intent = new Intent(getActivity(), StudentClockInRecordActivity.class);
        intent.putExtra("arguments_one", classInfo);
        intent.putExtra("arguments_two", taskId);
        intent.putExtra("arguments_three", details);
        intent.putExtra("arguments_four", rankingType);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying this fragment inside RankingActivity also finishes that activity.
        if (getActivity() != null && getActivity() instanceof RankingActivity) {
            getActivity().finish();
        }
    }
}
