package com.ixsara.educationfuture.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.AffairResultWrapper;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.LinkedList;
import java.util.List;

import jiguang.chat.activity.fragment.FragmentBaseV4Loading;
import jiguang.chat.adapter.CommonFragmentAdapter;
import jiguang.chat.cache.AffairCache;
import jiguang.chat.entity.OperatingAffairBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the three read-status tabs and the select, delete and cancel buttons. It drives the
 * visible tab by saving OperatingAffairBean commands to AffairCache.
 */
public class NewAffiarPageFragment extends FragmentBaseV4Loading {
    @BindView(R.id.tab_layout)
    SmartTabLayout tabLayout;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.opt_button)
    ImageView optButton;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    private int msgType;
    private OperatingAffairBean operation;
    private String tag = getClass().getSimpleName();

    public static NewAffiarPageFragment newInstance(int index) {
        Bundle args = new Bundle();
        NewAffiarPageFragment fragment = new NewAffiarPageFragment();
        args.putInt("TYPE", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        msgType = getArguments().getInt("TYPE");
    }

    @Override
    protected void initData() {
        if (isDataLoaded()) {
            return;
        }
        setDataLoaded(true);
        String[] tabTitles = new String[]{"全部", "未读", "已读"};
        List<Fragment> fragments = new LinkedList<>();
        operation = new OperatingAffairBean();
        // Tab index i gives the child type i - 1: index 0 gives -1 (both), 1 gives 0 (not read), 2
        // gives 1 (read). advanceOperation() and cancelOperation() use the same mapping.
        for (int index = 0; index < tabTitles.length; index++) {
            fragments.add(NewAffiarChlidPageFragment.newInstance(msgType, index - 1));
        }
        CommonFragmentAdapter adapter = new CommonFragmentAdapter(getChildFragmentManager(), fragments, tabTitles);
        vp.setAdapter(adapter);
        tabLayout.setViewPager(vp);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Switching tabs cancels any pending selection, so batch mode never carries over
                // to another tab.
                cancelOperation();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_affair_page;
    }

    @Override
    protected void lazyLoad() {
    }

    @OnClick(R.id.tv_delete)
    public void onViewClicked() {
        advanceOperation();
    }

    @OnClick(R.id.opt_button)
    public void onOptViewClicked() {
        advanceOperation();
    }

    /**
     * operateType steps from -1 (idle) to 0 (selecting) to 1 (delete). Further taps stay at 1 and
     * resend it, which reshows the dialog if it was closed. Only the tab with the matching type
     * and msgType reacts.
     */
    private void advanceOperation() {
        if (operation.operateType == -1) {
            operation.operateType = 0;
        } else if (operation.operateType == 0) {
            operation.operateType = 1;
        }
        operation.type = vp.getCurrentItem() - 1;
        operation.msgType = msgType;
        updateButtons();
        AffairCache.getInstance().saveOperation(operation);
    }

    @OnClick(R.id.tv_cancel)
    public void onCancleViewClicked() {
        cancelOperation();
    }

    private void cancelOperation() {
        // The cancel goes to the current tab first, then the buttons return to idle here.
        operation.operateType = 2;
        operation.type = vp.getCurrentItem() - 1;
        operation.msgType = msgType;
        AffairCache.getInstance().saveOperation(operation);
        resetOperation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AffairResultWrapper wrapper) {
        resetOperation();
    }

    private void resetOperation() {
        operation.operateType = -1;
        updateButtons();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(boolean freshEvent) {
        if(freshEvent){
            resetOperation();
        }
    }

    /**
     * Skipped when detached, because getResources() needs an attached fragment. isEditMode is true
     * only when idle (-1): then only the option button shows. Any other state shows the red delete
     * button and cancel.
     */
    private void updateButtons() {
        if (getActivity() == null) {
            return;
        }
        boolean isEditMode = operation.operateType == -1;
        tvDelete.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
        optButton.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        tvDelete.setTextColor(!isEditMode ? getResources().getColor(R.color.red) : getResources().getColor(R.color.color_grey_999999));
        tvCancel.setVisibility(isEditMode?View.GONE:View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
