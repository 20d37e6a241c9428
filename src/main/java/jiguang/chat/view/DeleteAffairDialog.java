/*
 * Shows a bottom-anchored confirm dialog that, when confirmed, asks a ClientBindPresenter to act
 * on the client ID passed in through bindData. It relays the request's start, success and failure
 * to an optional listener. bindData must run before the confirm button is tapped, because the
 * click handler reads clientId at that moment. setViewBehavior wires the two buttons of the
 * inflated delete_dialog layout, and the presenter is built on the first confirm and reused after
 * that.
 */
package jiguang.chat.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.galtalin.baselib.views.ToastUtils;
import com.vondear.rxtool.i;

import jiguang.chat.R;
import jiguang.chat.presenter.ClientBindPresenter;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.entity.BaseResponse;
import jiguang.chat.pickerimage.utils.ScreenUtils;

public class DeleteAffairDialog extends BaseDialog {
    /**
     * Cast from the bindData argument, so a non-String argument throws ClassCastException; a null
     * is passed to the presenter unchanged.
     */
    private String clientId;//客户ID
    private ClientBindPresenter presenter;

    public DeleteAffairDialog(Context context) {
        super(context);
    }

    public interface setOnLoadListener{
        void onStartLoad();
        void onSuccess(BaseResponse baseResponse);
        void onFailed(boolean network, String msg);
    }

    private setOnLoadListener onStartLoadListener;

    @Override
    public View setContentView() {
        View view = LayoutInflater.from(getContext()).inflate(generateContentViewId(), null);
        setContentView(view);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is the screen width minus the margin returned by i.b(20f), and the height
        // wraps the content.
        lp.width = ScreenUtils.getScreenWidth() - i.b(20f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setCanceledOnTouchOutside(false);
        // 设置窗口的方向
        window.setGravity(Gravity.BOTTOM);
        // Hands the edited attributes to the dialog's window-attribute callback so that the new
        // size and gravity are applied.
        this.onWindowAttributesChanged(lp);

        return view;
    }

    @Override
    public BaseDialog bindData(Object object) {
        clientId = (String) object;
        return this;
    }

    @Override
    public int generateContentViewId() {
        return R.layout.delete_dialog;
    }

    @Override
    public void setViewBehavior(View viewBehavior) {
        viewBehavior.findViewById(R.id.delete_notice).setOnClickListener(v -> {
            // The dialog closes before the request starts, so the caller sees progress and results
            // only through setOnLoadListener.
            dismiss();

            if (presenter==null){
                presenter = new ClientBindPresenter(context);
                // The callback reads onStartLoadListener each time an event fires, so a listener
                // set after the first confirm still receives later events.
                presenter.setCallback(new LoadCallback<BaseResponse>() {
                    @Override
                    public void onStartLoad() {
                        if (onStartLoadListener!=null){
                            onStartLoadListener.onStartLoad();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // Each success shows the response message through showError before the
                        // listener is told.
                        ToastUtils.showError(baseResponse.msg);
                        if (onStartLoadListener!=null){
                            onStartLoadListener.onSuccess(baseResponse);
                        }
                    }

                    @Override
                    public void onFailed(boolean network, String msg) {
                        if (onStartLoadListener!=null){
                            onStartLoadListener.onFailed(network,msg);
                        }
                    }
                });
            }
            // The ID is set again on each confirm, so if the dialog is rebound between confirms,
            // the same presenter targets the new client.
            presenter.setClientId(clientId);
            presenter.onStart2();
        });

        viewBehavior.findViewById(R.id.cancel).setOnClickListener(v -> {
            dismiss();
        });
    }

    public String getClientId() {
        return this.clientId;
    }

    public void setOnLoadListener(setOnLoadListener onStartLoadListener) {
        this.onStartLoadListener = onStartLoadListener;
    }
}
