/*
 * Runs the class circle screen. On creation it builds the header, a horizontal menu and two
 * content fragments, then asks OrganizationInfoPresenter for the group named by the organization
 * in the intent. showOrganization turns that result into a ClassInfo that most handlers read. It
 * fills the header texts and passes the ClassInfo and role to the fragments. It then shows the
 * first fragment and loads the pinned top message. Menu taps either open another screen or swap
 * between the two fragments. Announcement events reload the top message. A class switch coming
 * back with request 512 replaces the fragments and loads the organization again.
 */
package jiguang.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.route.Router;
import com.galtalin.baselib.bean.CacheEntry;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;
import com.vondear.rxtool.i;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.R;
import jiguang.chat.R2;
import jiguang.chat.activity.fragment.BaseNoticeFragment;
import jiguang.chat.activity.fragment.ClassDynamicFragment;
import jiguang.chat.activity.fragment.ClockInClassFragment;
import jiguang.chat.adapter.MenuAdapter;
import jiguang.chat.decoration.SpacingItemDecoration;
import jiguang.chat.entity.AnnouncementBean;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.OrganizationInfo;
import jiguang.chat.entity.OrganizationInfoBean;
import jiguang.chat.entity.PunchBean;
import jiguang.chat.entity.TopMsgBean;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.OrganizationInfoPresenter;
import jiguang.chat.presenter.TopMsgPresenter;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.utils.PhoneUtils;
import jiguang.chat.utils.UserInfoHelper;
import jiguang.chat.view.CircleImageView;
import jiguang.chat.view.PublishNoticeDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 班圈
 */
public class ClassDetailsActivity extends BaseFragmentActivity<OrganizationInfoPresenter> implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, OrganizationInfoPresenter.OrganizationInfoView {
	@BindView(R2.id.class_header)
	CircleImageView classHeader;
	@BindView(R2.id.grade_name)
	TextView gradeName;
	@BindView(R2.id.members_num)
	TextView membersNum;
	@BindView(R2.id.header_view)
	WhiteHeaderView headerView;
	@BindView(R2.id.btn_send_notice)
	ImageView btnSendNotice;
	@BindView(R2.id.rcyMenus)
    RecyclerView rcyMenus;
	@BindView(R2.id.tv_notice)
	TextView tvNotice;

    /**
     * Read from the intent in initViews; when absent the presenter gets an empty group id and
     * showOrganization returns before building classInfo.
     */
    private OrganizationInfoBean.OrganizationInfo organizationInfo;
	/**
	 * Null until showOrganization runs. The click handlers, loadTopMsg and the fragment arguments
	 * all read it.
	 */
	private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;

    private MenuAdapter menuAdapter;
	private UserInfoBean userInfo;
	/**
	 * Position 0 is the class dynamic fragment and position 1 the clock-in fragment; showFragment
	 * indexes this list with menu ids 0 and 1.
	 */
	private List<BaseNoticeFragment> fragments = new ArrayList<>();
	private PublishNoticeDialog publishNoticeDialog;
	private TopMsgBean.TopMsg topMsg;
	/**
	 * Set in showOrganization as userType == 0 and passed to the fragments, the switch button
	 * logic and the address book and notice screens.
	 */
	private boolean isTeacher;
    private String tag = getClass().getSimpleName();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	protected void preInit() {
		setContentEnabled(true);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.acitivity_class_details;
	}

