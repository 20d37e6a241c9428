/*
 * Lays out a notice editor with a title field, a content field, a photo grid and an emoticon panel
 * that takes turns with the soft keyboard. The constructor inflates the bar, looks up the views
 * and registers the emoticon panel in the FuncLayout under FUNC_TYPE_EMOTION, and setAdapter later
 * fills the panel's toolbar and pager. The face button toggles the panel through toggleFuncView.
 * Keyboard callbacks from AutoHeightLayout keep the panel's height and visibility in step, and
 * back-key handling closes an open panel before the press goes any further.
 */
package com.ixsara.educationfuture.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.view.DragGridView;

import java.util.ArrayList;

import jiguang.chat.pickerimage.PickImageActivity;
import jiguang.chat.pickerimage.utils.FileUtils;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;
import jiguang.chat.pickerimage.utils.StorageType;
import jiguang.chat.utils.keyboard.adpater.PageSetAdapter;
import jiguang.chat.utils.keyboard.data.PageSetEntity;
import jiguang.chat.utils.keyboard.utils.KeyboardUtil;
import jiguang.chat.utils.keyboard.widget.AutoHeightLayout;
import jiguang.chat.utils.keyboard.widget.EmoticonsEditText;
import jiguang.chat.utils.keyboard.widget.EmoticonsFuncView;
import jiguang.chat.utils.keyboard.widget.EmoticonsIndicatorView;
import jiguang.chat.utils.keyboard.widget.EmoticonsToolBarView;
import jiguang.chat.utils.keyboard.widget.FuncLayout;

