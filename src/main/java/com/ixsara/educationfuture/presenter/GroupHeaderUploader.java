/*
 * Uploads one file as a group header to either the work-group or the class-group endpoint, and
 * forwards success, failure and progress to a BaseViewModel. It fills the PagedView contract as
 * follows: onDataLoaded supplies the view model, setPage supplies the position that every callback
 * echoes back, and setFile supplies the file. load uses all three, so they must be set before it
 * runs.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.lidroid.xutils.exception.HttpException;
import com.galtalin.baselib.callback.UploadCallback;

import java.io.File;

import jiguang.chat.model.BaseViewModel;
import jiguang.chat.network.HttpUtil;
import jiguang.chat.presenter.PagedView;

public class GroupHeaderUploader implements PagedView<BaseViewModel> {
    private Context context;
    /**
     * Fixed at construction: true selects the work-group endpoint and false the class-group
     * endpoint.
     */
    private boolean workGroup;
    /**
     * Set through setPage and passed unchanged to every view-model callback, so the receiver can
     * tell which item the upload belongs to.
     */
    private int position;
    private BaseViewModel viewModel;
    private File file;

    public GroupHeaderUploader(Context context, boolean workGroup) {
        this.context = context;
        this.workGroup = workGroup;
    }


    @Override
    public void onDataLoaded(BaseViewModel data) {
        this.viewModel = data;
    }

    @Override
    public void load() {
        String url = ApiUrls.buildUrl(workGroup ? "phone/imworkcrouphead/workHeader" : "phone/imclasscrouphead/classHeader", null);

        // No extra parameters are sent; the file goes under the form field name files.
        HttpUtil.uploadFile(url, null, new UploadCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                viewModel.onSuccess(responseInfo, position);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                viewModel.onFailure(error, msg, position);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                viewModel.onLoading(total, current, isUploading, position);
            }
        }, file, "files");

    }

    /**
     * Page size has no meaning for a single upload, so this method does nothing.
     */
    @Override
    public void setPageSize(int size) {

    }

    @Override
    public void setPage(int page) {
        this.position = page;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
