package jiguang.chat.cache;

import java.util.Observable;

import jiguang.chat.entity.AffiarListBean;
import jiguang.chat.entity.OperatingAffairBean;

/**
 * Passes affair changes between the affair screens: batch operations of the tab bar and affairs
 * whose state changed. Observers receive each one as the notify argument.
 */
public class AffairCache extends Observable {
    private static AffairCache instance;

    public static synchronized AffairCache getInstance() {
        if (instance == null) {
            instance = new AffairCache();
        }
        return instance;
    }

    /**
     * A batch operation (select, delete, cancel) for the tab it names.
     */
    public void saveOperation(OperatingAffairBean operation) {
        publish(operation);
    }

    /**
     * An affair whose state changed (e.g. marked read).
     */
    public void saveAffair(AffiarListBean.ResultBean affair) {
        publish(affair);
    }

    public void update(AffiarListBean.ResultBean affair) {
        saveAffair(affair);
    }

    private void publish(Object change) {
        setChanged();
        notifyObservers(change);
    }
}
