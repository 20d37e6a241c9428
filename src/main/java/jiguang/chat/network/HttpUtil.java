/*
 * Sends HTTP requests through xUtils HttpUtils and, for ordinary calls, converts the JSON reply
 * into a bean while a loading dialog shows. postRequest turns a string map into body parameters in
 * sendRequest, then sendRequestWithParams sends them with a fresh client from createHttpUtils;
 * getRequest skips the map step. The DialogRequestCallback passed in shows a dialog in onStart and
 * dismisses it on success, failure or cancel. On success it parses the body with fastjson into the
 * class given at construction and stores it for getData. uploadFile and downloadFile use the same
 * client factory but forward raw results and progress to their own callback types.
 */
package jiguang.chat.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.galtalin.baselib.R;
import com.galtalin.baselib.callback.DownloadCallback;
import com.galtalin.baselib.callback.UploadCallback;
import com.galtalin.baselib.utils.ResponseUtils;
import com.galtalin.baselib.views.LoadingDialog;

import java.io.File;
import java.util.Map;

import jiguang.chat.utils.UserInfoHelper;

public class HttpUtil<T> {

    /**
     * Parameters travel in the POST body; the URL itself is sent unchanged.
     */
    public static void postRequest(String requestUrl, Map<String, String> params, DialogRequestCallback callback) {
        sendRequest(HttpRequest.HttpMethod.POST, requestUrl, params, callback);
    }

    /**
     * Sends with null parameters, so any query string must already be part of requestUrl.
     */
    public static void getRequest(String requestUrl, DialogRequestCallback callback) {
        sendRequestWithParams(HttpRequest.HttpMethod.GET, requestUrl, (RequestParams) null, callback);
    }

    /**
     * String params become body fields, the file is added under the given field name, and the
     * session id is sent under both the session_id and sessionId headers. The id is read from
     * UserInfoHelper at call time, so it must be set before uploading.
     */
    public static void uploadFile(String requestUrl, Map<String, String> params, final UploadCallback callback,
                                  File file, String name) {
        RequestParams requestParams = new RequestParams();

        StringBuilder sb = new StringBuilder();
        sb.append(requestUrl);
        if (params != null && params.size() > 0) {
            Log.e("TAG", "send: in");
            sb.append("?");
            requestParams = new RequestParams();

            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                requestParams.addBodyParameter(key, value);
                if (!sb.toString().endsWith("?")) {
                    sb.append("&");
                }

                sb.append(key);
                sb.append("=");
                sb.append(value);
            }

            Log.e("TAG", "===>>>requestUrl: " + sb.toString());
        }

        requestParams.addBodyParameter(name, file);
        requestParams.addHeader("session_id", UserInfoHelper.getInstance().getSessionId());
        requestParams.addHeader("sessionId", UserInfoHelper.getInstance().getSessionId());
        requestParams.addHeader("X-Requested-With", "XMLHttpRequest");

