/*
 * Sends the stored user's ID, together with the clientId given through setClientId, through the
 * shared "normal" ApiClient. The request runs on the io scheduler and its callbacks run on the
 * Android main thread. The subscription is registered through addSubscription. The view sees
 * onStartLoad first, then either onSuccess or onFailed.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.BaseResponse;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.utils.UserInfoHelper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClientBindPresenter extends BasePresenter<LoadCallback<BaseResponse>> {

    private Context context;
    private String clientId;

    public ClientBindPresenter(Context context) {
        this.context = context;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        request();
    }

    private void request() {
        // The user ID is read when the request is built, not at construction, so it follows
        // whichever user is stored when onStart2 runs.
        UserInfoBean userInfoBean = UserInfoHelper.getInstance(context).getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userInfoBean.getUserId());
        params.put("clientId", clientId);

        ApiClient client = ApiClient.getInstance("normal");
        Observable<BaseResponse> observable = client.getBaseResponse(params);

        addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<BaseResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        getView().onStartLoad();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        handleResponse(baseResponse);
                    }

                    private void handleResponse(BaseResponse baseResponse) {
                        // A delivered response still counts as a failure when sign is false, and
                        // the view then gets the server's msg. Errors in onError pass the
                        // exception message instead.
                        if (baseResponse.sign){
                            getView().onSuccess(baseResponse);
                        } else {
                            getView().onFailed(true, baseResponse.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onFailed(true, e.getMessage());
                    }
                }));

    }
}
