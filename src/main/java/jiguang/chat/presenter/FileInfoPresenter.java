/*
 * Sends a file ID and a user type through the shared "normal" ApiClient and reports the outcome to
 * a LoadCallback view. The call runs on the io scheduler and is observed on the Android main
 * thread, and addSubscription registers the subscription. The view gets onStartLoad first. It then
 * gets onSuccess when the response's sign is true, onFailed with msg when sign is false, or
 * onFailed with the exception message when the call errors.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.BaseResponse;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FileInfoPresenter extends BasePresenter<LoadCallback<BaseResponse>> {
    private Context context;
    private String fileId;
    private String userType;

    public FileInfoPresenter(Context context) {
        this.context = context;
    }

    /**
     * Set both fileId and userType before onStart2. HashMap accepts null values, so an unset field
     * is put in the map as null rather than failing here.
     */
    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        request();
    }

    private void request() {
        Map<String, Object> params = new HashMap<>();
        params.put("fileId", fileId);
        params.put("userType", userType);


        ApiClient client = ApiClient.getInstance("normal");
        Observable<BaseResponse> observable = client.deleteBaseResponse(params);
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
                        // Success is judged by the sign flag on BaseResponse, not by an isSuccess
                        // method.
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
