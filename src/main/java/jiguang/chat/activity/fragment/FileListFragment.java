/*
 * Lists the files of one type loaded by FileListPresenter and lets the user toggle them on and
 * off. Selections live in a map owned by the host activity, either ChatSendFileActivity or
 * ShowQQAndWeChatFileActivity, keyed by source prefix plus type title plus row position.
 * newInstance stores the title, a parent FileFragment adds the source, and initViews starts the
 * presenter. The presenter then calls showLoading, showFiles and hideLoading. showFiles rebuilds
 * each row's selected flag from the map, so choices survive a reload.
 */
package jiguang.chat.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jiguang.chat.R;
import jiguang.chat.R2;
import jiguang.chat.activity.ChatSendFileActivity;
import jiguang.chat.activity.ShowQQAndWeChatFileActivity;
import jiguang.chat.adapter.FilesAdapter;
import jiguang.chat.entity.FileSelectedBean;
import jiguang.chat.presenter.FileListPresenter;

public class FileListFragment extends BaseFragmentV4WithLoading implements BaseQuickAdapter.OnItemClickListener, FileListPresenter.FileListView {

    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * The map key is keyPrefix + keySuffix + position: a prefix "A", title "B" and row 3 give
     * "AB3". If "fragment_bundle_one" was never set, keyPrefix is null and the keys begin with the
     * text "null".
     */
    private String keySuffix;
    private String keyPrefix;
    private FilesAdapter adapter;
    private FileListPresenter filePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_file_list;
    }

    @Override
    protected void initViews() {
        setLoaded(true);
        Bundle arguments = getArguments();
        String title = arguments.getString("fragment_bundle_two");
        keyPrefix = arguments.getString("fragment_bundle_one");
        keySuffix = title;
        filePresenter = new FileListPresenter(getActivity(), title);
        filePresenter.setCallback(this);
        // Loading starts as soon as the views exist, and results come back through showFiles.
        filePresenter.onStart2();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public static FileListFragment newInstance(String title) {
        FileListFragment fileListFragment = new FileListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("fragment_bundle_two", title);
        fileListFragment.setArguments(arguments);
        return fileListFragment;

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter2, View view, int position) {
        FilesAdapter filesAdapter = (FilesAdapter) adapter2;
        List<FileSelectedBean> data = filesAdapter.getData();
        FileSelectedBean fileSelectedBean = data.get(position);
        // The flag is flipped on the shared bean, then setData rebinds that row so its selected
        // look updates.
        fileSelectedBean.isSelected = !fileSelectedBean.isSelected;
        adapter2.setData(position, fileSelectedBean);
        // The host is ChatSendFileActivity or, under a FileFragment, ShowQQAndWeChatFileActivity.
        Map<String, File> selectedFiles = getActivity() instanceof ChatSendFileActivity
                ? ((ChatSendFileActivity) getActivity()).getSelectedFiles()
                : ((ShowQQAndWeChatFileActivity) getActivity()).getSelectedFiles();
        // Selecting adds the file under its position key and deselecting removes it. showFiles
        // looks up this same key to restore the flag.
        if (fileSelectedBean.isSelected) {
            selectedFiles.put(keyPrefix + keySuffix + position, fileSelectedBean.file);
        } else {
            selectedFiles.remove(keyPrefix + keySuffix + position);
        }

    }

    @Override
    public void showFiles(List<File> fileList) {
        showContent();
        List<FileSelectedBean> selectedBeanList = new ArrayList<>();
        // If the fragment is no longer attached when results arrive, getActivity is null; no flags
        // are restored and the map is left untouched.
        Map<String, File> selectedFiles = getActivity() == null ? null
                : getActivity() instanceof ChatSendFileActivity
                ? ((ChatSendFileActivity) getActivity()).getSelectedFiles()
                : ((ShowQQAndWeChatFileActivity) getActivity()).getSelectedFiles();
        for (File file : fileList
                ) {
            FileSelectedBean bean = new FileSelectedBean();
            bean.file = file;
            if (selectedFiles != null) {
                // The key uses the index this file is about to take, which is the current list
                // size. If the map holds another file at that index, the flag stays false and the
                // stale entry is removed.
                String key = keyPrefix + keySuffix + selectedBeanList.size();
                File chosen = selectedFiles.get(key);
                bean.isSelected = file.equals(chosen);
                if (chosen != null && !bean.isSelected) {
                    selectedFiles.remove(key);
                }
            }
            selectedBeanList.add(bean);
        }
        // Each call builds a new adapter; selection flags are restored from the activity's map,
        // and map entries whose position now holds another file are dropped.
        adapter = new FilesAdapter(R.layout.file_item, selectedBeanList);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void hideLoading() {
        showContent();
    }

    @Override
    public void showLoading() {
        showLoading4();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released along with the fragment.
        if (filePresenter != null) {
            filePresenter.onDestroy();
        }
    }
}
