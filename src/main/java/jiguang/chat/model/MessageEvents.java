package jiguang.chat.model;

/**
 * Events telling screens to refresh.
 */
public class MessageEvents {

    /**
     * The affair tabs changed.
     */
    public static class AffairFresh {
    }

    /**
     * An affair message arrived or was read; with a clientMsgId only that one is marked read.
     */
    public static class AffairPageFresh {
        public String clientMsgId;
    }

    /**
     * The contact labels changed.
     */
    public static class CommonFresh {
    }

    /**
     * The number of contacts ticked (num) on a picker tab (type).
     */
    public static class CommonNum {
        public int type;
        public int num;
    }
}
