/*
 * Requests administrator info for a login name and a class ID through the shared "normal"
 * ApiClient and passes the returned AdministratorInfoBean to a LoadCallback view. The request runs
 * on the io scheduler, its callbacks run on the Android main thread, and addSubscription registers
 * the subscription. The view gets onStartLoad, then onSuccess with the bean, or onFailed with the
 * exception message on error.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.AdministratorInfoBean;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetAdministratorPresenter extends BasePresenter<LoadCallback<AdministratorInfoBean>>{

    private Context context;

    private String loginName;
    private String classId;

    public GetAdministratorPresenter(Context context) {
        this.context = context;
    }

    /**
     * Both setLoginName and setClassId should run before onStart2. An unset value is sent as null.
     */
    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        fetchAdministrator();
    }

    private void fetchAdministrator() {
        Map<String, Object> params = new HashMap<>();
        params.put("loginName", loginName);
        // The class ID is sent under the key "clasId", spelled as written, and that key is what
        // the server receives.
        params.put("clasId", classId);

        ApiClient client = ApiClient.getInstance("normal");
        Observable<AdministratorInfoBean> observable = client.getAdministratorInfo(params);

        addSubscription(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<AdministratorInfoBean>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        getView().onStartLoad();
                    }

                    @Override
                    public void onNext(AdministratorInfoBean administratorInfoBean) {
                        // The bean's contents are not inspected, so any value the observable emits
                        // is reported as success.
                        getView().onSuccess(administratorInfoBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onFailed(true, e.getMessage());
                    }
                }));
    }
}
