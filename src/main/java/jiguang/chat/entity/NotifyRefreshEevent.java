package jiguang.chat.entity;

/**
 * Posted after a login or role switch so the main screen reloads; refreshList asks the group
 * lists to reload.
 */
public class NotifyRefreshEevent {

    public boolean refresh;

    public NotifyRefreshEevent(boolean refresh) {
        this.refresh = refresh;
    }

    public static class refreshList {
        public boolean isLoadDataByNet;
    }
}
