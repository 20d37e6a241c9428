/*
 * Shows a bottom sheet where the user picks how many days a schedule lasts (1 to 60) and which
 * weekdays it runs on, and shows the end date that follows from them. The wheel writes the pending
 * count tempDays, and the weekday grid flips CacheEntry.synced. Both then call updateUI, which
 * rebuilds the weekday label and recordFrequency through getSelectedWeeks and recomputes endDate
 * through getEndTime. Confirm copies tempDays into aviliableDaysTxt and passes the end text to the
 * listener. Callers then read getEndDate, getRecordFrequency and getAviliableDaysTxt.
 */
package jiguang.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.galtalin.baselib.bean.CacheEntry;
import com.galtalin.baselib.views.ToastUtils;
import com.vondear.rxtool.g;
import com.vondear.rxtool.i;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jiguang.chat.R;
import jiguang.chat.adapter.AppBaseAdapter;
import jiguang.chat.utils.DateUtils;
import jiguang.chat.view.loopview.LoopView;

public class SetFrequencyDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    private TextView endTime;
    private TextView aviliableDays;
    private TextView selectedWeeks;
    private WeeksAdapter weeksAdapter;
    /**
     * Weekday labels starting with Monday; index 6 is Sunday.
     */
    private String[] weeks = {"一", "二", "三", "四", "五", "六", "日"};
    /**
     * Committed day count; only confirm changes it.
     */
    private int aviliableDaysTxt = 60; //默认持续60天
    /**
     * Pending day count from the wheel; cancel resets it to the committed value.
     */
    private int tempDays = aviliableDaysTxt;
    /**
     * End date as yyyy-MM-dd, filled as a side effect of every getEndTime call.
     */
    private String endDate = "";
    /**
     * Selected weekdays as a comma list, Monday 1 through Saturday 6 and Sunday 0, rebuilt by
     * getSelectedWeeks; this starting value matches the default Monday to Friday selection.
     */
    private String recordFrequency = "1,2,3,4,5";
    private OnSettedFrequencyListenter onSettedFrequencyListenter;

    public SetFrequencyDialog(Context context) {
        super(context);
    }

    @Override
    public View setContentView() {
        View view = LayoutInflater.from(getContext()).inflate(generateContentViewId(), null);
        getWindow().setContentView(view);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
        // Back and outside taps do not close it, so the dialog ends only through cancel or
        // confirm.
        setCancelable(false);
        return view;
    }

    @Override
    public int generateContentViewId() {
        return R.layout.dialog_set_frequency;
    }

    @Override
    public void setViewBehavior(View view) {
        endTime = view.findViewById(R.id.end_time);
        aviliableDays = view.findViewById(R.id.aviliable_days);
        GridView gv = view.findViewById(R.id.gv_weeks);
        LoopView days = view.findViewById(R.id.loop_view);
        selectedWeeks = view.findViewById(R.id.selected_weeks);

        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            // Only the day count is rolled back here, and the texts and end date follow it;
            // weekday taps have already changed the adapter entries.
            tempDays = aviliableDaysTxt;
            updateUI();
            dismiss();
        });
        view.findViewById(R.id.confirm).setOnClickListener(v -> {
            // Commit the wheel value before the texts and the end date are rebuilt from it.
            aviliableDaysTxt = tempDays;
            aviliableDays.setText(aviliableDaysTxt + "天");
            endTime.setText(getEndTime(aviliableDaysTxt));
            if (onSettedFrequencyListenter != null) {
                onSettedFrequencyListenter.onSettedFrequencyListenter("结束时间" + getEndTime(aviliableDaysTxt));
            }
            dismiss();
        });

        // The wheel is filled only when it is empty, so running this again on the same view keeps
        // its items and listener.
        if (days.getItems() == null || days.getItems().isEmpty()) {
            List<String> strings = new ArrayList<>();
            for (int i = 0; i < 60; i++) {
                strings.add((i + 1) + "天");
            }
            days.setItems(strings);
            // Position 59 is the "60天" entry, matching the default committed count of 60.
            days.setInitPosition(strings.size() - 1);
            days.setListener(index -> {
                // Wheel index is zero based: index 0 means 1 day.
                tempDays = index + 1;
                updateUI();
            });
        }

        endTime.setText(getEndTime(aviliableDaysTxt));
        aviliableDays.setText(aviliableDaysTxt + "天");

        // The adapter is built once per dialog, so weekday choices survive later calls; synced
        // true means a day is not selected, and i > 4 leaves Saturday and Sunday off.
        if (weeksAdapter == null) {
            List<CacheEntry> list = new ArrayList<>();
            for (int i = 0; i < weeks.length; i++) {
                CacheEntry cacheEntry = new CacheEntry();
                cacheEntry.synced = i > 4;
                cacheEntry.url = weeks[i];
                // The count field carries the background drawable id for the cell.
                cacheEntry.count = R.drawable.blue_selector;
                list.add(cacheEntry);
            }
            weeksAdapter = new WeeksAdapter(context, list);
        }
        gv.setOnItemClickListener(this);
        gv.setAdapter(weeksAdapter);
        // Besides the label, this call also refreshes recordFrequency from the adapter.
        selectedWeeks.setText(getSelectedWeeks());
    }

    /**
     * Returns the end date in the display format followed by the day count, and stores the same
     * date as yyyy-MM-dd in endDate; the same calculation runs once for each format.
     */
    public String getEndTime(int days) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // The return value is dropped; the call only brings recordFrequency up to date before the
        // dates are computed from it.
        getSelectedWeeks();
        endDate = DateUtils.calculateEndDate(getRecordFrequency(), days, simpleDateFormat1);
        return DateUtils.calculateEndDate(getRecordFrequency(), days, simpleDateFormat) + "(持续" + days + "天)";
    }

    private void updateUI() {
        selectedWeeks.setText(getSelectedWeeks());
        endTime.setText(getEndTime(tempDays));
        aviliableDays.setText(tempDays + "天");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WeeksAdapter adapter = (WeeksAdapter) parent.getAdapter();
        CacheEntry item = (CacheEntry) adapter.getItem(position);
        // A "/" appears only when two or more days are selected, so tapping a selected day (synced
        // false) is refused when it is the last one left; tapping an unselected day always goes
        // through.
        if (!getSelectedWeeks().contains("/") && !item.synced) { //最少要选中一天
            ToastUtils.show("每周至少选择一天");
            return;
        }
        item.synced = !item.synced;
        adapter.notifyDataSetChanged();
        updateUI();
    }

    public void setOnSettedFrequencyListenter(OnSettedFrequencyListenter onSettedFrequencyListenter) {
        this.onSettedFrequencyListenter = onSettedFrequencyListenter;
    }

    /**
     * Builds the label and recordFrequency in one pass; with Monday and Sunday selected it returns
     * "每周一/日" and sets recordFrequency to "1,0".
     */
    public String getSelectedWeeks() {
        // With no adapter yet, recordFrequency keeps its previous value.
        if (weeksAdapter == null) {
            return "每周";
        }
        recordFrequency = "";
        String fequencyName = "每周";
        List<CacheEntry> list = weeksAdapter.list;
        for (int i = 0; i < list.size(); i++) {
            CacheEntry entry = list.get(i);
            if (!entry.synced) {
                fequencyName += entry.url + "/";
                // The last entry is Sunday, which is written as 0 instead of 7.
                if (i == list.size() - 1) {
                    recordFrequency += "0,";
                } else {
                    recordFrequency += (i + 1) + ",";
                }
            }
        }
        // Drop the trailing comma; an empty list stays empty.
        if (!TextUtils.isEmpty(recordFrequency)) {
            recordFrequency = recordFrequency.substring(0, recordFrequency.length() - 1);
        }

        // Drop the trailing "/" after the last day name.
        if (fequencyName.contains("/")) {
            fequencyName = fequencyName.substring(0, fequencyName.length() - 1);
        }
        return fequencyName;
    }

    /**
     * Draws each CacheEntry as a square text cell: its url is the label and its count is the
     * background.
     */
    private class WeeksAdapter extends AppBaseAdapter<CacheEntry> {

        private int width;

        public WeeksAdapter(Context context, List<CacheEntry> list) {
            super(context, list);
            // The value computed from g.b and i.b is divided by 7, one share per weekday column,
            // and is used for both width and height.
            this.width = (int) ((g.b(context) - i.b(62.0F)) * 1.0 / 7);
        }

        @Override
        public View createView(int position, View convertView, ViewGroup parent) {
            // Styling is applied only to new views; recycled views keep it and get only new
            // content.
            if (convertView == null) {
                convertView = new TextView(context);
                convertView.setLayoutParams(new ViewGroup.LayoutParams(width, width));
                ((TextView) convertView).setGravity(Gravity.CENTER);
                ((TextView) convertView).setTextColor(Color.WHITE);
                ((TextView) convertView).setTextSize(16);
            }
            TextView textView = (TextView) convertView;
            CacheEntry entry = (CacheEntry) getData(position);
            textView.setBackgroundResource(entry.count);
            textView.setText(entry.url);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Activated is set for days that are not selected (synced true), and the selector
                // background chooses the look. The state is skipped below Honeycomb.
                textView.setActivated(entry.synced);
            }
            return convertView;
        }
    }

    public String getEndDate() {
        return endDate;
    }

    public String getRecordFrequency() {
        return recordFrequency;
    }

    public int getAviliableDaysTxt() {
        return aviliableDaysTxt;
    }

    @Override
    public BaseDialog bindData(Object extras) {
        return this;
    }

    public interface OnSettedFrequencyListenter {
        void onSettedFrequencyListenter(String text);
    }
}
