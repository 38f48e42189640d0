/*
 * Drives the about-us screen by fetching company details, storing them in LocalUserManager and
 * turning them into labeled rows for the view. It also asks the server for a version string and
 * tells the view whether an update exists. attachView must run before loadCompanyInfo or
 * clickVersionUpdate, because both call mView right away. detachView clears the view and destroys
 * the model, and the callbacks return early when the view is gone, so late responses are dropped.
 * The list is built after the company fetch both succeeds and fails, so the screen always gets
 * rows.
 */
package calremex.zallavia.com.module_main.business.mine.aboutus;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.application.LocalUserManager;
import calremex.zallavia.com.module_main.model.APPModel;
import calremex.zallavia.com.module_main.model.entity.CommonItemEntity;
import calremex.zallavia.com.module_main.model.entity.Company;
import calremex.zallavia.com.module_main.model.entity.PersonInfoEntity;

@ActivityScope
public class AboutUsPresenter extends AboutUsContract.Presenter {
    /**
     * Set by field injection after the constructor runs, so it cannot be used inside the
     * constructor.
     */
    @Inject
    APPModel mModel;
    /**
     * Null before attachView and after detachView; each network callback checks it before touching
     * the view.
     */
    AboutUsContract.View mView;

    @Inject
    public AboutUsPresenter() {
    }

    @Override
    public void attachView(AboutUsContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        mModel.destroy();
    }

    @Override
    void loadCompanyInfo() {
        // Opens the waiting indicator that each callback closes with stopWaiting, unless the view
        // was detached first.
        mView.startWaiting(Fastgo.getContext().getString(R.string.获取中));
        mModel.getHttpModel().fetchCompany(new CommonSubscriber<Company>() {
            @Override
            public void onNext(Company data) {
                if (mView == null) {
                    return;
                }
                mView.stopWaiting();
                // Saves the company before translate runs, because translate takes no arguments
                // and reads the company back from LocalUserManager.
                LocalUserManager.setCompany(data);
                translate();
            }

            @Override
            public void onError(Throwable t) {
                if (mView == null) {
                    return;
                }
                mView.stopWaiting();
                // The base error handling runs after the indicator is closed. translate still
                // follows, so the list falls back to any earlier stored company or to the built-in
                // rows.
                super.onError(t);
                translate();
            }
        });
    }

    /**
     * Always builds five rows: the version row, three type-6 rows and a final type-7 row. The
     * stored company's fields are used only when it exists and getIsOpen() returns exactly 1. For
     * example, with isOpen 0 the rows come from string resources and the last row is fax instead
     * of email.
     */
    void translate() {
        List<PersonInfoEntity> datas = new ArrayList<>();

        // item types: 5 = version header, 6 = company row, 7 = last row
        CommonItemEntity version = new CommonItemEntity(Fastgo.getContext().getString(R.string.版本), AppUtils.getAppVersionName());
        datas.add(new PersonInfoEntity(5, version));

        // A null company or any isOpen value other than 1 takes the else branch.
        if (LocalUserManager.getCompany() != null && LocalUserManager.getCompany().getIsOpen() == 1) {
            CommonItemEntity manuName = new CommonItemEntity(Fastgo.getContext().getString(R.string.厂家名), LocalUserManager.getCompany().getCompanyName());
            datas.add(new PersonInfoEntity(6, manuName));

            CommonItemEntity address = new CommonItemEntity(Fastgo.getContext().getString(R.string.地址), LocalUserManager.getCompany().getAddress());
            datas.add(new PersonInfoEntity(6, address));

            CommonItemEntity phone = new CommonItemEntity(Fastgo.getContext().getString(R.string.电话), LocalUserManager.getCompany().getTelephone());
            datas.add(new PersonInfoEntity(6, phone));

            CommonItemEntity email = new CommonItemEntity(Fastgo.getContext().getString(R.string.邮箱), LocalUserManager.getCompany().getEmail());
            datas.add(new PersonInfoEntity(7, email));
        } else {
            CommonItemEntity manuName = new CommonItemEntity(Fastgo.getContext().getString(R.string.厂家名), Fastgo.getContext().getString(R.string.科华));
            datas.add(new PersonInfoEntity(6, manuName));

            CommonItemEntity address = new CommonItemEntity(Fastgo.getContext().getString(R.string.地址), Fastgo.getContext().getString(R.string.科华地址));
            datas.add(new PersonInfoEntity(6, address));

            CommonItemEntity phone = new CommonItemEntity(Fastgo.getContext().getString(R.string.电话), Fastgo.getContext().getString(R.string.科华电话));
            datas.add(new PersonInfoEntity(6, phone));

            CommonItemEntity fax = new CommonItemEntity(Fastgo.getContext().getString(R.string.传真), Fastgo.getContext().getString(R.string.科华传真));
            datas.add(new PersonInfoEntity(7, fax));
        }
        // Called from callbacks that have just checked mView, so the view is attached here.
        mView.showData(datas);
    }


    @Override
    void clickVersionUpdate() {
        // Without a connection it only shows a toast: no waiting indicator opens and no request is
        // sent.
        if (!NetworkUtils.isConnected()) {
            XToast.error(Fastgo.getContext().getString(R.string.网络异常));
            return;
        }
        mView.startWaiting(Fastgo.getContext().getString(R.string.获取中));
        mModel.getHttpModel().getVersionMessage(new CommonSubscriber<String>() {
            @Override
            public void onNext(String data) {
                if (mView == null) {
                    return;
                }
                mView.stopWaiting();
                // The versions are compared as exact strings, not by order. A server value of
                // "1.1.9" against a local "1.2.0" still calls showNewVersion.
                if (!AppUtils.getAppVersionName().equals(data)) {
                    mView.showNewVersion(data);
                } else {
                    mView.showNoNewVersion();
                }
            }

            @Override
            public void onError(Throwable t) {
                // Unlike the company fetch, the base error handling runs before the view check, so
                // it also runs after detach.
                super.onError(t);
                if (mView == null) {
                    return;
                }
                mView.stopWaiting();
            }
        });

    }

}
