/*
 * Supplies the app-wide settings that the framework's GlobalConfigModule builder asks for: a base
 * URL, logger formatting, OkHttp client setup, Retrofit adapters and the lifecycle delegates to
 * register. Every network call passes through the OkHttp interceptor set up here. It stamps auth,
 * client and locale headers on the request, then saves any authorization value the server sends
 * back. The token read and written through LocalUserManager is therefore state shared between
 * requests. Only an app-level delegate is added; the activity and fragment hooks leave their lists
 * untouched.
 */
package calremex.zallavia.com.module_main.configuration;

import android.app.Application;
import android.content.Context;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.delegate.IAppDelegate;
import me.obmebex.fastgo.di.module.GlobalConfigModule;
import me.obmebex.fastgo.di.module.ThirdPartyModule;
import me.obmebex.fastgo.integration.ConfigModule;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import calremex.zallavia.com.module_common.utils.LanUtils;
import calremex.zallavia.com.module_main.application.AppDelegateImpl;
import calremex.zallavia.com.module_main.application.LocalUserManager;
import calremex.zallavia.com.module_main.model.remote.response.JsonConverterFactory;

public class GlobalConfiguration implements ConfigModule {
    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {
        // Base URL that relative service paths are resolved against, so changing it moves every
        // request.
        builder.baseurl("http://10.10.10.1");
        builder.loggerConfiguration(new ThirdPartyModule.LoggerConfiguration() {
            @Override
            public void configLogger(Context context, PrettyFormatStrategy.Builder strategy) {
                strategy.tag("Obmebex");//set tag name
                // Thread info is off and only one method is shown per stack, which keeps each log
                // entry short.
                strategy.showThreadInfo(false);
                strategy.methodCount(1);
            }
        });

        builder.okhttpConfiguration(new ThirdPartyModule.OkhttpConfiguration() {
            @Override
            public void configOkhttp(Context context, OkHttpClient.Builder builder) {
                // Body logging is added only when the framework's log switch is on. It is added
                // before the header interceptor, so it logs the request as the caller built it,
                // without the token and locale headers below, and it logs the final response.
                if (Fastgo.isPrintLog()) {
                    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
                    httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                    builder.addInterceptor(httpLoggingInterceptor);
                }
                //添加请求拦截器
                builder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // A null, empty or whitespace-only stored token becomes an empty string,
                        // so both token headers are always sent. For example, "  " is sent as "".
                        String authorization = StringUtils.isTrimEmpty(LocalUserManager.getAuthorization()) ? "":LocalUserManager.getAuthorization();

                        String language;
                        // Maps the saved language code to the locale header. Only "zh_CN" changes
                        // form, to "zh-CN"; the other known codes pass through unchanged, and
                        // anything else, such as "fr", falls back to "en". A null code throws
                        // here, as any string switch does on null.
                        switch (LanUtils.getTargetLanguage()) {
                            case "pl":
                                language = "pl";
                                break;
                            case "zh_CN":
                                language = "zh-CN";
                                break;
                            case "pt-BR":
                                language = "pt-BR";
                                break;
                            case "vi":
                                language = "vi";
                                break;
                            default:
                                language = "en";
                                break;
                        }
                        // header() replaces any same-named header the caller already set, so these
                        // values always win. The same token goes into both "token" and
                        // "authorization", and the method and body are carried over unchanged.
                        Request newRequest = request.newBuilder()
                                .header("token", authorization)
                                .header("authorization", authorization)
                                .header("clientType", "Android")
                                .header("locale", language)
                                .header("os", "android")
                                .header("version", AppUtils.getAppVersionName())
                                .method(request.method(), request.body())
                                .build();
                        Response response = chain.proceed(newRequest);
                        // If the response has an authorization header, it replaces the stored
                        // token. If not, the value just sent is written back, so the token changes
                        // only when the server issues a new one; an empty string that was sent is
                        // stored as empty.
                        LocalUserManager.setAuthorization(response.header("authorization", authorization));
                        return response;
                    }
                });
                //超时时间
                builder.connectTimeout(10L, TimeUnit.SECONDS);
                builder.readTimeout(15L, TimeUnit.SECONDS);
                builder.writeTimeout(60L, TimeUnit.SECONDS);
                //错误重连 true
                builder.retryOnConnectionFailure(true);
            }
        });

        builder.retrofitConfiguration(new ThirdPartyModule.RetrofitConfiguration() {
            @Override
            public void configRetrofit(Context context, Retrofit.Builder builder) {
                // The RxJava 2 adapter lets service methods return RxJava 2 types. Every body is
                // parsed by JsonConverterFactory, the only converter registered.
                builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(JsonConverterFactory.create());
            }
        });
    }

    @Override
    public void injectAppLifecycle(Context context, List<IAppDelegate> lifecycles) {
        // Registers AppDelegateImpl in the list of application lifecycle delegates the framework
        // collects.
        lifecycles.add(new AppDelegateImpl());
    }

    /**
     * Adds nothing, so this module contributes no activity callbacks; the fragment hook below is
     * empty as well.
     */
    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {
    }

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {
    }
}
