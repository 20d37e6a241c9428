/*
 * Pages through the images for a cgId using GroupResourcePresenter and shows them in a
 * PictureGridAdapter. When the screen is editable, the user can switch to a selection mode and
 * delete the checked images through WorkgroupResourceDeletePresenter. The "arguments_one" and
 * "arguments_two" extras set the presenter up once in onCreate. page is the zero-based offset
 * shared by the load-more listener and onResourcesLoaded, and onResourcesLoaded lowers it after a
 * failed or short page. The right header button's label doubles as the selection-mode state.
 */
package com.ixsara.educationfuture.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.PictureGridAdapter;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.ixsara.educationfuture.bean.NoticeListResponse;
import com.ixsara.educationfuture.presenter.GroupResourcePresenter;
import com.ixsara.educationfuture.presenter.WorkgroupResourceDeletePresenter;
import com.galtalin.baselib.views.HeaderView;

import java.util.List;

import jiguang.chat.utils.ToastUtils;

public class GalleryActivity extends BaseActivity implements WorkgroupResourceDeletePresenter.OnResourceDeletedListener, GroupResourcePresenter.ResourceCallback {
    private String tag = getClass().getSimpleName();
    @BindView(R.id.header_view)
    HeaderView headerView;
    @BindView(R.id.rcy_gallery)
    RecyclerView rcyGallery;
    @BindView(R.id.reomve_icon)
    TextView reomveIcon;
    private PictureGridAdapter adapter;
    /**
     * Zero-based page offset. The load-more listener raises it and onResourcesLoaded may lower it
     * again.
     */
    private int page;
    private GroupResourcePresenter presenter;
    private Unbinder unbinder;
    private WorkgroupResourceDeletePresenter deletePresenter;
    /**
     * Read from "arguments_two" (default false). It controls whether the "选择" button is shown and
     * is also passed to the presenter and adapter.
     */
    private boolean editable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);

        unbinder = ButterKnife.bind(this);
        initPageData();
        initHeader();


    }

    private void initPageData() {
        String cgId = getIntent().getStringExtra("arguments_one");
        editable = getIntent().getBooleanExtra("arguments_two", false);
        presenter = new GroupResourcePresenter(this, editable);
        presenter.setCallback(this);
        presenter.setCgId(cgId);
        // The first request always uses offset 0.
        presenter.setOffset(page);
        presenter.loadResources();
    }

    private void initHeader() {
        headerView.setText(R.id.header_title, "图片库")
                .setVisible(R.id.header_right_txt_btn, editable ? View.VISIBLE : View.GONE)
                .setText(R.id.header_right_txt_btn, "选择")
                .setOnClickListener(R.id.header_right_txt_btn, view -> {
                    toggleSelectMode();
                })
                .setOnClickListener(R.id.header_left_btn, view -> {
                    finish();
                });
        //先设置layoutManager
        rcyGallery.setLayoutManager(new LinearLayoutManager(this));
    }
    private void toggleSelectMode() {
        // There is no separate flag: selection mode is entered exactly when the label currently
        // reads "选择". Label changes here and in onResourceDeleted must stay in step with this
        // comparison.
        boolean showMode = "选择".equals(headerView.getRightTxtBtn().getText().toString());
        setAdapterModes(showMode, true);
        if (showMode) {
            headerView.setText(R.id.header_right_txt_btn, "取消");
            reomveIcon.setVisibility(View.VISIBLE);
        } else {
            headerView.setText(R.id.header_right_txt_btn, "选择");
            reomveIcon.setVisibility(View.GONE);
        }
    }
    /**
     * Does nothing until the first page has created the adapter.
     */
    private void setAdapterModes(boolean removeMode, boolean refresh) {
        if (adapter != null) {
            adapter.setShowCheckBox(removeMode);
            adapter.refreshSelection(refresh);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onResourcesLoaded(NoticeListResponse response) {
        // A failed first page only shows a toast. A failed later page undoes the increment from
        // load-more, so the next attempt asks for the same offset.
        if (response == null || !response.sign) {
            ToastUtils.makeToast(this, "列表获取失败");
            if (page > 0 && adapter != null) {
                page--;
                adapter.loadMoreFail();
            }
        } else if (response.sign) {
            // Page 0 creates the adapter and its load-more listener on the first load, and
            // replaces the data on later page-0 results.
            if (page == 0) {
                if (adapter == null) {
                    adapter = new PictureGridAdapter(R.layout.gallery_item, response.data, editable);
                    adapter.setEnableLoadMore(true);
                    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            // Pre-increments, so the request uses the new offset; from page 0 it
                            // asks for page 1.
                            presenter.setOffset(++page);
                            presenter.loadResources();
                        }
                    }, rcyGallery);
                    rcyGallery.setAdapter(adapter);
                } else {
                    adapter.setNewData(response.data);
                }
            } else {
                adapter.addData(response.data);
            }
            // Fewer than 8 items marks the last page and ends load-more, and page is stepped back
            // by one. For example, page 2 with 5 items leaves page at 1.
            if (response.data.size() < 8) {
                if (page > 0)
                    page--;
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
        }
    }
    @OnClick(R.id.reomve_icon)
    public void onViewClicked() {
        // Joins the selected paths with commas, so ["a","b","c"] becomes "a,b,c" and ["a"] stays
        // "a". The delete presenter is created once and then reused.
        List selectedPaths = adapter != null ? adapter.getSelectedPaths() : null;
        if (selectedPaths != null && !selectedPaths.isEmpty()) {
            String str="";
            for (int i = 0; i < selectedPaths.size(); i++) {
                if (i==selectedPaths.size()-1){
                    str+=(String) selectedPaths.get(i);
                }else {
                    str+=(String) selectedPaths.get(i)+",";
                }
            }
            if (deletePresenter == null) {
                deletePresenter = new WorkgroupResourceDeletePresenter(this);
                deletePresenter.setListener(this);
            }
            deletePresenter.setId(str);
            deletePresenter.deleteResource();
            return;
        }
        // Reached when no adapter exists yet or nothing is selected.
        com.galtalin.baselib.views.ToastUtils.showError("请选择需要删除的图片");
    }

    @Override
    public void onResourceDeleted(BaseResponse2 response) {
        // Success only leaves selection mode: the label goes back to "选择", the icon is hidden, and
        // the adapter is called without refresh. The list itself is not reloaded here.
        if (response == null) {
            com.galtalin.baselib.views.ToastUtils.showError("删除失败");
        } else if (!response.sign) {
            com.galtalin.baselib.views.ToastUtils.showError(response.msg);
        } else if (response.sign) {
            com.galtalin.baselib.views.ToastUtils.showSuccess("删除成功");
            headerView.setText(R.id.header_right_txt_btn, "选择");
            reomveIcon.setVisibility(View.GONE);
            setAdapterModes(false,false);
        }
    }
}
