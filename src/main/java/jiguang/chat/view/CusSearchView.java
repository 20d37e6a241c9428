/*
 * Wraps a search EditText with a clear button and a cancel label inflated from a layout. Every
 * text change is forwarded to an optional OnQueryTextListener and toggles the cancel label, which
 * is visible only while the text is non-empty. The keyboard's search action goes to an optional
 * SetOnEditorActionListener. Both buttons share one click handler that clears the text.
 */
package jiguang.chat.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import jiguang.chat.R;

/**
 * 自定义的搜索框
 */

public class CusSearchView extends FrameLayout implements View.OnClickListener {

    private final Context mContext;
    private EditText etSearch;
    private ImageButton actionEmpty;
    private TextView searchCancel;
    private OnQueryTextListener onQueryTextListener;
    private SetOnEditorActionListener setOnEditorActionListener;

    public CusSearchView(Context context) {
        this(context, null);
    }

    /**
     * Both shorter constructors chain down to the three-argument one, so initViews runs exactly
     * once for every way the view is created.
     */
    public CusSearchView(final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CusSearchView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    private void initViews() {
        inflate(mContext, R.layout.search_layout, this);

        etSearch = (EditText) findViewById(R.id.et_search);
        actionEmpty = (ImageButton) findViewById(R.id.action_empty_btn);
        searchCancel = (TextView) findViewById(R.id.search_cancel);

        actionEmpty.setOnClickListener(this);
        searchCancel.setOnClickListener(this);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The listener also fires when the text becomes empty, including the clear done by
                // onClick, so receivers see "" and can reset their results.
                String newText = s.toString();

                if (onQueryTextListener != null) {
                    // The boolean returned by the listener is ignored.
                    onQueryTextListener.onQueryTextChange(newText);
                }

                if (TextUtils.isEmpty(newText)) {
                    searchCancel.setVisibility(GONE);
                } else {
                    searchCancel.setVisibility(VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The check passes on every API level from 3 up, so the editor listener is always
        // installed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            etSearch.setOnEditorActionListener((v, actionId, event) -> {
                // The search action is consumed and returns true even when no listener is set, so
                // the default editor handling never runs for it. Every other action returns false
                // and is left to the EditText.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (setOnEditorActionListener != null) {
                        setOnEditorActionListener.setOnEditorActionListener(v);
                    }

                    return true;
                }
                return false;
            });
        }

    }

    public EditText getEtSearch() {
        return etSearch;
    }

    public void setSetOnEditorActionListener(SetOnEditorActionListener setOnEditorActionListener) {
        this.setOnEditorActionListener = setOnEditorActionListener;
    }

    public interface SetOnEditorActionListener{
        void setOnEditorActionListener(View v);
    }

    public interface OnQueryTextListener {
        boolean onQueryTextChange(String newText);
    }

    public void setOnQueryTextListener(OnQueryTextListener onQueryTextListener) {
        this.onQueryTextListener = onQueryTextListener;
    }

    @Override
    public void onClick(View view) {
        // The clear button and the cancel label both land here. Setting null text triggers
        // onTextChanged with an empty string, which notifies the query listener and hides the
        // label again before this explicit hide.
        etSearch.setText(null);
        searchCancel.setVisibility(GONE);
    }

    public void setEditTextFoucs(boolean flag) {
        // Only focusability changes here. Focus the field already holds is not cleared.
        etSearch.setFocusable(flag);
    }

    public void setHint(String hint) {
        etSearch.setHint(hint);
    }
}
