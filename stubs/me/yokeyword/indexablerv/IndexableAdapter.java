// Stand-in for IndexableRecyclerView's IndexableAdapter (me.yokeyword.indexablerv, not served): shows
// the entries sorted by the pinyin of their index text, under a title row per initial letter (#
// for the rest). Subclasses make and bind the title rows (a) and the entry rows (b / a).
package me.yokeyword.indexablerv;

import android.icu.text.Transliterator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Sorts the entries by the pinyin of their index text and groups them under one title row per
 * initial letter, with "#" after Z for the rest. In this stub the adapter itself is the
 * RecyclerView adapter and does all the sorting and grouping, using the platform's ICU
 * transliterator. In the library, this class is not a RecyclerView adapter: the library's own
 * layout builds the rows and converts to pinyin.
 */
public abstract class IndexableAdapter<T extends IndexableEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;
    private static Transliterator toPinyin;

    private List<T> datas = new ArrayList<>();
    /** A row is a title (String) or the index of an entry in datas (Integer). */
    private final List<Object> rows = new ArrayList<>();
    private OnItemContentClickListener<T> clickListener;
    private OnItemContentLongClickListener<T> longClickListener;

    public IndexableAdapter() {
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                buildRows();
            }
        });
    }

    public abstract RecyclerView.ViewHolder a(ViewGroup parent);

    public abstract RecyclerView.ViewHolder b(ViewGroup parent);

    public abstract void a(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void a(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        clickListener = listener;
    }

    public void setOnItemContentLongClickListener(OnItemContentLongClickListener<T> listener) {
        longClickListener = listener;
    }

    private void buildRows() {
        if (toPinyin == null) {
            toPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        List<String> keys = new ArrayList<>();
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            T entity = datas.get(i);
            String text = entity.getFieldIndexBy() == null ? "" : entity.getFieldIndexBy();
            String pinyin = toPinyin.transliterate(text).replace(" ", "").toUpperCase(Locale.ROOT);
            entity.setFieldPinyinIndexBy(pinyin);
            char first = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
            // Entries not starting with a letter go under "#", after Z.
            keys.add(first >= 'A' && first <= 'Z' ? pinyin : "~" + pinyin);
            order.add(i);
        }
        Collections.sort(order, (x, y) -> keys.get(x).compareTo(keys.get(y)));
        rows.clear();
        String title = null;
        for (int index : order) {
            char first = keys.get(index).isEmpty() ? '~' : keys.get(index).charAt(0);
            String rowTitle = first == '~' ? "#" : String.valueOf(first);
            if (!rowTitle.equals(title)) {
                title = rowTitle;
                rows.add(title);
            }
            rows.add(index);
        }
    }

    /** The title of the group the row at this position belongs to. */
    String titleAt(int position) {
        for (int i = position; i >= 0; i--) {
            if (rows.get(i) instanceof String) {
                return (String) rows.get(i);
            }
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof String ? TYPE_TITLE : TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_TITLE ? a(parent) : b(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof String) {
            a(holder, (String) row);
            return;
        }
        int original = (Integer) row;
        T entity = datas.get(original);
        a(holder, entity);
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(v, original, holder.getAdapterPosition(), entity);
            }
        });
        holder.itemView.setOnLongClickListener(v -> longClickListener != null
                && longClickListener.onItemLongClick(v, original, holder.getAdapterPosition(), entity));
    }

    public interface OnItemContentClickListener<T> {
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    public interface OnItemContentLongClickListener<T> {
        boolean onItemLongClick(View v, int originalPosition, int currentPosition, T entity);
    }
}
