package jiguang.chat.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.activity.fragment.FileListFragment;

/**
 * File list pages, one per file type, titled by R.array.file_type.
 */
public class VpFileListdapter extends CommonFragmentAdapter {
    public VpFileListdapter(FragmentManager fm, List<FileListFragment> fragments, Context context) {
        super(fm, fragments, context.getResources().getStringArray(R.array.file_type));
    }
}
