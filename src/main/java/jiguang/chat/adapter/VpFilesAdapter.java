package jiguang.chat.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.util.List;

import jiguang.chat.activity.fragment.FileFragment;

/**
 * The two file source pages, QQ files and WeChat files.
 */
public class VpFilesAdapter extends CommonFragmentAdapter {
    public VpFilesAdapter(FragmentManager fm, List<FileFragment> fragments, Context context) {
        super(fm, fragments, new String[]{"QQ", "微信"});
    }
}
