/*
 * Hosts a web page in a WebView and serves its file-picker and recording requests. With
 * "normal_load" the page URL is loaded directly. Otherwise ClientStringPresenter first fetches a
 * token for the client message id, and buildWebUrl appends it with user fields. A JsBridge
 * registered as "Android" lets the page set the accept type, pick count and capture-only flag, and
 * also set the title, close the screen or start voice recording. A page file request stores its
 * callback in filePathCallback or filePathsCallback, then passes through a camera permission check
 * to the UploadFileForH5 dialog. onActivityResult routes the picked files back by request code,
 * and each callback is nulled once answered.
 */
package com.ixsara.educationfuture.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.common.PermissionConstants;
import com.ixsara.educationfuture.js.JsBridge;
import com.ixsara.educationfuture.presenter.ClientStringPresenter;
import com.ixsara.educationfuture.util.PermissionChecker;
import com.ixsara.educationfuture.util.PhotoSaver;
import com.ixsara.educationfuture.widget.UploadFileForH5;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galtalin.baselib.views.WhiteHeaderView;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jiguang.chat.activity.RecordVoiceActivity;
import jiguang.chat.entity.CommonStringRespones;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.utils.PermissionUtils;
import jiguang.chat.utils.PhoneUtils;
import jiguang.chat.utils.ToastUtils;

/**
 * webView
 */
public class AppDetailActivity extends BaseActivity implements LoadCallback {
  @ViewInject(R.id.app_web) WebView webView;
  @ViewInject(R.id.header_view) WhiteHeaderView headerView;
  private String baseUrl;
  private ClientStringPresenter presenter;
  private boolean loadFailed;
  private UserInfoBean userInfo;
  /**
   * Single-file callback filled by the openFileChooser overloads, while filePathsCallback is
   * filled by onShowFileChooser. Delivery code tries the array callback first, and every delivery
   * or cancel sets the used one back to null.
   */
  public ValueCallback<Uri> filePathCallback;
  private ValueCallback<Uri[]> filePathsCallback;
  private Uri cameraUri;
  private String clientMsgId;
  /**
   * Set only from JavaScript via setFlag and handed to the dialog through setAcceptType. It is
   * separate from the acceptType argument of takePhotoOrRecordVideo, which goes to bindData.
   */
  private String acceptType;
  private PermissionChecker permissionChecker;
  private UploadFileForH5 uploadDialog;
  /**
   * Remembers the accept type to use after a camera permission grant (request code 10). While it
   * holds "capture", onShowFileChooser keeps it instead of overwriting it with the page's accept
   * type.
   */
  private String pendingAcceptType;
  private String logTag = getClass().getSimpleName()+"sdohgosihgosihgs";
  private boolean onlyCapture=false;
  /**
   * 可选的图片或者视频数量
   */
  private int maxPickNumber = 9;

  /**
   * The annotated methods are called on the WebView's JavaScript thread rather than the UI thread,
   * which is why the ones that touch views or show the dialog go through runOnUiThread.
   */
  private JsBridge jsBridge = new JsBridge() {
    @JavascriptInterface
    public void setFlag(String flag, int maxPickNumber) {
      acceptType = flag;
      AppDetailActivity.this.maxPickNumber = maxPickNumber;
    }

    @JavascriptInterface
    public void setFlag(String flag) {
      acceptType = flag;
    }
    @JavascriptInterface
    public void setIsOnlyCapture(boolean onlyCapture) {
      Log.e(logTag, "takePhotoesOrRecordVideo-调用仅拍照JS-setIsOnlyCapture: "+onlyCapture);

      AppDetailActivity.this.onlyCapture=onlyCapture;
      if (onlyCapture){
        pendingAcceptType = "capture";
      }else {
        pendingAcceptType = null;
      }
    }
    @JavascriptInterface
    public void startRecordActivity(String type) {
      startRecordWithPermission(new String[]{"android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE",
          "android.permission.WRITE_EXTERNAL_STORAGE"}, 7);
    }

    @JavascriptInterface
    public void startCaptureActivity() {
      // Goes straight to the dialog with CAPTURE_TYPE, without passing through
      // checkPermissionAndUpload.
      runOnUiThread(()->takePhotoOrRecordVideo(PermissionConstants.CAPTURE_TYPE));
    }

    @JavascriptInterface
    public void finishActivity() {
      AppDetailActivity.this.finish();
    }

    @JavascriptInterface
    public void titleDynamicSetting(String title) {
      runOnUiThread(()->headerView.setText(R.id.header_title, title));
    }
  };

