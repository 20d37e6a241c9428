/*
 * Shows the logged-in user's profile and lets them call or save the shown phone number. onCreate
 * injects the views, then asks a PersonalDetailLoader for the current user's details; onLoaded
 * fills the fields. Tapping the phone row opens a CallPhoneDialog whose add-contact action first
 * checks the READ_CONTACTS permission. Once access is granted, either at once or through
 * onRequestPermissionsResult with request code 1, addContact reads existing contacts on an IO
 * thread. It inserts the contact only when the list holds no equal name/number PairKey.
 */
package com.ixsara.educationfuture.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.presenter.PersonalDetailLoader;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.util.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galtalin.baselib.image.ImageLoader;
import com.galtalin.baselib.bean.PairKey;
import com.galtalin.baselib.views.WhiteHeaderView;
import com.vondear.rxtool.n;

import jiguang.chat.entity.PersonalDetailInfoBean;
import jiguang.chat.utils.PhoneUtils;
import jiguang.chat.utils.ToastUtils;
import jiguang.chat.view.CallPhoneDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

@ContentView(R.layout.activity_personal_detail)
public class PersonalDetailsActivity extends BaseActivity implements View.OnClickListener, PersonalDetailLoader.PersonalDetailCallback, CallPhoneDialog.OnAddContactsClicked {


	private PersonalDetailLoader presenter;
	@ViewInject(R.id.iv_header)
	private ImageView headerImage;
	@ViewInject(R.id.call_phone)
	private LinearLayout callPhoneLayout;

	@ViewInject(R.id.header_view)
	private WhiteHeaderView headerView;
	@ViewInject(R.id.iv_gender)
	private ImageView genderIcon;
	@ViewInject(R.id.tv_name)
	private TextView nameText;
	@ViewInject(R.id.tv_gender)
	private TextView genderText;
	@ViewInject(R.id.tv_org)
	private TextView orgText;
	@ViewInject(R.id.tv_dept)
	private TextView deptText;
	@ViewInject(R.id.tv_phone_num)
	private TextView phoneText;

	@ViewInject(R.id.update_info)
	private TextView updateInfoView;
	@ViewInject(R.id.my_qr_code)
	private View qrCodeView;
	@ViewInject(R.id.ll_sex)
	private LinearLayout sexLayout;
	private UserInfoBean currentUser;
	private CallPhoneDialog callPhoneDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be injected before the listener calls below, which use the injected fields.
		ViewUtils.inject(this);
		presenter = new PersonalDetailLoader(this);
		// The user id comes from shared preferences, so this screen always shows the logged-in
		// user.
		currentUser = SharedPrefs.getInstance().getUserInfo();
		String currentUserId = currentUser.getUserId();
		presenter.setUserId(currentUserId);
		// The callback is set before loadPersonalDetail so the result can reach onLoaded.
		presenter.setCallback(this);
		presenter.loadPersonalDetail();
		updateInfoView.setOnClickListener(this);
		qrCodeView.setOnClickListener(this);

		callPhoneLayout.setOnClickListener(this);
		headerView.setOnClickListener(R.id.header_left_btn, view -> finish());
	}

	private String logTag = getClass().getSimpleName();

	@Override
	public void onLoaded(PersonalDetailInfoBean result) {
		// A null result only shows a "failed to get personal info" toast; the views keep their
		// layout text.
		if (result == null){
			ToastUtils.show(this, "获取个人信息失败");
			return;
		}
		nameText.setText(result.getUserName());
		orgText.setText(result.orgName);
		deptText.setText(result.getDeptName());
		genderText.setText(result.getSex());
		Log.e(logTag, "getResult: " + TextUtils.isEmpty(result.getSex()));
		// The gender row is hidden when sex is null or empty.
		sexLayout.setVisibility(TextUtils.isEmpty(result.getSex())?View.GONE:View.VISIBLE);
		phoneText.setText(result.getMobile());
		// Without a sex value the method returns here, so neither the gender icon nor the avatar
		// is loaded.
		if (TextUtils.isEmpty(result.getSex())){
			return;
		}
		// Only the exact string "男" (male) picks the male icon; any other non-empty value shows
		// the female icon.
		genderIcon.setBackgroundResource("男".equals(result.getSex())?R.drawable.icon_male:R.drawable.icon_female);
		// The header path is turned into a full URL, and the third argument is the image chosen
		// for the current user's login type.
		ImageLoader.getInstance(this).display(headerImage, StringUtils.toFullUrl(result.getHeader()),UserInfoBean.getSelectedRoleImg(currentUser.getLoginUserType()));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.update_info:
				Intent updateIntent = new Intent(this, PersonalDetailssActivity.class);
				startActivity(updateIntent);
				break;
			case R.id.my_qr_code:
				Intent intent = new Intent(this, QRCodeCardActivity.class);
				// The QR screen gets its id, header and name from the cached user, not from the
				// loaded details.
				intent.putExtra("QRCode_id", currentUser.getUserId());
				intent.putExtra("QRCode_head", currentUser.header);
				intent.putExtra("QRCode_name", currentUser.getUserName());
				startActivity(intent);
				break;
			case R.id.call_phone:
				// The dialog opens only when n.b returns true for the displayed phone text.
				if (!n.b(phoneText.getText().toString())) return;
				// The dialog is created once and reused; each tap refreshes its number and name
				// from the visible text.
				if (callPhoneDialog == null){
					callPhoneDialog = new CallPhoneDialog(this);
				}
				callPhoneDialog.setMoblie(phoneText.getText().toString());
				callPhoneDialog.setName(nameText.getText().toString());
				callPhoneDialog.setOnAddContactsClicked(this);
				callPhoneDialog.show();
				break;
		}
	}

	@Override
	public void onAddContactsClicked(String name, String mobile) {
		// Request code 1 ties this request to the check in onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {

				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
			} else {

				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
			}
		} else {
			addContact(name, mobile);
		}
	}

	// Reads the phone contacts off the main thread and adds the contact unless it already exists
	private void addContact(String name, String mobile) {
		// fromCallable runs on the io scheduler, so showing the loading dialog is posted to the UI
		// thread while the contact lookup stays off the main thread.
		Observable.fromCallable(() -> {
			runOnUiThread(this::showLoadingDialog);
			return PhoneUtils.getPhoneContacts(this);
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(phoneContacts -> {
					dismissLoadingDialog();
					// The duplicate test uses PairKey equality of name and number; on a match, a
					// "do not add the same contact twice" toast appears and nothing is inserted.
					if (phoneContacts.contains(new PairKey(name,mobile))){
						ToastUtils.show(this,"请勿重复添加联系人");
						return;
					}
					// observeOn puts this insert on the main thread.
					PhoneUtils.insertContact(PersonalDetailsActivity.this, mobile, name);
				},  e -> {
					// On failure the error is only logged and the loading dialog closed; the user
					// sees no message.
					Log.e("TAG", "Error getting phoneContacts: ", e);
					dismissLoadingDialog();
				});
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// After a grant, the name and number are read again from the visible TextViews,
				// because the dialog's arguments are not stored.
				addContact(nameText.getText().toString(), phoneText.getText().toString());
			} else {

				// A denial shows a "you have refused access to the contact list" toast and adds
				// nothing.
				ToastUtils.show(this, "您已拒绝访问联系人列表");
			}
		}
	}
}
