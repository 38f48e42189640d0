/*
 * Rx transformers that unwrap ObjectResponse and ListResponse envelopes into their data. A
 * SUCCESS_CODE response becomes a one-item stream built by createFlowable. Any other code becomes
 * an error stream carrying an ApiException with that code and a message chosen by code, and token
 * codes also post an RxBus event. The list form also turns an empty result into an EMPTY error,
 * which CommonSubscriber.errorDeal maps to a no-data message.
 */
package calremex.zallavia.com.module_common.model.remote.response;

import com.blankj.utilcode.util.StringUtils;
import com.hwangjr.rxbus.RxBus;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableTransformer;
import io.reactivex.functions.Function;

import java.util.List;

import me.obmebex.fastgo.common.Fastgo;

import org.reactivestreams.Publisher;

import calremex.zallavia.com.module_common.R;

/**
 * <pre>
 *     des  : 封装判断
 *
 * </pre>
 */
public class RxUtils {

    /**
     * Use with compose on a stream of ObjectResponse; each response is unwrapped separately
     * through flatMap, so a stream of several responses stops at the first failing one.
     */
    public static <T> FlowableTransformer<ObjectResponse<T>, T> handleResult2Object() {
        return new FlowableTransformer<ObjectResponse<T>, T>() {

            @Override
            public Flowable<T> apply(Flowable<ObjectResponse<T>> tFlowable) {
                return tFlowable.flatMap(new Function<ObjectResponse<T>, Publisher<T>>() {
                    @Override
                    public Flowable<T> apply(ObjectResponse<T> objectResponse) throws Exception {
                        if (objectResponse.getCode() == ApiException.SUCCESS_CODE) {
                            return createFlowable(objectResponse.getData());
                        }
                        // The generic server-error text, used unless a case below replaces it.
                        String message = Fastgo.getContext().getString(R.string.服务器错误);
                        // Example: code 404 yields the not-found text even when the server sent a
                        // message, while code 500 with message "  " keeps the server-error text,
                        // since a blank message is ignored.
                        switch (objectResponse.getCode()) {
                            // Token events are posted on RxBus, and the request still fails with
                            // the default message. An empty token counts as an expired one.
                            case ApiException.TOKEN_NULL:
                            case ApiException.TOKEN_FAIL:
                                //token失效
                                RxBus.get().post("event_code_token_fail", Fastgo.getContext().getString(R.string.token过期));
                                break;
                            case ApiException.TOKEN_REPLACE:
                                //账号在异地登录
                                RxBus.get().post("event_code_token_replace", Fastgo.getContext().getString(R.string.token顶替));
                                break;
                            case ApiException.UNFOUND:
                                message = Fastgo.getContext().getString(R.string.找不到服务器);
                                break;
                            default:
                                if (!StringUtils.isTrimEmpty(objectResponse.getMessage())) {
                                    message = objectResponse.getMessage();
                                }
                                break;
                        }
                        // The ApiException keeps the server's code, so subscribers can compare it
                        // with the constants.
                        return Flowable.error(new ApiException(message,objectResponse.getCode()));
                    }
                });
            }
        };
    }

    /**
     * Same handling as handleResult2Object, except that a successful response must also carry a
     * non-empty list.
     */
    public static <T> FlowableTransformer<ListResponse<T>, List<T>> handleResult2List() {
        return new FlowableTransformer<ListResponse<T>, List<T>>() {

            @Override
            public Flowable<List<T>> apply(Flowable<ListResponse<T>> tFlowable) {
                return tFlowable.flatMap(new Function<ListResponse<T>, Publisher<List<T>>>() {
                    @Override
                    public Flowable<List<T>> apply(ListResponse<T> listResponse) throws Exception {
                        if (listResponse.getCode() == ApiException.SUCCESS_CODE) {
                            // A null list and an empty list both count as no data.
                            if(listResponse.getData() != null && listResponse.getData().size() > 0){
                                return createFlowable(listResponse.getData());
                            }else {
                                // The error uses code EMPTY (50404) rather than the server's code,
                                // so it can be told apart from server failures.
                                return   Flowable.error(new ApiException(Fastgo.getContext().getString(R.string.暂无数据),ApiException.EMPTY));
                            }
                        }
                        String message = Fastgo.getContext().getString(R.string.服务器错误);
                        switch (listResponse.getCode()) {
                            case ApiException.TOKEN_NULL:
                            case ApiException.TOKEN_FAIL:
                                //token失效
                                RxBus.get().post("event_code_token_fail", Fastgo.getContext().getString(R.string.token过期));
                                break;
                            case ApiException.TOKEN_REPLACE:
                                //账号在异地登录
                                RxBus.get().post("event_code_token_replace", Fastgo.getContext().getString(R.string.token顶替));
                                break;
                            case ApiException.UNFOUND:
                                message = Fastgo.getContext().getString(R.string.找不到服务器);
                                break;
                            default:
                                if (!StringUtils.isTrimEmpty(listResponse.getMessage())) {
                                    message = listResponse.getMessage();
                                }
                                break;
                        }
                        return Flowable.error(new ApiException(message,listResponse.getCode()));
                    }
                });
            }
        };
    }

    /**
     * create a Flowable
     */
    private static <T> Flowable<T> createFlowable(final T t) {
        // Emits exactly one item and then completes, buffering the item until the subscriber
        // requests it.
        return Flowable.create(new FlowableOnSubscribe<T>() {
            @Override
            public void subscribe(FlowableEmitter<T> emitter) throws Exception {
                try {
                    if(t != null){
                        emitter.onNext(t);
                    }else {
                        // With null data a new plain Object is emitted, so the stream still
                        // delivers one item instead of completing empty.
                        emitter.onNext((T) new Object());
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    // An exception thrown while emitting is delivered as an error rather than
                    // escaping subscribe.
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.BUFFER);
    }

}