  @Override
  public void onStartLoad() {

  }

  /**
   * 加载新页面
   */
  public static void start2(Context context, String baseUrl, String title, boolean useTitle, boolean normalLoad) {
    Intent intent = new Intent(context, AppDetailActivity.class);
    intent.putExtra("web_base_url", baseUrl);
    intent.putExtra("web_title", title);
    intent.putExtra("use_origin_title", useTitle);
    intent.putExtra("normal_load", normalLoad);
    context.startActivity(intent);
  }

  /**
   * 带ClientMsgId加载新页面
   */
  public static void startWithClientMsg(Context context, String baseUrl, String title, String clientMsgId) {
    Intent intent = new Intent(context, AppDetailActivity.class);
    intent.putExtra("web_base_url", baseUrl);
    intent.putExtra("web_title", title);
    intent.putExtra("client_msg_id", clientMsgId);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_app_detail);
    ViewUtils.inject(this);
    // Settings and the JavaScript bridge must be in place before any loadUrl below.
    configureWebView();
    userInfo = UserInfoBean.getInstance(currentActivity);
    final Intent intent = getIntent();
    baseUrl = intent.getStringExtra("web_base_url");
    String title = intent.getStringExtra("web_title");
    // The right button always closes the screen. The left button first walks back through the
    // WebView history.
    headerView.setText(R.id.header_title, title).setVisible(R.id.header_right_btn, View.VISIBLE)
        .setImageResource(R.id.header_right_btn, R.drawable.close_x)
        .setOnClickListener(R.id.header_right_btn, v -> finish()).setOnClickListener(R.id.header_left_btn, v -> {
      if (webView.canGoBack()) {
        webView.goBack();
      } else {
        finish();
      }
    });
    headerView.getTitleView().setTypeface(null, Typeface.NORMAL);
    // The presenter path loads nothing yet; the page loads only when onSuccess delivers the token.
    boolean isNormal = intent.getBooleanExtra("normal_load", false);
    if (isNormal) {
      Log.i("sdgfdsgdshdfh", "onCreate: baseUrl："+baseUrl);
      webView.loadUrl(baseUrl);
    } else {
      clientMsgId = intent.getStringExtra("client_msg_id");
      initPresenter();
    }

    // Hidden again by ChromeClient.onProgressChanged once progress reaches 99 or an error has set
    // loadFailed.
    showCarLoading(true);

