/*
 * Uploads a local file together with the signed-in user's id through HttpUtil and forwards its
 * progress, failure and success to a DownloadCallback. It fits the PagedView contract.
 * onDataLoaded stores the callback, and setPage and setPageSize store a position and index that
 * are echoed back in every callback. load starts the transfer. The url, file and target directory
 * come from setters and are read when load runs.
 */
package jiguang.chat.presenter;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.galtalin.baselib.callback.UploadCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jiguang.chat.config.ApiUrl;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.network.HttpUtil;
import jiguang.chat.utils.UserInfoHelper;

public class FileDownloadPresenter implements PagedView<DownloadCallback> {
    private String url;
    private File file;
    /**
     * Default target directory passed to uploadFile unless setTargetDir replaces it.
     */
    private String targetDir = "files";
    private DownloadCallback listener;
    private Context context;
    private int position;
    private int index;
    public FileDownloadPresenter(Context context){
        this.context = context;
    }

    @Override
    public void onDataLoaded(DownloadCallback listener) {
        this.listener = listener;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTargetDir(String targetDir) {
        this.targetDir = targetDir;
    }

    /**
     * onDataLoaded must run first, because every callback calls the listener without a null check.
     */
    @Override
    public void load() {
       // The stored url is resolved through ApiUrl.getUrl before the request is made.
       String realUrl = ApiUrl.getUrl(url);
        UserInfoBean userInfoBean = UserInfoHelper.getInstance(context).getUserInfo();
       Map<String,String> map = new HashMap<>();
        map.put("userId",userInfoBean.getUserId());
       HttpUtil.uploadFile(realUrl, map, new UploadCallback() {
            @Override
            public void onSuccess(String s) {
                listener.onSuccess2(s,position,index);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("TAG", "onFailure: "+error.getMessage());
                listener.onFailure(error,msg,position,index);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                listener.onProgress(total,current,isUploading,position,index);
            }
        },file,targetDir);
    }

    @Override
    public void setPage(int position) {
        this.position = position;
    }

    @Override
    public void setPageSize(int index) {
        this.index = index;
    }
}
