/*
 * Keeps the ARouter path strings for the local-mode screens and wraps each navigation in one
 * method. Activity routes start from whatever activity is on top, taken from
 * ActivityUtils.getTopActivity(), while fragment routes call navigation() with no context and cast
 * the returned object to SimpleFragment. Some routes carry extras: a "groupKey" string, a "block"
 * or "point" object, or an int "type". A single eager instance holds a shared list of paths that
 * need login, which starts empty and grows only through the list returned by
 * getRouterPathNeedLogin().
 */
package calremex.zallavia.com.module_local.route;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import me.obmebex.fastgo.base.fragment.SimpleFragment;

import calremex.zallavia.com.module_common.configuration.CommonConfig;
import calremex.zallavia.com.module_local.model.entity.IYKPoint;
import calremex.zallavia.com.module_local.model.entity.YKBlock;
import calremex.zallavia.com.module_local.model.entity.YKPoint;
import calremex.zallavia.com.module_local.util.LocalRecordUtils;

public class RouterMgr {
    public static final String LOCAL_LOGIN = "/local_mode/login";
    public static final String LOCAL_MAIN = "/local_mode/main";
    public static final String LOCAL_MONITOR = "/local_mode/monitor";
    public static final String LOCAL_MONITOR_KEY = "/local_mode/monitor/key";
    public static final String LOCAL_MONITOR_BASE = "/local_mode/monitor/base";
    public static final String LOCAL_MONITOR_RUN = "/local_mode/monitor/run";
    public static final String LOCAL_MONITOR_PARAM = "/local_mode/monitor/param";
    public static final String LOCAL_RECORD = "/local_mode/record";
    public static final String LOCAL_RECORD_LIST = "/local_mode/record/list";
    public static final String LOGGER = "/local_mode/logger";
    public static final String LOGGER_NETWORK_YILIAN = "/local_mode/logger/networK/yilian";
    public static final String LOGGER_NETWORK_SIXIN = "/local_mode/logger/networK/sixin";
    public static final String LOCAL_SETTING = "/local_mode/setting";
    public static final String LOCAL_SET_CURVE_TIME = "/local_mode/setting/curvetime";
    public static final String LOCAL_SETTING_LIST = "/local_mode/setting/list";
    public static final String LOCAL_SETTING_TIME = "/local_mode/setting/time";
    public static final String LOCAL_SETTING_BLOCK = "/local_mode/setting/block";
    public static final String LOCAL_SETTING_BYTE = "/local_mode/setting/byteEdit";
    public static final String LOCAL_SETTING_IP = "/local_mode/setting/ipEdit";
    public static final String LOCAL_ALARM = "/local_mode/alarm";
    public static final String LOCAL_UPGRADE = "/local_mode/setting/upgrade";
    public static final String LOCAL_RECORD_CHARGE_DISCHARGE = "/local_mode/record/chargedischarge";

    public static final String LOCAL_ENTER_CMD_TYPE = "/local_mode/entercmdtype";

    /**
     * Created when the class loads, so get() needs no locking and every caller sees the same
     * object.
     */
    private static final RouterMgr INSTANCE = new RouterMgr();

    private RouterMgr() {
        // Starts empty, and nothing in this class adds to it, so paths appear only when callers
        // add them through the getter.
        routerPathNeedLogin = new ArrayList<>();
    }

    /**
     * Returns the shared instance, so state such as the login list survives between calls.
     */
    public static RouterMgr get() {
        return INSTANCE;
    }

    //所有需要登录后才能进入的界面都应当放入该列表
    private List<String> routerPathNeedLogin;
    /**
     * Returns the live list, not a copy; callers that add paths change the shared list directly.
     */
    public List<String> getRouterPathNeedLogin() {
        return routerPathNeedLogin;
    }

    /**
     * Activity routes pass the top activity as the context, so the new screen is launched from
     * whichever activity is in front; each void method below follows this pattern.
     */
    public void logger() {
        ARouter.getInstance().build(LOGGER)
                .navigation(ActivityUtils.getTopActivity());
    }
    public void logger_network_yilian() {
        ARouter.getInstance().build(LOGGER_NETWORK_YILIAN)
                .navigation(ActivityUtils.getTopActivity());
    }
    public void logger_network_sixin() {
        ARouter.getInstance().build(LOGGER_NETWORK_SIXIN)
                .navigation(ActivityUtils.getTopActivity());
    }

    public void localLogin() {
        ARouter.getInstance().build(LOCAL_LOGIN)
                .navigation(ActivityUtils.getTopActivity());
    }

    public void main() {
        ARouter.getInstance().build(LOCAL_MAIN)
                .navigation(ActivityUtils.getTopActivity());
    }

