/*
 * Hosts a WebView built in code as the fragment's whole view, forwards pause and resume to it, and
 * destroys it when the fragment is destroyed.
 */
package com.ixsara.educationfuture.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class WebViewFragment extends Fragment {

    private WebView webView;
    private boolean viewCreated;

    public WebViewFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A WebView left over from an earlier view of this fragment is destroyed before a fresh
        // one replaces it.
        if(webView != null) {
            webView.destroy();
        }
        webView = new WebView(getContext());
        viewCreated = true;
        return webView;
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        // The WebView resumes before the fragment's own onResume runs; on pause the order is
        // reversed.
        webView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed only here and in onCreateView; onDestroyView leaves it alive
        // and only clears the viewCreated flag.
        if(webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }


}
