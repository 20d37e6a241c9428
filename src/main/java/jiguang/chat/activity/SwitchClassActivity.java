/*
 * Lists organizations to pick from, in single- or multi-select mode, and returns the pick to the
 * caller. initData styles the header's confirm button, reads the mode and any earlier picks from
 * the intent, and starts OrganizationListPresenter only when a class is passed in.
 * showOrganizationList pre-marks items through their isSelected flag and installs
 * ClassListAdapter. onItemClick changes those flags, and the confirm branch of onClick reads them
 * back and sets RESULT_OK with the pick under arguments_one.
 */
package jiguang.chat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;
import com.vondear.rxtool.i;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.R;
import jiguang.chat.adapter.ClassListAdapter;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.OrganizationInfoBean;
import jiguang.chat.presenter.OrganizationListPresenter;

public class SwitchClassActivity extends BaseActivity<OrganizationListPresenter> implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener
        , OrganizationListPresenter.OrganizationListView {
    @BindView(R.id.headerView)
    WhiteHeaderView headerView;
    @BindView(R.id.rcyClassList)
    RecyclerView rcyClassList;

    private ClassListAdapter adapter;

    private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;
    private List<OrganizationInfoBean.OrganizationInfo> selectedList;

    private boolean singleSelect;

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_switch_class;
    }

    @Override
    protected void initData() {
        rcyClassList.setHasFixedSize(true);
        rcyClassList.setLayoutManager(new LinearLayoutManager(this));

        Intent intent = getIntent();
        String title = intent.getStringExtra("arguments_two");
        // Single-select is the default when arguments_three is absent.
        singleSelect = intent.getBooleanExtra("arguments_three", true);
        intent.getIntExtra("arguments_seven", 0);
        headerView.setOnClickListener(R.id.header_left_btn, this)
                .setOnClickListener(R.id.header_right_txt_btn, this)
                .setText(R.id.header_right_txt_btn, R.string.jmui_confirm)
                .setText(R.id.header_title, title)
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
        ;

        // Gives the confirm text button white text, a background and padding, plus a right margin.
        // The cast assumes its parent is a LinearLayout.
        TextView rightTxtBtn = headerView.getRightTxtBtn();
        rightTxtBtn.setTextColor(Color.WHITE);
        rightTxtBtn.setBackgroundResource(R.drawable.blue_90);
        int leftPadding = i.b(15.0F);
        int topPadding = i.b(5.0F);
        rightTxtBtn.setPadding(leftPadding, topPadding, leftPadding, topPadding);

        int margin = i.a(10.0F);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightTxtBtn.getLayoutParams();
        layoutParams.setMargins(0, 0, margin, 0);

        classInfo = intent.getParcelableExtra("arguments_one");
        selectedList = intent.getParcelableArrayListExtra("arguments_four");
        // Without a class no load starts, adapter stays null, and pressing confirm does nothing.
        if (classInfo != null) {
            presenter = new OrganizationListPresenter(this);
            presenter.setCallback(this);
            presenter.onStart2();
        }
    }

    @Override
    public void showLoading() {
        showLoadingView();
    }

    @Override
    public void showOrganizationList(List<OrganizationInfoBean.OrganizationInfo> data) {
        hideLoadingView();
        // Single mode marks only the first item whose groupId equals the class's classId.
        // Otherwise, each item whose groupId appears among the earlier picks is marked: items A,
        // B, C with picks B and C mark B and C.
        if (singleSelect && classInfo != null) {
            for (OrganizationInfoBean.OrganizationInfo info : data) {
                if (TextUtils.equals(classInfo.classId, info.groupId)) {
                    info.isSelected = true;
                    break;
                }
            }
        } else if (selectedList != null) {
            for (OrganizationInfoBean.OrganizationInfo info1 : data) {
                for (OrganizationInfoBean.OrganizationInfo info2 : selectedList) {
                    if (TextUtils.equals(info1.groupId, info2.groupId)) {
                        info1.isSelected = true;
                    }
                }
            }
        }
        // The marks are set on the data before the adapter is built, so they show on the first
        // draw.
        adapter = new ClassListAdapter(R.layout.label_select_contact_item, data);

        adapter.setOnItemClickListener(this);
        rcyClassList.setAdapter(adapter);
    }

    @Override
    public void showError(boolean showToast, String message) {
        showErrorView();
        if (showToast)
            ToastUtils.show(message);
    }

    @Override
    protected void reload() {
        presenter.onStart2();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.header_left_btn) {
            finish();
        } else if (view.getId() == R.id.header_right_txt_btn) {
            // The incoming intent is reused as the result, so its original extras go back too,
            // with arguments_one overwritten.
            Intent intent = getIntent();
            if (adapter == null) {
                return;
            }
            List<OrganizationInfoBean.OrganizationInfo> dataList = adapter.getData();
            if (singleSelect) {
                // Single mode returns the one item at the adapter's current selected position.
                intent.putExtra("arguments_one", dataList.get(adapter.getCurrentSelectedPosition()));
            } else {
                // Multi mode returns every flagged item in list order, possibly none. The local
                // list is an ArrayList, so the cast to a Parcelable list holds.
                List<OrganizationInfoBean.OrganizationInfo> selectedList = new ArrayList<>();
                for (OrganizationInfoBean.OrganizationInfo info : dataList) {
                    if (info.isSelected) {
                        selectedList.add(info);
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("arguments_one", (ArrayList<? extends Parcelable>) selectedList);
                intent.putExtras(bundle);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter1, View view, int i) {
        ClassListAdapter adapter = (ClassListAdapter) adapter1;
        List data = adapter1.getData();
        OrganizationInfoBean.OrganizationInfo info = (OrganizationInfoBean.OrganizationInfo) data.get(i);
        // Single mode clears the item at the adapter's current selected position and then flags
        // the tapped one; multi mode just toggles the tapped item.
        if (singleSelect) {
            OrganizationInfoBean.OrganizationInfo info1 = (OrganizationInfoBean.OrganizationInfo) data.get(adapter.getCurrentSelectedPosition());
            info1.isSelected = false;
            info.isSelected = true;
        } else {
            info.isSelected = !info.isSelected;
        }

        // Redraws every row, since in single mode two rows can change.
        adapter.notifyDataSetChanged();
    }
}
