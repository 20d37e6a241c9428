/*
 * Shows one class dynamic entry, whose id, class and send time come from the intent, and lets the
 * user open its attachments. initView prepares the header and hides the title and file list. It
 * then has NoticeDetailPresenter load the entry with this activity as its callback. The callbacks
 * switch between loading, content and error views, and a successful load fills the texts and an
 * attachment grid. A tap on a video plays it directly. A tap on any other type opens the photo
 * viewer over all attachments at the tapped position.
 */
package jiguang.chat.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import java.util.LinkedList;
import java.util.Queue;

import jiguang.chat.R;
import jiguang.chat.R2;
import jiguang.chat.adapter.BrowseMediaAdapter;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.FileInfo;
import jiguang.chat.entity.NoticeDetailsItemBean;
import jiguang.chat.entity.PhotoBean;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.NoticeDetailPresenter;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;
import jiguang.chat.utils.PhoneUtils;
import jiguang.chat.view.MyGridView;

/**
 * 班级动态详情
 */
public class ClassDynamicDetailsActivity extends BaseActivity<NoticeDetailPresenter> implements AdapterView.OnItemClickListener, BaseQuickAdapter.OnItemClickListener, LoadCallback {

	@BindView(R2.id.header_view)
	WhiteHeaderView headerView;
	@BindView(R2.id.header_master_part)
	LinearLayout headerMasterPart;
	@BindView(R2.id.tv_title)
	TextView tvTitle;
	@BindView(R2.id.tv_content)
	TextView tvContent;
	@BindView(R2.id.send_user_and_time)
	TextView sendUserAndTime;
	@BindView(R2.id.tv_unread_num)
	TextView tvUnreadNum;
	@BindView(R2.id.tv_read_num)
	TextView tvReadNum;
	@BindView(R2.id.ll_attachment)
	View llSttachment;
	@BindView(R2.id.rcy_file_list)
	RecyclerView rcyFileList;
	@BindView(R2.id.gv_files)
	MyGridView gvFiles;

	/**
	 * Intent extras: arguments_one is the entry id, arguments_two the class and arguments_three
	 * the send time text.
	 */
	private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;
	private String noticeId;
	private String sendTime;
	/**
	 * Reused on every grid tap and cleared first, so it only ever holds the current entry's
	 * attachments.
	 */
	private Queue<PhotoBean> photoQueue = new LinkedList<>();

	@Override
	public void onSuccess(Object data) {
		showNoticeDetails((NoticeDetailsItemBean) data);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.acitivity_class_notice_details;
	}

	@Override
	protected void initView() {
		headerView.setText(R.id.header_title, "动态详情").setOnClickListener(R.id.header_left_btn, v -> finish());
		// The title is filled in later but stays hidden; only the content is visible.
		tvTitle.setVisibility(View.GONE);
		gvFiles.setOnItemClickListener(this);

		noticeId = getIntent().getStringExtra("arguments_one");
		sendTime = getIntent().getStringExtra("arguments_three");
		classInfo = getIntent().getParcelableExtra("arguments_two");
		// Attachments appear in the grid, so the recycler list stays hidden.
		rcyFileList.setVisibility(View.GONE);

		// A presenter is only created when none exists yet; either way the id is set before
		// loading.
		if (presenter == null) {
			presenter = new NoticeDetailPresenter(this);
			presenter.setCallback(this);
		}
		presenter.setThingId(noticeId);
		presenter.onStart2();
	}

	@Override
	public void onStartLoad() {
		showLoadingView();
	}

	public void showNoticeDetails(NoticeDetailsItemBean noticeDetailItem) {
		showContentView();
		NoticeDetailsItemBean.SendedNoticeInfo info = noticeDetailItem.result;
		tvTitle.setText(info.title);
		tvContent.setText(info.content);
		// The send time shown comes from the intent, not from the loaded result.
		sendUserAndTime.setText(info.REALNAME + " | " + sendTime);
		tvReadNum.setText(info.readCount + "");
		tvUnreadNum.setText(info.unreadCount + "");
		// The attachment section is visible only for a non-empty file list, but the grid adapter
		// is set in every case.
		llSttachment.setVisibility(info.files != null && !info.files.isEmpty()? View.VISIBLE : View.GONE);
		BrowseMediaAdapter mediaAdapter = new BrowseMediaAdapter(this, info.files);
		gvFiles.setAdapter(mediaAdapter);
	}

	@Override
	public void onFailed(boolean isReLogin, String msg) {
		showErrorView();
    }

	/**
	 * Retry path: reloads with the id already set in initView.
	 */
	@Override
	protected void loadData() {
		presenter.onStart2();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BrowseMediaAdapter adapter = (BrowseMediaAdapter) parent.getAdapter();
		NoticeDetailsItemBean.SendedNoticeInfo.FileInfo info = adapter.getItem(position);
		// Videos skip the viewer and play from the full URL built by ImageUrlHelper.
		if (TextUtils.equals(info.fileType, "video")) {
			FileInfo fileInfo = new FileInfo();
			fileInfo.fileUrl = ImageUrlHelper.getFullUrl(info.fileUrl);
			fileInfo.fileName = info.fileName;
			CustomVideoPlayer.start(this, fileInfo);
		} else { //其他打开方式
			// The queue holds every attachment in order, videos flagged as such, with the raw
			// server path, so position in the viewer matches the tapped cell. A LinkedList is
			// Serializable, which the cast relies on.
			photoQueue.clear();
			for (NoticeDetailsItemBean.SendedNoticeInfo.FileInfo one : adapter.list) {
                PhotoBean bean = new PhotoBean();
                bean.setPath(one.fileUrl);
				bean.setVideo(TextUtils.equals(one.fileType, "video"));
                bean.setFromServer(true);
                photoQueue.add(bean);
			}
			Router.
                    getInstance().
                    buildRequest("huanet://www.huanet.cn/lemon/photo_view").
                    withSerializable("path", (Serializable) photoQueue).
                    withBoolean("isDownloadAvalibale", true).
                    withInt("position", position).
                    navigate(this);
		}
	}

	@OnClick(R2.id.header_master_part)
	public void onViewClicked() {
	}

	/**
	 * Dispatches on the file type: images open PhotoViewActivity, audio goes to PhoneUtils and
	 * videos to the player, each with a full URL; any other type does nothing.
	 */
	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		NoticeDetailsItemBean.SendedNoticeInfo.FileInfo one = (NoticeDetailsItemBean.SendedNoticeInfo.FileInfo) adapter.getItem(position);
		if ("image".equals(one.fileType)) {
			Intent intent = new Intent(this, PhotoViewActivity.class);
			intent.putExtra("path", ImageUrlHelper.getFullUrl(one.fileUrl));
			startActivity(intent);
		} else if ("audio".equals(one.fileType)) {
			PhoneUtils.openAudio(this, ImageUrlHelper.getFullUrl(one.fileUrl));
		} else if ("video".equals(one.fileType)) {
			FileInfo fileInfo = new FileInfo();
			fileInfo.fileUrl = ImageUrlHelper.getFullUrl(one.fileUrl);
			fileInfo.fileName = one.fileName;
			CustomVideoPlayer.start(this, fileInfo);
		}
	}
}
