// Stand-in for Matisse's SelectionCreator (com.zhihu.matisse, not served): the picker's options.
// The short setters keep the names the code calls them by.
package com.zhihu.matisse;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {

    private final Matisse matisse;
    final Set<MimeType> mimeTypes;
    final List<Filter> filters = new ArrayList<>();
    int maxSelectable = 1;
    int gridExpectedSize;
    float thumbnailScale = 0.5f;
    int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    ImageEngine imageEngine;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    public SelectionCreator maxSelectable(int max) {
        maxSelectable = max;
        return this;
    }

    /** Edge length of a grid cell in px. */
    public SelectionCreator gridExpectedSize(int size) {
        gridExpectedSize = size;
        return this;
    }

    /** Thumbnail size as a share of the cell. */
    public SelectionCreator thumbnailScale(float scale) {
        thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    /** Screen orientation of the picker (an ActivityInfo.SCREEN_ORIENTATION_* value). */
    public SelectionCreator c(int requestedOrientation) {
        orientation = requestedOrientation;
        return this;
    }

    // Options of the full picker (numbered checks, camera cell and where its photos go, single
    // media type, original-size toggle and its limit, toolbar hiding, preview); the plain picker
    // has none of these views, so they change nothing.

    public SelectionCreator captureStrategy(CaptureStrategy strategy) {
        return this;
    }

    public SelectionCreator a(boolean enable) {
        return this;
    }

    public SelectionCreator b(boolean enable) {
        return this;
    }

    public SelectionCreator c(boolean enable) {
        return this;
    }

    public SelectionCreator d(boolean enable) {
        return this;
    }

    public SelectionCreator e(boolean enable) {
        return this;
    }

    public SelectionCreator f(boolean enable) {
        return this;
    }

    public SelectionCreator b(int size) {
        return this;
    }

    /** Opens the picker; its answer comes to the activity's onActivityResult. */
    public void forResult(int requestCode) {
        MatisseActivity.selection = this;
        Intent intent = new Intent(matisse.activity, MatisseActivity.class);
        if (matisse.fragment != null) {
            matisse.fragment.startActivityForResult(intent, requestCode);
        } else {
            matisse.activity.startActivityForResult(intent, requestCode);
        }
    }
}
