/*
 * Lets a parent switch which student is current for a class. initData styles the confirm button
 * and, when a class comes in arguments_one, starts KidListPresenter for that class's groupId with
 * this activity as its callback. showKids marks the stored current student in the returned list
 * and installs ParentKidsAdapter. Each tap moves the mark and immediately stores the tapped kid
 * through UserInfoHelper as the current student. Confirm only sets RESULT_OK and closes, so the
 * switch is already stored before it is pressed.
 */
package jiguang.chat.activity;

import android.graphics.Color;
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

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.adapter.ParentKidsAdapter;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.FriendsBean;
import jiguang.chat.entity.RelatedFriendsBean;
import jiguang.chat.presenter.KidListPresenter;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.utils.UserInfoHelper;

public class SwitchKidActivity extends BaseActivity<KidListPresenter> implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, LoadCallback {
    @BindView(R.id.headerView)
    WhiteHeaderView headerView;
    @BindView(R.id.rcyClassList)
    RecyclerView rcyClassList;
    @BindView(R.id.currentKid)
    TextView currentKid;

    private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;

    @Override
    protected int getLayoutId() {
        // Uses the same layout as SwitchClassActivity.
        return R.layout.acitivity_switch_class;
    }

    @Override
    protected void initData() {
        rcyClassList.setHasFixedSize(true);
        rcyClassList.setLayoutManager(new LinearLayoutManager(this));

        headerView.setOnClickListener(R.id.header_left_btn, this)
                .setOnClickListener(R.id.header_right_txt_btn, this)
                .setText(R.id.header_right_txt_btn, R.string.jmui_confirm)
                .setText(R.id.header_title, "切换学生")
                .setVisible(R.id.header_right_txt_btn, View.VISIBLE)
        ;

        TextView rightTxtBtn = headerView.getRightTxtBtn();
        rightTxtBtn.setTextColor(Color.WHITE);
        rightTxtBtn.setBackgroundResource(R.drawable.blue_90);
        int leftPadding = i.b(15.0F);
        int topPadding = i.b(5.0F);
        rightTxtBtn.setPadding(leftPadding, topPadding, leftPadding, topPadding);

        int margin = i.a(10.0F);

        // Same confirm-button styling as the class picker; the cast again assumes a LinearLayout
        // parent.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightTxtBtn.getLayoutParams();
        layoutParams.setMargins(0, 0, margin, 0);

        classInfo = getIntent().getParcelableExtra("arguments_one");

        UserInfoHelper.getInstance(this).getUserInfo().getUserId();
        // Without a class nothing loads and the list stays empty.
        if (classInfo != null) {
            presenter = new KidListPresenter();
            presenter.setCallback(this);
            presenter.setGroupId(classInfo.groupId);
            presenter.onStart2();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.header_left_btn) {
            finish();
        } else if (view.getId() == R.id.header_right_txt_btn) {
            // No data goes back with the result, because the choice was already stored when the
            // item was tapped.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onSuccess(Object o) {
        showKids((RelatedFriendsBean) o);
    }

    @Override
    public void onStartLoad() {
        showLoadingView();
    }

    public void showKids(RelatedFriendsBean data) {
        hideLoadingView();
        List<FriendsBean> dataList = data.result;
        ClassInfoBean.ClassInfoDetails.StudentInfo currentStudent = UserInfoHelper.getInstance(this).getCurrentStudent();
        // Marks only the first kid whose id matches the stored current studentId; if none matches,
        // no kid is marked.
        for (FriendsBean kid : dataList) {
            if (TextUtils.equals(kid.id, currentStudent.studentId)) {
                kid.isSelected = true;
                break;
            }
        }
        ParentKidsAdapter adapter = new ParentKidsAdapter(R.layout.label_select_contact_item, dataList);

        adapter.setOnItemClickListener(this);
        rcyClassList.setAdapter(adapter);
    }

    @Override
    public void onFailed(boolean toastMsg, String message) {
        if (toastMsg)
            ToastUtils.show(message);
        // Every failure, whether it shows a toast or not, replaces the screen with the error view.
        showErrorView();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter1, View view, int i) {
        ParentKidsAdapter adapter = (ParentKidsAdapter) adapter1;

        // Clears the kid at the adapter's current selected position, then flags the tapped kid and
        // redraws the list.
        FriendsBean current = (FriendsBean) adapter.getItem(adapter.getCurrentSelectedPosition());
        current.isSelected = false;

        FriendsBean newSelected = (FriendsBean) adapter.getItem(i);
        newSelected.isSelected = true;

        adapter.notifyDataSetChanged();

        // The stored StudentInfo gets only the tapped kid's id and name; its other fields keep
        // their defaults.
        ClassInfoBean.ClassInfoDetails.StudentInfo studentInfo = new ClassInfoBean.ClassInfoDetails.StudentInfo();
        studentInfo.studentId = newSelected.id;
        studentInfo.studentName = newSelected.userName;
        UserInfoHelper.getInstance(this).setCurrentStudent(studentInfo);
    }
}
