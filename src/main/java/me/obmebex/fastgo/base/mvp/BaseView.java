/*
 * Contract for a screen: show or hide waiting, close itself, and show toasts or tip dialogs,
 * optionally with an int flag.
 */
package me.obmebex.fastgo.base.mvp;

public interface BaseView {
    void startWaiting(String message);

    void stopWaiting();

    void finishView();

    void showToast(String message);

    void showToast(int flag, String message);

    void showTipDialog(String message);

    void showTipDialog(int flagCode, String message);
}
