/*
 * Reads the logger from the remote model and records the outcome in a LoggerState: 2 after a
 * successful read, 3 after an error. On success the logger is also stored in LocalUserManager and
 * its serial is shown; on failure the view gets null. clickWifiSetting checks that state, so a
 * wifi-setting tap does nothing until getLogger has succeeded.
 */
package calremex.zallavia.com.module_local.business.entertype;

import android.util.Log;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

import me.obmebex.fastgo.di.scope.ActivityScope;

import calremex.zallavia.com.module_local.model.APPModel;
import calremex.zallavia.com.module_local.model.entity.Logger;
import calremex.zallavia.com.module_local.model.entity.LoggerState;
import calremex.zallavia.com.module_local.model.local.LocalUserManager;

@ActivityScope
public class EnterCmdTypePresenter extends EnterCmdTypeContract.Presenter {

    @Inject
    APPModel mModel;

    EnterCmdTypeContract.View mView;
    /**
     * Starts as a fresh LoggerState and is changed only by the getLogger callbacks.
     */
    LoggerState mState = new LoggerState();

    @Inject
    public EnterCmdTypePresenter() {
    }


    @Override
    public void attachView(EnterCmdTypeContract.View mView) {
        super.attachView(mView);
        this.mView = mView;
    }

    @Override
    public void detachView() {
        super.detachView();
        this.mView = null;
        mModel.destroy();
    }


    @Override
    void getLogger() {
        mModel.getRemoteModel().clear();
        mModel.getRemoteModel().getLogger(new Consumer<Logger>() {
            @Override
            public void accept(Logger logger) throws Exception {
                Log.d("EnterCmdType", logger.getSn());
                LocalUserManager.setLogger(logger);
                // The state is set before the view update, so a wifi-setting tap handled after
                // this callback finds state 2.
                mState.setState(2);
                mView.updateLoggerMsg(logger);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                Log.d("EnterCmdType", String.valueOf(e.getLocalizedMessage()));
                // Any error moves the state to 3, which blocks clickWifiSetting, and the view
                // falls back to its "--" text.
                mState.setState(3);
                mView.updateLoggerMsg(null);
            }
        });
    }

    @Override
    void clickWifiSetting() {
        // only a logger that was read successfully leads on to the wifi setting
        if (mState.getState() == 2) {
            mView.toWifiSetting();
        }
    }
}
