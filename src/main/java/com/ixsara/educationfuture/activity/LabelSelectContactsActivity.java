/*
 * Lets the user pick contacts on three tabs, one fragment each, held in a ViewPager. Each fragment
 * caches its drill-down levels in SharedPrefs under numbered keys. The fragments report per-tab
 * selection counts as sticky CommonNum events, which a background subscriber forwards to a
 * main-thread Handler that keeps the running total in selected_num. Back moves the current tab up
 * one cached level and closes the screen only when no level is left. Confirm merges every tab's
 * cached levels into the "total_selected_contacts_onetime" list, posts a sticky CommonFresh and
 * finishes.
 */
package com.ixsara.educationfuture.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.MyPagerAdapter;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.fragment.LabelSelectAllCourseSubjectFragment;
import com.ixsara.educationfuture.fragment.LabelSelectAllFragment;
import com.ixsara.educationfuture.fragment.LabelSelectLabelFragment;
import com.ixsara.educationfuture.widget.ViewPagerSlide;
import com.galtalin.baselib.views.HeaderView;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.entity.CommonContactDataBean;
import jiguang.chat.model.MessageEvents;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LabelSelectContactsActivity extends BaseActivity implements View.OnClickListener {
	@BindView(R.id.header_view)
	HeaderView headerView;

	@BindView(R.id.rg_left)
	RadioButton rg_left;
	@BindView(R.id.rg_center)
	RadioButton rg_center;
	@BindView(R.id.rg_right)
	RadioButton rg_right;
	@BindView(R.id.group_container)
	RadioGroup mGroupContainer;


	@BindView(R.id.teacher_school_container_viewpager)
	ViewPagerSlide viewPager;


	@BindView(R.id.selected_num)
	TextView selected_num;
	@BindView(R.id.selected_confirm)
	TextView selected_confirm;
	/**
	 * Tab button currently drawn in the highlight colour; it starts as rg_left, so setSelectedTab
	 * ignores the first click on that tab.
	 */
	TextView selectedTab;

	/**
	 * Page index last reported by onPageSelected; onResume re-checks the radio button that matches
	 * it.
	 */
	private int currentPosition;
	private MyPagerAdapter pagerAdapter;
	private List<Fragment> fragments;
	private LabelSelectAllFragment allFragment;
	private LabelSelectAllCourseSubjectFragment courseSubjectFragment;
	private LabelSelectLabelFragment labelFragment;
	private UserInfoBean userInfo;
	/**
	 * Every tab click sets it back to 0; exitWithSelection toggles it in the branch where a step
	 * back leaves the cache index below zero, and finishes when it was already 1.
	 */
	private int resetFlag = 0;
	/**
	 * Last count each tab reported through the Handler (message types 1, 2, 3); kept so a new
	 * report replaces that tab's share of selectedCount instead of adding to it.
	 */
	private int allCount, courseSubjectCount, labelCount;
	/**
	 * Running total shown in selected_num: the sum of the three tab counts, lowered by
	 * updateSelectedCount after a step back, or replaced outright by a type 10 message.
	 */
	private int selectedCount = 0;
	private String className = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_label_manage_select);
		ButterKnife.bind(this);

		// Stores an empty merged list so each visit starts with no contacts carried over from an
		// earlier one.
		List<CommonContactDataBean.DataBean> total = new ArrayList<>();
		total.clear();
		SharedPrefs.getInstance().putContactList("total_selected_contacts_onetime" , total);

		// userInfo must be set before initViews, because bindTabTitles reads it to choose the
		// centre tab's text.
		userInfo = UserInfoBean.getInstance(currentActivity);
		selectedTab = rg_left;
		// initViews creates the fragments and fills allFragment, courseSubjectFragment and
		// labelFragment, which every later handler uses.
		initViews();
		bindClickListeners();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * 绑定点击事件
	 */
	private void bindClickListeners() {
		headerView.getLeftBtn().setOnClickListener(this);
		rg_left.setOnClickListener(this);// 全部
		rg_center.setOnClickListener(this);
		rg_right.setOnClickListener(this);
		selected_num.setOnClickListener(this);
		selected_confirm.setOnClickListener(this);
	}

	private void initViews() {
		// 1.标题头的设置
		bindTabTitles();

		// 3.viewPager
		initViewPager();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-checks the radio button for the page on screen; only this call and onPageSelected
		// keep the RadioGroup in step with the ViewPager.
		checkTab(currentPosition);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The header's back button runs the same level-by-level step back as the system Back key.
		case R.id.header_left_btn:
			exitWithSelection();
			break;
		case R.id.rg_center:
			// Each tab click resets resetFlag and has the fragment reload its current cache level
			// before the highlight moves; fragments.get(n) must hold the matching fragment type or
			// the cast fails.
			viewPager.setCurrentItem(1);
			resetFlag = 0;
			((LabelSelectAllCourseSubjectFragment) fragments.get(1)).restoreFromCache();
			setSelectedTab(R.id.rg_center);
			break;
		case R.id.rg_left:
			viewPager.setCurrentItem(0);
			resetFlag = 0;
			((LabelSelectAllFragment) fragments.get(0)).restoreFromCache();
			setSelectedTab(R.id.rg_left);
			break;
		case R.id.rg_right:
			viewPager.setCurrentItem(2);
			resetFlag = 0;
			((LabelSelectLabelFragment) fragments.get(2)).restoreFromCache();
			setSelectedTab(R.id.rg_right);
			break;
		case R.id.selected_confirm:
			// The merge must finish before CommonFresh is posted and the screen closes, so
			// listeners read the complete list. It is sticky: the label editor underneath is
			// stopped (unsubscribed) while this screen is open and takes it when it starts again.
			collectSelectedContacts();
			EventBus.getDefault().postSticky(new MessageEvents.CommonFresh());
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Moves the highlight colour from selectedTab to the tab with newTabId; an id that is none of
	 * the three tabs greys the old tab and leaves selectedTab unchanged.
	 */
	private void setSelectedTab(int newTabId) {
		// 如果选中了同一个tab.则不做反应
		if (newTabId == selectedTab.getId()) {
			return;
		}
		selectedTab.setTextColor(getResources().getColor(R.color.color_black_333333));
		switch (newTabId) {
			case R.id.rg_left:
				rg_left.setTextColor(getResources().getColor(R.color.chat_bg));
				selectedTab = rg_left;
				break;
			case R.id.rg_center:
				rg_center.setTextColor(getResources().getColor(R.color.chat_bg));
				selectedTab = rg_center;
				break;
			case R.id.rg_right:
				rg_right.setTextColor(getResources().getColor(R.color.chat_bg));
				selectedTab = rg_right;
				break;
			default :
				break;
		}
	}

	/**
	 * Rebuilds the merged list from scratch: for each fragment it walks cache levels 0 through the
	 * current index and appends each level, writing the merged list back after every level.
	 * Example: allFragment at index 1 with levels of 3 and 2 entries, and the other tabs at -1,
	 * gives 5 entries. Entries found at several levels are appended once per level, with no check
	 * for repeated ids.
	 */
	private void collectSelectedContacts() {
		List<CommonContactDataBean.DataBean> result0;
		List<CommonContactDataBean.DataBean> result1;
		List<CommonContactDataBean.DataBean> total = new ArrayList<>();
		// Clears any earlier merge so the loops below start from an empty list.
		SharedPrefs.getInstance().putContactList("total_selected_contacts_onetime" , total);
		/**
		 * 获取所有的联系人缓存
		 */
		if (allFragment.getCacheIndex() >= 0) {
			for (int i = 0; i <= allFragment.getCacheIndex(); i++) {
				result0 = SharedPrefs.getInstance().getContactList(allFragment.cacheKeyFor(i));
				result1 = SharedPrefs.getInstance().getContactList("total_selected_contacts_onetime");
				result1.addAll(result0);
				SharedPrefs.getInstance().putContactList("total_selected_contacts_onetime" , result1);
			}
		}


		/**
		 * 获取所有的课程、科目缓存
		 */
		if (courseSubjectFragment != null && courseSubjectFragment.getCacheIndex() >= 0) {
			for (int i = 0; i <= courseSubjectFragment.getCacheIndex(); i++) {
				result0 = SharedPrefs.getInstance().getContactList(courseSubjectFragment.cacheKeyFor(i));
				result1 = SharedPrefs.getInstance().getContactList("total_selected_contacts_onetime");
				result1.addAll(result0);
				SharedPrefs.getInstance().putContactList("total_selected_contacts_onetime" , result1);
			}
		}

		/**
		 * 获取所有的标签缓存
		 */
		if (labelFragment.getCacheSlot() >= 0) {
			for (int i = 0; i <= labelFragment.getCacheSlot(); i++) {
				result0 = SharedPrefs.getInstance().getContactList(labelFragment.buildCacheKey(i));
				result1 = SharedPrefs.getInstance().getContactList("total_selected_contacts_onetime");
				result1.addAll(result0);
				SharedPrefs.getInstance().putContactList("total_selected_contacts_onetime" , result1);
			}
		}
	}

	/**
	 * type matches the tab: 1 for page 0, 2 for page 1, 3 for page 2. Reads the level one above
	 * the tab's current cache index, which is the level exitWithSelection has just stepped back
	 * from. It subtracts the count of each entry there marked selected and shows the new total.
	 * Example: selectedCount 7, with selected entries of count 2 and 1 at that level, gives 4.
	 */
	private void updateSelectedCount(int type){
		if (type == 1) {
			// 全部
			for (CommonContactDataBean.DataBean element : SharedPrefs.getInstance().getContactList(allFragment.cacheKeyFor(allFragment.getCacheIndex() + 1))) {
				if (element.isSeclect()) {
					selectedCount -= element.getCount();
				}
			}
		} else if(type == 2){
			// 课程
			for (CommonContactDataBean.DataBean element : SharedPrefs.getInstance().getContactList(courseSubjectFragment.cacheKeyFor(courseSubjectFragment.getCacheIndex() + 1))) {
				if (element.isSeclect()) {
					selectedCount -= element.getCount();
				}
			}
		} else if(type == 3){
			// 标签
			for (CommonContactDataBean.DataBean element : SharedPrefs.getInstance().getContactList(labelFragment.buildCacheKey(labelFragment.getCacheSlot() + 1))) {
				if (element.isSeclect()) {
					selectedCount -= element.getCount();
				}
			}
		}

		selected_num.setText(getString(R.string.selected, String.valueOf(selectedCount)));
	}

	/**
	 * 回退，注意处理回退后的错误
	 */
	private void exitWithSelection() {
		// Moves the current tab back one cached level and closes the screen only when there is
		// nothing left to go back to. Any exception, such as get(0) on an empty cached list,
		// closes the screen through the catch below.
		try {
			boolean finish = false;
			// The counters kept inside these fragments are zeroed on every back step, whichever
			// tab is shown.
			allFragment.selectedPersonCount = 0;
			labelFragment.checkedTotal = 0;
			if (viewPager.getCurrentItem() == 0) {
				allFragment = (LabelSelectAllFragment) fragments.get(0);
				if (allFragment.getCacheIndex() >= 0) {
					// If the list on screen is empty, or its first id differs from the first entry
					// cached at the current key, that level is not on screen yet: show it and
					// lower the index. Otherwise it is already shown, so go one level further
					// back, or finish when the index is 0.
					if (allFragment.getDataList().size() <= 0
							|| !allFragment.getDataList().get(0).getId().equals(SharedPrefs.getInstance().getContactList(allFragment.getCacheKey()).get(0).getId())) {
						allFragment.setDataList(SharedPrefs.getInstance().getContactList(allFragment.getCacheKey()));
						allFragment.refreshList(allFragment.getDataList());
						SharedPrefs.getInstance().getContactList(allFragment.getCacheKey()).clear();
						allFragment.setCacheIndex(allFragment.getCacheIndex() - 1);
					} else {
						// When index 0 is already shown there is no earlier level, so this tab is
						// done and the screen closes.
						if (allFragment.getCacheIndex() > 0) {
							allFragment.setCacheIndex(allFragment.getCacheIndex() - 1);
							allFragment.setDataList(SharedPrefs.getInstance().getContactList(allFragment.getCacheKey()));
							allFragment.refreshList(allFragment.getDataList());
							SharedPrefs.getInstance().getContactList(allFragment.getCacheKey()).clear();
							if (allFragment.getCacheIndex() < 0) {
								if (resetFlag == 0) {
									resetFlag = 1;
								} else {
									resetFlag = 0;
									finish = true;
								}
							}
						} else {
							finish = true;
						}
					}
				} else {
					finish = true;
				}
				// The total is corrected only when the screen stays open.
				if (!finish) {
					updateSelectedCount(1);
				}
			} else if (viewPager.getCurrentItem() == 1) {
				// Same steps as the first tab, plus resetting the fragment's own counters and
				// calling revertStage when it moves back a level.
				courseSubjectFragment = (LabelSelectAllCourseSubjectFragment) fragments.get(1);
				if (courseSubjectFragment.getCacheIndex() >= 0) {
					// At index 1 the fragment's selectedCount is zeroed before the step back.
					if (courseSubjectFragment.getCacheIndex() == 1) {
						courseSubjectFragment.selectedCount = 0;
					}
					if (courseSubjectFragment.getDataList().size() <= 0
							|| !courseSubjectFragment.getDataList().get(0).getId().equals(SharedPrefs.getInstance().getContactList(courseSubjectFragment.getCacheKey()).get(0).getId())) {
						courseSubjectFragment.setDataList(SharedPrefs.getInstance().getContactList(courseSubjectFragment.getCacheKey()));
						courseSubjectFragment.refreshList(courseSubjectFragment.getDataList());
						SharedPrefs.getInstance().getContactList(courseSubjectFragment.getCacheKey()).clear();
						courseSubjectFragment.setCacheIndex(courseSubjectFragment.getCacheIndex() - 1);
					} else {
						if (courseSubjectFragment.getCacheIndex() > 0) {
							courseSubjectFragment.selectedPersonCount = 0;
							courseSubjectFragment.setCacheIndex(courseSubjectFragment.getCacheIndex() - 1);
							courseSubjectFragment.setDataList(SharedPrefs.getInstance().getContactList(courseSubjectFragment.getCacheKey()));
							courseSubjectFragment.refreshList(courseSubjectFragment.getDataList());
							SharedPrefs.getInstance().getContactList(courseSubjectFragment.getCacheKey()).clear();
							courseSubjectFragment.revertStage();
							if (courseSubjectFragment.getCacheIndex() < 0) {
								if (resetFlag == 0) {
									resetFlag = 1;
								} else {
									resetFlag = 0;
									finish = true;
								}
							}
						} else {
							finish = true;
						}
					}
				} else {
					finish = true;
				}
				if (!finish) {
					updateSelectedCount(2);
				}
			} else if (viewPager.getCurrentItem() == 2) {
				// The label tab follows the same scheme through getCacheSlot, buildCacheKey and
				// getContactList.
				labelFragment = (LabelSelectLabelFragment) fragments.get(2);
				labelFragment.checkedTotal = 0;
				if (labelFragment.getCacheSlot() >= 0) {
					if (labelFragment.getContactList().size() <= 0
							|| !labelFragment.getContactList().get(0).getId().equals(SharedPrefs.getInstance().getContactList(labelFragment.getCacheKey()).get(0).getId())) {
						labelFragment.setContactList(SharedPrefs.getInstance().getContactList(labelFragment.getCacheKey()));
						labelFragment.refreshList(labelFragment.getContactList());
						SharedPrefs.getInstance().getContactList(labelFragment.getCacheKey()).clear();
						labelFragment.setCacheSlot(labelFragment.getCacheSlot() - 1);
					} else {
						if (labelFragment.getCacheSlot() > 0) {
							labelFragment.setCacheSlot(labelFragment.getCacheSlot() - 1);
							labelFragment.setContactList(SharedPrefs.getInstance().getContactList(labelFragment.getCacheKey()));
							labelFragment.refreshList(labelFragment.getContactList());
							SharedPrefs.getInstance().getContactList(labelFragment.getCacheKey()).clear();
							if (labelFragment.getCacheSlot() < 0) {
								if (resetFlag == 0) {
									resetFlag = 1;
								} else {
									resetFlag = 0;
									finish = true;
								}
							}
						}  else {
							finish = true;
						}
					}
				} else {
					finish = true;
				}
				if (!finish) {
					updateSelectedCount(3);
				}
			}
			// Before closing, each fragment's list is emptied and stored under that fragment's
			// current cache key, so that level reads back empty.
			if (finish) {
				if (allFragment.getDataList() != null) {
					allFragment.getDataList().clear();
					SharedPrefs.getInstance().putContactList(allFragment.getCacheKey(), allFragment.getDataList());
				}
				if (courseSubjectFragment.getDataList() != null) {
					courseSubjectFragment.getDataList().clear();
					SharedPrefs.getInstance().putContactList(courseSubjectFragment.getCacheKey(), courseSubjectFragment.getDataList());
				}
				if (labelFragment.getContactList() != null) {
					labelFragment.getContactList().clear();
					SharedPrefs.getInstance().putContactList(labelFragment.getCacheKey(), labelFragment.getContactList());
				}

				finish();
			}
		} catch(Exception e) {
			finish();
		}
	}

	/**
	 * System Back takes the same step back, so it closes the screen only when the current tab has
	 * no cached level to return to.
	 */
	@Override
	public void onBackPressed() {
		exitWithSelection();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registering in onStart delivers at once any sticky CommonNum already posted, so the
		// total catches up with it.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Removing the sticky CommonNum before unregistering keeps the same report from being
		// delivered and applied again on the next onStart.
		MessageEvents.CommonNum stickyEvent = EventBus.getDefault().getStickyEvent(MessageEvents.CommonNum.class);
		if (stickyEvent != null) {
			// "Consume" the sticky event
			EventBus.getDefault().removeStickyEvent(stickyEvent);
		}
		EventBus.getDefault().unregister(this);
	}

	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Types 1 to 3 replace that tab's earlier share of the total. Example: selectedCount
			// 5, allCount 2, and a type 1 report of 4 give 5 minus 2 plus 4 = 7, with allCount now
			// 4.
			if (msg.what == 1) {
				selectedCount -= allCount;
				allCount = msg.arg1;
				selectedCount += allCount;
			} else if (msg.what == 2){
				selectedCount -= courseSubjectCount;
				courseSubjectCount = msg.arg1;
				selectedCount += courseSubjectCount;
			} else if (msg.what == 3){
				selectedCount -= labelCount;
				labelCount = msg.arg1;
				selectedCount += labelCount;
			} else if (msg.what == 10) {
				labelCount = msg.arg1;
				selectedCount = labelCount;
				syncSelectedState();
			}
			selected_num.setText(getString(R.string.selected, String.valueOf(selectedCount)));
		}
	};

	/**
	 * Delivered on a background thread, so it only copies type and num into a Message; the
	 * main-thread Handler then updates the count and views.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
	public void onUpdateCommentNum(MessageEvents.CommonNum event) {
		android.os.Message msg = messageHandler.obtainMessage();

		msg.what = event.type;
		msg.arg1 = event.num;
		messageHandler.sendMessage(msg);
	}

	/**
	 * Copies each selected flag from the merged list onto every entry with the same id in all
	 * cached levels of the three tabs, saves each level, then has each fragment reload from its
	 * cache. When ids repeat in the merged list, the last match sets the flag.
	 */
	private void syncSelectedState(){
		List<CommonContactDataBean.DataBean> result1;
		List<CommonContactDataBean.DataBean> selectList = SharedPrefs.getInstance().getContactList("total_selected_contacts_onetime");
		/**
		 * 获取所有的联系人缓存
		 */
		if (allFragment.getCacheIndex() >= 0) {
			for (int i = 0; i <= allFragment.getCacheIndex(); i++) {
				result1 = SharedPrefs.getInstance().getContactList(allFragment.cacheKeyFor(i));
				for (CommonContactDataBean.DataBean bean1 : result1) {
					for (CommonContactDataBean.DataBean bean2 : selectList) {
						if (bean1.getId().equals(bean2.getId())) {
							bean1.setSeclect(bean2.isSeclect());
						}
					}
				}
				SharedPrefs.getInstance().putContactList(allFragment.cacheKeyFor(i), result1);
			}
		}

		/**
		 * 获取所有的课程、科目缓存
		 */
		if (courseSubjectFragment.getCacheIndex() >= 0) {
			for (int i = 0; i <= courseSubjectFragment.getCacheIndex(); i++) {
				result1 = SharedPrefs.getInstance().getContactList(courseSubjectFragment.cacheKeyFor(i));
				for (CommonContactDataBean.DataBean bean1 : result1) {
					for (CommonContactDataBean.DataBean bean2 : selectList) {
						if (bean1.getId().equals(bean2.getId())) {
							bean1.setSeclect(bean2.isSeclect());
						}
					}
				}
				SharedPrefs.getInstance().putContactList(courseSubjectFragment.cacheKeyFor(i), result1);
			}
		}

		/**
		 * 获取所有的标签缓存
		 */
		if (labelFragment.getCacheSlot() >= 0) {
			for (int i = 0; i <= labelFragment.getCacheSlot(); i++) {
				result1 = SharedPrefs.getInstance().getContactList(labelFragment.buildCacheKey(i));
				for (CommonContactDataBean.DataBean bean1 : result1) {
					for (CommonContactDataBean.DataBean bean2 : selectList) {
						if (bean1.getId().equals(bean2.getId())) {
							bean1.setSeclect(bean2.isSeclect());
						}
					}
				}
				SharedPrefs.getInstance().putContactList(labelFragment.buildCacheKey(i), result1);
			}
		}
		allFragment.restoreFromCache();
		courseSubjectFragment.restoreFromCache();
		labelFragment.restoreFromCache();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Any position other than 0 or 1 checks the right tab.
	 */
	private void checkTab(int position) {
		if (position == 0) {
			rg_left.setChecked(true);
		} else if(position == 1){
			rg_center.setChecked(true);
		} else {
			rg_right.setChecked(true);
		}
	}

	private void initViewPager() {
		// A limit of 2 keeps all three fragments attached while the user switches tabs.
		viewPager.setOffscreenPageLimit(2);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				checkTab(currentPosition);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// The fragment fields are set only here. The adapter gets its own copy of the list, while
		// fragments keeps indexes 0, 1, 2, which the click handlers cast against.
		if (fragments == null) {
			fragments = new ArrayList<Fragment>();
			allFragment = new LabelSelectAllFragment();
			fragments.add(allFragment);
			courseSubjectFragment = new LabelSelectAllCourseSubjectFragment();
			fragments.add(courseSubjectFragment);
			labelFragment = new LabelSelectLabelFragment();
			fragments.add(labelFragment);
		}
		pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), new ArrayList<Fragment>(fragments));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setSlide(false);
	}

	/**
	 * 设置标题需要展示的内容
	 */
	private void bindTabTitles() {
		mGroupContainer.setVisibility(View.VISIBLE);
		headerView.getTitleView().setText(getString(R.string.select_contact));
		rg_left.setText(getString(R.string.all_type));
		// Only teachers get the course_subject string on the centre tab; for anyone else it keeps
		// the layout's text.
		if (userInfo != null && userInfo.isTeacher()) {
			rg_center.setText(getString(R.string.course_subject));
		}
		rg_right.setText(getString(R.string.label));
	}

}
