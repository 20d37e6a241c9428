/*
 * Inflates a search layout with a text field, a search button, a result list and a no-data label,
 * and forwards typing and submits to a QueryTextListener. Results arrive in pages: setSuggestions
 * builds the PoiAdapter for the first page, and addSuggestions appends later pages.
 * loadMoreComplete or loadMoreEnd tell the adapter how a page load ended. The item click and
 * load-more listeners are kept in fields, so each adapter that setSuggestions creates receives
 * them whichever call comes first.
 */
package com.ixsara.educationfuture.widget.materialsearchview;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.PoiAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Search box with a paged list of places found for the query below it. The search button submits
 * the query; picking a place goes to the OnItemClickListener.
 */
public class MaterialSearchView extends LinearLayout {

    private final EditText mSearchSrcTextView;
    private final RecyclerView resultView;
    private final TextView noDataView;
    /**
     * Null until setSuggestions runs; setNewData, addSuggestions, clearData and loadMoreComplete
     * need it to exist.
     */
    private PoiAdapter adapter;
    private QueryTextListener queryTextListener;
    private BaseQuickAdapter.OnItemClickListener searchItemClickListener;
    private OnSearchLoadMoreListener searchLoadMoreListener;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attaches the inflated layout to this view, so the findViewById calls below find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.search_view, this, true);
        mSearchSrcTextView = findViewById(R.id.searchTextView);
        resultView = findViewById(R.id.suggestion_list);
        noDataView = findViewById(R.id.tv_no_data);
        resultView.setLayoutManager(new LinearLayoutManager(context));
        findViewById(R.id.action_search).setOnClickListener(v -> {
            if (queryTextListener != null) {
                // Submits whatever the field holds at click time; the listener's boolean result is
                // not used.
                queryTextListener.onQueryTextSubmit(getUserQuery().toString());
            }
        });
        mSearchSrcTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryTextListener != null) {
                    // Fires on every edit, including each typed character and a programmatic
                    // setText.
                    queryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Shows the search box and puts the cursor into it.
     */
    public void showSearch(boolean animate) {
        setVisibility(VISIBLE);
        mSearchSrcTextView.requestFocus();
    }

    /**
     * This search box has no voice input, so there is nothing to switch.
     */
    public void setVoiceSearch(boolean voiceSearch) {
    }

    public void setCursorDrawable(int drawable) {
        // setTextCursorDrawable exists only from API 29; on older devices the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mSearchSrcTextView.setTextCursorDrawable(drawable);
        }
    }

    public void setOnQueryTextListener(QueryTextListener listener) {
        queryTextListener = listener;
    }

    public void setOnSearchItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        searchItemClickListener = listener;
        // Applied now if a list already exists, and by setSuggestions to any list made later.
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

    public EditText getmSearchSrcTextView() {
        return mSearchSrcTextView;
    }

    public CharSequence getUserQuery() {
        return mSearchSrcTextView.getText();
    }

    /**
     * Null until the first places arrive through setSuggestions.
     */
    public PoiAdapter getAdapter() {
        return adapter;
    }

    /**
     * First page of places; creates the list.
     */
    public void setSuggestions(List<PoiItem> places) {
        noDataView.setVisibility(GONE);
        // Each call replaces the adapter, dropping the rows and the load-more state of the
        // previous one.
        adapter = new PoiAdapter(R.layout.sign_adress, places);
        adapter.setOnItemClickListener(searchItemClickListener);
        resultView.setAdapter(adapter);
        if (searchLoadMoreListener != null) {
            // Registered again on every new adapter, because the load-more hook belongs to the
            // adapter and not to this view.
            adapter.setOnLoadMoreListener(searchLoadMoreListener::onLoadMoreRequested, resultView);
        }
    }

    public void setNewData(List<PoiItem> places) {
        noDataView.setVisibility(GONE);
        // Replaces the rows but keeps the current adapter and its listeners.
        adapter.setNewData(places);
    }

    public void addSuggestions(List<PoiItem> places) {
        adapter.addData(places);
    }

    public void clearData() {
        // Empties the list but leaves the no-data label hidden.
        adapter.setNewData(new ArrayList<PoiItem>());
    }

    public void setResultViewVisibility(int visibility) {
        resultView.setVisibility(visibility);
    }

    /**
     * Tells that the query found nothing.
     */
    public void showNoData() {
        // The result list keeps its own visibility; setResultViewVisibility changes it separately.
        noDataView.setVisibility(VISIBLE);
    }

    public void onSearchLoadMore(final OnSearchLoadMoreListener listener) {
        searchLoadMoreListener = listener;
        // Also stored for setSuggestions, so this may be called before or after the first results
        // arrive.
        if (adapter != null) {
            adapter.setOnLoadMoreListener(listener::onLoadMoreRequested, resultView);
        }
    }

    public void loadMoreEnd(boolean gone) {
        if (adapter != null) {
            // Ends paging; the gone flag goes to the adapter, which decides whether the footer
            // stays on screen.
            adapter.loadMoreEnd(gone);
        }
    }

    public void loadMoreComplete() {
        // Marks the current page load as finished, so the adapter may ask for the next one.
        adapter.loadMoreComplete();
    }

    public interface QueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface OnSearchLoadMoreListener {
        void onLoadMoreRequested();
    }
}
