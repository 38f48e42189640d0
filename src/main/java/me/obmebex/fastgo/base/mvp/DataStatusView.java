/*
 * Adds in-layout loading, success, empty and error states to BaseView.
 */
package me.obmebex.fastgo.base.mvp;

public interface DataStatusView extends BaseView {
    void statusLoadingInLayout(String message);

    void statusSuccess();

    void statusEmpty();

    void statusError();
}