	protected void initViews() {
		headerView.setImageResource(R.id.header_right_btn0, R.drawable.switch_class)
				.setImageResource(R.id.header_right_btn, R.drawable.more_details)
				.setOnClickListener(R.id.header_right_btn0, this)
				.setOnClickListener(R.id.header_right_btn, this)
				.setOnClickListener(R.id.header_left_btn, this)
				.setVisible(R.id.header_right_btn, View.VISIBLE);

		List<CacheEntry> list = new ArrayList<>();
		String[] menuArray = getResources().getStringArray(R.array.class_menu);
		int[] menuResArray = PhoneUtils.getResourceIds(this, R.array.class_menu_res);
		// Stops one short of the array, so the last title is never added; each entry's id is its
		// index, e.g. seven titles give ids 0 to 5.
		for (int i = 0; i < menuArray.length - 1; i++) {
			addMenuItem(list, menuArray[i], menuResArray[i], i);
		}

		userInfo = UserInfoHelper.getInstance(this).getUserInfo();

        rcyMenus.setHasFixedSize(true);
        rcyMenus.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		// The decoration adds spacing after each menu item, with the right edge enabled.
		SpacingItemDecoration itemDecoration = new SpacingItemDecoration(i.b(35.0F));
		itemDecoration.setRight(true);
        rcyMenus.addItemDecoration(itemDecoration);
        menuAdapter = new MenuAdapter(R.layout.menu_item, list);
        rcyMenus.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener(this);
		organizationInfo = getIntent().getParcelableExtra("arguments_one");
		// The presenter reports back through this activity's OrganizationInfoView methods, so
		// showOrganization or showError follows onStart2().
		presenter = new OrganizationInfoPresenter(this);
		presenter.setGroupId(organizationInfo == null? "" : organizationInfo.groupId);
		presenter.setCallback(this);
		presenter.onStart2();
		initFragments();
		// EventBus refuses a second registration of the same subscriber, so it is checked first;
		// onDestroy unregisters it.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Fetches the pinned message of the current class. It expects classInfo to be set and a
	 * student already saved in UserInfoHelper, which showOrganization does just before calling it.
	 */
	private void loadTopMsg() {
		TopMsgPresenter presenter = new TopMsgPresenter(this);
		presenter.setCallback(new LoadCallback() {
			@Override
			public void onStartLoad() {

			}

			@Override
			public void onSuccess(Object data) {
				// showTopMsg either shows the first result's title or resets the placeholder.
				showTopMsg((TopMsgBean) data);
			}

			@Override
			public void onFailed(boolean isReLogin, String msg) {
				// On failure the text changes and a previously loaded topMsg is cleared, so it is
				// no longer clickable.
				ClassDetailsActivity.this.topMsg = null;
				tvNotice.setText("当前暂无公告！");
			}
		});
		presenter.setGroupId(classInfo.groupId);
		presenter.setStudentId(UserInfoHelper.getInstance().getStudentInfo().studentId);
		presenter.setTopMsgId(classInfo.getUserType(classInfo.userType));
		presenter.onStart2();
	}

	private void initFragments() {
		ClassDynamicFragment classDynamicFragment = new ClassDynamicFragment();
		fragments.add(classDynamicFragment);
        ClockInClassFragment clockInFragment = new ClockInClassFragment();
        fragments.add(clockInFragment);
	}

	private Bundle buildFragmentArgs() {
        Bundle args = new Bundle();
        args.putParcelable("arguments_one", classInfo);
		args.putBoolean("arguments_two", isTeacher);
		return args;
	}

	/**
	 * Stores menu data in CacheEntry fields: timestamp is the menu id, url the title, count the
	 * icon resource and synced the selected flag, which is true only for id 0.
	 */
	private List<CacheEntry> addMenuItem(List<CacheEntry> outList, String title, int resId, int id) {
		CacheEntry item = new CacheEntry();
		item.timestamp = id;
		item.url = title;
		item.count = resId;
		item.synced = id == 0;
		outList.add(item);
		return outList;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.header_right_btn0) {
			// && binds tighter than ||: teachers, or members with userType 0 or 1, get class
			// switching (request 512); everyone else, including before classInfo is loaded, gets
			// the child switcher (request 768).
			if (isTeacher || classInfo != null && classInfo.userType < 2) {
				Intent intent = new Intent(this, SwitchClassActivity.class);
				intent.putExtra("arguments_one", classInfo);
                intent.putExtra("arguments_two", "班级切换");
				intent.putExtra("arguments_three", true);
				startActivityForResult(intent, 512);
			} else {
				Intent intent = new Intent(this, SwitchKidActivity.class);
				intent.putExtra("arguments_one", classInfo);
				startActivityForResult(intent, 768);
			}
		} else if (view.getId() == R.id.header_left_btn) {
			finish();
		} else {
			Intent intent = new Intent(this, ClassInfoActivity.class);
			intent.putExtra("arguments_one", classInfo);
			startActivity(intent);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(AnnouncementBean announcement) {
		// Only announcement types 1, 2 and 5 refresh the top message; all other types are ignored.
		switch (announcement.type) {
			case 5:
			case 1:
			case 2:
				loadTopMsg();
				break;
		}
	}

    @Override
	public void showLoading() {}
    @Override
    public void showOrganization(OrganizationInfo organizationInfo) {
        // The parameter shadows the field: this check is on the intent's organization, while the
        // presenter's result is read through the parameter.
        if (this.organizationInfo == null) {
            return;
        }
        classInfo = new ClassInfoBean.ClassInfoDetails.ClassInfo();
        OrganizationInfo.ResultBean resultBean = organizationInfo.result;
		// Both groupId and classId take the result's classId; onActivityResult compares against
		// classId to detect a switch.
		classInfo.groupId = resultBean.classId;
		classInfo.classId = resultBean.classId;
		// The member count comes from the intent's organization, which onActivityResult updates
		// after a class switch, not from this result.
		classInfo.userCount = this.organizationInfo.userCount;
        classInfo.groupName = resultBean.gName + resultBean.className;
        classInfo.userType = classInfo.getUserType(userInfo.getLoginUserType());
        classInfo.schoolName = resultBean.sName;
		classInfo.type = "class";
        classHeader.setImageResource(R.drawable.class_pic);
        gradeName.setText(classInfo.groupName);
		membersNum.setText("成员：" + classInfo.userCount + "人");

        menuAdapter.setNewsUndreadInfo(resultBean.news);
		isTeacher = classInfo != null && classInfo.userType == 0;
		int userType = classInfo.userType;
		// The switch button is hidden only for userType 2.
		headerView.setVisible(R.id.header_right_btn0, userType != 2? View.VISIBLE : View.GONE);
		List<CacheEntry> menus = menuAdapter.getData();
		// When more than six menu entries exist, one trailing entry is dropped per call.
		if (menus.size() > 6) {
			menus.remove(menus.size() - 1);
			menuAdapter.notifyDataSetChanged();
		}
		// Arguments are rebuilt on every load, so the fragments receive the latest classInfo and
		// role.
		for (BaseNoticeFragment one : fragments) {
			one.setArguments(buildFragmentArgs());
		}
		showFragment(0);

		List<ClassInfoBean.ClassInfoDetails.StudentInfo> studentInfos = resultBean.Student;
		// Only the first student is saved; loadTopMsg reads its studentId right after, so this
		// must come first.
		if (studentInfos != null && !studentInfos.isEmpty()) {
			ClassInfoBean.ClassInfoDetails.StudentInfo studentInfo = studentInfos.get(0);
			UserInfoHelper.getInstance(this).saveStudentInfo(studentInfo);
		}
		loadTopMsg();
    }
    @Override
	public void showError(boolean isReLogin, String msg) {
		// Load errors stay silent unless the presenter asks for a re-login, when its message is
		// shown.
		if (isReLogin) ToastUtils.show(msg);
	}

	@OnClick(R2.id.btn_send_notice)
	public void onViewClicked() {
		if (classInfo == null) {
			ToastUtils.show("正在获取机构信息");
			return;
		}
		// The dialog is created once and reused. It is rebound each time so it targets the current
		// class, and show() is skipped if it is already visible.
		if (publishNoticeDialog == null) {
			publishNoticeDialog = new PublishNoticeDialog(this);
			publishNoticeDialog.bindData(classInfo);
			publishNoticeDialog.show();
		} else {
			publishNoticeDialog.bindData(classInfo);
			if (!publishNoticeDialog.isShowing()) {
				publishNoticeDialog.show();
			}
		}
	}

	@OnClick(R2.id.bg_notice)
	public void onTopMsgViewClicked() {
		if (topMsg != null) {
			Intent intent;
			// Punch messages open the parents or kids screen for userType 2 or 3 and the punch
			// details screen otherwise. Other types open notice details. Every branch passes
			// classInfo as the second argument.
			if (TextUtils.equals(topMsg.type, "punch")) {
				PunchBean.PunchDetails punchDetails = new PunchBean.PunchDetails();
				punchDetails.id = topMsg.id;
				punchDetails.title = topMsg.title;
				if (classInfo.userType != 2 && classInfo.userType != 3) {
					intent = new Intent(this, PunchDetailsActivity.class);
					intent.putExtra("arguments_one", punchDetails);
				} else {
					intent = new Intent(this, ParentsOrKidsPunchActivity.class);
					intent.putExtra("arguments_one", punchDetails);
				}
			} else {
				intent = new Intent(this, ClassNoticeDetailsActivity.class);
				intent.putExtra("arguments_one", topMsg.id);
				intent.putExtra("arguments_three", isTeacher);
			}
			intent.putExtra("arguments_two", classInfo);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		MenuAdapter menuAdapter = (MenuAdapter) adapter;
		CacheEntry entry = menuAdapter.getItem(position);
		// The id is the menu index stored by addMenuItem, not the adapter position.
		long id = entry.timestamp;
		if (id == 5L) {
			Router.getInstance().
					buildRequest("huanet://www.huanet.cn/lemon/inviteuser").
					withString("arguments_one", classInfo.groupId).
					withString("arguments_two", classInfo.classId).navigate(this);
		} else if (id == 2L) { //课程表
			Intent intent = new Intent(this, ClassScheduleActivity.class);
			intent.putExtra("arguments_one", classInfo);
			startActivity(intent);
		} else if (id == 4L) { //文件
            Intent intent = new Intent(this, ClassFilesActivity.class);
            intent.putExtra("arguments_one", classInfo);
            startActivity(intent);
        } else if (id == 3L) { //通讯录
			Router.
					getInstance().
					buildRequest("huanet://www.huanet.cn/lemon/adress_book").
					withBoolean("arguments_two", isTeacher).
					withParcelable("arguments_one", classInfo).navigate(this);
		} else if (id == 0L || id == 1L) {
			selectMenuPosition(position, (int) id);
		}
	}

	public void selectMenuPosition(int position, int menuId) {
		// updateMenuSelection returns true only when the adapter is missing, and then the fragment
		// is left unchanged.
		if (updateMenuSelection(position)) return;
		showFragment(menuId);
    }

    private boolean updateMenuSelection(int position) {
	    if (menuAdapter == null) {
	        return true;
        }
        // Clears the selected flag of the previous item and sets it on the tapped one before
        // redrawing the menu.
        int selected = menuAdapter.getCurrentSelectedPosition();
        menuAdapter.getItem(selected).synced = false;
        menuAdapter.getItem(position).synced = true;
        menuAdapter.notifyDataSetChanged();
        return false;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data, as from a cancelled screen, is ignored, and only request 512 is
		// handled; 768 results do nothing here.
		if (data == null) return;
		if (requestCode == 512) {
			OrganizationInfoBean.OrganizationInfo organization = data.getParcelableExtra("arguments_one");
			// When the chosen group differs from the shown class, the count is carried over and
			// the fragments are rebuilt. Either way the organization is reloaded, which runs
			// showOrganization again for the new group.
			if (!organization.groupId.equals(classInfo.classId)) { //如果班级切换了，就重新加载
				organizationInfo.userCount = organization.userCount;
				resetFragments();
			}
			presenter.setGroupId(organization.groupId);
			presenter.onStart2();
		}
    }

    /**
     * Detaches the old fragments, replaces them with fresh instances and resets the menu selection
     * to item 0. The new fragments are added on the next showFragment after showOrganization gives
     * them arguments.
     */
    private void resetFragments() {
		FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
		for (BaseNoticeFragment one : fragments) {
			ts.detach(one);
		}
		ts.commit();
		fragments.clear();
		updateMenuSelection(0);
		initFragments();
	}

	/**
	 * id must be 0 or 1, the size of fragments. Every added fragment is hidden first, then the
	 * chosen one is added the first time or shown again later.
	 */
	public void showFragment(int id) {
		Fragment fragment = fragments.get(id);
		FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
		for (Fragment f : fragments) {
		    if (f.isAdded()) {
                ts.hide(f);
            }
        }
		if (!fragment.isAdded()) {
			ts.add(R.id.container, fragment, fragment.getClass().getSimpleName());
		} else {
			ts.show(fragment);
		}
		// commitAllowingStateLoss keeps the commit from throwing if it runs after the activity
		// state has been saved.
		ts.commitAllowingStateLoss();
	}

    private void showTopMsg(TopMsgBean topMsg) {
		// With no results the placeholder text returns and topMsg is cleared, so tapping the
		// banner does nothing.
		if (topMsg.result == null || topMsg.result.isEmpty()) {
			this.topMsg = null;
			tvNotice.setText("当前暂无公告！");
			return;
		}
		this.topMsg = topMsg.result.get(0);
		tvNotice.setText(this.topMsg.title);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
		EventBus.getDefault().unregister(this);
    }
}
