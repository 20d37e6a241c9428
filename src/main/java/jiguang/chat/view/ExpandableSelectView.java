/*
 * Builds, in code, a grid list with a small text toggle below its right edge, and tracks an
 * expanded or collapsed state that the toggle flips. The caller sets up the grid with
 * initRecycleView and setAdapter. The view itself never hides rows: it only swaps the toggle's
 * label and icon and reports the new state to the listener, which must do the actual expanding or
 * collapsing.
 */
package jiguang.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vondear.rxtool.i;

import jiguang.chat.R;

public class ExpandableSelectView extends RelativeLayout implements View.OnClickListener {

    private TextView tv;
    private RecyclerView recyclerView;
    private ImageView imageView;

    public interface OnExpandOrCollspeClickListener{
        void isExpand(boolean isExpand);
    }

    private OnExpandOrCollspeClickListener listener;

    public ExpandableSelectView(Context context) {
        this(context,null);
    }

    public ExpandableSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ExpandableSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        recyclerView = new RecyclerView(context);
        RelativeLayout.LayoutParams recyclerParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(recyclerParams);
        // The fixed ID gives the text view's BELOW rule a view to refer to, which places the
        // toggle under the list.
        recyclerView.setId(1);
        this.addView(recyclerView);

        tv = new TextView(context);
        RelativeLayout.LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        tvParams.rightMargin = i.b(10f);
        tvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvParams.addRule(RelativeLayout.BELOW,recyclerView.getId());
        tv.setId(2);
        tv.setTextSize(12);
        tv.setTextColor(Color.parseColor("#999999"));
        tv.setText("展开");
        tv.setLayoutParams(tvParams);
        tv.setOnClickListener(this);
        // The toggle starts with the 展开 label and the expand icon, matching the initial true value
        // of isExpand.
        Drawable drawable = ContextCompat.getDrawable(
                context, R.drawable.expand);
        setDrawable(drawable);
        this.addView(tv);
    }


    /**
     * The bounds must be set here because setCompoundDrawables draws with the drawable's own
     * bounds; the 10-unit icon sits left of the text, with padding between them.
     */
    private void setDrawable(Drawable drawable) {
        drawable.setBounds(0, 0, i.b(
                10f), i.b(10f));
        tv.setCompoundDrawables(drawable, null, null, null);
        tv.setCompoundDrawablePadding(i.b(5f));
    }

    /**
     * Must run before the list can lay out any rows, because init sets no layout manager; column
     * is the grid's span count.
     */
    public void initRecycleView(Context context,int column){
        recyclerView.setLayoutManager(new GridLayoutManager(context,column));
        recyclerView.setHasFixedSize(true);
    }

    public void setAdapter(BaseQuickAdapter baseQuickAdapter){
        recyclerView.setAdapter(baseQuickAdapter);
    }

    /**
     * Replaces the toggle label; the next tap overwrites it with 收起 or 展开.
     */
    public void setText(String text){
        tv.setText(text);
    }

    /**
     * Holds the state before the next tap; onClick reads it to choose the label and icon, then
     * inverts it.
     */
    private boolean isExpand= true;

    @Override
    public void onClick(View view) {

        // Example: on the first tap, with isExpand true, the label becomes 收起 and the collspe icon
        // is shown, then the flag flips to false and the listener receives false. The second tap
        // restores 展开 and the expand icon and reports true.
        tv.setText(isExpand?"收起":"展开");
        if (isExpand){
            Drawable drawable = ContextCompat.getDrawable(
                    getContext(), R.drawable.collspe);
            setDrawable(drawable);
        }else {
            Drawable drawable = ContextCompat.getDrawable(
                    getContext(), R.drawable.expand);
            setDrawable(drawable);
        }

        // The flag is flipped only after the label and icon change, so the listener always
        // receives the new value rather than the one used to pick the label.
        isExpand = !isExpand;
        if (listener!=null){
            listener.isExpand(isExpand);
        }
    }

    public void setListener(OnExpandOrCollspeClickListener listener) {
        this.listener = listener;
    }
}
