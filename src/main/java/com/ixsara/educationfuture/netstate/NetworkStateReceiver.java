/*
 * Tracks connectivity in static state and passes each change on to the registered NetStateCallback
 * listeners. register installs one shared receiver on the application context for both the system
 * connectivity action and a custom one. Each matching broadcast updates connected and netType,
 * then calls every listener. isConnected reports the last recorded state, which is false until a
 * broadcast arrives.
 */
package com.ixsara.educationfuture.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * The shared instance used by register and unregister; onReceive also stores whichever
     * instance receives a broadcast.
     */
    private static BroadcastReceiver receiver;
    private static Boolean connected = false;
    /**
     * Written only while connected, so after a disconnect it still holds the type of the last
     * connection.
     */
    private static NetWorkUtil.NetType netType;
    /**
     * Listeners are kept in insertion order; addListener skips a listener that is already present
     * by equals.
     */
    private static ArrayList<NetStateCallback> listeners = new ArrayList<>();

    public NetworkStateReceiver() {
    }

    private static BroadcastReceiver getReceiver() {
        if (receiver == null) {
            receiver = new NetworkStateReceiver();
        }
        return receiver;
    }

    /**
     * 网络变化监听
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        receiver = this;
        // The system action and the custom action are both matched ignoring case and are handled
        // the same way.
        if (intent.getAction().equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")
                || intent.getAction().equalsIgnoreCase("zw.android.net.conn.CONNECTIVITY_CHANGE")) {
            if (!NetWorkUtil.isNetworkAvailable(context)) {
                connected = false;
            } else {
                netType = NetWorkUtil.getNetType(context);
                connected = true;
            }
            notifyListeners();
        }
    }

    /**
     * Register the receiver with the system.
     */
    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("zw.android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        // Registering on the application context ties the receiver to the app's lifetime rather
        // than to the caller's.
        context.getApplicationContext().registerReceiver(getReceiver(), filter);
    }

    /**
     * Unregister the receiver if it has been registered.
     */
    public static void unregister(Context context) {
        if (receiver != null) {
            try {
                // Any exception, such as the one from unregistering a receiver that is not
                // registered, is swallowed; receiver is not cleared, so a later register reuses
                // the same instance.
                context.getApplicationContext().unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * To check whether is connected to Internet
     */
    public static Boolean isConnected() {
        return connected;
    }

    private void notifyListeners(){
        // Every broadcast notifies every listener even when the state has not changed, so a
        // listener can receive repeated onConnected calls.
        for( int i=0; i<listeners.size(); i++){
            NetStateCallback listener = listeners.get(i);
            if(listener!=null){
                if(isConnected()){
                    listener.onConnected(netType);
                }else {
                    listener.onDisconnected();
                }
            }
        }
    }

    public static void addListener(NetStateCallback netStateCallback){
        if(listeners==null){
            listeners = new ArrayList<>();
        }
        if(!listeners.contains(netStateCallback))
            listeners.add(netStateCallback);

    }

    public static void removeListener(NetStateCallback netStateCallback){
        if(listeners != null) 
            listeners.remove(netStateCallback);
    }

}
