/*
 * Posts the stored userId to the class-master endpoint through HttpUtil. The dialog callback
 * parses the response into a CheckUserIdBean, which is handed to the registered
 * ClassMasterCallback. The presenter holds one callback at a time, and onDestroy clears it so that
 * a response arriving later is dropped.
 */
package jiguang.chat.presenter;

import android.content.Context;

import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.config.ApiUrl;
import jiguang.chat.entity.CheckUserIdBean;
import jiguang.chat.network.HttpUtil;

/**
 * Implements MvpView instead of extending BasePresenter. setCallback stores the callback and
 * onStart2 fires a single POST.
 */
public class ClassMasterPresenter implements MvpView<ClassMasterPresenter.ClassMasterCallback> {

    private Context context;
    private ClassMasterCallback callback;
    private String userId;

    public ClassMasterPresenter(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    /**
     * With this constructor userId stays null until setUserId runs, so calling onStart2 before
     * that sends a null value.
     */
    public ClassMasterPresenter(Context context) {
        this.context = context;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void setCallback(ClassMasterCallback data) {
        this.callback = data;
    }

    /**
     * setCallback must run before onStart2. callback is assigned only there, and the success path
     * dereferences it.
     */
    @Override
    public void onStart2() {
        Map<String, String> params = new HashMap<>();
        params.put("userId" ,userId);
        HttpUtil.postRequest(ApiUrl.buildUrl("phone/imclassgroup/getClssMaster"), params, new HttpUtil.DialogRequestCallback<CheckUserIdBean>(context ,CheckUserIdBean.class) {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // This check is what lets onDestroy stop delivery. Once callback is cleared, a
                // late success still runs super.onSuccess but reports nothing.
                if (callback != null) {
                    callback.getResult(getData());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        callback = null;
    }

    public interface ClassMasterCallback {
        void getResult(CheckUserIdBean checkUserIdBean);
    }
}
