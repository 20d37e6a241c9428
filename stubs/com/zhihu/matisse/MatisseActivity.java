// Stand-in for Matisse's picker screen (com.zhihu.matisse, not served): a plain grid of the
// pictures or videos on the device's storage (MediaStore) of the chosen types. A tap selects or
// unselects an item (the filters may refuse it), the button returns the selection under the extras
// that Matisse.obtainResult / obtainPathResult read.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;

public class MatisseActivity extends Activity {

    static SelectionCreator selection;

    private final List<Item> items = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    private final ArrayList<Integer> picked = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(selection.orientation);
        loadItems();

        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> returnPicked());
        GridView grid = new GridView(this);
        grid.setColumnWidth(selection.gridExpectedSize);
        grid.setNumColumns(GridView.AUTO_FIT);
        adapter = new ItemAdapter();
        grid.setAdapter(adapter);
        // A tap on a cell toggles its selection in this stub, whereas in Matisse a tap on the
        // thumbnail opens the preview and only the check mark in the cell's corner selects it.
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(position));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    private void loadItems() {
        List<String> types = new ArrayList<>();
        StringBuilder where = new StringBuilder(MediaStore.MediaColumns.MIME_TYPE + " IN (");
        for (MimeType type : selection.mimeTypes) {
            where.append(types.isEmpty() ? "?" : ",?");
            types.add(type.toString());
        }
        where.append(')');
        Uri files = MediaStore.Files.getContentUri("external");
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATA};
        Cursor cursor = getContentResolver().query(files, columns, where.toString(),
                types.toArray(new String[0]), MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                items.add(new Item(cursor.getString(1), ContentUris.withAppendedId(files, cursor.getLong(0)), cursor.getLong(2)));
                paths.add(cursor.getString(3));
            }
        } finally {
            cursor.close();
        }
    }

    private void toggle(int position) {
        Integer index = position;
        if (picked.remove(index)) {
            adapter.notifyDataSetChanged();
            return;
        }
        for (Filter filter : selection.filters) {
            IncapableCause cause = filter.filter(this, items.get(position));
            if (cause != null) {
                Toast.makeText(this, cause.message, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Once maxSelectable items are picked, a further tap is dropped silently in this stub,
        // whereas Matisse refuses it with a message telling how many items may be picked.
        if (picked.size() < selection.maxSelectable) {
            picked.add(index);
            adapter.notifyDataSetChanged();
        }
    }

    private void returnPicked() {
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> pickedPaths = new ArrayList<>();
        for (int index : picked) {
            uris.add(items.get(index).getContentUri());
            pickedPaths.add(paths.get(index));
        }
        setResult(RESULT_OK, new Intent()
                .putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, uris)
                .putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, pickedPaths));
        finish();
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(MatisseActivity.this);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setLayoutParams(new AbsListView.LayoutParams(selection.gridExpectedSize, selection.gridExpectedSize));
            }
            Item item = items.get(position);
            int resize = (int) (selection.gridExpectedSize * selection.thumbnailScale);
            if (item.isGif() && selection.imageEngine.supportAnimatedGif()) {
                selection.imageEngine.loadGifThumbnail(MatisseActivity.this, resize, null, view, item.getContentUri());
            } else {
                selection.imageEngine.loadThumbnail(MatisseActivity.this, resize, null, view, item.getContentUri());
            }
            view.setAlpha(picked.contains(position) ? 0.5f : 1f);
            return view;
        }
    }
}