    webView.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
        // The download URL is handed to whichever app handles ACTION_VIEW. If none exists, the
        // failure is only logged.
        Uri uri = Uri.parse(s);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
          startActivity(intent);
        } catch (ActivityNotFoundException e) {
          Log.e(logTag, "onDownloadStart: " + e.getMessage());
        }
      }
    });
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(PhotoSaver.handleSpecialUrl(AppDetailActivity.this,url))return true;


        if (PhoneUtils.isFileUrl(url)) {
          if (url.contains("preview?url=") && url.contains("http")) {
            view.loadUrl(url);
          } else {
            FileReviewActivity.start(currentActivity, url);
          }
          return true;
        }
        if (PhoneUtils.isImageUrl(url)) {
          ArrayList<String> urls = new ArrayList<>();
          urls.add(url);
          ShowPictureActivity.start(currentActivity, urls, 0);
          return true;
        }
        view.loadUrl(url);
        return true;
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only these four codes mark the load as failed. Any other error resets the flag, so the
        // loading dialog then waits for progress to reach 99.
        if (errorCode == -2 || errorCode == -14 || errorCode == -8 || errorCode == -5) {
          loadFailed = true;
        } else {
          loadFailed = false;
        }
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Read from the captured launch intent after every finished page, so the header follows
        // the title of each page navigated to.
        if (intent.getBooleanExtra("use_origin_title", false)) {
          headerView.setText(R.id.header_title, view.getTitle());
        }
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Detaches both clients and turns JavaScript off so the destroyed screen gets no more page
    // callbacks. clearCache(true) also removes the disk cache.
    if (webView != null) {
      webView.setWebChromeClient(null);
      webView.setWebViewClient(null);
      webView.getSettings().setJavaScriptEnabled(false);
      webView.clearCache(true);
    }
  }

  @Override
  public void onSuccess(Object response) {
    // Presenter callback; the response's result field is the token passed into buildWebUrl.
    loadUrlFromResult((CommonStringRespones) response);
  }

  private void initPresenter() {
    presenter = new ClientStringPresenter(this);
    presenter.setClientId(clientMsgId);
    presenter.setCallback(this);
    // Starts the request; its outcome comes back through onSuccess or onFailed.
    presenter.onStart2();
  }

  /**
   * Returns null unless userInfo exists and both baseUrl and token are non-empty. Missing user
   * fields only raise toasts, and the URL is still built with those values. The joiner depends on
   * an existing query: "page?a=1" becomes "page?a=1&uId=…", while "page" becomes "page?uId=…".
   */
  private String buildWebUrl(String token) {
    String webUrl = null;
    if (userInfo != null && !TextUtils.isEmpty(baseUrl) && !TextUtils.isEmpty(token)) {
      if (TextUtils.isEmpty(userInfo.getUcId())) {
        ToastUtils.show(AppDetailActivity.this, "用户信息为空");
      }
      if (TextUtils.isEmpty(userInfo.getLoginName())) {
        ToastUtils.show(AppDetailActivity.this, "loginName为空");
      }
      if (TextUtils.isEmpty(token)) {
        ToastUtils.show(AppDetailActivity.this, "token为空");
      }
      if (TextUtils.isEmpty(userInfo.getLoginUserType())) {
        ToastUtils.show(AppDetailActivity.this, "LoginUserType为空");
      }
      if (baseUrl.contains("?")) {
        webUrl = baseUrl + "&uId=" + userInfo.getUcId() + "&lType=account" + "&username=" + userInfo.getLoginName() + "&source=rrt" + "&token=" + token + "&userType=" + userInfo.getLoginUserType();
      } else {
        webUrl = baseUrl + "?uId=" + userInfo.getUcId() + "&lType=account" + "&username=" + userInfo.getLoginName() + "&source=rrt" + "&token=" + token + "&userType=" + userInfo.getLoginUserType();
      }

    }
    // 日志中隐藏 token
    Log.i("sdgfdsgdshdfh", "getWebUrl: webUrl："+(webUrl == null ? null : webUrl.replace(token, "***")));
    return webUrl;
  }

  @SuppressLint("JavascriptInterface")
  private void configureWebView() {
    // Removes three interface names before the page can see them; only jsBridge is added back, as
    // "Android".
    webView.removeJavascriptInterface("searchBoxJavaBridge_");
    webView.removeJavascriptInterface("accessibility");
    webView.removeJavascriptInterface("accessibilityTraversal");
    WebSettings wSet = webView.getSettings();
    wSet.setJavaScriptEnabled(true);
    wSet.setDomStorageEnabled(true);
    // 是否可以访问本地文件
    wSet.setAllowFileAccess(true);
    // 是否禁止网络加载
    wSet.setBlockNetworkLoads(false);
    // 是否禁止加载网络图片
    wSet.setBlockNetworkImage(false);
    wSet.setAllowContentAccess(false);
    wSet.setAllowFileAccessFromFileURLs(false);
    wSet.setAllowUniversalAccessFromFileURLs(false);
    wSet.setLoadWithOverviewMode(true);
    wSet.setMediaPlaybackRequiresUserGesture(true);
    wSet.setSavePassword(false);
    //DOM 存储API是否有效
    wSet.setDomStorageEnabled(true);
//设置默认字符编码为UTF-8
    wSet.setDefaultTextEncodingName("UTF-8");
//设置是否支持JS自动打开新窗口
    wSet.setJavaScriptCanOpenWindowsAutomatically(true);
    webView.addJavascriptInterface(jsBridge, "Android");
    wSet.setUseWideViewPort(true);
    wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
//支持缩放
    wSet.setSupportZoom(true);
    webView.setWebChromeClient(new ChromeClient());
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    Uri result = null;
    if (intent == null) {
      if (uploadDialog != null) uploadDialog.dismiss();
    } else {
      result = intent.getData();
    }
    if (filePathCallback == null && filePathsCallback == null) {
      return;
    }
    switch (requestCode) {
      case 1://录音，返回录音文件的路径
        ArrayList<String> voices = intent == null ? null : intent.getStringArrayListExtra("extra_result_selection_path");
        // Only the first recorded path is used, turned into a file URI.
        deliverFileResult(resultCode, voices == null ? null : Uri.fromFile(new File(voices.get(0))));
        break;
      case 1031:
        if (filePathsCallback != null) {
          deliverMultiFileResult(requestCode, resultCode, intent);
        } else if (filePathCallback != null) {
          filePathCallback.onReceiveValue(result);
          filePathCallback = null;
        }
        break;
      case 1032:
        deliverFileResult(resultCode, result);
        break;
      case 1033:
        if (intent == null) return;
        List<Uri> pictures = Matisse.obtainResult(intent);
        if (pictures.isEmpty()) return;
        // The array callback gets every picked URI and the single callback only the first. Each
        // callback is nulled before the dismiss, so the dialog's cancel listener finds nothing
        // left to answer.
        if (filePathsCallback != null) {
          Uri[] array = new Uri[pictures.size()];
          for (int i = 0; i < pictures.size(); i++) {
            array[i] = pictures.get(i);
          }
          filePathsCallback.onReceiveValue(array);
          filePathsCallback = null;
          if (uploadDialog != null) uploadDialog.dismiss();
        } else if (filePathCallback != null) {
          filePathCallback.onReceiveValue(pictures.get(0));
          filePathCallback = null;
        }
        break;
      case 1034://返回的语音文件名
        if (intent == null) {
          if (uploadDialog != null) uploadDialog.dismiss();
          break;
        }
        if (result == null) {
          result = intent.getParcelableExtra("arguments_one");
        }
        if (uploadDialog != null) uploadDialog.dismiss();
        deliverFileResult(resultCode, result);
        break;
    }
  }

  /**
   * 传递选择的文件
   *
   * @param resultCode 结果码
   * @param result     选择文件的结果
   */
  private void deliverFileResult(int resultCode, Uri result) {
    if (filePathsCallback != null) {
      if (resultCode == RESULT_OK) {
        filePathsCallback.onReceiveValue(new Uri[]{result});
        filePathsCallback = null;
      } else {
        filePathsCallback.onReceiveValue(new Uri[]{});
        filePathsCallback = null;
      }
    } else if (filePathCallback != null) {
      if (resultCode == RESULT_OK) {
        filePathCallback.onReceiveValue(result);
        filePathCallback = null;
      } else {
        filePathCallback.onReceiveValue(Uri.EMPTY);
        filePathCallback = null;
      }
    }
  }

  /**
   * 传递多文件选择的结果
   *
   * @param requestCode 请求码
   * @param resultCode  结果码
   * @param data        选择的文件结果
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void deliverMultiFileResult(int requestCode, int resultCode, Intent data) {
    Uri[] results = null;
    if (resultCode == RESULT_OK) {
      if (data == null) {
        results = new Uri[]{cameraUri};
      } else {
        String dataString = data.getDataString();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
          results = new Uri[clipData.getItemCount()];
          for (int i = 0; i < clipData.getItemCount(); i++) {
            results[i] = clipData.getItemAt(i).getUri();
          }
        }
        if (dataString != null) {
          results = new Uri[]{Uri.parse(dataString)};
        }
      }
    }
    filePathsCallback.onReceiveValue(results);
    filePathsCallback = null;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The hardware back key steps back through page history first and leaves the screen only when
    // there is none.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * 加载含ClientMsg的页面
   *
   * @param responses 响应信息
   */
  public void loadUrlFromResult(CommonStringRespones responses) {
    Log.e(logTag, "onSuccess: "+baseUrl);
    // buildWebUrl returns null when the token, base URL or user info is missing, and that null is
    // passed straight to loadUrl.
    webView.loadUrl(buildWebUrl(responses.result));
  }

  @Override
  public void onFailed(boolean toast, String msg) {
    // Errors are shown only when the presenter asks for a toast.
    if (toast) com.galtalin.baselib.views.ToastUtils.show(msg);
  }
  /**
   * Both file-request routes end in checkPermissionAndUpload, except the one-argument
   * openFileChooser, which only stores its callback.
   */
  public class ChromeClient extends WebChromeClient {

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
      filePathCallback = valueCallback;
    }

    public void openFileChooser(ValueCallback valueCallback, String s) {
      filePathCallback = valueCallback;
      checkPermissionAndUpload(s);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
      filePathCallback = valueCallback;
      checkPermissionAndUpload(acceptType);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathsCallback,
                                     FileChooserParams fileChooserParams) {
      // Returning true tells the WebView this activity will answer the callback. While
      // capture-only mode has set "capture", that value is kept. Otherwise the first accept type
      // from the page replaces pendingAcceptType.
      AppDetailActivity.this.filePathsCallback = filePathsCallback;
      if (pendingAcceptType==null||!pendingAcceptType.equals("capture")){
        //此处总是记录最后一次弹出窗口的权限要求
        pendingAcceptType = fileChooserParams.getAcceptTypes()[0];
      }
      checkPermissionAndUpload(pendingAcceptType);
      return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      // loadFailed lets the dialog close for a failed page that never reaches 99.
      if (newProgress >= 99 || loadFailed) {
        dismissLoadingDialog();
      }
    }
  }
  public void takePhotoOrRecordVideo(String acceptType) {
    Log.e(logTag, "takePhotoesOrRecordVideo: "+acceptType+"->  "+this.acceptType);

    // An empty type answers any pending callback with null instead of showing the dialog.
    if (TextUtils.isEmpty(acceptType)) {
      cancelFileChooser();
      return;
    }
    if (uploadDialog == null) {
      uploadDialog = new UploadFileForH5(this);
      // The dialog is created once and reused; dismissing it by any route cancels the chooser
      // unless the callbacks were already answered and nulled.
      uploadDialog.setOnDismissListener(dialog -> cancelFileChooser());
    }

    Log.e(logTag, "takePhotoesOrRecordVideo-acceptType: "+acceptType+"->  "+onlyCapture);

    uploadDialog.setAcceptType(this.acceptType);
    uploadDialog.setOnlyCapture(onlyCapture);
    uploadDialog.setMaxPickNumber(maxPickNumber);
    uploadDialog.bindData(acceptType).show();
  }


  /**
   * 立即退出选择文件
   */
  public void cancelFileChooser() {
    if (uploadDialog != null) {
      uploadDialog.dismiss();
    }
    if (filePathsCallback != null) {
      filePathsCallback.onReceiveValue(null);
    }
    filePathsCallback = null;
    if (filePathCallback != null) {
      filePathCallback.onReceiveValue(null);
    }
    filePathCallback = null;
  }

  /**
   * 检查并上传
   * @param acceptType 接收的请求类型
   */
  private void checkPermissionAndUpload(String acceptType) {
    if (permissionChecker == null) {
      permissionChecker = new PermissionChecker(this);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (permissionChecker.lacksPermissions(PermissionConstants.CAMERA_PERMISSIONS)) {
        ActivityCompat.requestPermissions(this, PermissionConstants.CAMERA_PERMISSIONS, 10);
      } else {
        takePhotoOrRecordVideo(acceptType);
      }
    } else {
      takePhotoOrRecordVideo(acceptType);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Code 10 granted opens the dialog and code 7 granted opens the recorder with request 1. Code
    // 10 denied cancels so the page's callback is still answered; code 7 denied does nothing.
    if (PermissionUtils.allGranted(grantResults)) {
      if (requestCode == 10) {
        takePhotoOrRecordVideo(pendingAcceptType);
      } else if (requestCode==7){
        Intent intent = new Intent(this, RecordVoiceActivity.class);
        startActivityForResult(intent, 1);
      }
    } else if (requestCode == 10) {
      cancelFileChooser();
    }
  }

  /**
   * 检查录音权限
   *
   * @param permissionList 权限列表
   * @param request        请求码
   */
  protected void startRecordWithPermission(String[] permissionList, int request) {
    if (permissionChecker == null) {
      permissionChecker = new PermissionChecker(this);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (permissionChecker.lacksPermissions(permissionList)) {
        ActivityCompat.requestPermissions(this, permissionList, request);
      } else {
        Intent intent = new Intent(this, RecordVoiceActivity.class);
        startActivityForResult(intent, 1);
      }
    } else {
      Intent intent = new Intent(this, RecordVoiceActivity.class);
      startActivityForResult(intent, 1);
    }
  }

  @Override
  protected void onPermissionsGranted() {
    // Override of the base activity hook; here a grant opens ScanerCodeActivity.
    startActivity(new Intent(this, ScanerCodeActivity.class));
  }
}
