package jiguang.chat.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jpush.im.android.api.model.UserInfo;

import jiguang.chat.R;
import jiguang.chat.adapter.NotReadAdapter;

public class MessageNotReadFragment extends BaseFragment {

	private View rootView;
	private Activity hostActivity;
	private ListView listView;
	private NotReadAdapter adapter;
	private long messageId;
	/**
	 * The id lives only in this field; the no-argument constructor leaves it 0.
	 */
	public MessageNotReadFragment(long serverMessageId) {
		this.messageId = serverMessageId;
	}
	public MessageNotReadFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostActivity = getActivity();
		// The view is built in onCreate, before onCreateView, so it exists once per instance and
		// outlives view recreation.
		initView();
		initListener();
	}

	private void initListener() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserInfo userInfo = (UserInfo)parent.getItemAtPosition(position);
				Intent intent = new Intent();
			}
		});
	}
	
	

	private void initView() {
		rootView = LayoutInflater.from(hostActivity).inflate(R.layout.fragment_receipt_no_read, null);
		listView = (ListView) rootView.findViewById(R.id.receipt_noRead);
		adapter = new NotReadAdapter(MessageNotReadFragment.this);
		listView.setAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A reused rootView may still be attached to an earlier container, so that parent's
		// children are cleared before it is returned.
		ViewGroup viewGroup = (ViewGroup) rootView.getParent();
		if (viewGroup != null) {
			viewGroup.removeAllViewsInLayout();
		}
		return rootView;
	}

}
