/*
 * Validates the three password strings and sends the change to the server through APPModel's HTTP
 * model. On success it starts a logout request and tells the view to show its sign-out dialog.
 * Checks run in a fixed order and stop at the first failure, each reporting one message through
 * errorTip. Response callbacks return early when mView is null, so results that arrive after
 * detachView are ignored.
 */
package calremex.zallavia.com.module_main.business.mine.personalInfo.editPassword;

import com.blankj.utilcode.util.StringUtils;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;

import calremex.zallavia.com.module_common.model.remote.response.CommonSubscriber;
import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.application.LocalUserManager;
import calremex.zallavia.com.module_main.configuration.Config;
import calremex.zallavia.com.module_main.model.APPModel;

@ActivityScope
public class EditPasswordPresenter extends EditPasswordContract.Presenter {
    @Inject
    public EditPasswordPresenter(){}

    @Inject
    APPModel mModel;

    /**
     * Set by attachView and cleared by detachView. confirmPassword must run while a view is
     * attached, because validation calls mView without a null check.
     */
    EditPasswordContract.View mView;

    @Override
    public void attachView(EditPasswordContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
        // Also destroys the model, which this presenter never rebuilds afterwards.
        mModel.destroy();
    }

    @Override
    void confirmPassword(String oldPwd,String newPwd,String rePwd) {
        if (checkPasswords(oldPwd,newPwd,rePwd)) {
            updatePassword(oldPwd,newPwd);
        }
    }
    /**
     * 检查参数合法性
     * @param oldPwd
     * @param newPwd
     * @param rePwd
     * @return
     */
    private boolean checkPasswords(String oldPwd,String newPwd, String rePwd) {

        if (oldPwd == null || StringUtils.isTrimEmpty(oldPwd)) {
            mView.errorTip(Fastgo.getContext().getString(R.string.旧密码不能为空));
            return false;
        }


        if (newPwd == null || StringUtils.isTrimEmpty(newPwd)) {
            mView.errorTip(Fastgo.getContext().getString(R.string.新密码不能为空));
            return false;
        }

        if (rePwd == null || StringUtils.isTrimEmpty(rePwd)) {
            mView.errorTip(Fastgo.getContext().getString(R.string.确认密码不能为空));
            return false;
        }

        // Length counts untrimmed characters, so "  ab  " has length 6 though only 2 are visible.
        // Only newPwd is measured, because rePwd must equal it in the next check.
        if (newPwd.length() < Config.PASSWORD_LENGTH_MIN) {
            mView.errorTip(Fastgo.getContext().getString(R.string.密码长度不低于6位));
            return false;
        }

        if (!newPwd.equals(rePwd)) {
            mView.errorTip(Fastgo.getContext().getString(R.string.密码输入不一致));
            return false;
        }


        return true;
    }
    /**
     * 修改密码
     */
    private void updatePassword(String oldPwd,String newPwd) {
        // The waiting indicator is stopped in both onNext and onError, but only while a view is
        // still attached.
        mView.startWaiting(Fastgo.getContext().getString(R.string.设置中));

        mModel.getHttpModel().updatePassword(oldPwd,newPwd,new CommonSubscriber<Object>(true) {
            @Override
            public void onNext(Object data) {
                if (null == mView) {
                    return;
                }
                mView.stopWaiting();
                // 修改成功
                // 退出登录页面并回到登录页面
                exitLogin();
                // exitLogin only starts the logout request, so signOut runs at once without
                // waiting for it.
                mView.signOut();
            }

            @Override
            public void onError(Throwable e) {
                if (null == mView) return;
                mView.stopWaiting();
                super.onError(e);
            }
        });
    }
    void exitLogin() {
        // Local authorization is cleared on both success and failure, so the user ends up logged
        // out locally either way. These callbacks never touch mView, so they still run after
        // detach.
        mModel.getHttpModel().logout(new CommonSubscriber<Object>() {
            @Override
            public void onNext(Object data) {

                LocalUserManager.clearAuthorization();
                LocalUserManager.setForExample(false);

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                // 登出失败清理本地数据
                LocalUserManager.clearAuthorization();
                LocalUserManager.setForExample(false);
            }
        });
    }
}
