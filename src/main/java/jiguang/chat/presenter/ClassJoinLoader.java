/*
 * Sends a join request carrying a class group id, a login name and a class id, and reports the
 * outcome to a LoadCallback view. Callers set the three fields through the setters and then
 * trigger onStart2. onStart2 builds the request map from whatever the fields hold at that moment.
 * The call runs on the RxJava io scheduler, and its events come back on the Android main thread,
 * where the subscriber turns them into onStartLoad, onSuccess or onFailed.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.BaseResponse;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClassJoinLoader extends BasePresenter<LoadCallback<BaseResponse>> {


    /**
     * Stored by the constructor; no method in this class reads it.
     */
    private Context context;
    private String classGroupId;
    private String loginName;
    private String classId;

    public ClassJoinLoader(Context context) {
        this.context = context;
    }

    public void setClassGroupId(String classGroupId) {
        this.classGroupId = classGroupId;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        requestJoin();
    }

    /**
     * Keys are sent exactly as written, including "clasId". A field that was never set goes in as
     * a null value, which HashMap accepts.
     */
    private void requestJoin() {
        Map<String, Object> map = new HashMap<>();
        map.put("classgroupid", this.classGroupId);
        map.put("loginName", this.loginName);
        map.put("clasId", this.classId);

        addSubscription(ApiClient.getInstance("normal")
                .submitBaseResponse(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseResponse) o);
                    }

                    public void handleResult(BaseResponse response) {
                        // sign decides the branch. When sign is false, the server's msg goes to
                        // onFailed with showToast set to true.
                        if (response.sign) {
                            getView().onSuccess(response);
                        } else
                            getView().onFailed(true, response.msg);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        getView().onStartLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onFailed(true, e.getMessage());
                    }
                }));
    }


}
