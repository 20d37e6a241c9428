/*
 * Uploads one file as a notice resource to either the work-group or the class-group endpoint, and
 * forwards success, failure and progress to a BaseViewModel. It gets the view model from
 * onDataLoaded, the item position from setPage and the file from setFile. load uses all three, so
 * they need to be set before it runs.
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

public class NoticeResourceUploader implements PagedView<BaseViewModel> {
    private Context context;
    /**
     * Chosen at construction: true routes the upload to the work-group endpoint and false to the
     * class-group endpoint.
     */
    private boolean workGroup;
    /**
     * Echoed back with every callback so the view model can match progress and results to the
     * right item.
     */
    private int position;
    private BaseViewModel viewModel;

    public void setFile(File file) {
        this.file = file;

    }

    /**
     * Set through setFile above and uploaded under the form field name files.
     */
    private File file;

    public NoticeResourceUploader(Context context, boolean workGroup) {
        this.context = context;
        this.workGroup = workGroup;
    }


    @Override
    public void onDataLoaded(BaseViewModel data) {
        this.viewModel = data;
    }


    @Override
    public void load() {
        String url = ApiUrls.buildUrl(workGroup ? "phone/imworkgroupres/noticeres" : "phone/imclasscroupres/noticeres", null);

        // No extra parameters are sent. Each callback passes the stored position along to the view
        // model.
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
     * Page size does not apply to a single-file upload, so this method does nothing.
     */
    @Override
    public void setPageSize(int size) {

    }

    @Override
    public void setPage(int page) {
        this.position = page;
    }
}
