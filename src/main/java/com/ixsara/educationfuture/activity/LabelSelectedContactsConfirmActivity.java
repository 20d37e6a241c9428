/*
 * Shows the user's contact labels in a list loaded from the server on creation, and opens
 * LabelEditManageActivity to edit them. The header's right button opens that editor with an empty
 * label_id; a row tap passes that row's label id. The request's success callback replaces
 * labelList and sends message 0 to a main-thread Handler, which rebinds the adapter to the new
 * list.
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

import jiguang.chat.network.HttpUtil;

@ContentView(R.layout.label_selected_contact_confirm)
public class LabelSelectedContactsConfirmActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.header_view)
	HeaderView headerView;
	@ViewInject(R.id.first_divider_line)
	View dividerLine;

	@ViewInject(R.id.contacts_search_listview)
	ListView contactsListView;

	List<ContactLabelListBean.LabelItem> labelList;
	private ContactLabelAdapter2 labelAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
		// Sets the layout from @ContentView and fills the @ViewInject fields, so it must run
		// before contactsListView is used below.
		ViewUtils.inject(currentActivity);

		// Starts with an empty list so the adapter and row clicks have a valid list until the
		// server data arrives.
		labelList = new ArrayList<>();
		if(labelAdapter == null) {
			labelAdapter = new ContactLabelAdapter2(labelList, this);
		}
		contactsListView.setAdapter(labelAdapter);
		initViews();
		initListListener();
	}

	private void initViews(){
		headerView.setVisible(R.id.header_right_txt_btn, View.VISIBLE)
				.setText(R.id.header_right_txt_btn, "\u65b0\u5efa")
				.setText(R.id.header_title, R.string.label_management)
				.setOnClickListener(R.id.header_left_btn,this)
				.setOnClickListener(R.id.header_right_txt_btn,this);
		dividerLine.setVisibility(View.VISIBLE);
		// Pan mode shifts the window instead of resizing it when the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		loadLabels(true);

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
			case R.id.header_right_txt_btn:
				Intent intent = new Intent(currentActivity, LabelEditManageActivity.class);
				intent.putExtra("label_id", "");
				startActivity(intent);
				break;
			case R.id.header_left_btn:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initListListener() {
		contactsListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						final Intent intent = new Intent(currentActivity, LabelEditManageActivity.class);
						// The row id serves as an index into labelList, which assumes the adapter
						// returns each row's position as its id.
						intent.putExtra("label_id", labelList.get((int)id).getId());
						startActivity(intent);
					}
				});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			try {
				if (message.what == 0) {
					refreshData();
				}
				if (message.what == 100) {
					LogUtils.log("ContactLabel>>>>>" , "save data error");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	public void refreshData() {
		labelAdapter.bindData(labelList);
	}

	/**
	 * Posts the current user's id to the phone/getLabelList endpoint.
	 */
	private void loadLabels(boolean b){
		Map<String ,String> params = new HashMap<>();
		UserInfoBean info = UserInfoBean.getInstance(LabelSelectedContactsConfirmActivity.this);
		params.put("userId", info.getUserId());

		HttpUtil.postRequest(ApiUrls.buildUrl("phone/getLabelList", null), params,
				new HttpUtil.DialogRequestCallback<ContactLabelListBean>(currentActivity, ContactLabelListBean.class) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						ContactLabelListBean labelListBean = getData();
						// A null response or null data leaves the current list and adapter as they
						// are and sends no message.
						if(labelListBean == null) {
							return;
						}
						// labelList is reassigned here, so row clicks index the new list even
						// before the Handler rebinds the adapter.
						labelList = labelListBean.getData();
						if(labelList != null) {
							handler.sendEmptyMessage(0);
						}
					}
				});
	}


}
