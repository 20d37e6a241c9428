/*
 * Reports a clicked item's view, position and view type.
 */
package jiguang.chat.listener;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View itemView, int position, long viewType);

}
