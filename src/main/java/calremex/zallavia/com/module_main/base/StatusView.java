/*
 * Defines the four display states a screen can be switched into, plus getStatus to read back which
 * one is current.
 */
package calremex.zallavia.com.module_main.base;

import me.obmebex.fastgo.base.mvp.BaseView;

/**
 * A screen that shows its content, an empty state, an error state or loading.
 */
public interface StatusView extends BaseView {
    void statusNormal();

    void statusEmpty();

    void statusError();

    void statusLoading();

    int getStatus();
}
