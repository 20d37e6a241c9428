package jiguang.chat.model;

/**
 * Asks the main screen to recount its badges: type 0 conversations, 1 contacts, 2 affairs, or
 * all of them when updateAll is set.
 */
public class MsgNumEvent {

    private int type;
    private boolean updateAll;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isUpdateAll() {
        return updateAll;
    }
}
