/*
 * Reports a long-pressed item's view, position and view type.
 */
package jiguang.chat.listener;

import android.view.View;

public interface OnItemLongClickListener {

    void onItemLongClick(View itemView, int position, long viewType);

}
