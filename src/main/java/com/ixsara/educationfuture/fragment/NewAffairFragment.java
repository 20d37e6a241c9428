/*
 * Affairs screen: a header with search and scan buttons sits above tabs bound to a swipe pager.
 * Each page is a NewAffiarPageFragment, one per MyPagerAdapter.titles entry. setupPager rebuilds
 * pages, adapter and custom tab views when the view is created, and again whenever a sticky
 * AffairFresh event arrives. The fragment is registered for that event from onStart to onStop.
 * Scanning first passes a runtime permission check, then opens the HMS scan kit for QR and
 * DataMatrix codes, but only when a user id is stored. Selecting a tab restyles the custom tab
 * views.
 */
package com.ixsara.educationfuture.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.SearchAffairActivity;
import com.ixsara.educationfuture.adapter.MyPagerAdapter;
import com.ixsara.educationfuture.common.PermissionConstants;
import com.ixsara.educationfuture.util.PermissionChecker;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.util.StringUtils;
import com.ixsara.educationfuture.widget.ViewPagerSlide;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.model.MessageEvents;
import jiguang.chat.utils.PermissionUtils;
import jiguang.chat.utils.PhoneUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewAffairFragment extends Fragment {

    @ViewInject(R.id.header_view)
    WhiteHeaderView headerView;
    @ViewInject(R.id.affair_viewpager)
    ViewPagerSlide viewPager;
    @ViewInject(R.id.tab_layout)
    TabLayout tabLayout;

    /**
     * Replaced on each setupPager. The search button reads its current page to choose its extra.
     */
    private MyPagerAdapter pagerAdapter;
    private PermissionChecker permissionHelper;
    private List<Fragment> fragments = new ArrayList<>();
    private String tag = getClass().getSimpleName();

    // 扫码请求码
    private int scanRequestCode = 1001;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_affair, container, false);

        ViewUtils.inject(this, view);
        initView();
        return view;
    }


    private void initView() {
        // Builds the whole header in one chain: left button hidden, and search and scan buttons
        // shown with their icons and click handlers.
        headerView.setVisible(R.id.header_left_btn, View.INVISIBLE).setVisible(R.id.header_right_btn, View.VISIBLE).setImageResource(R.id.header_right_btn, R.drawable.search_black).setOnClickListener(R.id.header_right_btn, v -> {
            Intent intent = new Intent(getActivity(), SearchAffairActivity.class);
            if (pagerAdapter != null) {
                int position = pagerAdapter.getPosition();
                // Page 0 sends 1 and any other page sends 0. With no adapter, no extra is sent.
                intent.putExtra("arguments_one", position == 0 ? 1 : 0);
            }

            startActivity(intent);
        }).setText(R.id.header_title, R.string.tab_affair).setVisible(R.id.header_right_btn0, View.VISIBLE).setImageResource(R.id.header_right_btn0, R.drawable.scan_black).setOnClickListener(R.id.header_right_btn0, v -> {
            // The scan flow starts only when PhoneUtils.isAvailable() returns true.
            if (PhoneUtils.isAvailable()) {
                checkScanPermission();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The pager is filled before the offscreen limit is set. A limit of 1 keeps one page on
        // each side of the current one.
        setupPager();
        viewPager.setOffscreenPageLimit(1);
    }

    /**
     * 检测扫一扫权限
     */
    private void checkScanPermission() {
        // Created on the first scan tap and reused.
        if (permissionHelper == null) {
            permissionHelper = new PermissionChecker(
                    getActivity());
        }

        // Below Android M there are no runtime permissions, so the scan starts at once. Otherwise
        // any missing permission is requested with code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionHelper.lacksPermissions(PermissionConstants.PERMISSIONS)) {
                requestPermissions(PermissionConstants.PERMISSIONS, 1);
            } else {
                startScan();
            }
        } else {
            startScan();
        }
    }

    private void startScan() {
        // The scan needs a stored user id. Without one, a toast is shown and nothing opens.
        if (StringUtils.isEmpty(SharedPrefs.getInstance().getUserInfo().getUserId())) {
            ToastUtils.show("用户未登录");

            return;
        }

        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE).create();
        // The host activity is passed, so the scan result comes back to the activity with request
        // code 1001.
        ScanUtil.startScan(getActivity(), scanRequestCode, options);
    }

    /**
     * Tab 0 gets left-rounded drawables and every other tab gets right-rounded ones. Selected tabs
     * use blue with white text; unselected tabs use white with grey text.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean selected) {
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView titleView = customView.findViewById(R.id.tv_title);
            int position = tab.getPosition();
            if (selected) {
                titleView.setBackgroundResource(position == 0 ? R.drawable.corner_bg_blue_left_10 : R.drawable.corner_bg_blue_right_10);
                titleView.setTextColor(Color.WHITE);
            } else {
                titleView.setBackgroundResource(position == 0 ? R.drawable.corner_bg_whtie_stoke_left_10 : R.drawable.corner_bg_whtie_stoke_right_10);
                titleView.setTextColor(getResources().getColor(R.color.color_grey_999999));
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code is not checked: any result that PermissionUtils.isGranted accepts
        // starts the scan.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtils.isGranted(grantResults)) {
            startScan();
        }
    }

    private void buildFragments() {
        //构建fragment
        fragments.clear();
        // Pages are built in reverse. For example, with two titles the list is [newInstance(1),
        // newInstance(0)], so page 0 holds index count-1.
        int count = MyPagerAdapter.titles.length;
        for (int i = count - 1; i > -1; i--) {
            NewAffiarPageFragment newAffairFragment = NewAffiarPageFragment.newInstance(i);
            fragments.add(newAffairFragment);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus注册界面
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The sticky event is removed before unregistering, so the next register does not replay
        // it and rebuild the pager again.
        MessageEvents.AffairFresh fresh = EventBus.getDefault().getStickyEvent(MessageEvents.AffairFresh.class);
        if (fresh != null) {
            EventBus.getDefault().removeStickyEvent(fresh);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so an event posted while this fragment is not registered is delivered as soon as
     * onStart registers it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvents.AffairFresh event) {
        pagerAdapter = null;
        setupPager();
    }

    private void setupPager() {
        buildFragments();
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragments, getActivity());
        // Tabs are created from the adapter's titles once it is set. The loop then replaces each
        // tab's view with the adapter's custom view, which updateTabStyle later restyles.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(pagerAdapter.createTabView(i));
            }
        }
    }


}
