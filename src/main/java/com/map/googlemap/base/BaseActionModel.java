/*
 * Only string constants naming toast and start/stop waiting actions; nothing else.
 */
package com.map.googlemap.base;

public class BaseActionModel {
    public static final String SHOW_TOAST = "showToast";
    public static final String START_WAITING = "startWaiting";
    public static final String STOP_WAITING = "stopWaiting";
}
