/*
 * Lets the user pick one or several organizations from a list and hands the choice back to the
 * caller through the launching intent. initView reads the title, the single-choice flag, a
 * preselected class and a preselected organization list from extras, styles the header's confirm
 * button, and asks OrganizationListPresenter for the list only when a class was passed. The
 * presenter answers through showOrganizationList, which marks preselected entries and installs
 * ClassListAdapter. onItemClick then edits the isSelected flags on the adapter's own data, and the
 * confirm click reads those same flags back to build the result.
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
import com.galtalin.baselib.views.WhiteHeaderView;
import com.galtalin.baselib.views.ToastUtils;
import com.vondear.rxtool.i;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.R;
import jiguang.chat.R2;
import jiguang.chat.adapter.ClassListAdapter;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.OrganizationInfoBean;
import jiguang.chat.presenter.OrganizationListPresenter;

public class SendNoticeClassActivity extends BaseActivity<OrganizationListPresenter> implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener,OrganizationListPresenter.OrganizationListView {

    @BindView(R2.id.rcy_class_list)
    RecyclerView rcyClassList;
    @BindView(R2.id.header_view)
    WhiteHeaderView headerView;
    /**
     * Stays null until the first list arrives; onClick relies on that to ignore confirm taps made
     * before loading finishes.
     */
    private ClassListAdapter classListAdapter;
    /**
     * 单选参数
     */
    private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;
    /**
     * 多选参数
     */
    private List<OrganizationInfoBean.OrganizationInfo> selectedOrganizations;
    /**
     * Read from "arguments_three" with a default of true, so a caller that omits the extra gets
     * single-choice marking, tapping and confirming.
     */
    private boolean singleChoice;

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_switch_class;
    }

    @Override
    protected void initView() {
        rcyClassList.setHasFixedSize(true);
        rcyClassList.setLayoutManager(new LinearLayoutManager(this));
        Intent intent = getIntent();
        //页面标题
        String stringExtra = intent.getStringExtra("arguments_two");
        //是否使用单选模式
        singleChoice = intent.getBooleanExtra("arguments_three",true);
        intent.getIntExtra("arguments_seven",0);
        // Both header buttons route to this activity's onClick, and the right text button is made
        // visible here as the confirm action.
        headerView
                .setOnClickListener(R.id.header_left_btn, this)
                .setOnClickListener(R.id.header_right_txt_btn, this)
                .setText(R.id.header_right_txt_btn, R.string.jmui_confirm)
                .setText(R.id.header_title, stringExtra)
                .setVisible(R.id.header_right_txt_btn,View.VISIBLE);
        //修改按钮样式
        TextView rightTxtBtn = headerView.getRightTxtBtn();
        rightTxtBtn.setTextColor(Color.WHITE);
        rightTxtBtn.setBackgroundResource(R.drawable.blue_90);
        int horizontal = i.b(15f);
        int v = i.b(5f);
        rightTxtBtn.setPadding(horizontal,v,horizontal,v);
        //调整与右边距间隔
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rightTxtBtn.getLayoutParams();
        // The cast requires the confirm button's parent to be a LinearLayout; any other parent
        // would throw ClassCastException here.
        params.setMargins(0,0,i.a(10f),0);

        classInfo = intent.getParcelableExtra("arguments_one");
        selectedOrganizations  = intent.getParcelableArrayListExtra("arguments_four");

        // Without a preselected class this method builds no presenter and sends no request, so
        // classListAdapter stays null.
        if (classInfo != null){
            presenter = new OrganizationListPresenter(this);
            ((OrganizationListPresenter)presenter).setCallback(this);
            presenter.onStart2();
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void showOrganizationList(List<OrganizationInfoBean.OrganizationInfo> organizationInfoList) {
        hideLoading();
        // In single-choice mode only the first entry whose groupId equals the class id is marked,
        // and the loop stops there. For example, with ids A, B, B and classId B, only the first B
        // is marked.
        if (singleChoice && classInfo != null){
            for (OrganizationInfoBean.OrganizationInfo organization : organizationInfoList) {
                if (TextUtils.equals(classInfo.classId,organization.groupId)) {
                    organization.isSelected = true;
                    break;
                }
            }
        }else{
            // This branch covers multi-choice mode and also single-choice mode without a class; a
            // null preselection leaves every flag untouched.
            if (selectedOrganizations != null){
                for (OrganizationInfoBean.OrganizationInfo organization : organizationInfoList) {
                    for (OrganizationInfoBean.OrganizationInfo selected : selectedOrganizations) {
                        // There is no break, so every list entry matching any preselected groupId
                        // is marked, and repeated matches just set true again.
                        if (TextUtils.equals(organization.groupId,selected.groupId))
                            organization.isSelected = true;
                    }
                }
            }
        }
        // A fresh adapter is built on every delivery, so a reload replaces the old list and its
        // item listener.
        classListAdapter =  new ClassListAdapter(R.layout.label_select_contact_item, organizationInfoList);
        classListAdapter.setOnItemClickListener(this);
        rcyClassList.setAdapter(classListAdapter);
    }

    @Override
    public void showError(boolean clear, String msg) {
        dismissLoadingDialog();
        // The loading dialog is dismissed in every case, but the message is shown only when clear
        // is true.
        if (clear){
            ToastUtils.show(msg);
        }
    }

    @Override
    protected void loadData() {
        presenter.onStart2();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_left_btn){
            finish();
        }else if (id == R.id.header_right_txt_btn){
            if (classListAdapter == null){
                return;
            }
            // The launching intent is reused as the result, so its other extras travel back and
            // "arguments_one" is overwritten with the choice.
            Intent intent = getIntent();
            List<OrganizationInfoBean.OrganizationInfo> organizations = classListAdapter.getData();
            if (singleChoice){
                // The picked entry is taken from the adapter's current selected position instead
                // of scanning the isSelected flags.
                OrganizationInfoBean.OrganizationInfo organization = organizations.get(classListAdapter.getCurrentSelectedPosition());
                intent.putExtra("arguments_one",organization);
            }else{
                List<OrganizationInfoBean.OrganizationInfo> selectedOrganizations = new ArrayList<>();
                for (OrganizationInfoBean.OrganizationInfo organization : organizations) {
                    if (organization.isSelected)
                        selectedOrganizations.add(organization);
                }
                Bundle bundle = new Bundle();
                // The cast holds because the list was built as an ArrayList just above. An empty
                // selection still returns an empty list.
                bundle.putParcelableArrayList("arguments_one",(ArrayList<? extends Parcelable>) selectedOrganizations);
                intent.putExtras(bundle);
            }
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ClassListAdapter adapter1 = (ClassListAdapter)adapter;
        List<OrganizationInfoBean.OrganizationInfo> organizations = adapter1.getData();
        OrganizationInfoBean.OrganizationInfo organization = organizations.get(position);
        if (singleChoice){
            // Clears the flag at the adapter's current selected position before setting it on the
            // tapped entry, so a single flag stays set. Tapping that same row clears it and then
            // sets it again.
            OrganizationInfoBean.OrganizationInfo last = organizations.get(adapter1.getCurrentSelectedPosition());
            last.isSelected = false;
            organization.isSelected = true;
        }else{
            // Multi-choice flips only the tapped entry; each tap toggles it.
            organization.isSelected = !organization.isSelected;
        }
        // A full refresh redraws both the old and the new row after the flags change.
        adapter1.notifyDataSetChanged();
    }
}
