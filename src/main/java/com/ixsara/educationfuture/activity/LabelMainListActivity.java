/*
 * Lists the user's contact labels from getLabelList and opens LabelEditManageActivity for a label.
 * A tapped row passes its id and name; the add button passes an empty id and label type 1 for a
 * new label. The list reloads when a sticky CommonFresh event arrives, which the edit screen posts
 * after a save or delete. The background subscriber hands code 1 to the main-thread handler, which
 * refetches, and a successful fetch sends code 0 to rebind the adapter. The sticky event is
 * cleared in onStop so it is not replayed on the next start.
 */
package com.ixsara.educationfuture.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.ContactLabelAdapter2;
import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.ContactLabelListBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.LogUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galtalin.baselib.views.HeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.model.MessageEvents;
import jiguang.chat.network.HttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentView(R.layout.contact_label_activity) public class LabelMainListActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.header_view) HeaderView headerView;
    @ViewInject(R.id.add_new_tag) View addLabelButton;
    @ViewInject(R.id.contacts_search_listview) ListView labelListView;
    /**
     * Current labels, replaced as a whole by each successful fetch. The row click handler reads
     * from it, so row ids index into the list that was last bound.
     */
    List<ContactLabelListBean.LabelItem> labels;
    private ContactLabelAdapter2 adapter;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                //更新标签adapter
                if (msg.what == 0) {
                    refreshAdapter();
                }
                else if (msg.what == 1) {//数据更新广播接收到
                    loadLabels(true);
                }
                if (msg.what == 100) {
                    LogUtils.log("ContactLabel>>>>>", "save data error");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        ViewUtils.inject(this);
        labels = new ArrayList<>();
        if (adapter == null) {
            adapter = new ContactLabelAdapter2(labels, this);
        }
        labelListView.setAdapter(adapter);
        headerView.setText(R.id.header_title, R.string.label_management).setOnClickListener(R.id.header_left_btn, this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Initial fetch; later fetches come only through CommonFresh.
        loadLabels(true);
        bindListeners();
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override protected void onStart() {
        super.onStart();
        // Registering here delivers any pending sticky CommonFresh at once, so coming back from a
        // save on the edit screen triggers a reload.
        EventBus.getDefault().register(this);
    }

    @Override protected void onStop() {
        super.onStop();
        // Removed before unregistering, so the same event does not cause another reload after the
        // next onStart.
        MessageEvents.CommonFresh cf = EventBus.getDefault().getStickyEvent(MessageEvents.CommonFresh.class);
        if (cf != null) {
            EventBus.getDefault().removeStickyEvent(cf);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on a background thread, so the reload is handed to the handler rather than started
     * here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND) public void onUpdateCommonFresh(MessageEvents.CommonFresh event) {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_btn:
                finish();
                break;
            case R.id.add_new_tag: {
                Intent intent = new Intent(LabelMainListActivity.this, LabelEditManageActivity.class);
                // An empty id makes the edit screen treat this as a new label, and type 1 hides
                // its delete button.
                intent.putExtra("label_id", "");
                intent.putExtra("label_type", 1);
                startActivity(intent);
            }
            break;
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void bindListeners() {
        labelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LabelMainListActivity.this, LabelEditManageActivity.class);
                // The row id is used as the index into labels.
                ContactLabelListBean.LabelItem tempItem = labels.get((int) id);
                intent.putExtra("label_id", tempItem.getId());
                intent.putExtra("label_name", tempItem.getName());
                startActivity(intent);
            }
        });
        addLabelButton.setOnClickListener(this);
    }

    public void refreshAdapter() {
        adapter.bindData(labels);
    }

    /**
     * Posts the user id. A null response or null data leaves the current list displayed; otherwise
     * labels is replaced and code 0 binds it.
     */
    private void loadLabels(boolean isShowAnima) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserInfoBean.getInstance(this).getUserId());
        HttpUtil.postRequest(ApiUrls.buildUrl("phone/getLabelList", null), params, new HttpUtil.DialogRequestCallback<ContactLabelListBean>(currentActivity, ContactLabelListBean.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                ContactLabelListBean tempBean = getData();
                if (tempBean == null) {
                    return;
                }
                List<ContactLabelListBean.LabelItem> newLabels = tempBean.getData();
                if (newLabels != null) {
                    labels = newLabels;
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }
}
