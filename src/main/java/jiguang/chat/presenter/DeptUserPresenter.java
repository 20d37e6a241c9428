/*
 * Posts deptId to phone/findUsersByDeptId through HttpUtil, using a callback that shows a dialog.
 * The listener receives the parsed DeptUserBean on success, or null on failure. onStart2 calls the
 * listener directly from both outcomes, so setListener must come first. setDepartmentId should
 * also come first, or the request carries a null deptId.
 */
package jiguang.chat.presenter;

import android.app.Activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.config.ApiUrl;
import jiguang.chat.entity.DeptUserBean;
import jiguang.chat.network.HttpUtil;

/**
 * Loads the users of one department (phone/findUsersByDeptId); the listener gets the result, or
 * null when the request fails.
 */
public class DeptUserPresenter {

    public interface DeptUserListener {
        void onDeptUsersLoaded(DeptUserBean users);
    }

    private final Activity activity;
    private DeptUserListener listener;
    private String departmentId;

    public DeptUserPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(DeptUserListener listener) {
        this.listener = listener;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void onStart2() {
        Map<String, String> map = new HashMap<>();
        map.put("deptId", departmentId);
        HttpUtil.postRequest(ApiUrl.getUrl("phone/findUsersByDeptId"), map,
                new HttpUtil.DialogRequestCallback<DeptUserBean>(activity, DeptUserBean.class) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The base callback handles the response first, and the listener then gets
                        // what getData() holds.
                        super.onSuccess(responseInfo);
                        listener.onDeptUsersLoaded(getData());
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        super.onFailure(error, msg);
                        // A failure reaches the listener as null, so it must handle a null bean.
                        listener.onDeptUsersLoaded(null);
                    }
                });
    }
}
