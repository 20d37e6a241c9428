/*
 * Lists the files of one class group page by page and opens each file according to its type.
 * initViews reads the class info from the arguments. lazyLoad builds the ClassFilePresenter for
 * that group and requests page one, and initData wires the list and its load-more trigger to the
 * same presenter. onFilesLoaded fills or extends the adapter and advances pageIndex only after a
 * full page. onFailed and onStartLoad branch on pageIndex, so page one uses the full-screen states
 * and later pages use the adapter's load-more footer.
 */
package com.ixsara.educationfuture.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.educationfuture.R;
import com.ixsara.route.Router;
import com.galtalin.baselib.views.ToastUtils;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import jiguang.chat.activity.CustomVideoPlayer;
import jiguang.chat.activity.fragment.FragmentBaseV4Loading;
import jiguang.chat.adapter.ClassFilesAdapter;
import jiguang.chat.entity.ClassFileBean;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.FileInfo;
import jiguang.chat.entity.PhotoBean;
import jiguang.chat.presenter.ClassFilePresenter;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;
import jiguang.chat.utils.PhoneUtils;

public class OragnFileFragment extends FragmentBaseV4Loading<ClassFilePresenter> implements BaseQuickAdapter.OnItemClickListener, LoadCallback {

    @BindView(R.id.rcy_file_list)
    RecyclerView rcyFileList;
    private ClassFilesAdapter adapter;
    /**
     * Next page to request; starts at 1 and is only incremented in onFilesLoaded.
     */
    private int pageIndex = 1;
    private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;
    /**
     * Reused on every image tap: it is cleared, given just the tapped photo, and passed to the
     * viewer as the path extra.
     */
    private Queue<PhotoBean> photoQueue = new LinkedList<>();

    @Override
    public void onSuccess(Object params) {
        onFilesLoaded((ClassFileBean) params);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_oragn_file;
    }

    @Override
    public void initViews() {
        super.initViews();
        Bundle arguments = getArguments();
        // Without arguments, classInfo stays null and lazyLoad never requests data.
        if (arguments == null){
            return;
        }
        classInfo = arguments.getParcelable("arguments_one");
    }

    @Override
    protected void initData() {
        // Skips rebuilding the list once a page has been shown.
        if (isDataLoaded()) {
            return;
        }
        setUserVisibleHint(true);
        rcyFileList.setHasFixedSize(true);
        rcyFileList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ClassFilesAdapter(R.layout.class_file);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load more asks the presenter created in lazyLoad for the current pageIndex,
                // which onFilesLoaded has already advanced.
                presenter.setPage(pageIndex);
                presenter.onStart2();
            }
        }, rcyFileList);
        rcyFileList.setAdapter(adapter);
    }

    @Override
    protected void lazyLoad() {
        // Nothing is requested when there is no group to load or the data is already loaded.
        if (classInfo == null || isDataLoaded()) {
            return;
        }
        // The presenter is created here, not in initData, so load-more depends on this method
        // having run first.
        presenter = new ClassFilePresenter(getActivity());
        presenter.setGroupId(classInfo.groupId);
        presenter.setPage(pageIndex);
        presenter.setCallback(this);
        presenter.onStart2();
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        ClassFileBean.ClassFileBeanItem item = (ClassFileBean.ClassFileBeanItem) baseQuickAdapter.getItem(i);
        if (item == null) {
            return;
        }
        // The fileType string chooses the handler: image, audio, video, or any other type, which
        // is opened by name and id.
        if ("image".equals(item.fileType)) {
            photoQueue.clear();
            PhotoBean photoBean = new PhotoBean();
            photoBean.setPath(ImageUrlHelper.getFullUrl(item.fileUrl));
            photoQueue.add(photoBean);
            Router.getInstance().buildRequest("huanet://www.huanet.cn/lemon/photo_view").withSerializable("path", (Serializable) photoQueue).withBoolean("isDownloadAvalibale", true).withInt("position", 1).navigate(getActivity());
        } else if ("audio".equals(item.fileType)) {
            // Audio with an empty URL is ignored.
            if (!TextUtils.isEmpty(item.fileUrl)) {
                PhoneUtils.playAudio(getActivity(), ImageUrlHelper.getFullUrl(item.fileUrl));
            }
        } else if ("video".equals(item.fileType)) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.fileUrl = ImageUrlHelper.getFullUrl(item.fileUrl);
            fileInfo.fileName = item.fileName;
            CustomVideoPlayer.start(getActivity(), fileInfo);
        } else {
            PhoneUtils.openFile(getActivity(), item.fileName, item.id);
        }
    }

    @Override
    public void onStartLoad() {
        // Only the first page shows the full-screen loading state; later pages rely on the list
        // footer.
        if (pageIndex == 1) {
            showLoading3();
        }
    }


    public void onFilesLoaded(ClassFileBean param) {
        List<ClassFileBean.ClassFileBeanItem> result = param.result;
        // A null or empty result on page one shows the empty view; on later pages it ends
        // load-more and keeps the list visible.
        if (result == null || result.isEmpty()) {
            setEmptyText("暂无文件");
            if (pageIndex == 1) {
                showEmpty();
            } else {
                showContent();
                adapter.loadMoreEnd();
            }
            return;
        }
        showContent();
        // Marking the data as loaded stops lazyLoad and initData from repeating their setup.
        setDataLoaded(true);
        if (pageIndex == 1) {
            adapter.setNewData(result);
        } else {
            adapter.addData(result);
        }
        // A full page means more may follow: if pageSize were 20, a result of 20 items moves
        // pageIndex from 1 to 2 and keeps load-more on, while a result of 7 items ends it.
        if (result.size() >= ClassFilePresenter.pageSize) {
            pageIndex++;
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }

    }

    @Override
    public void onFailed(boolean dialog, String msg) {
        // A failed first page shows the error view; a failed later page leaves pageIndex
        // unchanged, so the next load-more asks for the same page again.
        if (pageIndex == 1) {
            showError();
        } else {
            adapter.loadMoreFail();
        }
        if (dialog)
            ToastUtils.show(msg);
    }
}
