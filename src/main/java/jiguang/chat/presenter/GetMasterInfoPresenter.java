/*
 * Posts masterId as "masterid" to the MASTER_INFO endpoint through HttpUtil and reports to a
 * MasterInfoCallback. The callback receives the raw response text on success and null on HTTP
 * failure. The dialog callback is switched to its group-dialog mode before the request is sent.
 */
package jiguang.chat.presenter;

import android.app.Activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.config.ApiUrl;
import jiguang.chat.entity.BaseResponse;
import jiguang.chat.network.HttpUtil;

public class GetMasterInfoPresenter implements MvpView<GetMasterInfoPresenter.MasterInfoCallback> {

    private MasterInfoCallback callback;
    private Activity activity ;
    private String tag = getClass().getSimpleName();

    private String masterId;

    public GetMasterInfoPresenter(Activity activity, String masterId) {
        this.activity = activity;
        this.masterId = masterId;
    }

    @Override
    public void setCallback(MasterInfoCallback data) {
        this.callback = data;
    }

    /**
     * setCallback must run before onStart2, because both callbacks below dereference callback.
     */
    @Override
    public void onStart2() {
        Map<String, String> params = new HashMap<>();
        params.put("masterid", masterId);

        String url = ApiUrl.buildUrl(ApiUrl.MASTER_INFO);

        HttpUtil.DialogRequestCallback<BaseResponse> requestCallback =
                new HttpUtil.DialogRequestCallback<BaseResponse>(activity,BaseResponse.class) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        // responseInfo.result is the raw body string, so the BaseResponse parsed
                        // by the dialog callback goes unused here.
                        callback.getResult(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        super.onFailure(e, s);
                        // null is the only failure signal, so a MasterInfoCallback has to treat a
                        // null argument as a failed request.
                        callback.getResult(null);
                    }
                };
        // This flag is set before postRequest, so it is already in effect when the request starts.
        requestCallback.setUseGroupDialog(true);

        HttpUtil.postRequest(url , params,requestCallback);
    }

    /**
     * Nothing is released here, so the callback stays referenced and a late response still reaches
     * it.
     */
    @Override
    public void onDestroy() {

    }

    public interface MasterInfoCallback{
        void getResult(String data);
    }
}