public class PublishNoticeKeyBorad extends AutoHeightLayout
        implements View.OnClickListener, EmoticonsEditText.OnBackKeyClickListener, EmoticonsFuncView.OnIndicatorListener, EmoticonsToolBarView.OnToolBarItemClickListener, FuncLayout.OnFuncChangeListener {
    public static final int FUNC_TYPE_EMOTION = -1;
    public static final int FUNC_TYPE_APPPS = -2;
    protected LayoutInflater mInflater;

    // FuncLayout
    protected FuncLayout mLyKvml;

    // Emoticon
    protected ImageView mBtnFace;

    // Emoticon func
    protected EmoticonsFuncView mEmoticonsFuncView;
    protected EmoticonsIndicatorView mEmoticonsIndicatorView;
    protected EmoticonsToolBarView mEmoticonsToolBarView;
    /**
     * Set when the edit text reports a back key while the panel is open; dispatchKeyEvent then
     * consumes the next BACK event once and clears it, so that press doesn't also reach
     * super.dispatchKeyEvent.
     */
    protected boolean mDispatchKeyEventPreImeLock = false;

    private EditText mEtTitle;
    private EditText mEtContent;
    /**
     * The title or content field that most recently gained focus; null until one of them does.
     */
    private EditText mCurrentEdtView;
    private ImageView mSelectPics;
    private DragGridView gv_photoes;

    public PublishNoticeKeyBorad(Context context, AttributeSet attrs) {
        // Order matters: the bar layout must be inflated before initView looks up its children,
        // and initView must set mLyKvml before initFuncView adds the emoticon panel to it.
        super(context, attrs);
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 初始化界面
        inflateKeyboardBar();
        initView();
        initFuncView();
    }

    /** 加载键盘布局 */
    protected void inflateKeyboardBar() {
        mInflater.inflate(R.layout.view_publish_keyborad, this);
    }

    /** 返回表情和其他布局的View */
    protected View inflateFunc() {
        return mInflater.inflate(R.layout.view_func_emoticon, null);
    }

    protected void initView() {
        this.mBtnFace = (ImageView) findViewById(R.id.btn_face);
        this.mSelectPics = (ImageView) findViewById(R.id.btn_select_pics);
        this.mEtTitle = (EditText) findViewById(R.id.et_title);
        this.mEtContent = (EditText) findViewById(R.id.et_content);
        this.mLyKvml = (FuncLayout) findViewById(R.id.ly_kvml);
        this.gv_photoes = (DragGridView) findViewById(R.id.gv_photoes);

        mEtTitle.setOnFocusChangeListener(mFocusChangedListener);
        mEtContent.setOnFocusChangeListener(mFocusChangedListener);
        mBtnFace.setOnClickListener(this);
    }

    /**
     * Only focus gains are recorded; losing focus leaves mCurrentEdtView as it was, so it keeps
     * pointing at the last field that had focus.
     */
    private View.OnFocusChangeListener mFocusChangedListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus){
                mCurrentEdtView =  (EditText) v;
            }
        }
    };

    /**
     * 初始化表情等功能布局
     */
    protected void initFuncView() {
        initEmoticonFuncView();
    }

    /** 初始化表情布局 */
    protected void initEmoticonFuncView() {
        // 实例化表情面板界面
        View emoticonView = inflateFunc();
        this.mLyKvml.addFuncView(FUNC_TYPE_EMOTION, emoticonView);
        // These views live inside the func view inflated without a parent, so findViewById can
        // only reach them after addFuncView has put it under this layout.
        this.mEmoticonsFuncView = (EmoticonsFuncView) findViewById(R.id.view_epv);
        this.mEmoticonsIndicatorView = (EmoticonsIndicatorView) findViewById(R.id.view_eiv);
        this.mEmoticonsToolBarView = (EmoticonsToolBarView) findViewById(R.id.view_etv);
        this.mEmoticonsFuncView.setOnIndicatorListener(this);
        this.mEmoticonsToolBarView.setOnToolBarItemClickListener(this);
        this.mLyKvml.setOnFuncChangeListener(this);
    }

    /**
     * Falls back to the title field when neither field has had focus yet, and keeps that choice.
     */
    public EditText getmCurrentEdtView() {
        if (mCurrentEdtView == null){
            mCurrentEdtView = mEtTitle;
        }
        return mCurrentEdtView;
    }

    public EditText getmEtTitle() {
        return mEtTitle;
    }

    public EditText getmEtContent() {
        return mEtContent;
    }

    public ImageView getmSelectPics() {
        return mSelectPics;
    }

    /**
     * Adds one toolbar tab per page set before handing the adapter to the pager; a null adapter or
     * null list adds no tabs but is still passed on to setAdapter.
     */
    public void setAdapter(PageSetAdapter pageSetAdapter) {
        if (pageSetAdapter != null) {
            ArrayList<PageSetEntity> pageSetEntities = pageSetAdapter.getPageSetEntityList();
            if (pageSetEntities != null) {
                for (PageSetEntity pageSetEntity : pageSetEntities) {
                    this.mEmoticonsToolBarView.addToolItemView(pageSetEntity);
                }
            }
        }
        this.mEmoticonsFuncView.setAdapter(pageSetAdapter);
    }

    /** 重置状态 */
    public void reset() {
        // Hides the soft keyboard and every func view, so neither stays visible.
        KeyboardUtil.hideKeyboard(this);
        this.mLyKvml.hideAllFuncView();
    }

    /**
     * Tapping the face button twice toggles the panel. With it closed, key -1 differs from the
     * current key, so the panel opens and the keyboard hides; the second tap finds -1 current and
     * calls reset, closing both.
     */
    protected void toggleFuncView(int key) {
        if (this.mLyKvml.getCurrentFuncKey() != key) {
            this.mLyKvml.showFuncView(key);
            KeyboardUtil.hideKeyboard(this);
        } else {
            reset();
        }
    }

    public DragGridView getGvPhotoes() {
        if (gv_photoes == null){
            gv_photoes = (DragGridView) findViewById(R.id.gv_photoes);
        }
        return gv_photoes;
    }

    @Override
    public void onSoftKeyboardHeightChanged(int height) {
        mLyKvml.updateHeight(height);
    }

    @Override
    public void OnSoftPop(int height) {
        super.OnSoftPop(height);
        mLyKvml.setVisibility(true);
        mLyKvml.getClass();
        // Reports Integer.MIN_VALUE as the func key while the keyboard is up, a value distinct
        // from both FUNC_TYPE constants.
        onFuncChange(Integer.MIN_VALUE);
    }

    @Override
    public void OnSoftClose() {
        super.OnSoftClose();
        // When only the keyboard was showing, everything is reset on close; if a func view took
        // its place, that view's key is reported instead.
        if (mLyKvml.isOnlyShowSoftKeyboard()) {
            reset();
        } else {
            onFuncChange(mLyKvml.getCurrentFuncKey());
        }
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnKeyBoardListener l) {
        mLyKvml.addOnKeyBoardListener(l);
    }

    @Override
    public void onFuncChange(int key) {

    }

    @Override
    public void emoticonSetChanged(PageSetEntity pageSetEntity) {
        this.mEmoticonsToolBarView.setToolBtnSelect(pageSetEntity.getUuid());
    }

    @Override
    public void playTo(int position, PageSetEntity pageSetEntity) {
        this.mEmoticonsIndicatorView.playTo(position, pageSetEntity);
    }

    @Override
    public void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity) {
        this.mEmoticonsIndicatorView.playBy(oldPosition, newPosition, pageSetEntity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_face:
                toggleFuncView(FUNC_TYPE_EMOTION);
                break;
            case R.id.btn_multimedia:
                // Checks the write-storage permission first: without it a toast asks the user to
                // enable it in app settings, otherwise the image picker starts with a fresh
                // temporary .jpg path from tempFile.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getContext(), "请在应用管理中打开“读写存储”访问权限！", Toast.LENGTH_LONG).show();
                } else {
                    PickImageActivity.start((Activity) getContext(), 4, 1, tempFile(), true, 9, true, false, 0, 0);
                }
                break;
        }
    }
    private String tempFile() {
        return FileUtils.getStoragePath(ImageUrlHelper.getFileName() + ".jpg", StorageType.TYPE_TEMP);
    }

    @Override
    public void onToolBarItemClick(PageSetEntity pageSetEntity) {
        this.mEmoticonsFuncView.setCurrentPageSet(pageSetEntity);
    }

    @Override
    public void onBackKeyClick() {
        // Acts only when the panel is visible; otherwise the back key is left to the normal
        // handling in dispatchKeyEvent.
        if (mLyKvml.isShown()) {
            mDispatchKeyEventPreImeLock = true;
            reset();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (mDispatchKeyEventPreImeLock) {
                    mDispatchKeyEventPreImeLock = false;
                    return true;
                }
                // With no pending lock, BACK first closes a visible panel and is consumed; it
                // propagates only when no panel is shown.
                if (mLyKvml.isShown()) {
                    reset();
                    return true;
                } else {
                    return super.dispatchKeyEvent(event);
                }
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // While the soft keyboard is visible, focus requests on this layout are refused and child
        // focus changes are ignored, so focus can't move through this layout.
        if (KeyboardUtil.isKeyboardVisible((Activity) getContext())) {
            return false;
        } else {
            return super.requestFocus(direction, previouslyFocusedRect);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        if (KeyboardUtil.isKeyboardVisible((Activity) getContext())) {
        } else {
            super.requestChildFocus(child, focused);
        }
    }

}
