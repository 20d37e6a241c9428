/*
 * Uploads one file under the field name "files" through HttpUtil, along with the stored user's ID.
 * It reuses the PagedView interface for this. onDataLoaded registers the BaseViewModel that
 * receives the upload events. setPage sets an index that is echoed back with every success,
 * failure and progress event. Call setFile, setUrl, onDataLoaded and setPage before load, since
 * load reads all four.
 */
package jiguang.chat.presenter;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.galtalin.baselib.callback.UploadCallback;

import jiguang.chat.config.ApiUrl;
import jiguang.chat.model.BaseViewModel;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.network.HttpUtil;
import jiguang.chat.utils.UserInfoHelper;

public class UploadFilePresenter implements PagedView<BaseViewModel> {

    private Context context;
    private BaseViewModel view;
    /**
     * This index is passed back with each event so the receiver can tell which upload reported.
     * Example: after setPage(3), a finished upload calls view.onSuccess(response, 3).
     */
    private int position;

    private File file;
    private String url;

    public void setFile(File file) {
        this.file = file;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public UploadFilePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void onDataLoaded(BaseViewModel data) {
        this.view = data;
    }

    @Override
    public void load() {
        // The local url shadows the field. this.url is the path set through setUrl, and buildUrl
        // turns it into the full address.
        String url = ApiUrl.buildUrl(this.url);
        UserInfoBean me = UserInfoHelper.getInstance(context).getUserInfo();
        Map<String ,String > params = new HashMap<>();
        params.put("userId",me.getUserId());

        HttpUtil.uploadFile(url,params, new UploadCallback() {
            @Override
            public void onSuccess(String response) {
                // view is whatever onDataLoaded stored. It is used without a null check in all
                // three callbacks.
                view.onSuccess(response,position);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                view.onFailure(error,msg,position);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                view.onLoading(total,current,isUploading,position);
            }
        },file,"files");
    }

    @Override
    public void setPage(int page) {
        this.position = page;
    }

    /**
     * Page size has no meaning for a single upload, so this is left empty.
     */
    @Override
    public void setPageSize(int size) {

    }
}
