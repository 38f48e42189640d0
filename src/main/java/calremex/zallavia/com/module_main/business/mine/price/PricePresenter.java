/*
 * Runs the price screen's network work through APPModel's HTTP model and reports the results to
 * the attached view. loadPersonInfo, changeCurrencyType and updatePrice each show a waiting
 * indicator. Every callback returns early once detachView has cleared mView, so replies that
 * arrive after that change nothing. The loaded User is kept in mUserInfo and the fetched currency
 * list in mCurrencyItems; updateCurrency must follow a successful changeCurrencyType so that the
 * list exists and the position matches the menu. Successful saves patch the cached user, show a
 * toast and call loadPersonInfo again.
 */
package calremex.zallavia.com.module_main.business.mine.price;

import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.model.remote.response.ApiException;
import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.application.LocalUserManager;
import calremex.zallavia.com.module_main.model.APPModel;
import calremex.zallavia.com.module_main.model.entity.CommonItemEntity;
import calremex.zallavia.com.module_main.model.entity.User;

@ActivityScope
public class PricePresenter extends PriceContract.Presenter {

    @Inject
    APPModel mModel;
    PriceContract.View mView;
    private User mUserInfo;
    private List<CommonItemEntity> mCurrencyItems;
    @Inject
    public PricePresenter() {
    }

    @Override
    public void attachView(PriceContract.View view) {
        mView = view;
    }

    /**
     * After this, every pending callback sees a null mView and returns before touching the screen.
     */
    @Override
    public void detachView() {
        mView = null;
        mModel.destroy();
    }

    @Override
    void loadPersonInfo() {
        mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
        mModel.getHttpModel().loadPersonInfo(new CommonSubscriber<User>(true) {
            @Override
            public void onNext(User user) {
                if(mView==null)
                    return;
                mUserInfo=user;
                mView.stopWaiting();
                mView.showPrice(mUserInfo);
            }

            @Override
            public void onError(Throwable t) {
                if(mView==null)
                    return;
                super.onError(t);
                mView.stopWaiting();

                // On failure the screen still shows something: the locally stored user replaces
                // mUserInfo, and that user may be null.
                mUserInfo = LocalUserManager.getUser();
                mView.showPrice(mUserInfo);
            }
        });
    }

    @Override
    public String checkPrice(String msg) {
        // Null or blank input gets the empty-price message before the pattern is tried.
        if (msg == null || msg.trim().length() == 0) {
            return Fastgo.getContext().getString(R.string.价格不能为空);
        }
        // The pattern accepts an optional minus sign followed by a whole or decimal number, or a
        // lone 0. The checks after it allow at most five characters before the point, or five in
        // total when there is no point. So "12345.6789" and "-1234" pass, while "123456",
        // "123456.7", ".5" and "1,5" are rejected.
        String match = "^([-]?+(([0-9]+\\.[0-9]*[1-9][0-9]*)|([0-9]*[1-9][0-9]*\\.[0-9]+)|([0-9]*[1-9][0-9]*)|([0-9]+\\.[0-9]*))|[0])$";
        String merror = Fastgo.getContext().getString(R.string.无效电价);
        if (!msg.matches(match) || msg.indexOf(".") > 5 || (msg.indexOf(".") == -1 && msg.length() > 5)) {
            return merror;
        } else {
            return null;
        }
    }

    @Override
    void changeCurrencyType() {
        mView.startWaiting(Fastgo.getContext().getString(R.string.加载中));
        mModel.getHttpModel().listCurrencyType(new CommonSubscriber<List<CommonItemEntity>>() {
            @Override
            public void onNext(List<CommonItemEntity> items) {
                if(mView==null)
                    return;
                mView.stopWaiting();
                // Cached so that updateCurrency can map the menu position back to an entity.
                mCurrencyItems = items;
                mView.openCurrencyMenuV(mCurrencyItems);
            }

            @Override
            public void onError(Throwable t) {
                if(mView==null)
                    return;
                super.onError(t);
                mView.stopWaiting();
                // The default error handling runs and then errorDeal runs too.
                super.errorDeal(t);
            }
        });
    }

    /**
     * The value arrives already scaled by the activity, and updatePriceSuccess stores this same
     * number.
     */
    @Override
    public void updatePrice(double price) {
        mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));
        mModel.getHttpModel().updatePrice(price, new CommonSubscriber<Object>() {
            @Override
            public void onNext(Object obj) {
                if(mView==null)
                    return;
                mView.stopWaiting();
                updatePriceSuccess(price);
            }

            @Override
            public void onError(Throwable t) {
                if(mView==null)
                    return;
                super.onError(t);
                mView.stopWaiting();

                // error code 50404 is still treated as a successful update
                if (t instanceof ApiException && ((ApiException) t).getCode() == 50404) {
                    updatePriceSuccess(price);
                }
            }
        });
    }

    /**
     * Stores the sent value in Double's string form, so 0.0002 becomes "2.0E-4". The follow-up
     * loadPersonInfo then replaces mUserInfo, either with the server copy or, on error, with the
     * local user.
     */
    void updatePriceSuccess(double price) {
        if (mUserInfo != null)
            mUserInfo.setPrice(price + "");
        XToast.success(Fastgo.getContext().getString(R.string.电价) + Fastgo.getContext().getString(R.string.设置成功小写));
        loadPersonInfo();
    }

    @Override
    void updateCurrency(int position) {
        // Throws if it is called before a currency list has loaded or with a position outside that
        // list. entity is final so both callbacks see the chosen item.
        final CommonItemEntity entity = mCurrencyItems.get(position);
        mModel.getHttpModel().updateCurrencyType(entity.getVal(), new CommonSubscriber<Object>(true) {
            @Override
            public void onNext(Object obj) {
                if(mView==null)
                    return;
                mView.stopWaiting();
                updateCurrenctSuccess(entity);
            }

            @Override
            public void onError(Throwable t) {
                if(mView==null)
                    return;
                super.onError(t);
                mView.stopWaiting();

                // error code 50404 is still treated as a successful update
                if (t instanceof ApiException && ((ApiException) t).getCode() == 50404) {
                    updateCurrenctSuccess(entity);
                }
            }
        });
    }

    /**
     * Shows the new currency name at once from the cached user, then reloads the profile, whose
     * result replaces it.
     */
    void updateCurrenctSuccess(CommonItemEntity entity) {
        if (mUserInfo != null)
            mUserInfo.setCurrencyType(entity.getName());
        XToast.success(Fastgo.getContext().getString(R.string.币种) + " " + Fastgo.getContext().getString(R.string.设置成功小写));
        mView.showPrice(mUserInfo);
        loadPersonInfo();
    }
}
