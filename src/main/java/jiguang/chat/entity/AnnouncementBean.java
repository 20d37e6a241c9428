package jiguang.chat.entity;

/**
 * Posted when a class item changes so the lists reload; type says which: 1 notice, 2 clock-in,
 * 3 class dynamic, 4 clock-in result, 5 first notice deleted.
 */
public class AnnouncementBean {

    public int type;

    public AnnouncementBean(int type) {
        this.type = type;
    }
}
