/*
 * Confirm dialog for deleting a comment described by a DeleteCommentBean. When confirmed, it
 * either reports success at once for a comment whose ID is LOCAL_FILE, or sends the comment, punch
 * and result IDs to a PunchCommentPresenter. In both cases the caller learns the outcome only
 * through the listener set by setOnLoadListener. bindData must supply the bean before the confirm
 * button is used. The presenter is built once and reused.
 */
package jiguang.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.vondear.rxtool.i;

import jiguang.chat.R;
import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.entity.DeleteCommentBean;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.PunchCommentPresenter;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.pickerimage.utils.ScreenUtils;
import jiguang.chat.utils.UserInfoHelper;

/**
 * 删除评论
 */
public class DeleteCommentDialog extends BaseDialog {
    private PunchCommentPresenter presenter;
    private DeleteCommentBean deleteCommentBean;
    /**
     * Read from UserInfoHelper when the dialog is constructed; no method of this class reads it
     * afterwards.
     */
    private UserInfoBean userInfo;

    public DeleteCommentDialog(Context context) {
        super(context);
        userInfo = UserInfoHelper.getInstance(context).getUserInfo();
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
        // A non-DeleteCommentBean argument throws ClassCastException here; a null argument makes
        // the confirm button only close the dialog.
        deleteCommentBean = (DeleteCommentBean) object;
        return this;
    }

    @Override
    public int generateContentViewId() {
        return R.layout.delete_dialog;
    }

    @Override
    public void setViewBehavior(View viewBehavior) {
        viewBehavior.findViewById(R.id.delete_notice).setOnClickListener(v->{
            dismiss();

            // With no bound bean the tap only closes the dialog: no presenter is built and the
            // listener hears nothing.
            if (deleteCommentBean==null){
                return;
            }


            if (presenter==null){
                presenter = new PunchCommentPresenter();
                // Unlike the affair and file delete dialogs, this callback shows no toast and only
                // forwards events to the listener.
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
            }
            String commentId = deleteCommentBean.getCommentId();
            // A LOCAL_FILE comment ID skips the request entirely: the listener gets onSuccess with
            // a null response and no onStartLoad, so its onSuccess must accept null.
            if(TextUtils.equals(commentId, "LOCAL_FILE")){
                if(onStartLoadListener!=null) {
                    onStartLoadListener.onSuccess(null);
                }
            }else {
                // All three IDs are set before onStart2 on each confirm, so the reused presenter
                // always sends the current bean's values.
                presenter.setCommentId(commentId);
                presenter.setPunchId(deleteCommentBean.getPunchId());
                presenter.setResultId(deleteCommentBean.getResultId());
                presenter.onStart2();
            }
        });

        viewBehavior.findViewById(R.id.cancel).setOnClickListener(v->{
            dismiss();
        });
    }

    public void setOnLoadListener(setOnLoadListener onStartLoadListener) {
        this.onStartLoadListener = onStartLoadListener;
    }
}
