/*
 * Shows a class's picture, names, school and member count, taken from the class info passed under
 * "arguments_one". It also offers manager transfer and a group-member update. The update uses a
 * GroupMemberLoader, which is created only when class info is present. onStartLoad shows the
 * loading overlay and disables the update row. Both onSuccess and onFailed hide the overlay and
 * re-enable the row, so only one update runs at a time from that row.
 */
package jiguang.chat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galtalin.baselib.utils.ImageRequestOptions;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;

import jiguang.chat.R;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.BaseResponse;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;
import jiguang.chat.presenter.GroupMemberLoader;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.utils.UserInfoHelper;
import jiguang.chat.view.CircleImageView;

public class ClassInfoActivity extends BaseActivity<GroupMemberLoader> implements LoadCallback {

  @BindView(R.id.class_header) CircleImageView classHeader;
  @BindView(R.id.grade_name) TextView gradeName;
  @BindView(R.id.members_num) TextView membersNum;
  @BindView(R.id.school_name) TextView schoolName;
  @BindView(R.id.class_name) TextView className;
  @BindView(R.id.ll_heaer_master_part) LinearLayout llHeaerMasterPart;
  @BindView(R.id.members_part) LinearLayout membersPart;
  @BindView(R.id.header_view) WhiteHeaderView headerView;
  @BindView(R.id.fl_loading) View flLoading;
  @BindView(R.id.update_group_members) LinearLayout updateGroupMembers;
  private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;

  @Override
  protected int getLayoutId() {
    return R.layout.acitivity_class_info;
  }

  @Override
  protected void initViews() {
    // Content is shown at once, because the page data comes from the intent rather than from a
    // load.
    showContent();

    headerView
        .setOnClickListener(R.id.header_left_btn, v -> finish())
    .setText(R.id.header_title, "班级信息");

    Intent intent = getIntent();

    classInfo = intent.getParcelableExtra("arguments_one");
    if (classInfo != null){
      Glide.with(this).load(ImageUrlHelper.getFullUrl(classInfo.groupHead))
          .apply(ImageRequestOptions.sizedOptions(R.drawable.class_pic, R.drawable.class_pic, 300)).into(classHeader);
      gradeName.setText(classInfo.groupName);
      // For example, a userCount of 35 displays as "共计35人".
      membersNum.setText("共计" + classInfo.userCount + "人");
      schoolName.setText(classInfo.schoolName);
      className.setText(classInfo.groupName);

      UserInfoHelper.getInstance(this).refresh();

      // The presenter exists only when class info was passed.
      presenter = new GroupMemberLoader(this);
      presenter.setCallback(this);
    }
  }

  @OnClick(R.id.members_part)
  public void onMembersPartClicked() {
  }

  @OnClick(R.id.transfer_manager)
  public void onTransferManagerClicked() {
    Intent intent = new Intent(this, TransferMasterActivity.class);
    // The same class info object is forwarded under the same key.
    intent.putExtra("arguments_one", classInfo);
    startActivity(intent);
  }

  @OnClick(R.id.update_group_members)
  public void onUpdateGroupMembersClicked() {
    // The group id is set on every click, and then the member update starts.
    presenter.setGroupId(classInfo == null ? "" : classInfo.groupId);
    presenter.onStart2();
  }

  @Override
  public void onStartLoad() {
    flLoading.setVisibility(View.VISIBLE);
    updateGroupMembers.setClickable(false);
  }

  public void showResult(BaseResponse baseResponse){
    // The response message is shown through showError whatever the outcome, and then the overlay
    // is removed and the row becomes clickable again.
    ToastUtils.showError(baseResponse.msg);
    flLoading.setVisibility(View.GONE);
    updateGroupMembers.setClickable(true);
  }

  @Override
  public void onSuccess(Object data) {
    showResult((BaseResponse) data);
  }

  @Override
  public void onFailed(boolean isError, String msg) {
    // A toast appears only when isError is true, but the overlay and row are restored in every
    // case.
    if (isError) {
      ToastUtils.show(msg);
    }
    flLoading.setVisibility(View.GONE);
    updateGroupMembers.setClickable(true);
  }
}
