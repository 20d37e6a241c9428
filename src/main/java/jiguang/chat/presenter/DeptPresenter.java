/*
 * Posts userId and orgId to the simple department-info endpoint through HttpUtil and hands the
 * parsed AllDeptResult to a DeptView. It keeps its own view field instead of extending a base
 * presenter. Both setters must be called before onStart2, because the request map is built from
 * the fields at that moment. The callback gets the Activity and AllDeptResult.class so the
 * response can be parsed into that type.
 */
package jiguang.chat.presenter;

import android.app.Activity;

import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.config.ApiUrl;
import jiguang.chat.entity.AllDeptResult;
import jiguang.chat.network.HttpUtil;

public class DeptPresenter implements MvpView<DeptPresenter.DeptView> {

    private DeptView view;
    private String userId;
    private String orgId;
    private Activity activity;

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public DeptPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setCallback(DeptView view) {
        this.view = view;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void onStart2() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orgId", orgId);
        // A relative path, which ApiUrl.getUrl turns into the full request URL.
        String url = ApiUrl.getUrl("phone/getSimpleDepartInfo");
        HttpUtil.postRequest(url, map, new HttpUtil.DialogRequestCallback<AllDeptResult>(activity, AllDeptResult.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // setCallback must have run before the response arrives, or view is null here.
                // Failures are not overridden, so the view gets no call for them.
                view.showDepartments(getData());
            }
        });
    }

    /**
     * Empty, so the view reference set by setCallback stays held after destruction.
     */
    @Override
    public void onDestroy() {

    }

    public interface DeptView {
        void showDepartments(AllDeptResult allDeptResult);
    }

}
