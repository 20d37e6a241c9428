/*
 * A screen for picking contacts, built on three tabbed pages (all contacts, subjects, labels) held
 * in a ViewPager, with a LineBreakLayout row that shows the current page's trail of drilled-into
 * labels. Each page is a LableBaseFragment that exposes its label ids and a page number; back
 * presses and label taps shorten that trail, set the page number to the new depth and call
 * loadData. Pages report ticks through updateSelection, which keeps a running count and the list
 * of picked people. Confirm turns that list into ContactLabelDetailBean items and returns them as
 * the activity result.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.SelectContactsVPAdapter;
import com.ixsara.educationfuture.bean.ContactLabelDetailBean;
import com.ixsara.educationfuture.bean.LablePersonCommonBean;
import com.ixsara.educationfuture.fragment.AllContactsFragment;
import com.ixsara.educationfuture.fragment.AllLableFragment;
import com.ixsara.educationfuture.fragment.AllSubjectFragment;
import com.ixsara.educationfuture.fragment.LableBaseFragment;
import com.galtalin.baselib.views.HeaderView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import jiguang.chat.activity.fragment.FragmentBaseV4Loading;
import jiguang.chat.view.LineBreakLayout;

/**
 * description：
 * <P>  选择联系人</P>
 */

public class SelectContactsActivity extends BaseActivity implements LineBreakLayout.OnTableItemClickListener {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.selected_num)
    TextView selectedNum;
    @BindView(R.id.selected_confirm)
    TextView selectedConfirm;
    @BindView(R.id.header_view)
    HeaderView headerView;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.lineBreakLayout)
    LineBreakLayout lineBreakLayout;
    private Unbinder unbinder;
    /**
     * Order of insertion fixes the tab positions 0, 1 and 2 that getFragment maps back to
     * fragments.
     */
    private List<FragmentBaseV4Loading> fragments = new ArrayList();
    private SelectContactsVPAdapter pagerAdapter;
    private LableBaseFragment contactsFragment;
    private LableBaseFragment subjectFragment;
    private LableBaseFragment lableFragment;
    private String tag = this.getClass().getSimpleName();
    /**
     * Kept in step with selectedPersons by updateSelection; this count, not the list size, drives
     * the label text and the confirm guard.
     */
    private int selectedCount;
    private List<LablePersonCommonBean.DataBean> selectedPersons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contacts);
        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflates; the Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The header's back button goes through handleBack, the same path as the hardware back
        // key.
        headerView.setVisible(R.id.header_left_btn, View.VISIBLE)
                .setOnClickListener(R.id.header_left_btn, v -> {
                    handleBack();
                }).setText(R.id.header_title, "选择联系人");
        // Taps on a label in the trail arrive in onTableItemClickListener.
        lineBreakLayout.setListener(this);
        contactsFragment = new AllContactsFragment();
        subjectFragment = new AllSubjectFragment();
        lableFragment = new AllLableFragment();
        fragments.add(contactsFragment);
        fragments.add(subjectFragment);
        fragments.add(lableFragment);
        pagerAdapter = new SelectContactsVPAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(vp);
        // Switching tabs reloads the label row with the newly shown page's ids, so each tab keeps
        // its own trail.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                handleTabSelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void handleTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        getFragment(position);
        lineBreakLayout.setLables(getFragment(position).getItemIds(), true);
    }

    /**
     * Any position outside 0 to 2 falls back to the contacts page.
     */
    private LableBaseFragment getFragment(int position) {
        LableBaseFragment target;
        switch (position) {
            case 0:
                target = contactsFragment;
                break;
            case 1:
                target = subjectFragment;
                break;
            case 2:
                target = lableFragment;
                break;
            default:
                target = contactsFragment;
                break;
        }
        return target;
    }

    /**
     * 处理返回按键
     */
    private void handleBack() {
        // Back first climbs one level in the current page; the activity only closes once that page
        // is already at its top level.
        LableBaseFragment fragment = getFragment(vp.getCurrentItem());
        int position = removeLastLabel(fragment);
        if (position < 0) {
            finish();
        }
    }

    /**
     * Example: labels [A, B] at page number 1 become [A] at page 0 and return 0, so the screen
     * stays; with no labels at page 0 the result is -1 and handleBack finishes.
     */
    private int removeLastLabel(LableBaseFragment fragment) {
        List<String> list = fragment.getItemIds();
        if ((list.size() - 1) >= 0) {
            list.remove(list.size() - 1);
            lineBreakLayout.setLables(list, true);
        }
        // The page number drops by one even when there was no label left to remove, and the page
        // reloads before the caller checks for a negative result.
        int position = fragment.getPageNumber() - 1;
        fragment.setPageNumber(position);
        fragment.loadData();
        return position;
    }

    /**
     * 更新选择信息
     *
     * @param isSelected
     * @param person
     */
    public void updateSelection(boolean isSelected, LablePersonCommonBean.DataBean person) {
        // A tick adds the person; an untick removes the first entry equal to it.
        if (isSelected) {
            selectedCount++;
            selectedPersons.add(person);
        } else {
            // Stops the count going below zero when an untick arrives with nothing selected.
            if (selectedCount < 1) return;
            selectedCount--;
            if (!selectedPersons.isEmpty()) {
                selectedPersons.remove(person);
            }
        }
        // The confirm button looks active (blue) only while at least one person is selected.
        selectedConfirm.setBackgroundResource(selectedCount > 0 ? R.drawable.btn_press_blue : R.drawable.background_light_gray_10);
        selectedNum.setText("已选择：" + selectedCount + "人");
    }

    /**
     * Pages call this when their trail changes; updates from a page that is not on screen are
     * dropped so the row always matches the visible tab.
     */
    public void refreshLables(List<String> list, int position) {
        if (vp.getCurrentItem() != position) return;
        lineBreakLayout.setLables(list, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.selected_confirm)
    public void onViewClicked() {
        // With nothing selected the tap does nothing and the screen stays open.
        if (selectedCount < 1) return;

        Intent data = new Intent();
        List<ContactLabelDetailBean.DataBean> list = new ArrayList<>();
        for (LablePersonCommonBean.DataBean person : selectedPersons) {
            // Each selected person is copied into a new item carrying header, userName, userId and
            // type.
            ContactLabelDetailBean.DataBean item = new ContactLabelDetailBean.DataBean(person.header, person.userName, person.userId);
            item.type = person.type;
            list.add(item);
        }
        // The caller reads the list under the key "arguments_one" with result code 2.
        data.putExtra("arguments_one", (Serializable) list);
        setResult(2, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onTableItemClickListener(String s, int position) {
        LableBaseFragment fragment = getFragment(vp.getCurrentItem());
        removeLabelAt(fragment, position);
    }

    /**
     * Keeps labels 0 through position, then makes position the page number and reloads, e.g.
     * tapping index 0 of [A, B, C] leaves [A] at page 0.
     */
    private void removeLabelAt(LableBaseFragment fragment, int position) {

        truncateLables(fragment, position);
        fragment.setPageNumber(position);
        fragment.loadData();
    }

    private void truncateLables(LableBaseFragment fragment, int position) {
        List<String> list = fragment.getItemIds();
        int size = list.size();
        // The iterator is first run to the end so that removal can walk backwards from the last
        // label.
        ListIterator<String> iterator = list.listIterator();

        while (iterator.hasNext()) {
            iterator.next();
        }
        int index = 0;
        // Removes size - 1 - position labels from the end; e.g. size 4, position 1 removes two and
        // keeps indexes 0 and 1. index only advances while hasPrevious is true.
        while (iterator.hasPrevious() && ((size - 1 - position) != index++)) {
            iterator.previous();
            iterator.remove();
        }
        lineBreakLayout.setLables(list, true);

    }
}
