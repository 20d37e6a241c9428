/*
 * Lets the user create, rename, change the members of, or delete one contact label, showing its
 * members in a grid that normally ends with two pseudo entries flagged 5 and 6. onCreate reads the
 * label from the intent and either shows an empty grid or fetches the label detail. A sticky
 * CommonFresh event arrives on a background thread and is forwarded to the main-thread handler as
 * code 2, which merges the contacts stored under "total_selected_contacts_onetime". Selected
 * departments are expanded by one member request each, counted in pendingDepartments, and merged
 * through code 3 once all have answered. Saving or deleting posts a sticky CommonFresh and closes
 * the screen.
 */
package com.ixsara.educationfuture.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.LabelContactAdapter;
import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.ContactLabelDetailBean;
import com.ixsara.educationfuture.bean.DepartmentInfoBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.common.ToastUtil;
import com.ixsara.educationfuture.util.LogUtils;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.util.StringUtils;
import com.ixsara.educationfuture.widget.CommonDialogFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galtalin.baselib.views.HeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.entity.BasicInfoBean;
import jiguang.chat.entity.CommonContactDataBean;
import jiguang.chat.model.MessageEvents;
import jiguang.chat.network.HttpUtil;
import jiguang.chat.view.MyGridView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentView(R.layout.contact_label_detail_activity) public class LabelEditManageActivity extends BaseActivity implements View.OnClickListener, LabelContactAdapter.ContactAdapterListener, CommonDialogFragment.OnConfirmListener {
    @ViewInject(R.id.header_view) HeaderView headerView;
    @ViewInject(R.id.contacts_search_listview) MyGridView contactGridView;
    @ViewInject(R.id.label_name_id) EditText labelNameEdit;
    @ViewInject(R.id.delete_btn_id) TextView deleteButton;
    private LabelContactAdapter adapter;
    /**
     * Grid data bound to the adapter: real contacts first, then the add (flag 5) and remove (flag
     * 6) pseudo entries appended by appendActionItems.
     */
    List<ContactLabelDetailBean.DataBean> labelContacts;
    /**
     * Contacts newly merged in this session, mirrored to SharedPrefs under
     * "total_selected_contacts" so the department path can read them back in code 3.
     */
    List<CommonContactDataBean.DataBean> selectedContacts;
    private String labelId;
    /**
     * Name from the intent, compared on save so that an unchanged name is not sent for an existing
     * label.
     */
    private String originalLabelName;
    private String labelName;
    /**
     * 1 when opened for a new label from the list screen, which hides the delete button; otherwise
     * it defaults to 0.
     */
    private int labelType;
    private List<String> friendIdList;
    private boolean syncPending;
    /**
     * Number of department member requests still outstanding; raised for each selected department
     * and lowered by each response, whether it succeeds or fails.
     */
    private int pendingDepartments = 0;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                //更新联系人adapter
                if (msg.what == 0) {
                    appendActionItems();
                    refreshAdapter();
                }
                else if (msg.what == 2) {//数据更新广播接收到
                    syncPending = true;
                    if (syncPending) {
                        syncPending = false;
                        pendingDepartments = 0;
                        // The pair is stripped only when the last entry has flag 6, so merged
                        // contacts never land after the pseudo entries; for example [A, add,
                        // remove] becomes [A] before new contacts are appended.
                        if (labelContacts.size() > 0) {
                            ContactLabelDetailBean.DataBean tempLast = labelContacts.get(labelContacts.size() - 1);
                            if (tempLast.getExtraItemFlag() == 6) {
                                labelContacts.remove(labelContacts.size() - 1);
                                labelContacts.remove(labelContacts.size() - 1);
                            }
                        }
                        //更新选中联系人列表
                        List<CommonContactDataBean.DataBean> tempList = SharedPrefs.getInstance().getContactList("total_selected_contacts_onetime");
                        labelContacts.addAll(convertSelectedContacts(tempList, true));
                    }
                }
                else if (msg.what == 3) {//部门成员加载完毕
                    // Reads the list that loadDepartmentMembers saved after the last department
                    // answered, drops ids already in the grid, then re-adds the pseudo entries.
                    List<CommonContactDataBean.DataBean> tempList = SharedPrefs.getInstance().getContactList("total_selected_contacts");
                    labelContacts.addAll(convertNewContacts(tempList));
                    appendActionItems();
                    refreshAdapter();
                }
                else if (msg.what == 4) {//无需加载部门成员
                    appendActionItems();
                    refreshAdapter();
                }
                if (msg.what == 100) {
                    LogUtils.log("ContactLabel>>>>>", "save data error");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds grid entries only for contacts whose id is not already in labelContacts, and replaces
     * selectedContacts and its stored copy with just those contacts. A null or empty input returns
     * an empty list and leaves both untouched. For example, grid ids {1, 2} and input ids {2, 3}
     * give one entry, for 3.
     */
    private List<ContactLabelDetailBean.DataBean> convertNewContacts(List<CommonContactDataBean.DataBean> list) {
        List<ContactLabelDetailBean.DataBean> temp = new ArrayList<>();
        if (list != null && list.size() > 0) {
            selectedContacts.clear();
            for (CommonContactDataBean.DataBean data : list) {
                boolean isNew = true;
                if (labelContacts.size() > 0) {
                    for (ContactLabelDetailBean.DataBean tempData : labelContacts) {
                        if (tempData.getUserId().equals(data.getId())) {
                            isNew = false;
                            break;
                        }
                    }
                }
                if (isNew) {
                    ContactLabelDetailBean.DataBean tempContact = new ContactLabelDetailBean.DataBean();
                    tempContact.setUserName(data.getName());
                    tempContact.setUserId(data.getId());
                    tempContact.setHeader(data.getHeadIcon());
                    temp.add(tempContact);
                    selectedContacts.add(data);
                }
            }
            SharedPrefs.getInstance().putContactList("total_selected_contacts", selectedContacts);
        }
        return temp;
    }

    /**
     * With checkIsNew, only entries marked selected are used: departments start a member request
     * instead of becoming entries, and people whose id is already in the grid are skipped. Without
     * it, every entry is converted. When no department was found, pendingDepartments is reset and
     * code 4 is queued so the pseudo entries come back; otherwise the department callbacks do
     * that.
     */
    private List<ContactLabelDetailBean.DataBean> convertSelectedContacts(List<CommonContactDataBean.DataBean> list, boolean checkIsNew) {
        boolean newContacts = false;
        List<ContactLabelDetailBean.DataBean> temp = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (CommonContactDataBean.DataBean data : list) {
                if (checkIsNew) {
                    if (data.isSeclect()) {
                        if (data.isDepartment()) {
                            // Counted before the request is issued, so that the callback's
                            // decrement has a matching increment.
                            pendingDepartments++;
                            loadDepartmentMembers(data.getId(), "per");
                            newContacts = true;
                            continue;
                        }
                        //如果联系人已存在,不再添加
                        boolean isNew = true;
                        if (labelContacts.size() > 0) {
                            for (ContactLabelDetailBean.DataBean tempData : labelContacts) {
                                if (tempData.getUserId().equals(data.getId())) {
                                    isNew = false;
                                    break;
                                }
                            }

                        }
                        if (isNew) {
                            ContactLabelDetailBean.DataBean tempContact = new ContactLabelDetailBean.DataBean();
                            tempContact.setUserName(data.getName());
                            tempContact.setUserId(data.getId());
                            tempContact.setHeader(data.getHeadIcon());
                            temp.add(tempContact);
                            selectedContacts.add(data);
                        }
                    }
                } else {
                    ContactLabelDetailBean.DataBean tempContact = new ContactLabelDetailBean.DataBean();
                    tempContact.setUserName(data.getName());
                    tempContact.setUserId(data.getId());
                    tempContact.setHeader(data.getHeadIcon());
                    temp.add(tempContact);
                }
            }
            SharedPrefs.getInstance().putContactList("total_selected_contacts", selectedContacts);
        }
        if (!newContacts) {
            pendingDepartments = 0;
            handler.sendEmptyMessage(4);
        }
        return temp;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        ViewUtils.inject(currentActivity);
        syncPending = false;
        pendingDepartments = 0;
        labelId = getIntent().getStringExtra("label_id");
        labelType = getIntent().getIntExtra("label_type", 0);
        labelName = getIntent().getStringExtra("label_name");
        originalLabelName = labelName;
        labelContacts = new ArrayList<>();
        selectedContacts = new ArrayList<>();
        friendIdList = new ArrayList<>();
        labelNameEdit.setText(labelName);
        if (adapter == null) {
            adapter = new LabelContactAdapter(labelContacts, this);
        }
        if (labelType == 1) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }
        contactGridView.setAdapter(adapter);
        adapter.setListener(this);
        headerView.setVisible(R.id.header_right_txt_btn, 0).setText(R.id.header_title, R.string.label_edit).setText(R.id.header_right_txt_btn, R.string.save).setOnClickListener(R.id.header_left_btn, this).setOnClickListener(R.id.header_right_txt_btn, this);
        // Both stored selection lists are emptied so that contacts left from an earlier visit are
        // not merged into this label.
        SharedPrefs.getInstance().putContactList("total_selected_contacts", new ArrayList<CommonContactDataBean.DataBean>());
        SharedPrefs.getInstance().putContactList("total_selected_contacts_onetime", new ArrayList<CommonContactDataBean.DataBean>());
        // An empty id means a new label, so the grid gets only the pseudo entries through code 0.
        if (StringUtils.isEmpty(labelId)) {
            //手动添加操作选项
            labelContacts.clear();
            handler.sendEmptyMessage(0);

        } else {
            //加载联系人记录
            loadLabelDetail(true);

        }
        bindListeners();
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_btn:
                finish();
                break;
            case R.id.header_right_txt_btn:
                // The name is read from the edit box at save time. An empty name shows a toast and
                // nothing is sent; otherwise an empty labelId selects the create request.
                labelName = labelNameEdit.getText().toString();
                if (!StringUtils.isEmpty(labelName)) {
                    if (StringUtils.isEmpty(labelId)) {
                        saveLabel(true, true);
                    } else {
                        saveLabel(true, false);
                    }
                } else {
                    ToastUtil.showToast(LabelEditManageActivity.this, "标签名不能为空");
                }
                break;
            case R.id.delete_btn_id:
                // Asks for confirmation first; the delete itself runs from onConfirm.
                CommonDialogFragment tempDialog = CommonDialogFragment.newInstance("删除该标签联系人不会被删除,是否删除该标签?", "取消", "删除", "");
                tempDialog.setListener(this);
                tempDialog.show(getFragmentManager(), "");
                break;
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with result 2 replaces the adapter's items with the serialized list under
        // "arguments_one".
        if (requestCode == 1 && resultCode == 2) {
            List<ContactLabelDetailBean.DataBean> temp = (List<ContactLabelDetailBean.DataBean>) data.getSerializableExtra("arguments_one");
            adapter.clearItems();
            adapter.addItems(temp);
            adapter.notifyDataChanged();
        }
    }

    private void bindListeners()

    {
        deleteButton.setOnClickListener(this);
        // Touching the grid resets the adapter's scroll state to 0. Returning false leaves the
        // touch to the grid's own handling.
        contactGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                adapter.setScrollState(0);
                return false;
            }
        });
    }

    /**
     * Removes a contact already in the grid; otherwise inserts it just before the two trailing
     * pseudo entries. For example, [A, B, add, remove] has size 4, so the new contact goes to
     * index 2, giving [A, B, C, add, remove]. This relies on the pair being present.
     */
    @Override public void toggleContact(ContactLabelDetailBean.DataBean contact) {
        if (labelContacts.contains(contact)) {
            labelContacts.remove(contact);
        } else {
            labelContacts.add(labelContacts.size() - 2, contact);
        }
        // Setting the adapter again and then rebinding redraws the whole grid.
        contactGridView.setAdapter(adapter);
        refreshAdapter();
    }

    /**
     * Rebinds the adapter to the current labelContacts reference. This matters because
     * loadLabelDetail replaces that list object. Exceptions are only printed.
     */
    public void refreshAdapter() {
        try {
            labelNameEdit.setFocusableInTouchMode(true);
            adapter.bindData(labelContacts);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the two pseudo entries, flag 5 then flag 6, which carry only a flag and no user id.
     * An existing pair must be stripped first or it appears twice.
     */
    private void appendActionItems() {
        ContactLabelDetailBean.DataBean add = new ContactLabelDetailBean.DataBean();
        add.setExtraItemFlag(5);
        labelContacts.add(add);
        ContactLabelDetailBean.DataBean remove = new ContactLabelDetailBean.DataBean();
        remove.setExtraItemFlag(6);
        labelContacts.add(remove);
    }

    /**
     * A new label sends userId and the name to addNewLabel. An existing label sends labelId to
     * modifyLabel, plus the name only when it differs from originalLabelName. Members go as one
     * comma-separated id string.
     */
    private void saveLabel(boolean isShowAnimation, boolean isNewLoad) {
        Map<String, String> params = new HashMap<>();
        if (isNewLoad) {
            params.put("userId", UserInfoBean.getInstance(this).getUserId());
            params.put("labelName", labelName);
        } else {
            params.put("labelId", labelId);
            if (!originalLabelName.equals(labelName)) {
                params.put("labelName", labelName);
            }
        }
        // Entries with no user id, such as the pseudo entries, are left out of the id list.
        if (labelContacts.size() > 0) {
            friendIdList.clear();
            for (ContactLabelDetailBean.DataBean tempContact : labelContacts) {
                if (!StringUtils.isEmpty(tempContact.getUserId())) {
                    friendIdList.add(tempContact.getUserId());
                }
            }

        }
        // Joins the ids with commas and no trailing comma, so ids a, b and c give "a,b,c".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < friendIdList.size(); i++) {
            sb.append(friendIdList.get(i));
            if (i < friendIdList.size() - 1) {
                sb.append(",");
            }
        }
        params.put("friendIdList", sb.toString());
        String url = "";
        if (isNewLoad) {
            url = ApiUrls.buildUrl("phone/addNewLabel", null);
        } else {
            url = ApiUrls.buildUrl("phone/modifyLabel", null);
        }
        HttpUtil.postRequest(url, params, new HttpUtil.DialogRequestCallback<BasicInfoBean>(currentActivity, BasicInfoBean.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                BasicInfoBean tempBean = getData();
                // On success, the sticky CommonFresh makes the label list reload. A response
                // without sign shows the server message and keeps the screen open.
                if (tempBean != null && tempBean.isSign()) {
                    EventBus.getDefault().postSticky(new MessageEvents.CommonFresh());
                    LabelEditManageActivity.this.finish();
                } else if (tempBean != null) {
                    ToastUtil.showToast(LabelEditManageActivity.this, tempBean.getMsg());
                }
            }
        });
    }

    /**
     * Fetches the label's members. The server list replaces labelContacts (with an empty list if
     * absent), and code 0 appends the pseudo entries. A failure still clears the grid and sends
     * code 0, so the add and remove entries appear.
     */
    private void loadLabelDetail(boolean isShowAnima) {
        Map<String, String> params = new HashMap<>();
        // An empty id is normalised to "", and the request is then sent without labelId.
        if (StringUtils.isEmpty(labelId)) {
            labelId = "";
        } else {
            params.put("labelId", labelId);
        }
        HttpUtil.postRequest(ApiUrls.buildUrl("phone/getLabelDetail", null), params, new HttpUtil.DialogRequestCallback<ContactLabelDetailBean>(currentActivity, ContactLabelDetailBean.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                ContactLabelDetailBean tempBean = getData();
                if (tempBean == null) {
                    return;
                }
                labelContacts.clear();
                labelContacts = tempBean.getData();
                if (labelContacts == null) {
                    labelContacts = new ArrayList<>();
                }
                handler.sendEmptyMessage(0);
            }

            @Override public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                labelContacts.clear();
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Requests the members under one department, passing flag through as given ("per" from
     * convertSelectedContacts). The response that brings pendingDepartments to zero saves
     * selectedContacts for the handler.
     */
    private void loadDepartmentMembers(String departmentId, String flag) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserInfoBean.getInstance(this).getUserId());
        params.put("departmentId", departmentId);
        params.put("flag", flag);
        HttpUtil.postRequest(ApiUrls.buildUrl("phone/getLowLevelList", null), params, new HttpUtil.DialogRequestCallback<DepartmentInfoBean>(currentActivity, DepartmentInfoBean.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                DepartmentInfoBean tempBean = getData();
                if (tempBean == null) {
                    return;
                }
                selectedContacts.addAll(tempBean.buildContactList());
                pendingDepartments--;
                if (pendingDepartments <= 0) {
                    SharedPrefs.getInstance().putContactList("total_selected_contacts", selectedContacts);
                    //部门人员加载完毕且已保存所有联系人
                    handler.sendEmptyMessage(3);
                }
            }

            @Override public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                pendingDepartments--;
                // The failure path ends with code 0, which re-adds the pseudo entries and binds
                // without reading the stored members.
                if (pendingDepartments <= 0) {
                    SharedPrefs.getInstance().putContactList("total_selected_contacts", selectedContacts);
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Deletes the label on the server. On success it posts the sticky refresh and closes;
     * otherwise nothing is shown.
     */
    private void deleteLabel(boolean isShowAnima, String labelId) {
        Map<String, String> params = new HashMap<>();
        params.put("labelId", labelId);
        HttpUtil.postRequest(ApiUrls.buildUrl("phone/deleteLabel", null), params, new HttpUtil.DialogRequestCallback<BasicInfoBean>(currentActivity, BasicInfoBean.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                BasicInfoBean tempBean = getData();
                if (tempBean != null && tempBean.isSign()) {
                    EventBus.getDefault().postSticky(new MessageEvents.CommonFresh());
                    LabelEditManageActivity.this.finish();
                }
            }
        });
    }

    @Override protected void onStart() {
        super.onStart();
        // Registering in onStart means a sticky CommonFresh that was already posted is delivered
        // at once.
        EventBus.getDefault().register(this);
    }

    @Override protected void onStop() {
        super.onStop();
        // The sticky event is removed on stop so that the next registration does not replay the
        // same refresh.
        MessageEvents.CommonFresh cf = EventBus.getDefault().getStickyEvent(MessageEvents.CommonFresh.class);
        if (cf != null) {
            EventBus.getDefault().removeStickyEvent(cf);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on a background thread, so it only forwards code 2 to the main-thread handler, which
     * touches the views and lists.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND) public void onUpdateCommonFresh(MessageEvents.CommonFresh event) {
        Message msg = handler.obtainMessage();
        msg.what = 2;
        handler.sendMessage(msg);
    }

    @Override public void onConfirm(boolean confirm) {
        // Confirming the dialog sends the delete request for the current labelId.
        deleteLabel(true, labelId);
    }
}
