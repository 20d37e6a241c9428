/*
 * Adds a shared login-redirect dialog to the base presenter. Subclasses call onRedirect when a
 * response signals a redirect, and both the confirm and cancel buttons of the dialog navigate to
 * the login route.
 */
package jiguang.chat.presenter;

import android.content.Context;

import com.ixsara.route.Router;

import jiguang.chat.view.RedirectDialog;

public class RedirectPresenter<T> extends BasePresenter<T> implements RedirectDialog.OnComfirBtnClikedListner{
    private RedirectDialog redirectDialog;
    private Context context;
    public RedirectPresenter(Context context){
        this.context = context;
    }
    @Override
    protected void onRedirect() {
        // Builds the dialog once and reuses it, showing it again only when it is not visible, so
        // repeated redirect results do not stack dialogs.
        if(redirectDialog == null){
            redirectDialog = new RedirectDialog(context);
            redirectDialog.setListner(this);
            redirectDialog.show();
        } else if(!redirectDialog.isShowing()){
                redirectDialog.show();
            }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and dropped on destroy, and a later redirect builds a new one.
        if(redirectDialog != null && redirectDialog.isShowing()){
            redirectDialog.dismiss();
        }
        redirectDialog = null;
    }

    @Override
    public void onComfirBtnClikedListner() {
        Router.getInstance().buildRequest("huanet://www.huanet.cn/lemon/login").navigate(context);
    }

    @Override
    public void onCancel() {
        Router.getInstance().buildRequest("huanet://www.huanet.cn/lemon/login").navigate(context);
    }
}