    /**
     * Without a context, navigation() makes ARouter build and return an instance of the target
     * fragment instead of starting anything; the caller must attach it to a container, and the
     * cast assumes the route maps to a SimpleFragment subclass.
     */
    public SimpleFragment homeFragment() {
        return (SimpleFragment) ARouter.getInstance().build(RouterMgr.LOCAL_MONITOR)
                .navigation();
    }

    public SimpleFragment alarmFragment() {
        return (SimpleFragment) ARouter.getInstance().build(RouterMgr.LOCAL_ALARM)
                .navigation();
    }

    public SimpleFragment settingFragment() {
        return (SimpleFragment) ARouter.getInstance().build(RouterMgr.LOCAL_SETTING)
                .navigation();
    }

    public SimpleFragment recordFragment() {
        return (SimpleFragment) ARouter.getInstance().build(RouterMgr.LOCAL_RECORD)
                .navigation();
    }

    public SimpleFragment keyMonitor() {
        return (SimpleFragment) ARouter.getInstance().build(RouterMgr.LOCAL_MONITOR_KEY)
                .navigation();
    }

    public SimpleFragment baseInfoMonitor() {
        return (SimpleFragment) ARouter.getInstance().build(RouterMgr.LOCAL_MONITOR_BASE)
                .navigation();
    }

    public void runData() {
        ARouter.getInstance().build(LOCAL_MONITOR_RUN)
                .navigation(ActivityUtils.getTopActivity());
    }

    /**
     * The key is passed as the "groupKey" string argument, which the target fragment must read
     * under that exact name; settingParamList passes its key the same way.
     */
    public SimpleFragment monitorParam(String groupKey) {
        return (SimpleFragment) ARouter.getInstance().build(LOCAL_MONITOR_PARAM)
                .withString("groupKey", groupKey)
                .navigation();
    }

    public SimpleFragment settingParamList(String groupKey) {
        return (SimpleFragment) ARouter.getInstance().build(LOCAL_SETTING_LIST)
                .withString("groupKey", groupKey)
                .navigation();
    }

    public SimpleFragment settingTimeEdit() {
        return (SimpleFragment) ARouter.getInstance().build(LOCAL_SETTING_TIME)
                .navigation();
    }

    public SimpleFragment settingCurveTimeEdit() {
        return (SimpleFragment) ARouter.getInstance().build(LOCAL_SET_CURVE_TIME)
                .navigation();
    }

    /**
     * The block travels as an object extra under "block"; settingByte and settingIP use the key
     * "point", one with a concrete YKPoint and the other with any IYKPoint.
     */
    public void settingBlock(YKBlock block) {
        ARouter.getInstance().build(LOCAL_SETTING_BLOCK)
                .withObject("block", block)
                .navigation(ActivityUtils.getTopActivity());
    }

    public void settingByte(YKPoint ykPoint) {
        ARouter.getInstance().build(LOCAL_SETTING_BYTE)
                .withObject("point", ykPoint)
                .navigation(ActivityUtils.getTopActivity());
    }

    public void settingIP(IYKPoint ykPoint) {
        ARouter.getInstance().build(LOCAL_SETTING_IP)
                .withObject("point", ykPoint)
                .navigation(ActivityUtils.getTopActivity());
    }

    /**
     * Only the enum's int code is sent, under "type"; for example RecordType.ALARMTYPE arrives as
     * 2, and a null recordType throws before any navigation.
     */
    public void recordList(LocalRecordUtils.RecordType recordType) {
        ARouter.getInstance().build(LOCAL_RECORD_LIST)
                .withInt("type", recordType.getType())
                .navigation(ActivityUtils.getTopActivity());
    }

    public void upgrade() {
        ARouter.getInstance().build(LOCAL_UPGRADE)
                .navigation(ActivityUtils.getTopActivity());
    }

    /**
     * Uses a literal path instead of a constant and starts for a result, so the top activity gets
     * the outcome in onActivityResult with CommonConfig.REQUEST_CODE_FOR_SCAN as the request code;
     * type is forwarded unchanged.
     */
    public void scan(int type) {
        ARouter.getInstance().build("/local_mode/login/scan")
                .withInt("type", type)
                .navigation(ActivityUtils.getTopActivity(), CommonConfig.REQUEST_CODE_FOR_SCAN);
    }
    public void chargeDischargeRecord(){
        ARouter.getInstance().build(LOCAL_RECORD_CHARGE_DISCHARGE)
                .navigation(ActivityUtils.getTopActivity());
    }

    public void enterCmdType() {
        ARouter.getInstance().build(LOCAL_ENTER_CMD_TYPE)
                .navigation(ActivityUtils.getTopActivity());
    }
}
