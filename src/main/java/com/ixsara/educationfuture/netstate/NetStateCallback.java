/*
 * A network-change listener whose empty methods let subclasses override only the events they need.
 */
package com.ixsara.educationfuture.netstate;

public class NetStateCallback {

    public void onDisconnected(){}
    public void onConnected(NetWorkUtil.NetType type){}

}
