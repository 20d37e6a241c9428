/*
 * Builds the tab grid for the home-page tab editor. Each row inflates one TextView, shows the
 * affair name, and sizes the view from the screen width. The showAllHighlight flag picks one look
 * for every tab: outlined with chat_bg text when true, filled with white text when false. When it
 * is false, the tab named "全部" then gets a half-alpha background instead. Views are recycled
 * through a ViewHolder kept in each view's tag.
 */
package com.ixsara.educationfuture.adapter;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.EditHomePageTabActivity;
import com.ixsara.educationfuture.util.ScreenUtils;

import java.util.List;

import jiguang.chat.adapter.AppBaseAdapter;
import jiguang.chat.entity.NewAffair;

public class AffairTabAdapter  extends AppBaseAdapter<NewAffair> {
    private String tag = getClass().getSimpleName();

    private boolean showAllHighlight;
    /**
     * Instantiates a new affair tab adapter.
     *
     * @param context        the context
     * @param list           the list
     * @param showAllHighlight whether show all highlight
     */
    public AffairTabAdapter(EditHomePageTabActivity context, List<NewAffair> list,boolean showAllHighlight) {
        super(context, list);
        this.showAllHighlight = showAllHighlight;
    }

    @Override
    public View createView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.textview, parent,
                    false);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.textview);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView.setText(list.get(position).getAffairsname());
        // Styling runs before the "全部" check because styleTab sets the background on every bind.
        // The override has to come after it, or styleTab would replace it. Restyling on each bind
        // also resets whatever a recycled view carried.
        styleTab(holder.textView, position);

        if(!showAllHighlight && list.get(position).getAffairsname().equals("全部") ){
            holder.textView.setBackgroundResource(R.drawable.btn_press_blue_3_alpha_half);
        }

        return convertView;
    }


    private void styleTab(TextView tv,int position){
        ScreenUtils.init(context);

        // This holds the screen width despite the variable's name, and the tab size is derived
        // from it.
        int height = ScreenUtils.getScreenWidth();
        Resources resources = context.getResources();
        height = height- resources.getDimensionPixelSize(R.dimen.m50dp);
        // each tab takes a quarter of the usable screen width
        float fixedHeight =  height/4;
        // Worked example: if the width minus m50dp is 1001 px, height/4 is integer division and
        // gives 250. The tab is then 250 x 100 px. A four-character name gets 250/4 - 20 = 42.5 px
        // text, and a five-character name gets 32.5 px.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fixedHeight/4-tabTextSize(tv.getText().length()));

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) fixedHeight, (int) (fixedHeight * 0.4f));
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER);

        tv.setTextColor(resources.getColor(showAllHighlight
                ? R.color.chat_bg
        :
                R.color.white));
        tv.setBackgroundResource(showAllHighlight
                ? R.drawable.btn_press_stroke_blue_3
        :
                R.drawable.btn_press_blue_3);
    }
    /**
     * Returns the amount subtracted from the base text size: 30 for exactly five characters and 20
     * for any other length, so five-character names draw smaller.
     */
    private int tabTextSize(int length) {
        int size;
        if (length == 5) {
            size = 30;
        } else if (length < 5) {
            size = 20;
        } else {
            size = 20;
        }
        return size;
    }


    class ViewHolder {
        TextView textView;
    }


}
