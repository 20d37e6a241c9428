/*
 * Shows a group's files in a paged list and opens or deletes them. initViews builds the adapter.
 * When class info arrives under "arguments_one", it creates the presenter with the group id and
 * page and starts the first load. The presenter reports through the LoadCallback methods, and
 * showFileList replaces or appends rows and advances pageIndex. The load-more requests and the
 * result handlers share pageIndex. When it equals 1 they use full-screen loading, empty and error
 * states; otherwise they use the adapter's load-more footer states. A tap opens a file by its
 * type, and a long press opens a delete dialog.
 */
package jiguang.chat.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.route.Router;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import jiguang.chat.R;
import jiguang.chat.adapter.ClassFilesAdapter;
import jiguang.chat.entity.ClassFileBean;
import jiguang.chat.entity.DeleteFileBean;
import jiguang.chat.entity.BaseResponse;
import jiguang.chat.view.DeleteClassFileDialog;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.FileInfo;
import jiguang.chat.entity.PhotoBean;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;
import jiguang.chat.presenter.ClassFilePresenter;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.utils.PhoneUtils;

public class ClassFilesActivity extends BaseActivity<ClassFilePresenter>
    implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener,LoadCallback {

  @BindView(R.id.rcy_file_list) RecyclerView rcyFileList;
  @BindView(R.id.fl_loading) View flLoading;
  @BindView(R.id.header_view) WhiteHeaderView headerView;
  private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;
  /**
   * This is the next page to request. It starts at 1 and grows only after a full page arrives, so
   * a failed page is requested again with the same index.
   */
  private int pageIndex = 1;
  private ClassFilesAdapter adapter;
  private String logTag = this.getClass().getSimpleName();
  /**
   * This is reused on each image tap: it is cleared and refilled with just the tapped image before
   * being handed to the photo viewer.
   */
  private Queue<PhotoBean> photoQueue = new LinkedList<>();

  @Override
  protected int getLayoutId() {
    return R.layout.acitivity_class_files;
  }

  @Override
  protected void initViews() {
    rcyFileList.setHasFixedSize(true);
    rcyFileList.setLayoutManager(new LinearLayoutManager(this));
    adapter = new ClassFilesAdapter(R.layout.class_file);
    adapter.setOnItemClickListener(this);
    adapter.setOnItemLongClickListener(this);
    // The load-more callback is tied to rcyFileList and sends the current pageIndex, which
    // showFileList already advanced after the last full page.
    adapter.setOnLoadMoreListener(() -> {
      Log.e(logTag, "onLoadMoreRequested: ");
      presenter.setPage(pageIndex);
      presenter.onStart2();
    }, rcyFileList);
    rcyFileList.setAdapter(adapter);

    headerView
        .setText(R.id.header_title, "班级文件")
        .setOnClickListener(R.id.header_left_btn, v -> finish());

    Intent intent = getIntent();

    // Without this parcel, no presenter is set up and no load starts here.
    classInfo = intent.getParcelableExtra("arguments_one");
    if (classInfo != null){
      presenter = new ClassFilePresenter(this);
      presenter.setGroupId(classInfo.groupId);
      presenter.setPage(pageIndex);
      presenter.setCallback(this);
      //开始加载
      presenter.onStart2();
    }
  }

  @Override
  public void onStartLoad() {
    // Only the first page covers the screen with loading; later pages use the adapter's footer.
    if (pageIndex == 1) showLoading();
  }

  public void showFileList(ClassFileBean classFileBean){
    List<ClassFileBean.ClassFileBeanItem> resultList = classFileBean.result;
    // An empty first page shows the empty state. An empty later page means the previous page was
    // exactly full, so the footer is closed instead.
    if (resultList == null || resultList.isEmpty()) {
      setEmptyTip("暂无班级文件");
      if (pageIndex == 1) showEmpty();
      else {
        showContent();
        adapter.loadMoreEnd();
      }
      return;
    }
    showContent();
    // The first page replaces the rows, and later pages append to them.
    if (pageIndex == 1) adapter.setNewData(resultList);
    else adapter.addData(resultList);
    // A page holding pageSize or more items moves pageIndex from 1 to 2 and keeps load-more open.
    // A shorter page ends paging for good.
    if (resultList.size() >= ClassFilePresenter.pageSize) {
      //需要进行分页
      pageIndex += 1;
      adapter.loadMoreComplete();
    } else adapter.loadMoreEnd();
  }

  @Override
  public void onSuccess(Object data) {
    showFileList((ClassFileBean) data);
  }

  @Override
  public void onFailed(boolean isError, String msg) {
    // A failed first page shows the error screen. A failed later page marks the footer as failed,
    // so the retry reuses the same pageIndex.
    if (pageIndex == 1) showError();
    else adapter.loadMoreFail();
    if (isError) {
      ToastUtils.show(msg);
    }
  }

  @Override
  protected void loadData() {
    // This is the retry from the base class; it reuses the page already stored in the presenter.
    presenter.onStart2();
  }

  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    ClassFileBean.ClassFileBeanItem item = (ClassFileBean.ClassFileBeanItem) adapter.getItem(position);
    // Handling depends on fileType. Any other value, including null, falls through to openFile by
    // name and id.
    if ("image".equals(item.fileType)){
      photoQueue.clear();
      PhotoBean photoBean = new PhotoBean();
      // Stored URLs are turned into full URLs before they reach the viewer or player.
      photoBean.setPath(ImageUrlHelper.getFullUrl(item.fileUrl));
      photoQueue.add(photoBean);
      Router.getInstance()
          .buildRequest("huanet://www.huanet.cn/lemon/photo_view")
          .withSerializable("path", (Serializable) photoQueue)
          .withBoolean("isDownloadAvalibale", true)
          .withInt("position", 0)
          .navigate(this);
    } else if ("audio".equals(item.fileType)){
      // An empty audio URL is ignored, so nothing plays.
      if (!TextUtils.isEmpty(item.fileUrl)){
        PhoneUtils.playAudio(this, ImageUrlHelper.getFullUrl(item.fileUrl));
      }
    } else if ("video".equals(item.fileType)){
      FileInfo fileInfo = new FileInfo();
      fileInfo.fileUrl = ImageUrlHelper.getFullUrl(item.fileUrl);
      fileInfo.fileName = item.fileName;
      CustomVideoPlayer.start(this, fileInfo);
    } else {
      PhoneUtils.openFile(this, item.fileName, item.id);
    }
  }

  @Override
  public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    // A long press offers to delete the file; a deleted file leaves the list.
    DeleteFileBean deleteFileBean = new DeleteFileBean();
    // The delete request carries the tapped item's id and the user type taken from the class info.
    deleteFileBean.fileId = ((ClassFileBean.ClassFileBeanItem) adapter.getItem(position)).id;
    deleteFileBean.userType = classInfo.getUserType(classInfo.userType);
    DeleteClassFileDialog dialog = new DeleteClassFileDialog(this);
    dialog.setOnLoadListener(new DeleteClassFileDialog.setOnLoadListener() {
      @Override
      public void onStartLoad() {
      }

      @Override
      public void onSuccess(BaseResponse baseResponse) {
        // On success, the row at the position captured at long-press time is removed.
        adapter.remove(position);
      }

      @Override
      public void onFailed(boolean network, String msg) {
        ToastUtils.show(msg);
      }
    });
    dialog.bindData(deleteFileBean).show();
    // Returning true consumes the long press, so it is not also handled as a plain click.
    return true;
  }
}
