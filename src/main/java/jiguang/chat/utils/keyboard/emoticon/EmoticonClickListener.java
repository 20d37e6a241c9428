package jiguang.chat.utils.keyboard.emoticon;

/**
 * Told when a cell of the emoticon panel is tapped: an emoticon, or the delete key.
 */
public interface EmoticonClickListener {
    /**
     * @param item       the emoticon tapped (null for the delete key)
     * @param actionType what kind of cell it is; emoticon cells are 0
     * @param isDel      whether the delete key was tapped
     */
    void onEmoticonClick(Object item, int actionType, boolean isDel);
}
