/*
 * Lists files of one type from FileListPresenter, each row with a send button. Tapping send puts
 * the file's Uri and absolute path on the host activity's result with RESULT_OK and finishes the
 * activity. newInstance stores the type under "arguments_one", and initViews reads it to start the
 * presenter.
 */
package jiguang.chat.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vondear.rxtool.h;
import com.vondear.rxtool.i;

import java.io.File;
import java.util.List;

import jiguang.chat.R;
import jiguang.chat.R2;
import jiguang.chat.adapter.FileItemAdapter;
import jiguang.chat.decoration.SpacingItemDecoration;
import jiguang.chat.presenter.FileListPresenter;

public class FileTypeFragment extends BaseFragmentV4WithLoading implements BaseQuickAdapter.OnItemChildClickListener
        , FileListPresenter.FileListView {

    @BindView(R2.id.rcy_file)
    RecyclerView rcyFile;
    private FileListPresenter filePresenter;

    public static FileTypeFragment newInstance(String type) {
        Bundle arguments = new Bundle();
        arguments.putString("arguments_one", type);
        FileTypeFragment fragment = new FileTypeFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_file_type;
    }

    @Override
    protected void initViews() {
        setLoaded(true);
        String type = getArguments().getString("arguments_one");
        filePresenter = new FileListPresenter(getActivity(), type);
        filePresenter.setCallback(this);
        filePresenter.onStart2();
        rcyFile.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Rows are separated by a SpacingItemDecoration sized by i.b(1.0F), with setBottom(true).
        SpacingItemDecoration decoration = new SpacingItemDecoration(i.b(1.0F));
        decoration.setBottom(true);
        rcyFile.addItemDecoration(decoration);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the view with id send reacts; clicks on any other child view do nothing.
        if (view.getId() == R.id.send) {
            //选择文件
            File file = (File) adapter.getItem(position);
            FragmentActivity activity = getActivity();
            // The Uri comes from h.a for this activity and file.
            Uri uri = h.a(activity, file);
            // The activity's own launching intent is reused as the result, so any extras it
            // already carries go back too; "arguments_one" and "arguments_two" are overwritten.
            Intent intent = activity.getIntent();
            intent.putExtra("arguments_one", uri);
            intent.putExtra("arguments_two", file.getAbsolutePath());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();

        }
    }

    @Override
    public void showFiles(List<File> fileList) {
        showContent();
        // Each call builds a new adapter, which replaces the previous list entirely.
        FileItemAdapter fileItemAdapter = new FileItemAdapter(R.layout.files_item, fileList);
        fileItemAdapter.setOnItemChildClickListener(this);
        rcyFile.setAdapter(fileItemAdapter);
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
