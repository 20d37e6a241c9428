/*
 * Posts a user ID and another user's ID to the USER_RELATION endpoint through HttpUtil. The
 * BaseResponse parsed by the dialog callback is passed to a ResultCallback.
 */
package jiguang.chat.presenter;

import android.content.Context;

import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.config.ApiUrl;
import jiguang.chat.entity.BaseResponse;
import jiguang.chat.network.HttpUtil;

public class RelationPresenter implements MvpView<RelationPresenter.ResultCallback>{

    private String userId ;
    private String otherId;
    private Context context;

    private ResultCallback callback;

    public RelationPresenter(Context context) {
        this.context = context;
    }

    /**
     * setUserId and setOtherId must run before onStart2. Each one left unset is posted as null.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    @Override
    public void setCallback(ResultCallback data) {
        this.callback = data;
    }

    /**
     * setCallback must run before onStart2. Only the success path calls back, so on failure the
     * callback is never invoked.
     */
    @Override
    public void onStart2() {
        Map<String, String> params = new HashMap<>();
        params.put("otherId" ,otherId);
        params.put("userId" ,userId);

        HttpUtil.postRequest(ApiUrl.buildUrl(ApiUrl.USER_RELATION), params, new HttpUtil.DialogRequestCallback<BaseResponse>(context ,BaseResponse.class) {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                callback.getResult(getData());
            }
        });
    }

    /**
     * Nothing is released here, so a response arriving after onDestroy still reaches the stored
     * callback.
     */
    @Override
    public void onDestroy() {

    }


    public interface ResultCallback {
        void getResult(BaseResponse data);
    }
}
