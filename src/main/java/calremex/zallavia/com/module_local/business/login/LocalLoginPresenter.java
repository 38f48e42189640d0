/*
 * On attach, copies the cached device's serial and version, asks the remote model for the protocol
 * id, and then loads a protocol description. It first tries a local file matching protocol and
 * version, in language variants. Failing that, it opens a bundled asset for a few known protocol
 * and version pairs. Without one, the device is marked inactive, the view shows the no-protocol
 * dialog, and every login request is ignored. Once active, the chosen role is checked by a saved
 * logger serial, a scan or a password, and success sets the role globally and updates the
 * protocol's user level.
 */
package calremex.zallavia.com.module_local.business.login;

import com.blankj.utilcode.util.StringUtils;

import io.reactivex.functions.Consumer;

import java.io.File;

import javax.inject.Inject;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.scope.ActivityScope;
import me.obmebex.fastgo.utils.XToast;

import calremex.zallavia.com.module_common.utils.LanUtils;
import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.model.APPModel;
import calremex.zallavia.com.module_local.model.entity.DeviceBrief;
import calremex.zallavia.com.module_local.model.local.LocalModel;
import calremex.zallavia.com.module_local.model.local.LocalUserManager;
import calremex.zallavia.com.module_local.protocol.ProtocolMgr;
import calremex.zallavia.com.module_local.protocol.requestManager.RequestMgr;
import calremex.zallavia.com.module_local.util.PasswordUtils;

@ActivityScope
public class LocalLoginPresenter extends LocalLoginContract.Presenter {
    @Inject
    APPModel mModel;
    LocalLoginContract.View mView;
    // 当前用户角色
    private LocalUserManager.ROLE mRole;
    // 设备信息
    private DeviceBrief mDeviceBrief;

    @Inject
    public LocalLoginPresenter() {

    }

    @Override
    public void attachView(LocalLoginContract.View view) {
        mView = view;
        mDeviceBrief = new DeviceBrief();
        mDeviceBrief.setSn(LocalUserManager.getDevice().getSn());
        mDeviceBrief.setVersion(LocalUserManager.getDevice().getVersion());
        getDeviceMsg();
    }

