/*
 * Binds check-in records to list rows, filling date, time, organization name, place and remark,
 * and gives each row a photo grid backed by the inner PhotoGridAdapter over the record's fileList.
 * Grid adapters are cached by layout position, so rebinding a row reuses the adapter built for it
 * first, and clearAll empties both the row data and that cache. Every grid reports taps to this
 * outer adapter, which turns the tapped grid's file list into PhotoBean objects and opens
 * PhotoViewActivity at the tapped index. setOrgName should run before rows bind, because every row
 * shows that one stored name.
 */
package com.ixsara.educationfuture.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.PhotoViewActivity;
import jiguang.chat.utils.DateUtils;
import com.ixsara.educationfuture.util.ScreenUtils;
import com.ixsara.educationfuture.util.StringUtils;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.adapter.AppBaseAdapter;
import jiguang.chat.entity.CheckInfoBean;
import jiguang.chat.entity.FileInfo;
import jiguang.chat.entity.PhotoBean;

public class CheckInAdapter extends BaseQuickAdapter<CheckInfoBean.SignInInfo.DataBean, BaseViewHolder> implements
        AdapterView.OnItemClickListener{

    /**
     * Grid adapters keyed by row layout position; an entry stays until clearAll runs, so a
     * position keeps the adapter it got on its first bind.
     */
    private Map<Integer, PhotoGridAdapter> photoAdapters = new HashMap<>();

    /**
     * The one organization name written into every row; it is null until setOrgName is called.
     */
    private String orgName;

    /**
     * Buffer for the photo list sent with a grid tap; it is emptied and refilled on each tap.
     */
    private List<PhotoBean> photos = new ArrayList<>();

    @Override
    protected void convert(BaseViewHolder helper, CheckInfoBean.SignInInfo.DataBean item) {
        bindCheckIn(helper, item);
    }
    public CheckInAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindCheckIn(BaseViewHolder helper, CheckInfoBean.SignInInfo.DataBean item) {
        String dateTime = item.checkintime;
        // When checkintime is empty the day, month and time views are not set at all, so a
        // recycled row keeps what it last showed there.
        if(!TextUtils.isEmpty(dateTime)) {
            String dateInfo = DateUtils.formatDateTime(dateTime);
            // The formatted value is split on a space into a date part and a time part, and the
            // date part on "-" into two fields; for "03-15 09:30" tv_day gets "15", tv_month gets
            // "03月" and sign_in_time gets "09:30".
            String[] dateList = dateInfo.split(" ");
            if(!TextUtils.isEmpty(dateList[0])) {
                String[] days = dateList[0].split("-");
                helper.setText(R.id.tv_day, days[1]);
                helper.setText(R.id.tv_month, days[0] + "月");
            }

            helper.setText(R.id.sign_in_time, dateList[1]);
        }

        helper.setText(R.id.tv_org, orgName);

        helper.setText(R.id.tv_adress, item.checkinpointdesc);


        helper.setText(R.id.tv_remark, TextUtils.isEmpty(item.checkinremark)?"签到":item.checkinremark);

        // 根据每个item的内容宽度来动态调整 grid陈的宽度
        int layoutPosition = helper.getLayoutPosition();
        // All grids share this adapter as their click listener; onItemClick tells them apart
        // through parent.getAdapter().
        GridView gridView = helper.getView(R.id.gridview);
        gridView.setOnItemClickListener(this);

        // The time view is measured with unspecified specs to get its natural width, which is
        // passed to the grid adapter so three cells fit in the space left beside it.
        View timePanel = helper.getView(R.id.sign_in_time);
        timePanel.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        int width = timePanel.getMeasuredWidth();
        Log.e(TAG, "convert: "+ item.fileList);
        // fileList and width are only read when this position has no cached adapter yet; later
        // binds at the same position reuse the existing one.
        PhotoGridAdapter gridAdapter = photoAdapters.get(layoutPosition);
        if(gridAdapter==null) {
            gridAdapter = new PhotoGridAdapter(mContext, item.fileList, width);
            photoAdapters.put(layoutPosition, gridAdapter);
        }
        gridView.setAdapter(gridAdapter);



    }
    /**
     * Square photo cells for one record, with the cell side computed once in the constructor from
     * the screen width.
     */
    class PhotoGridAdapter extends AppBaseAdapter<FileInfo> {

        private int cellWidth;
        private int imageWidth;

        public PhotoGridAdapter(Context context, List<FileInfo> list, int timeWidth) {
            super(context, list);
            ScreenUtils.init(context);
            // Three cells share the screen width minus the time width and an m25dp margin; with a
            // 1080 px screen, 200 px time width and 75 px margin, (1080 - 200 - 75) / 3 = 268 by
            // integer division, and imageWidth becomes (int) 214.4 = 214.
            cellWidth = (ScreenUtils.getScreenWidth() - timeWidth - context.getResources().getDimensionPixelSize(R.dimen.m25dp)) / 3;
            imageWidth = (int) (cellWidth * 0.8f);

        }

        @Override
        public View createView(int position, View convertView, ViewGroup parent) {
            PhotoHolder holder;
            View view;
            if (null == convertView) {
                holder = new PhotoHolder();
                view = inflater.inflate(R.layout.just_image, parent, false);
                holder.imageView = view.findViewById(R.id.iv_img);

                // The size is applied only when a cell is first inflated; recycled cells keep the
                // size they were given then.
                holder.imageView.getLayoutParams().width = cellWidth;
                holder.imageView.getLayoutParams().height = cellWidth;
                view.setTag(holder);

            } else {
                holder = (PhotoHolder) convertView.getTag();
                view = convertView;
            }

            FileInfo item = list.get(position);

            // An empty fileUrl is loaded as an empty string instead of going through toFullUrl,
            // and the not-found drawable fills both image slots of the request options.
            Glide.with(CheckInAdapter.this.mContext).load(TextUtils.isEmpty(item.fileUrl)?"":StringUtils.toFullUrl(item.fileUrl))
                    .apply(ImageRequestOptions.fallbackOptions(R.drawable.jmui_picture_not_found, R.drawable.jmui_picture_not_found))
                    .into(holder.imageView);
            return view;
        }

        class PhotoHolder {
            ImageView imageView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Emptying the buffer first keeps photos from an earlier tap out of this intent.
        photos.clear();
        Intent intent = new Intent(mContext, PhotoViewActivity.class);
        intent.putExtra("position", position);
        // parent is the tapped GridView, so its adapter holds exactly the files of that record.
        PhotoGridAdapter adapter = (PhotoGridAdapter) parent.getAdapter();
        for( FileInfo info: adapter.list) {
            PhotoBean photoBean = new PhotoBean();
            photoBean.setFromServer(true);
            // The raw fileUrl is stored without toFullUrl, and setFromServer(true) marks each
            // entry as a remote file.
            photoBean.setPath(info.fileUrl);
            photos.add(photoBean);
        }

        // The list goes out as a Serializable extra next to "position", which holds the tapped
        // index.
        intent.putExtra("path", (Serializable) photos);
        mContext.startActivity(intent);
    }

    /**
     * Empties the row list in place and drops every cached grid adapter without notifying, so the
     * caller has to refresh the list afterwards.
     */
    public void clearAll() {
        List<CheckInfoBean.SignInInfo.DataBean> list = getData();
        if(list!=null) {
            list.clear();
        }
        photoAdapters.clear();
    }

    /**
     * Appends to the list returned by getData and redraws every row; cached grid adapters are
     * kept, and the appended records take new positions after the existing ones.
     */
    public void appendData(List<CheckInfoBean.SignInInfo.DataBean> list) {

        List<CheckInfoBean.SignInInfo.DataBean> oldList = getData();
        if (oldList==null) {
            oldList = new ArrayList<>();
        }
        oldList.addAll(list);
        notifyDataSetChanged();
    }
    public void setOrgName(String orgName) {

        this.orgName = orgName;
    }

}
