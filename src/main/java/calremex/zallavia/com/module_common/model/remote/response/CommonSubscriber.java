/*
 * Base RxJava subscriber for network requests that turns a stream's lifecycle into view feedback.
 * onStart shows a waiting state. onError sorts the failure into token events posted on RxBus,
 * toasts, dialogs and an error status, then calls onComplete itself. errorTarget records that an
 * error happened, so onComplete then skips the success status. Subclasses supply onNext, and the
 * constructors choose which feedback is on; without a view, only the toasts and bus events remain.
 */
package calremex.zallavia.com.module_common.model.remote.response;

import com.hwangjr.rxbus.RxBus;

import io.reactivex.subscribers.ResourceSubscriber;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import me.obmebex.fastgo.base.mvp.BaseView;
import me.obmebex.fastgo.base.mvp.DataStatusView;
import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.utils.XToast;

import retrofit2.HttpException;

import calremex.zallavia.com.module_common.R;

/**
 * <pre>
 *      Commn for net require  : 网络请求统一配置 异常处理
 * </pre>
 */
public abstract class CommonSubscriber<T> extends ResourceSubscriber<T> {
    /**
     * May be null; each view call is guarded by a null or instanceof check.
     */
    private BaseView mView;
    private boolean enableErrorTip;//请求失败是否显示弹窗
    private boolean enableErrorToast;//请求失败是否显示吐司
    private boolean enableStatusLoading;//状态加载
    private boolean enableStatusLoadingInLayout;//状态加载
    /**
     * Set by onError so that the onComplete it calls does not report success.
     */
    private boolean errorTarget;

    protected CommonSubscriber(BaseView mView) {
        this.mView = mView;
    }

    protected CommonSubscriber() { }

    protected CommonSubscriber(boolean enableErrorToast) {
        this.enableErrorToast = enableErrorToast;
    }

    /**
     * The only constructor that sets the dialog and loading flags.
     */
    protected CommonSubscriber(DataStatusView mView, boolean enableErrorTip, boolean enableErrorToast, boolean enableStatusLoading, boolean enableStatusLoadingInLayout) {
        this.mView = mView;
        this.enableErrorToast = enableErrorToast;
        this.enableErrorTip = enableErrorTip;
        this.enableStatusLoading = enableStatusLoading;
        this.enableStatusLoadingInLayout = enableStatusLoadingInLayout;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(mView == null){
            return;
        }
        // When both flags are set, the full waiting state wins over the in-layout loading state.
        if (enableStatusLoading) {
            mView.startWaiting("");
        } else if (enableStatusLoadingInLayout) {
            if(mView instanceof DataStatusView){
                ((DataStatusView) mView).statusLoadingInLayout(null);
            }
        }
    }

    @Override
    public void onComplete() {
        if(mView == null){
            return;
        }
        if(mView instanceof DataStatusView && !errorTarget ){
            ((DataStatusView) mView).statusSuccess();
            errorTarget = false;
        }

    }

    @Override
    public void onError(Throwable e) {
        // Must be set before the onComplete calls below.
        errorTarget = true;

        if(e instanceof HttpException) {
            HttpException httpException = ((HttpException) e);
            // These token codes end handling at once: the bus event is posted, and no toast, view
            // update or onComplete follows.
            if(httpException.code() == ApiException.TOKEN_FAIL || httpException.code() == ApiException.TOKEN_NULL) {
                //token失效
                RxBus.get().post("event_code_token_fail", Fastgo.getContext().getString(R.string.token过期));
                return;
            }
            if(httpException.code() == ApiException.TOKEN_REPLACE) {
                //账号在异地登录
                RxBus.get().post("event_code_token_replace", Fastgo.getContext().getString(R.string.token顶替));
                return;
            }
        }
        //请求失败，请检查您的网络设置
        if(e instanceof UnknownHostException){
           // Shown whatever the flags are set to; after it, the view gets an error status.
           XToast.error(Fastgo.getContext().getString(R.string.网络异常));
            if(mView instanceof DataStatusView){
                ((DataStatusView) mView).statusError();
            }
            onComplete();
            return;
        }

        // With toasts on, network failures get the fixed network message and other errors get
        // their own message.
        if(enableErrorToast){
            if(e instanceof ConnectException  || e instanceof SocketTimeoutException){
                XToast.error(Fastgo.getContext().getString(R.string.网络异常));
            }else if(e instanceof HttpException) {
                if( ((HttpException) e).code() != ApiException.TOKEN_FAIL && ((HttpException) e).code() != ApiException.TOKEN_REPLACE){
                    XToast.error(e.getMessage());
                }
            }else {
                XToast.error(e.getMessage());
            }

        }
        if(mView == null){
            return;
        }
        // When both flags are set, a dialog takes precedence over a toast.
        if(e instanceof ApiException){
            if(enableErrorTip){
                mView.showTipDialog(2,e.toString());
            }else if(enableErrorToast){
                mView.showToast(2,e.toString());
            }
        }else if(e instanceof HttpException){
            if(((HttpException) e).code() == ApiException.TOKEN_FAIL){
                //token失效
                if(enableErrorTip){
                    mView.showTipDialog(2,"数据加载失败");
                }else if(enableErrorToast){
                    mView.showToast(2,"数据加载失败");
                }
            }
        }else {
            // Errors that are neither ApiException nor HttpException get a generic unknown-error
            // text.
            if(enableErrorTip){
                mView.showTipDialog(2,"未知错误");
            }else if(enableErrorToast){
                mView.showToast(2,"未知错误");
            }
        }

        if(mView instanceof DataStatusView){
            ((DataStatusView) mView).statusError();
        }
        onComplete();
    }

    /**
     * Maps a ConnectException to an ApiException with the connection-error text, and an
     * ApiException with code EMPTY to one with the no-data text. Both replacements use the
     * one-argument constructor, so their code is 0. Any other error is returned unchanged.
     */
    public Throwable errorDeal(Throwable e) {
        if(e instanceof ConnectException) {
            e = new ApiException(Fastgo.getContext().getString(R.string.连接异常));
        }else if(e instanceof ApiException && ((ApiException) e).getCode() == ApiException.EMPTY){
            e = new ApiException(Fastgo.getContext().getString(R.string.暂无数据));
        }
        return e;
    }
}
