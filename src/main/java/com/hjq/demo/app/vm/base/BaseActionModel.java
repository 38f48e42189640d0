package com.hjq.demo.app.vm.base;

/**
 * viewmodel 与 activity/fragment 通信
 */
public class BaseActionModel {
    /**
     * 显示toast
     */
    public final static String SHOW_TOAST = "showToast";
    /**
     * 显示等待动画
     */
    public final static String START_WAITING = "startWaiting";
    /**
     * 取消等待动画
     */
    public final static String STOP_WAITING = "stopWaiting";
}
