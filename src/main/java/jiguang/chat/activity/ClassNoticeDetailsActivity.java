/*
 * Shows one notice: its title, content, sender and time, read and unread counts, and attachments.
 * initViews reads the notice id, class info and a flag from the intent. It sets up the presenter
 * with the group id, notice id and type, then starts the load. The presenter answers through
 * LoadCallback, and showNoticeDetails fills the views. Attachments are split into a media grid
 * (image or video) and a document list. Each has its own onItemClick overload: one for the grid's
 * AdapterView and one for the RecyclerView adapter. The master part is visible only when the flag
 * is true, and it opens read statistics.
 */
package jiguang.chat.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.route.Router;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import jiguang.chat.R;
import jiguang.chat.adapter.BrowseFileAdapter;
import jiguang.chat.adapter.BrowseMediaAdapter;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.FileInfo;
import jiguang.chat.entity.NoticeDetailsItemBean;
import jiguang.chat.entity.PhotoBean;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.NoticePresenter;
import jiguang.chat.utils.PhoneUtils;
import jiguang.chat.view.MyGridView;

public class ClassNoticeDetailsActivity extends BaseActivity<NoticePresenter>
    implements AdapterView.OnItemClickListener, BaseQuickAdapter.OnItemClickListener, LoadCallback {

  @BindView(R.id.header_master_part) LinearLayout headerMasterPart;
  @BindView(R.id.header_view) WhiteHeaderView headerView;
  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.tv_read_num) TextView tvReadNum;
  @BindView(R.id.tv_unread_num) TextView tvUnreadNum;
  @BindView(R.id.tv_content) TextView tvContent;
  @BindView(R.id.gv_files) MyGridView gvFiles;
  @BindView(R.id.rcy_file_list) RecyclerView rcyFileList;
  @BindView(R.id.send_user_and_time) TextView sendUserAndTime;
  @BindView(R.id.ll_attachment) View llSttachment;
  /**
   * This comes from "arguments_three" and defaults to false, which hides the statistics row.
   */
  private boolean showMasterPart;
  private String noticeId;
  /**
   * These two lists are rebuilt from scratch on each successful load.
   */
  private List<NoticeDetailsItemBean.SendedNoticeInfo.FileInfo> mediaFiles = new ArrayList<>();
  private List<NoticeDetailsItemBean.SendedNoticeInfo.FileInfo> documentFiles = new ArrayList<>();
  private Queue<PhotoBean> photoQueue = new LinkedList<>();
  private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;

  @Override
  protected int getLayoutId() {
    return R.layout.acitivity_class_notice_details;
  }

  @Override
  protected void initViews() {
    headerView
        .setText(R.id.header_title, "公告详情")
        .setOnClickListener(R.id.header_left_btn, v -> finish());

    gvFiles.setOnItemClickListener(this);

    Intent intent = getIntent();
    noticeId = intent.getStringExtra("arguments_one");
    classInfo = intent.getParcelableExtra("arguments_two");
    showMasterPart = intent.getBooleanExtra("arguments_three", false);

    rcyFileList.setLayoutManager(new LinearLayoutManager(this));

    headerMasterPart.setVisibility(!showMasterPart ? View.GONE : View.VISIBLE);

    // A presenter is created only if none exists yet; an existing one is reused and reconfigured
    // below.
    if (presenter == null){
      presenter = new NoticePresenter(this);
      presenter.setCallback(this);
    }

    // With no class info, the group id is empty and the notice type is left unset.
    presenter.setGroupId(classInfo == null ? "" : classInfo.groupId);
    presenter.setNoticeId(noticeId);
    if (classInfo != null) presenter.setNoticeType(classInfo.type);
    // loadData later repeats this same call, so a retry uses the ids configured here.
    presenter.onStart2();
  }

  @OnClick(R.id.header_master_part)
  public void onViewClicked() {
    Intent intent = new Intent(this, AnnouncementOfStatisticsActivity.class);
    intent.putExtra("arguments_one", noticeId);
    intent.putExtra("arguments_two", classInfo);
    startActivity(intent);
  }

  @Override
  public void onStartLoad() {
    // Every load, including a retry, covers the screen with the loading state.
    showLoading();
  }

  public void showNoticeDetails(NoticeDetailsItemBean detailsItemBean){
    showContent();
    NoticeDetailsItemBean.SendedNoticeInfo noticeInfo = detailsItemBean.result;
    tvTitle.setText(noticeInfo.title);
    tvContent.setText(noticeInfo.content);
    sendUserAndTime.setText(noticeInfo.REALNAME + " | " + noticeInfo.createTime);
    tvReadNum.setText(""+noticeInfo.readCount);
    // Unread is userCount minus readCount. For example, 30 members and 12 reads give 18.
    int unRead = noticeInfo.userCount - noticeInfo.readCount;
    tvUnreadNum.setText("" + unRead);
    // Clearing first keeps a reload from duplicating attachments.
    mediaFiles.clear();
    documentFiles.clear();
    boolean isExistFiles = noticeInfo.files != null && !noticeInfo.files.isEmpty();
    llSttachment.setVisibility(isExistFiles ? View.VISIBLE : View.GONE);
    if (isExistFiles) {
      for (NoticeDetailsItemBean.SendedNoticeInfo.FileInfo fileInfo : noticeInfo.files){
        // The check uses contains, so a type such as "image/png" also counts as media. Every other
        // type goes to the document list.
        if (fileInfo.fileType.contains("image") || fileInfo.fileType.contains("video")) {
          mediaFiles.add(fileInfo);
        } else {
          documentFiles.add(fileInfo);
        }
      }
    }
    // An empty group hides its view, but both adapters are still set.
    if (mediaFiles.isEmpty()) gvFiles.setVisibility(View.GONE);
    if (documentFiles.isEmpty()) rcyFileList.setVisibility(View.GONE);
    BrowseMediaAdapter mediaAdapter = new BrowseMediaAdapter(this, mediaFiles);
    gvFiles.setAdapter(mediaAdapter);
    BrowseFileAdapter fileAdapter = new BrowseFileAdapter(R.layout.just_text, documentFiles);
    fileAdapter.setOnItemClickListener(this);
    rcyFileList.setAdapter(fileAdapter);
  }

  @Override
  public void onSuccess(Object data) {
    showNoticeDetails((NoticeDetailsItemBean) data);
  }

  @Override
  public void onFailed(boolean isError, String msg) {
    // Every failure shows the error screen, and the message is not displayed.
    showError();
  }

  @Override
  protected void loadData() {
    presenter.onStart2();
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
    // The queue is rebuilt from all grid items in grid order, so the tapped index is also its
    // position in the viewer.
    photoQueue.clear();
    BrowseMediaAdapter adapter = (BrowseMediaAdapter) adapterView.getAdapter();
    NoticeDetailsItemBean.SendedNoticeInfo.FileInfo fileInfo = adapter.getItem(index);
    // Unlike the split above, this uses exact equality, so only a type of exactly "image" opens
    // the viewer.
    if ("image".equals(fileInfo.fileType)) {
      for (NoticeDetailsItemBean.SendedNoticeInfo.FileInfo item : adapter.list){
        PhotoBean photoBean = new PhotoBean();
        // Paths go in as stored, with fromServer set, and are not expanded to full URLs.
        photoBean.setPath(item.fileUrl);
        // Videos in the grid join the queue with the video flag set, so the viewer can tell them
        // apart.
        photoBean.setVideo(TextUtils.equals(item.fileType, "video"));
        photoBean.setFromServer(true);
        photoQueue.add(photoBean);
      }
      Router.getInstance()
          .buildRequest("huanet://www.huanet.cn/lemon/photo_view")
          .withBoolean("isDownloadAvalibale", true)
          .withSerializable("path", (Serializable) photoQueue)
          .withInt("position", index)
          .navigate(this);
    } else if ("audio".equals(fileInfo.fileType)){
      // Audio and video taps expand the stored URL with ImageUrlHelper before playing.
      PhoneUtils.playAudio(this, ImageUrlHelper.getFullUrl(fileInfo.fileUrl));
    } else if ("video".equals(fileInfo.fileType)){
      FileInfo info = new FileInfo();
      info.fileUrl = ImageUrlHelper.getFullUrl(fileInfo.fileUrl);
      info.fileName = fileInfo.fileName;
      CustomVideoPlayer.start(this, info);
    }
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int index) {
    // Taps in the document list open the file by its name and id.
    NoticeDetailsItemBean.SendedNoticeInfo.FileInfo item = (NoticeDetailsItemBean.SendedNoticeInfo.FileInfo) adapter.getItem(index);
    Log.e(TAG, "onItemClick: " + item.toString());
    PhoneUtils.openFile(this, item.fileName, item.id);
  }
}
