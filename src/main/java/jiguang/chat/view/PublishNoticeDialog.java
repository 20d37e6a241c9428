/*
 * Shows a bottom sheet grid of publish options for a class and opens the matching publish screen
 * for the tapped option. bindData must receive a ClassInfo before setViewBehavior runs, because
 * building the menu reads its userType and the item click passes it to the started activity. Each
 * menu entry keeps its index from the resource arrays, and onItemClick routes on that index, so
 * hiding the first entry does not shift which screen an item opens.
 */
package jiguang.chat.view;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galtalin.baselib.bean.CacheEntry;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.R;
import jiguang.chat.activity.PublishClassDynamicActivity;
import jiguang.chat.activity.PublishClockInActivity;
import jiguang.chat.activity.PublishNoitceActivity;
import jiguang.chat.adapter.NoitceTypeAdapter;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.utils.PhoneUtils;

public class PublishNoticeDialog extends BaseDialog implements AdapterView.OnItemClickListener{
    private ClassInfoBean.ClassInfoDetails.ClassInfo classInfo;
    private boolean isHeadMaster;
    public PublishNoticeDialog(Context context) {
        super(context);
    }

    @Override
    public View setContentView() {
        final View view = LayoutInflater.from(getContext()).inflate(generateContentViewId(), null);
        getWindow().setContentView(view);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        // Not cancelable, so back presses and outside taps do not close it; only the close icon or
        // choosing an item dismisses it.
        setCancelable(false);
        return view;
    }

    @Override
    public BaseDialog bindData(Object data) {
        classInfo = (ClassInfoBean.ClassInfoDetails.ClassInfo)data;
        return this;
    }

    @Override
    public int generateContentViewId() {
        return R.layout.dialog_publish_notice;
    }

    @Override
    public void setViewBehavior(View view) {
        GridView gvMenu = view.findViewById(R.id.gv_menu);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        List<CacheEntry> datas = new ArrayList<>();
        // Labels and icons come from two parallel arrays read by the same index, so
        // notice_menu_res must hold at least as many entries as notice_menu.
        String[] menuTypes = context.getResources().getStringArray(R.array.notice_menu);
        int[] menuRes = PhoneUtils.getResourceIds(context, R.array.notice_menu_res);

        for (int i = 0; i < menuTypes.length; i++){
            //用户类型为2或3时不显示第一个菜单项
            if ((classInfo.userType == 2 || classInfo.userType == 3) && i == 0){
                continue;
            } else {
                generateMenuData(datas, menuTypes[i], menuRes[i], i);
            }

        }
        gvMenu.setAdapter(new NoitceTypeAdapter(context, datas, R.layout.notice_menu_item));
        gvMenu.setOnItemClickListener(this);
    }

    /**
     * Packs one menu entry into a CacheEntry: timestamp holds the array index, url the label and
     * count the icon resource id. The same list is returned.
     */
    private List<CacheEntry> generateMenuData(List<CacheEntry> data, String menuType, int res, int id){
        CacheEntry mCacheEntry = new CacheEntry();
        mCacheEntry.timestamp = id;//以该字段来区分菜单
        mCacheEntry.url = menuType;
        mCacheEntry.count = res;
        data.add(mCacheEntry);
        return data;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        NoitceTypeAdapter mAdapte = (NoitceTypeAdapter) adapterView.getAdapter();
        CacheEntry menuType = mAdapte.getItem(i);
        Intent mIntent;
        // Routes on the stored array index, not on the grid position i. For user type 2, entry 0
        // is skipped, so grid position 0 holds index 1 and goes to the class dynamic screen. Index
        // 0 opens clock-in, 2 opens notice, and any other index takes the last branch.
        if (menuType.timestamp == 0){
            mIntent = new Intent(context, PublishClockInActivity.class);
        } else if(menuType.timestamp == 2){
            mIntent = new Intent(context, PublishNoitceActivity.class);
        } else {
            mIntent = new Intent(context, PublishClassDynamicActivity.class);
        }
        mIntent.putExtra("arguments_one", classInfo);
        context.startActivity(mIntent);
        dismiss();
    }
}
