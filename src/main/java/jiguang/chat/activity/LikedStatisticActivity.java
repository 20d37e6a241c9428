/*
 * Shows a paged list of the users who liked an item whose id arrives in the "arguments_one" extra.
 * onRedirect sets up the header and the RecyclerView, connects the adapter's load-more to the
 * loader, then requests the first page, with the activity as the loader's callback. pageIndex is
 * shared state: it limits the loading and empty views to page 1, chooses between replacing and
 * appending data, and advances only when a full page arrives.
 */
package jiguang.chat.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.galtalin.baselib.views.WhiteHeaderView;
import com.vondear.rxtool.i;

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.adapter.LikedUserAdapter;
import jiguang.chat.decoration.SpacingItemDecoration;
import jiguang.chat.entity.LikedBean;
import jiguang.chat.presenter.LikedListLoader;
import jiguang.chat.presenter.LoadCallback;

public class LikedStatisticActivity extends BaseActivity<LikedListLoader> implements LoadCallback{
    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.rcy_user)
    RecyclerView rcyUser;
    private LikedUserAdapter adapter;
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_liked_statistic;
    }

    @Override
    protected void onRedirect() {
        headerView.setText(R.id.header_title, "点赞统计")
                .setOnClickListener(R.id.header_left_btn, v -> finish());
        final String thingId = getIntent().getStringExtra("arguments_one");
        rcyUser.setLayoutManager(new LinearLayoutManager(this));
        SpacingItemDecoration decoration = new SpacingItemDecoration(
                i.b(0.5f));
        decoration.setBottom(true);
        rcyUser.addItemDecoration(decoration);
        adapter = new LikedUserAdapter(R.layout.liked_user_item);
        // The lambda reads the presenter field when it fires, so it uses the loader assigned a few
        // lines below.
        adapter.setOnLoadMoreListener(() -> {
            presenter.setPageNum(pageIndex);
            presenter.onStart2();
        }, rcyUser);
        rcyUser.setAdapter(adapter);
        presenter = new LikedListLoader(this);
        presenter.setCallback(this);
        presenter.setPageNum(pageIndex);
        presenter.setThingId(thingId);
        presenter.onStart2();
    }

    @Override
    public void onStartLoad() {
        // Later pages rely on the adapter's own load-more footer instead of the full-screen
        // loading view.
        if (pageIndex == 1){
            showLoadingView();
        }
    }

    @Override
    public void onSuccess(Object response) {
        LikedBean likedBean = (LikedBean) response;
        showLikedList(likedBean);
    }

    @Override
    public void onFailed(boolean showError, String resultMsg) {
        // The empty view is shown on failure only for the first page.
        if (pageIndex == 1){
            showEmptyView();
        }
        if (adapter != null){
            adapter.loadMoreFail();
        }
    }

    //步骤方法，更新列表等
    public void showLikedList(LikedBean likedBean) {
        List<LikedBean.LikedUser> userList = likedBean.result;
        if (userList.isEmpty()){
            setEmptyText("暂无点赞用户！");
            if (pageIndex == 1){
                showEmptyView();
            }else {
                adapter.loadMoreEnd();
            }
        }else{
            showContentView();
        }
        // Page 1 replaces the adapter data, so a reload from the start clears the earlier rows;
        // later pages append.
        if (pageIndex == 1){
            adapter.setNewData(userList);
        }else {
            adapter.addData(userList);
        }

        // A full page means more may follow. Example: with pageSize 10, 10 rows move pageIndex to
        // 2 and re-enable load-more; 7 rows end paging.
        if (userList.size() >= LikedListLoader.pageSize){
            pageIndex++;
            adapter.loadMoreComplete();
        }else{
            adapter.loadMoreEnd();
        }
    }

    /**
     * 重新请求点赞列表
     */
    @Override
    protected void requestLikedList(){
        // Repeats the request for the current pageIndex without resetting it to 1.
        presenter.onStart2();
    }
}
