/*
 * Callback reporting a selected item of type T and its position.
 */
package jiguang.chat.listener;

public interface ItemSelectListener<T> {

    void onItemSelected(T location, int position);

}
