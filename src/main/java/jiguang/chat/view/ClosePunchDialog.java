/*
 * Confirmation dialog that ends the punch record supplied through bindData. Confirming builds an
 * EndPunchPresenter once, gives it the record, starts the request with onStart2 and dismisses at
 * once. Results therefore arrive after the dialog has closed and are relayed to the
 * EndPunchListner set with setListner; cancelling only dismisses.
 */
package jiguang.chat.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.galtalin.baselib.views.ToastUtils;

import jiguang.chat.R;
import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.entity.EndPunchBean;
import jiguang.chat.presenter.EndPunchPresenter;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.pickerimage.utils.ScreenUtils;

public class ClosePunchDialog extends BaseDialog {
    private EndPunchBean endPunchBean;
    private EndPunchPresenter endPunchPresenter;
    private EndPunchListner listner;

    public ClosePunchDialog(Context context) {
        super(context);
    }

    @Override
    public View setContentView() {
        View view = LayoutInflater.from(getContext()).inflate(generateContentViewId(), null);
        getWindow().setContentView(view);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Four fifths of the screen width (1080 px gives 864) and wrap-content height; with
        // setCancelable(false) only the two buttons close it.
        params.width = ScreenUtils.getScreenWidth() * 4 / 5;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        setCancelable(false);
        return view;
    }

    @Override
    public BaseDialog bindData(Object object) {
        // The object must be an EndPunchBean or this cast throws ClassCastException; a null is
        // accepted and handed to the presenter as is.
        this.endPunchBean = (EndPunchBean) object;
        return this;
    }

    @Override
    public int generateContentViewId() {
        return R.layout.dialog_close_punch;
    }

    @Override
    public void setViewBehavior(View view) {
        view.findViewById(R.id.confirm).setOnClickListener(v -> {
            // Created on the first confirm only, so repeated confirms reuse one presenter and its
            // callback.
            if (endPunchPresenter == null) {
                endPunchPresenter = new EndPunchPresenter(context);
                endPunchPresenter.setCallback(new LoadCallback<CommonBooleanRespones>() {
                    @Override
                    public void onStartLoad() {
                        // listner is read when each callback fires, so a listener set after the
                        // first confirm still receives results.
                        if (listner != null) {
                            listner.onStartLoad();
                        }
                    }

                    @Override
                    public void onSuccess(CommonBooleanRespones object) {
                        ToastUtils.showError("结束成功");
                        if (listner != null) {
                            listner.onSuccess();
                        }
                    }

                    @Override
                    public void onFailed(boolean isToast, String errorStr) {
                        // isToast decides whether the error text is shown; the listener is told of
                        // the failure either way.
                        if (isToast) {
                            ToastUtils.show(errorStr);
                        }
                        if (listner != null) {
                            listner.onFailed();
                        }
                    }
                });
            }
            endPunchPresenter.setPunch(endPunchBean);
            endPunchPresenter.onStart2();
            dismiss();
        });
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
    }

    public void setListner(EndPunchListner listner) {
        this.listner = listner;
    }

    public interface EndPunchListner {
        void onStartLoad();

        void onSuccess();

        void onFailed();
    }
}
