/*
 * Fetches one page of messages between curUserId and otherId for a given type and hands the
 * MsgListEntity to a MessageListView. All four setters feed the request map built in onStart2, so
 * they must be called first. On HTTP failure the error text is shown as a toast and the view
 * receives null. A loading dialog appears only for the first page.
 */
package jiguang.chat.presenter;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.config.ApiUrl;
import jiguang.chat.entity.MsgListEntity;
import jiguang.chat.network.HttpUtil;
import jiguang.chat.utils.ToastUtils;

public class MessageListPresenter implements MvpView<MessageListPresenter.MessageListView> {

    private MessageListView view;
    private String type;
    private String curUserId;
    private String otherId;
    private int pageNo;
    private Context context;

    public MessageListPresenter(Context context) {
        this.context = context;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCurUserId(String curUserId) {
        this.curUserId = curUserId;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    @Override
    public void setCallback(MessageListView view) {
        this.view = view;
    }

    @Override
    public void onStart2() {
        Map<String, String> map = new HashMap<>();
        map.put("curUserId", curUserId);
        map.put("otherId", otherId);
        map.put("type", type);
        // pageNo is sent as its decimal string, so 2 becomes "2"; if the setter was never called
        // the int field's default 0 is sent.
        map.put("pageNo", pageNo + "");
        String url = ApiUrl.getUrl(ApiUrl.messageUrl);
        HttpUtil.DialogRequestCallback<MsgListEntity> callback = new HttpUtil.DialogRequestCallback<MsgListEntity>(context, MsgListEntity.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // An exception thrown while parsing or inside the view's getResult is caught and
                // shown as a toast, and getResult is not called again with null in that case.
                try {
                    super.onSuccess(responseInfo);
                    view.getResult(getData());
                } catch (Exception e) {
                    ToastUtils.showToast(context, e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
                ToastUtils.showToast(context, s);
                // Null tells the view the page failed, so getResult must accept a null entity.
                view.getResult(null);
            }
        };
        // pageNo 0 shows the loading dialog; 1 or higher loads silently, so fetching later pages
        // does not cover the list that is already shown.
        callback.setShowDialog(pageNo == 0);
        HttpUtil.postRequest(url, map, callback);
    }

    @Override
    public void onDestroy() {

    }

    public interface MessageListView {
        void getResult(MsgListEntity entity);
    }
}