    @Override
    public void detachView() {
        // 停止请求
        RequestMgr.getInstance().stop();
        // 清理资源
        mView = null;
        mModel.destroy();
    }
    public void getDeviceMsg() {
        // On success the protocol id is stored in this brief and in the shared device before the
        // device is shown and a protocol is chosen. On failure only a toast appears and no
        // protocol is chosen.
        mModel.getRemoteModel().getDeviceProtocol(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                mDeviceBrief.setProtocol(s);
                LocalUserManager.getDevice().setProtocol(s);
                mView.showDevice(mDeviceBrief);
                // 设置协议
                setProtocol();
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable throwable) throws Exception {
                XToast.error(Fastgo.getContext().getString(R.string.获取设备失败));
            }
        });
    }


    public void setProtocol() {
        // 判断本地是否有相同版本号
        String path = LocalModel.getLocalProtocolPath(mDeviceBrief.getProtocol(), mDeviceBrief.getVersion());
        if (!StringUtils.isTrimEmpty(path)) {
            // 有相同协议
            mDeviceBrief.setActive(true);
            // 判断local路径中是否有%协议名%_目标语种.xml的文件，存在着直接使用目标语种的
            if ("zh_CN".equals(LanUtils.getTargetLanguage())) {
                // 载入中文的协议
                String zhPath = path + "_zh.xml";
                if (new File(zhPath).exists()) {
                    ProtocolMgr.getInstance().setPath(zhPath, mModel);
                    return;
                }
            }
            // Fallback order is _en, then _zh, then plain .xml; a variant is skipped if its file
            // is missing or setPath returns false. Example: if only "<base>.xml" exists, both
            // exists() checks fail and the plain file is used.
            String enPath = path + "_en.xml";
            if (new File(enPath).exists()) {
                if (ProtocolMgr.getInstance().setPath(enPath, mModel)) {
                    return;
                }
            }
            String zhPath = path + "_zh.xml";
            if (new File(zhPath).exists()) {
                if (ProtocolMgr.getInstance().setPath(zhPath, mModel)) {
                    return;
                }
            }
            String commonPath = path + ".xml";
            if (new File(commonPath).exists()) {
                if (ProtocolMgr.getInstance().setPath(commonPath, mModel)) {
                    return;
                }
            }
        } else {

            // With no local file, only the bundled assets below are available. For single-phase
            // PV, versions V1.06 and V1.07 both load the V1.07 asset, in Chinese or English by
            // target language.
            if ("00100002".equals(mDeviceBrief.getProtocol())) {// 单相光伏
                switch (mDeviceBrief.getVersion()) {
                    case "V1.06":
                    case "V1.07":
                        // 找到了可用协议
                        activeProtocol("zh_CN".equals(LanUtils.getTargetLanguage()) ? "1P_PV_APP_V1.07_zh.xml" : "1P_PV_APP_V1.07_en.xml");
                        break;
                    default:
                        noActiveProtocol();
                        break;
                }
            } else if ("00110002".equals(mDeviceBrief.getProtocol())) {// 单相储能
                // Single-phase storage is supported only at V1.06.
                if ("V1.06".equals(mDeviceBrief.getVersion())) {
                    activeProtocol("zh_CN".equals(LanUtils.getTargetLanguage()) ? "1P_ESTORE_APP_V1.06_zh.xml" : "1P_ESTORE_APP_V1.06_en.xml");
                } else {
                    noActiveProtocol();
                }
            } else if ("00010001".equals(mDeviceBrief.getProtocol())) {// 三相光伏
                // A blank version goes straight to the no-protocol path without reaching the
                // switch.
                if (StringUtils.isTrimEmpty(mDeviceBrief.getVersion())) {// 版本号为空
                    noActiveProtocol();
                } else {
                    switch (mDeviceBrief.getVersion()) {
                        case "V1.06":
                        case "V1.07":
                            activeProtocol("zh_CN".equals(LanUtils.getTargetLanguage()) ? "3P_PV_SERIES_APP_V1.07_zh.xml" : "3P_PV_SERIES_APP_V1.07_en.xml");
                            break;
                        // V2.00 and V2.01 share the V2.01 asset.
                        case "V2.00":
                        case "V2.01":
                            activeProtocol("zh_CN".equals(LanUtils.getTargetLanguage()) ? "3P_PV_SERIES_APP_V2.01_zh.xml" : "3P_PV_SERIES_APP_V2.01_en.xml");
                            break;
                        default:// 其他
                            noActiveProtocol();
                            break;
                    }
                }
            } else {

                noActiveProtocol();
            }
        }
    }

    void activeProtocol(String protocolPath) {
        try {
            // Any exception, including a missing asset from open, falls through to
            // noActiveProtocol, so a broken asset behaves like an unsupported protocol.
            ProtocolMgr.getInstance().setProtocolStream(Fastgo.getContext().getAssets().open(protocolPath), mModel);
            mDeviceBrief.setActive(true);
        } catch (Exception e) {
            noActiveProtocol();
        }
    }

    void noActiveProtocol() {
        mDeviceBrief.setActive(false);
        mView.showNotAvailable();
        // Besides the dialog, tells the remote model that no protocol request is in progress.
        mModel.getRemoteModel().inProtocolRequest(false);
    }

    @Override
    void login(LocalUserManager.ROLE role) {
        // Role taps are silently ignored while no protocol is loaded.
        if (!mDeviceBrief.isActive()) {
            return;
        }
        mRole = role;
        switch (role) {
            case CUSTOMER:
                // The scan step is skipped only when the current logger's serial was saved before.
                // loginWithSN saves it after a matching scan, so later customer logins go straight
                // through.
                if (mModel.getLocalModel().hasLoggerSN(LocalUserManager.getLogger().getSn())) {
                    // 通过SN验证，直接登录
                    loginSuccess();
                } else {
                    // 扫描登录
                    mView.toScanLogger();
                }
                break;
            case ENGINEER:
                mView.toEnterPwd();
                break;
            case MANUFACTOR:
                mView.toEnterPwd();
                break;
        }
    }

    @Override
    void loginWithPwd(String pwd) {
        if (StringUtils.isTrimEmpty(pwd)) {
            return;
        }
        // The stored role picks the check; for CUSTOMER, or with no role yet, no branch matches
        // and nothing happens.
        if (mRole == LocalUserManager.ROLE.ENGINEER) {
            // Engineers are checked against a fixed literal.
            if ("222".equals(pwd)) {
                loginSuccess();
            } else {
                XToast.error(Fastgo.getContext().getString(R.string.密码错误));
            }
        } else if (mRole == LocalUserManager.ROLE.MANUFACTOR) {
            // With a blank device serial, the manufacturer password is a fixed literal. Otherwise
            // the expected value is derived from the serial with PasswordUtils.createPassword(31,
            // sn) and must match its String.valueOf text exactly.
            if (StringUtils.isTrimEmpty(mDeviceBrief.getSn())) {
                // 如果SN为空
                if ("333".equals(pwd)) {
                    loginSuccess();
                } else {
                    XToast.error(Fastgo.getContext().getString(R.string.密码错误));
                }
            } else {
                //生产用户密码按规则生成
                if (pwd.equals(String.valueOf(PasswordUtils.createPassword(31, mDeviceBrief.getSn())))) {
                    loginSuccess();
                } else {
                    //密码不匹配
                    XToast.error(Fastgo.getContext().getString(R.string.密码错误));
                }
            }
        }
    }

    @Override
    void loginWithSN(String loggerSN) {
        // Exact, case-sensitive match against the connected logger's serial; on a match it is
        // saved for future customer logins.
        if (loggerSN.equals(LocalUserManager.getLogger().getSn())) {
            mModel.getLocalModel().saveLoggerSN(loggerSN);
            loginSuccess();
        } else {
            XToast.error(Fastgo.getContext().getString(R.string.采集器信息不匹配));
        }
    }

    private void loginSuccess() {
        // The role is stored in LocalUserManager before ProtocolMgr.updateUserRole runs, and only
        // then is the view told.
        LocalUserManager.setRole(mRole);
        // 更新协议用户等级
        ProtocolMgr.getInstance().updateUserRole();
        mView.loginSuccess();
    }

}
