/*
 * Shows the contacts already picked in a selection flow and lets the user remove them, keeping a
 * running count in the title. Contacts are read from shared prefs under a fixed key, and the
 * adapter gets only those flagged as selected. The count starts from the "select_count" extra and
 * drops by each removed item's count. Confirm posts a sticky CommonNum event with that count and
 * closes; back closes without posting.
 */
package com.ixsara.educationfuture.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.SelectedContactAdapter;
import com.ixsara.educationfuture.util.LogUtils;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galtalin.baselib.views.HeaderView;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.entity.CommonContactDataBean;
import jiguang.chat.model.MessageEvents;

import org.greenrobot.eventbus.EventBus;

/**
 * 已经选择过的联系人分页
 */
@ContentView(R.layout.label_selected_activity)
public class LabelContactsSelectedActivity extends BaseActivity implements View.OnClickListener, SelectedContactAdapter.OnItemRemovedListener {

    @ViewInject(R.id.header_view)
    HeaderView headerView;
    @ViewInject(R.id.first_divider_line)
    View firstDividerLine;

    @ViewInject(R.id.contacts_search_listview)
    ListView contactsListView;

    private SelectedContactAdapter contactsAdapter;

    /**
     * Full list read from prefs; it is null when nothing was stored.
     */
    List<CommonContactDataBean.DataBean> selectedContacts;

    /**
     * Subset of selectedContacts whose flag is set. It is cleared and refilled on every refresh
     * and handed to the adapter.
     */
    List<CommonContactDataBean.DataBean> checkedContacts;

    private int selectedCount;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 0) { // 联系人加载数据完毕
                    refreshCheckedContacts();

                }
                if (msg.what == 100) {
                    LogUtils.log("ContactLabel>>>>>", "save data error");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        ViewUtils.inject(currentActivity);
        // Defaults to 0 when the extra is missing.
        selectedCount = getIntent().getIntExtra("select_count", 0);
        selectedContacts = new ArrayList<>();
        checkedContacts = new ArrayList<>();
        if (contactsAdapter == null) {
            // loadSelectedContacts later assigns a new list object to selectedContacts. Rows
            // therefore reach the adapter through bindData in refreshCheckedContacts, not through
            // this initial list.
            contactsAdapter = new SelectedContactAdapter(selectedContacts, LabelContactsSelectedActivity.this);
        }
        contactsListView.setAdapter(contactsAdapter);
        contactsAdapter.setRemoveListener(this);
        headerView.setVisible(R.id.header_right_txt_btn, View.VISIBLE)
                .setText(R.id.header_right_txt_btn, R.string.confirm)
                .setText(R.id.header_title, getString(R.string.selected,""+selectedCount))
                .setOnClickListener(R.id.header_left_btn, this)
                .setOnClickListener(R.id.header_right_txt_btn,this);
        firstDividerLine.setVisibility(View.VISIBLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        loadSelectedContacts();
    }

    @Override
    public void onItemRemoved(CommonContactDataBean.DataBean data) {
        // For example, a count of 5 and a removed item with count 2 leave 3 in the title.
        selectedCount-=data.getCount();
        headerView.getTitleView()
                .setText(getString(R.string.selected,""+selectedCount));
        refreshCheckedContacts();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_btn:
                finish();
                break;
            case R.id.header_right_txt_btn:
                // 通知已选联系人数量
                MessageEvents.CommonNum mNum = new MessageEvents.CommonNum();
                mNum.type=10;
                mNum.num=selectedCount;
                // A sticky post keeps the event for subscribers that register after this screen
                // has finished.
                EventBus.getDefault().postSticky(mNum);
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 刷新已选联系人UI
     */
    public void refreshCheckedContacts() {
        // Does nothing when prefs returned no list.
        if (selectedContacts != null) {
            checkedContacts.clear();
            for (CommonContactDataBean.DataBean selectedContact : selectedContacts) {
                if (selectedContact.isSeclect()) {
                    checkedContacts.add(selectedContact);
                }
            }
            contactsAdapter.bindData(checkedContacts);
        }
    }

    /**
     * 加载本地保存的已选联系人
     */
    private void loadSelectedContacts() {
        selectedContacts.clear();
        // If prefs return null, no message is sent and the list stays empty.
        selectedContacts = SharedPrefs.getInstance().getContactList("total_selected_contacts_onetime");
        if (selectedContacts != null) {
            // The refresh goes through the handler, so it runs on a later pass of the main loop,
            // after onCreate has returned.
            handler.sendEmptyMessage(0);
        }
    }

}
