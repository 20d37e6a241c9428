package jiguang.chat.adapter;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jiguang.chat.R;

/**
 * One row per SIM slot of the phone, each offering to call the number through that card; the row
 * position is the slot index.
 */
public class CallPhoneAdapter extends android.widget.BaseAdapter {
    private final String mobile;
    private final Context context;
    private final int simCount;

    public CallPhoneAdapter(String mobile, Context context) {
        this.mobile = mobile;
        this.context = context;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only shown for a phone with several cards; before API 23 their number can't be asked, so
        // two are assumed.
        simCount = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? telephonyManager.getPhoneCount() : 2;
    }

    @Override
    public int getCount() {
        return simCount;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.call_phone_item, null);
        }
        TextView callText = convertView.findViewById(R.id.tv_sim_call);
        callText.setText("卡" + (position + 1) + " 呼叫 " + mobile);
        return convertView;
    }
}
