/*
 * Bottom dialog for a phone number that offers calling, copying to the clipboard, adding to
 * contacts and cancelling. The setters store the number and name, and show() then inflates the
 * layout and wires every button, so both must be set before show(). On multi-SIM devices a list
 * adapter built from the number is shown, and a tapped row places the call using that row's
 * position; otherwise only the single call line is used.
 */
package jiguang.chat.view;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import jiguang.chat.R;
import jiguang.chat.adapter.CallPhoneAdapter;
import jiguang.chat.utils.PhoneUtils;
import jiguang.chat.utils.ToastUtils;

/**
 * 打电话Diaog
 */

public class CallPhoneDialog extends Dialog implements AdapterView.OnItemClickListener {

    private View viewBehavior;
    private CallPhoneAdapter callPhoneAdapter;
    /**
     * Number used by every action; empty or invalid values are caught in each click handler, not
     * when it is set.
     */
    private String moblie;
    private OnAddContactsClicked onAddContactsClicked;
    private String name;

    public CallPhoneDialog(Context context) {
        this(context, R.style.BoDialog);
    }

    public CallPhoneDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void create() {
        super.create();
    }

    private void init() {
        View view = setContentView();
        setViewBehavior(view);
    }

    public View setContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.phone_dialog, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen width at the bottom edge; the edited attributes are pushed to the window
        // with onWindowAttributesChanged.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Touches outside do not close the dialog; back still cancels it.
        setCanceledOnTouchOutside(false);
        window.setGravity(Gravity.BOTTOM);
        onWindowAttributesChanged(params);
        return view;
    }

    public void setMoblie(String moblie) {
        this.moblie = moblie;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The view is built after super.show(), on each call, so the layout and listeners are
     * recreated every time the dialog is shown.
     */
    @Override
    public void show() {
        super.show();
        init();
    }

    public void setViewBehavior(View view) {
        TextView tv_phone = (TextView) view.findViewById(R.id.call_phone);
        ListView v_phone_list = (ListView) view.findViewById(R.id.lv_phone_list);
        if (PhoneUtils.isMultiSim(getContext())) {
            tv_phone.setTextSize(12);
            tv_phone.setText("呼叫 " + moblie);
            v_phone_list.setVisibility(View.VISIBLE);
            // The adapter is created once with the number current at that time and reused on later
            // shows.
            if (callPhoneAdapter == null)
                callPhoneAdapter = new CallPhoneAdapter(moblie, getContext());
            v_phone_list.setAdapter(callPhoneAdapter);
            v_phone_list.setOnItemClickListener(this);
        } else {
            tv_phone.setVisibility(View.VISIBLE);
            v_phone_list.setVisibility(View.GONE);
        }
        tv_phone.setOnClickListener(v -> {
            // The call row closes silently for an empty number or the placeholder "暂无", shows a
            // toast for a number PhoneUtils rejects, and only then dials.
            if (TextUtils.isEmpty(moblie)) {
                dismiss();
                return;
            }
            if (moblie.equals("暂无")) {
                dismiss();
                return;
            }
            if (!PhoneUtils.isPhoneNumber(moblie)) {
                ToastUtils.show(getContext(), "当前号码不正确");
                dismiss();
                return;
            }
            PhoneUtils.callPhone(getContext(), moblie);
            dismiss();
        });
        // Unlike the call row, copying shows a toast for an empty number, and "暂无" gets no special
        // case here but goes to the isPhoneNumber check.
        view.findViewById(R.id.copy_num).setOnClickListener(v -> {
            if (TextUtils.isEmpty(moblie)) {
                ToastUtils.show(getContext(), "当前号码为空");
                dismiss();
                return;
            }
            if (!PhoneUtils.isPhoneNumber(moblie)) {
                ToastUtils.show(getContext(), "当前号码不正确");
                dismiss();
                return;
            }
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(moblie);
            ToastUtils.show(getContext(), "已复制到粘贴板！");
            dismiss();
        });
        view.findViewById(R.id.add_to_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(moblie)) {
                    ToastUtils.show(getContext(), "当前号码为空");
                    dismiss();
                    return;
                }
                if (!PhoneUtils.isPhoneNumber(moblie)) {
                    ToastUtils.show(getContext(), "当前号码不正确");
                    dismiss();
                    return;
                }
                // Without a registered listener the tap does nothing and the dialog stays open.
                if (onAddContactsClicked == null)
                    return;
                onAddContactsClicked.onAddContactsClicked(name, moblie);
                dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dials with the tapped row's position; the dialog is not dismissed here.
        PhoneUtils.callPhone(getContext(), position, moblie);
    }

    public void setOnAddContactsClicked(OnAddContactsClicked onAddContactsClicked) {
        this.onAddContactsClicked = onAddContactsClicked;
    }

    public interface OnAddContactsClicked {
        void onAddContactsClicked(String name, String mobile);
    }
}
