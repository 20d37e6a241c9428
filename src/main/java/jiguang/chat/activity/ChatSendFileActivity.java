/*
 * Lets the user pick files from tabbed lists and turns them into file messages in a chat
 * conversation. The conversation is a group one when the "groupId" extra is nonzero, otherwise a
 * single chat found by target id and app key. Picked files are held in selectedFiles, exposed
 * through getSelectedFiles. On send, each file becomes a FileContent message and its id is
 * recorded while sentCount advances. Once the count reaches the number of picked files,
 * resultHandler returns the ids with result code 27 and finishes.
 */
package jiguang.chat.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.exceptions.JMFileSizeExceedException;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.galtalin.baselib.views.WhiteHeaderView;
import com.galtalin.baselib.views.ToastUtils;
import com.vondear.rxtool.g;
import com.vondear.rxtool.l;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import jiguang.chat.R;
import jiguang.chat.activity.fragment.FileListFragment;
import jiguang.chat.adapter.CommonFragmentAdapter;

/**
 * @des 聊天中直接发送文件
 */
public class ChatSendFileActivity extends com.galtalin.baselib.BaseFragmentActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.has_selected_file)
    TextView hasSelectedFile;
    @BindView(R.id.send_file)
    TextView sendFile;
    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.ll_attachment)
    LinearLayout llAttachment;

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * The size of this map fixes both the length of the id array and the count that ends sending.
     */
    private Map<String, File> selectedFiles = new HashMap<>();
    /**
     * Counts every file handled, whether its message was created or it failed, so sending can
     * finish after errors.
     */
    private AtomicInteger sentCount = new AtomicInteger(0);
    private ProgressDialog progressDialog;
    /**
     * Filled in map iteration order. A failed file advances the counter without storing an id, so
     * its slot stays 0. For example, with three files where the second is missing, the result is
     * [a, 0, c].
     */
    private int[] sentMessageIds;
    private Conversation conversation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initParams() {
        setContentViewEnabled(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_all_file;
    }

    @Override
    protected void initData() {
        setFinishOnResume(true);
    }

    private void initViews() {
        headerView.setText(R.id.header_title, "文件选择")
                .setOnClickListener(R.id.header_left_btn, view -> finish());
        llAttachment.setVisibility(View.VISIBLE);
        l.a(this).a(Manifest.permission.READ_EXTERNAL_STORAGE)
                .a(Manifest.permission.WRITE_EXTERNAL_STORAGE).a();
        boolean isGranted = g.a(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean isGrantedWriteStorage = g.a(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The tabs are only built when both checks return true; otherwise the pager stays empty.
        if(isGranted && isGrantedWriteStorage) {
            setupViewPager();
        }
    }

    private void setupViewPager() {
        String targetId = getIntent().getStringExtra("targetId");
        String appKey = getIntent().getStringExtra("targetAppKey");
        long groupID = getIntent().getLongExtra("groupId", 0);

        // A missing "groupId" extra reads as 0, which selects the single chat.
        if (groupID != 0) {
            conversation = JMessageClient.getGroupConversation(groupID);
        } else {
            conversation = JMessageClient.getSingleConversation(targetId, appKey);
        }

        String[] titles = getResources().getStringArray(R.array.file_type);
        for(int i = 0; i < titles.length; i++) {
            FileListFragment fragment = FileListFragment.newInstance(titles[i]);
            fragments.add(fragment);
        }
        // The same title array supplies the fragment types and the tab labels.
        CommonFragmentAdapter adapter = new CommonFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);
    }

    public Map<String, File> getSelectedFiles() {
        return  selectedFiles;
    }

    @OnClick(R.id.send_file)
    public void onViewClicked() {
        // With nothing picked, tapping send does nothing.
        if(selectedFiles.size() == 0)
            return;

        // The dialog cannot be cancelled by the user. It stays up until the result handler or an
        // error dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.sending_hint));
        progressDialog.show();

        // Each send starts with a fresh array sized to the selection and a counter reset to 0.
        sentMessageIds = new int[selectedFiles.size()];
        sentCount.set(0);

        List<File> list = new ArrayList<>();
        for(Map.Entry<String, File> entry: selectedFiles.entrySet()) {
            File file = selectedFiles.get(entry.getKey());
            list.add(file);
        }

        for(File file: list) {
            String path = file.getAbsolutePath();
            int index = path.lastIndexOf('/');

            // Paths with no slash, or a slash only at the start, are skipped.
            if(index <= 0) {
                continue;
            }
            String fileName = path.substring(index + 1);
            String prefix;
            try {
                // Takes the text after the last dot. For example, "a.tar.gz" gives "gz". With no
                // dot, lastIndexOf returns -1, so "README" gives the whole name.
                prefix = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
                FileContent fileContent = new FileContent(file, fileName);
                fileContent.setStringExtra("fileType", prefix);
                fileContent.setNumberExtra("fileSize", file.length());
                Message message = conversation.createSendMessage(fileContent);
                // This guard keeps the write index inside the array.
                if(sentCount.get() < selectedFiles.size()) {
                    sentMessageIds[sentCount.get()] = message.getId();
                    sentCount.incrementAndGet();

                    if(sentCount.get() >= selectedFiles.size()) {
                        // 16385 is the completion code that ResultHandler matches.
                        resultHandler.sendEmptyMessage(16385);
                    }
                }
            } catch (FileNotFoundException e) {
                // The first failure dismisses the dialog, but counting goes on so the result still
                // returns once every file has been counted.
                progressDialog.dismiss();
                ToastUtils.createToast(this, getString(R.string.jmui_file_not_found_toast)).show();
                sentCount.incrementAndGet();
                if(sentCount.get() >= selectedFiles.size()) {
                    resultHandler.sendEmptyMessage(16385);
                }
                e.printStackTrace();
            } catch (JMFileSizeExceedException e) {
                progressDialog.dismiss();
                ToastUtils.createToast(this, getString(R.string.file_size_over_limit_hint)).show();
                sentCount.incrementAndGet();
                if(sentCount.get() >= selectedFiles.size()) {
                    resultHandler.sendEmptyMessage(16385);
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Created by a field initializer while the activity is constructed on the main thread, so
     * handleMessage runs there and may touch the UI.
     */
    private class ResultHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if(msg.what == 16385) {
                Intent returnData = new Intent();
                returnData.putExtra("msgIDs", sentMessageIds);
                // The caller receives result code 27 with the created message ids under "msgIDs".
                setResult(27, returnData);
                if (progressDialog != null)
                    progressDialog.dismiss();
                finish();
            }
        }
    }

    private ResultHandler resultHandler = new ResultHandler();
    private final int sendDoneWhat = 16385;
}
