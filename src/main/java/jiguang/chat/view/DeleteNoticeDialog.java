/*
 * Confirm dialog that deletes a notice, a punch notice or another item, depending on the type
 * field of the bound DeleteNoticeBean. When confirmed, it picks or keeps a presenter of the
 * matching class, gives it the bean, attaches a callback that forwards start, success and failure
 * to the optional listener, and starts the request. A presenter injected with setPresenter is kept
 * only if it already matches the bean's type; otherwise it is replaced. bindData must be called
 * before confirming.
 */
package jiguang.chat.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.vondear.rxtool.i;

import jiguang.chat.R;
import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.entity.DeleteNoticeBean;
import jiguang.chat.presenter.MvpView;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.DeleteNoticePresenter;
import jiguang.chat.presenter.DeletePunchNoticePresenter;
import jiguang.chat.presenter.DeleteThingPresenter;
import jiguang.chat.pickerimage.utils.ScreenUtils;

public class DeleteNoticeDialog extends BaseDialog {
    /**
     * Typed as MvpView so that one field can hold any of the three delete presenters; instanceof
     * checks decide whether the held one is kept.
     */
    private MvpView presenter;
    /**
     * Cast from the bindData argument. A null bean makes the confirm button only close the dialog.
     */
    private DeleteNoticeBean deleteNoticeBean;

    /**
     * A presenter set here is used instead of building one when it is an instance of the class
     * that setViewBehavior casts to for the bound type.
     */
    public void setPresenter(MvpView presenter) {
        this.presenter = presenter;
    }

    public DeleteNoticeDialog(Context context) {
        super(context);
    }

    public interface setOnLoadListener{
        void onStartLoad();
        void onSuccess(CommonBooleanRespones response);
        void onFailed(boolean network, String msg);
    }

    private setOnLoadListener onStartLoadListener;

    @Override
    public View setContentView() {
        View view = LayoutInflater.from(getContext()).inflate(generateContentViewId(), null);
        setContentView(view);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is the screen width minus the i.b(20f) margin; the window sits at the bottom,
        // and an outside tap does not close it.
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
        deleteNoticeBean = (DeleteNoticeBean) object;
        return this;
    }

    @Override
    public int generateContentViewId() {
        return R.layout.delete_dialog;
    }

    @Override
    public void setViewBehavior(View viewBehavior) {
        viewBehavior.findViewById(R.id.delete_notice).setOnClickListener(v->{
            // The dialog closes before any request is made, so results are visible only through
            // the listener.
            dismiss();

            if (deleteNoticeBean==null){
                return;
            }

            // Type 1 uses DeleteNoticePresenter, 2 uses DeletePunchNoticePresenter and 3 uses
            // DeleteThingPresenter. A new presenter is built when none exists or the existing one is
            // of another class, so the kept one always matches the current type.
            if (deleteNoticeBean.type==1){
                if (!(presenter instanceof DeleteNoticePresenter)){
                    presenter = new DeleteNoticePresenter(context);
                }
                ((DeleteNoticePresenter) presenter).setNotice(deleteNoticeBean);
            }else if (deleteNoticeBean.type==2){
                if (!(presenter instanceof DeletePunchNoticePresenter)){
                    presenter = new DeletePunchNoticePresenter(context);
                }
                ((DeletePunchNoticePresenter) presenter).setNotice(deleteNoticeBean);
            }else if (deleteNoticeBean.type==3){
                if (!(presenter instanceof DeleteThingPresenter)){
                    presenter = new DeleteThingPresenter(context);
                }
                ((DeleteThingPresenter) presenter).setNotice(deleteNoticeBean);
            }

            // setCallback gets a fresh callback on every confirm, always before onStart2 starts the
            // request.
            presenter.setCallback(new LoadCallback<CommonBooleanRespones>() {
                @Override
                public void onStartLoad() {
                    if (onStartLoadListener!=null){
                        onStartLoadListener.onStartLoad();
                    }
                }

                @Override
                public void onSuccess(CommonBooleanRespones commonBooleanRespones) {
                    if (onStartLoadListener!=null){
                        onStartLoadListener.onSuccess(commonBooleanRespones);
                    }
                }

                @Override
                public void onFailed(boolean network, String msg) {
                    if (onStartLoadListener!=null){
                        onStartLoadListener.onFailed(network,msg);
                    }
                }
            });
            // For a type other than 1, 2 or 3, no presenter is chosen or given the bean, so the
            // presenter already held is started, whether it was injected or left from an earlier
            // confirm.
            presenter.onStart2();
        });

        viewBehavior.findViewById(R.id.cancel).setOnClickListener(v->{
            dismiss();
        });
    }

    /**
     * The forwarding callback reads this field when each event fires, so a listener swapped
     * between confirms takes effect at once.
     */
    public void setOnLoadListener(setOnLoadListener onStartLoadListener) {
        this.onStartLoadListener = onStartLoadListener;
    }
}
