/*
 * Lists the current user's students and lets the user mark one as checked, add new ones through
 * AddNewStudentActivity, and delete one after a confirmation dialog. ChildrenListLoader fetches
 * the list into onLoaded, which creates or refreshes the StudentAdapter. The adapter reports row
 * and delete clicks back through ItemActionListener. A delete click stores the row, the dialog's
 * confirm starts ChildDeletePresenter, and its listener removes the stored row while keeping
 * checkedPosition on the same student.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.StudentAdapter;
import com.ixsara.educationfuture.bean.StudentInfoBean;
import com.ixsara.educationfuture.presenter.ChildDeletePresenter;
import com.ixsara.educationfuture.presenter.ChildrenListLoader;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.widget.CommonDialogFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.util.List;

import jiguang.chat.utils.ToastUtils;

/**
 * <p>学生管理页面</p>
 *
 */
@ContentView(R.layout.activity_role_management)
public class StudentManagementActivity extends BaseActivity implements View.OnClickListener, StudentAdapter.ItemActionListener,ChildrenListLoader.ChildrenListCallback,CommonDialogFragment.OnConfirmListener{

    @ViewInject(R.id.header_view)
    private WhiteHeaderView headerView;
    @ViewInject(R.id.lv_student_list)
    private ListView listView;
    @ViewInject(R.id.add_new_role)
    private FrameLayout addNewRoleView;

    private ChildrenListLoader presenter;

    /**
     * Index of the row currently marked checked; it starts at 0, so the first row click clears
     * item 0's flag.
     */
    private int checkedPosition;
    private String className = this.getClass().getSimpleName();
    public int requestCode = 0;
    private StudentAdapter studentAdapter;
    private ChildDeletePresenter deletePresenter;
    private StudentInfoBean.DataBean selectedStudent;
    /**
     * Row awaiting deletion, set in onDeleteClick and read when the delete result arrives; it
     * stays -1 until a delete is requested.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // xUtils sets the layout from @ContentView and fills the @ViewInject fields here, so this
        // must run before any of those views are used.
        ViewUtils.inject(this);
        headerView.setText(R.id.header_title, "学生管理")
                .setOnClickListener(R.id.header_left_btn, v -> finish());
        addNewRoleView.setOnClickListener(this);
        presenter = new ChildrenListLoader(this);
        presenter.setUserId(SharedPrefs.getInstance().getUserInfo().getUserId());
        presenter.setCallback(this);
        // The result arrives in onLoaded.
        presenter.loadChildrenList();
        deletePresenter = new ChildDeletePresenter(this);
        deletePresenter.setListener(new ChildDeletePresenter.OnChildDeletedListener() {
            @Override
            public void onChildDeleted(StudentInfoBean bean) {
                if (bean == null){
                    ToastUtils.show(StudentManagementActivity.this,"删除的学生失败");
                    return;
                }
                if (!bean.sign){
                    ToastUtils.show(StudentManagementActivity.this,"删除的学生失败");
                    return;
                }
                // Removal and index adjustment happen only after the server reports success.
                studentAdapter.list.remove(selectedPosition);
                // Keeps checkedPosition on the same student: with row 3 checked and row 1 deleted,
                // the checked student moves to index 2. Deleting the checked row resets the index
                // to 0, and deleting a later row leaves it unchanged.
                if (selectedPosition < checkedPosition){
                    checkedPosition--;
                }else if (selectedPosition == checkedPosition){
                    checkedPosition = 0;
                }
                studentAdapter.bindData(studentAdapter.list);
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this,AddNewStudentActivity.class);
        // Only the add view registers this listener, so every click here opens the add screen with
        // request code 0.
        startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled; the returned students, read from the extra
        // "arguments_one", are appended without reloading.
        if (resultCode == 1){
            List<StudentInfoBean.DataBean> studentInfoBeens = (List<StudentInfoBean.DataBean>) data.getSerializableExtra("arguments_one");
            // studentAdapter exists only after a successful onLoaded; without it the list is
            // loaded again instead.
            if (studentAdapter == null){
                presenter.loadChildrenList();
                return;
            }
            studentAdapter.list.addAll(studentInfoBeens);
            studentAdapter.bindData(studentAdapter.list);

        }
    }

    @Override
    public void onLoaded(StudentInfoBean bean) {
        // A null bean shows a generic failure message, while a bean with sign false shows the
        // server's own msg.
        if (bean == null){
            ToastUtils.show(this,"获取学生列表失败");
            return;
        }
        if (!bean.sign){
            ToastUtils.show(this,bean.msg);
            return;
        }
        // The first successful load creates and attaches the adapter; later loads reuse it and
        // rebind the new data.
        if (null == studentAdapter){
            studentAdapter = new StudentAdapter(this,bean.data);
            listView.setAdapter(studentAdapter);
        }else{
            studentAdapter.bindData(bean.data);
        }
        studentAdapter.setListener(this);
    }

    @Override
    public void onContentClick(int position) {
        // Clears the previously checked row's flag before setting the clicked one, then rebinds so
        // both rows redraw.
        studentAdapter.list.get(checkedPosition).isChecked = false;
        studentAdapter.list.get(position).isChecked = true;
        checkedPosition = position;
        studentAdapter.bindData(studentAdapter.list);
    }

    @Override
    public void onDeleteClick(int position) {
        // Nothing is deleted yet; the stored student and position wait for the dialog's
        // confirmation.
        selectedStudent = studentAdapter.list.get(position);
        selectedPosition = position;
        showDeleteDialog(selectedStudent);
    }

    /**
     * 显示删除学生的对话框
     */
    private void showDeleteDialog(StudentInfoBean.DataBean info) {
        CommonDialogFragment dialogFragment = CommonDialogFragment.newInstance("请确定是否删除" + info.studentRealName + "的绑定信息？","取消","确认","提示");
        dialogFragment.setListener(StudentManagementActivity.this);
        dialogFragment.show(getFragmentManager(),"");
    }

    /**
     * 对话框回调接口的实现
     */
    @Override
    public void onConfirm(boolean confirm) {
        // Guards against a confirmation arriving with no delete click recorded.
        if (selectedStudent == null){
            ToastUtils.show(this, "删除的学生信息不足");
            return;
        }

        deletePresenter.setStudentUserId(selectedStudent.studentUserId);
        deletePresenter.setUserId(SharedPrefs.getInstance().getUserInfo().getUserId());
        // The outcome is delivered to the listener set in onCreate.
        deletePresenter.deleteChild();

    }
}