        HttpUtils httpUtils = createHttpUtils();
        // Result, failure and progress are forwarded to the UploadCallback as received;
        // isUploading lets the callback tell upload progress from reply progress.
        httpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                callback.onSuccess(stringResponseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callback.onFailure(e, s);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                callback.onLoading(total, current, isUploading);
            }
        });
    }

    /**
     * Saves requestUrl to the file path target. On success the callback receives the File from
     * xUtils, and progress is passed on as it arrives.
     */
    public static void downloadFile(String target, String requestUrl, String requestParams, final DownloadCallback callback, Context context) {

        HttpUtils httpUtils = createHttpUtils();
        httpUtils.download(requestUrl, target, true, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                callback.onSuccess(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                callback.onFailure(e, s);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                callback.onLoading(total, current, isUploading);
            }
        });
    }

    /**
     * requestParams stays null when the map is null or empty, so the request goes out with no body
     * parameters at all.
     */
    private static void sendRequest(HttpRequest.HttpMethod method, String requestUrl, Map<String, String> params, DialogRequestCallback callback) {
        RequestParams requestParams = null;

        // The query-string form built here is only logged; the request goes to requestUrl with the
        // values in the body. Example: a map {a=1, b=2} logs url?a=1&b=2, in the map's iteration
        // order.
        StringBuilder sb = new StringBuilder();
        sb.append(requestUrl);
        if (params != null && params.size() > 0) {
            Log.e("TAG", "send: in");
            sb.append("?");
            requestParams = new RequestParams();

            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                requestParams.addBodyParameter(key, value);
                // Adds a separator before every pair except the first, found by checking whether
                // the builder still ends in the question mark.
                if (!sb.toString().endsWith("?")) {
                    sb.append("&");
                }

                sb.append(key);
                sb.append("=");
                sb.append(value);
            }

            Log.e("TAG", "===>>>requestUrl: " + sb.toString());
        }

        sendRequestWithParams(method, requestUrl, requestParams, callback);
    }

    /**
     * Logs the bare URL and sends with the caller's callback, which then receives onStart,
     * onSuccess, onFailure or onCancelled from xUtils.
     */
    private static void sendRequestWithParams(HttpRequest.HttpMethod method, String requestUrl, RequestParams requestParams, DialogRequestCallback callback) {
        Log.e("TAG", "===>>>requestUrl: " + requestUrl);
        HttpUtils httpUtils = createHttpUtils();
        httpUtils.send(method, requestUrl, requestParams, callback);
    }

    /**
     * Builds a new client for each request with a 50000 ms timeout. A cache expiry of 0 keeps a
     * repeated GET from being answered out of the xUtils response cache.
     */
    private static HttpUtils createHttpUtils() {
        HttpUtils httpUtils = new HttpUtils(50000);
        httpUtils.configCurrentHttpCacheExpiry(0);
        return httpUtils;
    }

    /**
     * Request callback that manages up to two loading dialogs and keeps the parsed reply. Code
     * that reads getData must run after onSuccess here has parsed the body.
     */
    public static class DialogRequestCallback<T> extends RequestCallBack<String> {
        private LoadingDialog loadingDialog;
        private LoadingDialog groupLoadingDialog;
        /**
         * Uses the runtime class's simple name, so an anonymous subclass logs under an empty tag.
         */
        private String tag = getClass().getSimpleName();
        /**
         * Dialogs show by default. showErrorToast defaults to false, so failures stay silent
         * unless a caller enables it.
         */
        private boolean showDialog = true;
        /**
         * showLoadingDialog passes this to the LoadingDialog constructor and then calls
         * setCancelable(true), so a shown plain dialog is cancelable either way.
         */
        private boolean cancelable;
        private boolean useGroupDialog;
        private Class dataClass;
        /**
         * Set by onSuccess only when the body passes ResponseUtils.isValid; otherwise it keeps its
         * previous value, which is null for a new callback.
         */
        private T data;
        private Context context;
        private boolean showErrorToast = false;

        public DialogRequestCallback(Context context, Class dataClass) {
            this.context = context;
            this.dataClass = dataClass;
        }

        public Context getContext() {
            return context;
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        public void setUseGroupDialog(boolean useGroupDialog) {
            this.useGroupDialog = useGroupDialog;
        }

        public boolean isShowErrorToast() {
            return showErrorToast;
        }

        public void setShowErrorToast(boolean showErrorToast) {
            this.showErrorToast = showErrorToast;
        }

        public Class getDataClass() {
            return dataClass;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        @Override
        public void onStart() {
            super.onStart();
            // A null context turns off all UI work; the other callbacks below also return early in
            // that case, skipping dismissal, parsing and toasts.
            if (getContext() == null) {
                return;
            }
            if (showDialog) {
                // useGroupDialog picks the second dialog slot; dismissDialogs closes both slots
                // together.
                if (useGroupDialog) {
                    showGroupLoadingDialog();
                } else {
                    showLoadingDialog();
                }
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            if (getContext() == null) {
                return;
            }
            if (showDialog) {
                dismissDialogs();
            }
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            if (getContext() == null) {
                return;
            }
            if (showDialog) {
                dismissDialogs();
            }

            // A null reply or empty body leaves data unchanged.
            if (responseInfo != null && !TextUtils.isEmpty(responseInfo.result)) {
                if (!ResponseUtils.isValid(responseInfo.result)) {
                    return;
                }
                // Unchecked cast: the caller must pass a dataClass that matches T, or a
                // ClassCastException surfaces where getData's result is used. Several beans keep
                // their fields private with getters only, so those fields are filled directly.
                T data = (T) JSONObject.parseObject(responseInfo.result, getDataClass(), Feature.SupportNonPublicField);
                setData(data);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // The toast flag is logged before and after the context check; with a null context the
            // method returns before any dismiss or toast.
            Log.e(tag, "onFailure: "+isShowErrorToast());
            if (getContext() == null) {
                return;
            }
            if (showDialog) {
                dismissDialogs();
            }
            Log.e(tag, "onFailure:-- "+isShowErrorToast());
            if (isShowErrorToast()) {
                Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        }

        private Dialog showLoadingDialog() {
            // Creates nothing for an activity that is finishing, so no dialog window is attached
            // to an activity on its way out.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return null;
            }

            // Reuses a dialog that is still visible, so repeated starts do not stack dialogs.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                return loadingDialog;
            }

            loadingDialog = new LoadingDialog(context, "", cancelable);
            Activity activity = loadingDialog.getOwnerActivity();
            // Without an owning activity the dialog is created but not shown
            if (activity == null) {
                loadingDialog = new LoadingDialog(context, "", cancelable);
                return loadingDialog;
            }
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(true);
            loadingDialog.show();

            return loadingDialog;
        }

        /**
         * The group variant always passes true for cancelable and shows without checking for an
         * owner activity.
         */
        private Dialog showGroupLoadingDialog() {
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return null;
            }

            if (groupLoadingDialog != null && groupLoadingDialog.isShowing()) {
                return groupLoadingDialog;
            }

            groupLoadingDialog = new LoadingDialog(context, "", true);
            groupLoadingDialog.setCancelable(true);
            groupLoadingDialog.show();

            return groupLoadingDialog;
        }

        /**
         * Public, so callers can close dialogs early. The plain dialog is dismissed only when it
         * has an owner activity, but the finally block drops both references regardless, and the
         * next onStart builds new dialogs.
         */
        public void dismissDialogs() {
            try {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    if (loadingDialog.getOwnerActivity() != null){
                        loadingDialog.dismiss();
                    }
                }

                if (groupLoadingDialog != null && groupLoadingDialog.isShowing()) {
                    groupLoadingDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                loadingDialog = null;
                groupLoadingDialog = null;
            }
        }
    }

}
