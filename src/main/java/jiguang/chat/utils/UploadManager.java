package jiguang.chat.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import jiguang.chat.presenter.PagedView;

/**
 * Starts a screen's uploads, each tagged with the position its callbacks report, and cuts them
 * off from the screen when it goes away: after cancelAll the uploads already started no longer
 * reach their callback.
 */
public class UploadManager {
    /** Raised by cancelAll; an upload reports only while the generation it started in is current. */
    private int generation;

    /**
     * @param type  the media type (2 picture, 4 voice, 1 video), reported back with each callback
     * @param index the position the callbacks report
     */
    public <T> void upload(PagedView<T> task, int type, T callback, int index) {
        task.setPageSize(type);
        upload(task, callback, index);
    }

    /**
     * @param index the position the callbacks report
     */
    public <T> void upload(PagedView<T> task, T callback, int index) {
        task.onDataLoaded(guard(callback));
        task.setPage(index);
        task.load();
    }

    public <T> void submit(PagedView<T> task, int type, T callback, int index) {
        upload(task, type, callback, index);
    }

    public <T> void uploadFile(PagedView<T> task, T callback, int index) {
        upload(task, callback, index);
    }

    public void cancelAll() {
        generation++;
    }

    public void release() {
        cancelAll();
    }

    /**
     * Wraps the callback so that it is called only while this upload is not cancelled.
     */
    @SuppressWarnings("unchecked")
    private <T> T guard(T callback) {
        final int started = generation;
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        for (Class<?> type = callback.getClass(); type != null; type = type.getSuperclass()) {
            for (Class<?> one : type.getInterfaces()) {
                // The upload callbacks are the app's own interfaces; the platform's are left out.
                if (Modifier.isPublic(one.getModifiers()) && !one.getName().startsWith("android.")
                        && !one.getName().startsWith("java.")) {
                    Collections.addAll(interfaces, one);
                }
            }
        }
        return (T) Proxy.newProxyInstance(callback.getClass().getClassLoader(), interfaces.toArray(new Class<?>[0]),
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() != Object.class && started != generation) {
                        return null;
                    }
                    try {
                        return method.invoke(callback, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }
}
