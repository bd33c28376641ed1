/*
 * Callbacks that EventCenterHandler invokes on its thread, one for each EventCenter message code.
 */
package com.dalmelia.weimicreate;

public interface EventListener {
    public void onStateChanged(int code) ;

    public void onResult(int code, int value);

    public void onObjectResult(int code, int value, Object obj);

    public void onError(int code, int value) ;
}
