/*
 * Confirm dialog for deleting a file. When confirmed, it passes the file ID and user type from the
 * bound DeleteFileBean to a FileInfoPresenter and forwards the request's start, success and
 * failure to an optional listener. setContentView sizes the window and anchors it at the bottom,
 * and setViewBehavior wires the confirm and cancel buttons. bindData supplies the bean that the
 * confirm handler reads. The presenter and its callback are created once, on the first confirm,
 * and kept for later ones.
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
import jiguang.chat.entity.DeleteFileBean;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.FileInfoPresenter;
import jiguang.chat.entity.BaseResponse;
import jiguang.chat.pickerimage.utils.ScreenUtils;

public class DeleteClassFileDialog extends BaseDialog {
    /**
     * Set by bindData. When it is null, confirming still builds the presenter but sends no request
     * and raises no listener event.
     */
    private DeleteFileBean deleteFileBean;
    private FileInfoPresenter presenter;

    public DeleteClassFileDialog(Context context) {
        super(context);
    }

    public interface setOnLoadListener {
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
        // The width is the screen width less the i.b(20f) margin, and
        // setCanceledOnTouchOutside(false) keeps an outside tap from closing the dialog.
        lp.width = ScreenUtils.getScreenWidth() - i.b(20f);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setCanceledOnTouchOutside(false);
        // 设置窗口的方向
        window.setGravity(Gravity.BOTTOM);
        this.onWindowAttributesChanged(lp);

        return view;
    }

    @Override
    public BaseDialog bindData(Object object) {
        deleteFileBean = (DeleteFileBean) object;
        return this;
    }

    @Override
    public int generateContentViewId() {
        return R.layout.delete_dialog;
    }

    @Override
    public void setViewBehavior(View viewBehavior) {
        viewBehavior.findViewById(R.id.delete_notice).setOnClickListener(v -> {
            // Dismissing first means the listener is the only place where progress or results can
            // be shown.
            dismiss();
            if (presenter == null) {
                presenter = new FileInfoPresenter(context);
                presenter.setCallback(new LoadCallback<BaseResponse>() {
                    @Override
                    public void onStartLoad() {
                        if (onStartLoadListener != null) {
                            onStartLoadListener.onStartLoad();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // On success the response message is always shown via showError, before
                        // the listener receives the response.
                        ToastUtils.showError(baseResponse.msg);
                        if (onStartLoadListener != null) {
                            onStartLoadListener.onSuccess(baseResponse);
                        }
                    }

                    @Override
                    public void onFailed(boolean network, String msg) {
                        if (onStartLoadListener != null) {
                            onStartLoadListener.onFailed(network, msg);
                        }
                    }
                });
            }
            // Both values are set before onStart2 on every confirm, so a bean rebound between
            // confirms is used with the same presenter.
            if (deleteFileBean != null) {
                presenter.setFileId(deleteFileBean.fileId);
                presenter.setUserType(deleteFileBean.userType);
                presenter.onStart2();
            }
        });

        viewBehavior.findViewById(R.id.cancel).setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * The callback reads this field when each event fires, so replacing the listener also affects
     * requests from a presenter that already exists.
     */
    public void setOnLoadListener(setOnLoadListener onStartLoadListener) {
        this.onStartLoadListener = onStartLoadListener;
    }
}
