/*
 * Keeps the ARouter path strings for the main module and one method per screen that builds a
 * route, attaches extras under fixed keys and starts it from the activity ActivityUtils reports as
 * topmost. All state sits in one eagerly created instance reached through get(). Most methods
 * start a page and return nothing. scan, chart and activity pass a request code, so the result
 * comes back to the activity that was on top at call time. The two fragment methods call
 * navigation() with no context and cast what ARouter returns to SimpleFragment.
 */
package calremex.zallavia.com.module_main.route;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import me.obmebex.fastgo.base.fragment.SimpleFragment;

import calremex.zallavia.com.module_common.configuration.CommonConfig;
import calremex.zallavia.com.module_main.configuration.Config;
import calremex.zallavia.com.module_main.model.entity.device.DeviceMutiSettingItem;
import calremex.zallavia.com.module_main.utils.chartUtils.ItemChartDatasManager;

/**
 * description 路由跳转
 */
public class RouterMgr {

  /********************inner application ********************/
  public static final String MAIN = "/module_main/business/main";
  public static final String HOME = "/module_main/business/home";
  public static final String LOGIN = "/module_main/business/login";
  public static final String REGISTER = "/module_main/business/register";
  public static final String SCAN = "/module_main/business/scan";
  public static final String GUIDE = "/module_main/business/guide";

  /**
   * The forgetPwd and forgetPassword prefixes give separate routes, so a page registered under one
   * is not reached through the other.
   */
  public static final String FORGETPWD = "/module_main/business/forgetpassword";
  public static final String FORGET_PWD_TYPE = "/module_main/business/forgetPwd/type";
  public static final String FORGET_PWD_MOBOLE = "/module_main/business/forgetPwd/mobile";
  public static final String FORGET_PWD_EMAIL = "/module_main/business/forgetPwd/email";
  public static final String FORGET_PWD_PIN = "/module_main/business/forgetPwd/pin";
  public static final String FORGET_PWD_PWD = "/module_main/business/forgetPwd/pwd";
  public static final String FORGET_PWD_FOR_TYPE = "/module_main/business/forgetPassword/forgetPwd_find_type";
  public static final String FORGET_PWD_FOR_MOBOLE = "/module_main/business/forgetPassword/forgetPwd_mobile";
  public static final String FORGET_PWD_FOR_EMAIL = "/module_main/business/forgetPassword/forgetPwd_email";
  public static final String FORGET_PWD_FOR_PIN = "/module_main/business/forgetPassword/forgetPwd_pin";
  public static final String FORGET_PWD_FOR_PWD = "/module_main/business/forgetPassword/forgetPwd_pwd";


  /**
   * Plant, chart, device, following and alarm paths all share the module_main first segment, which
   * ARouter uses as the group name by default.
   */
  public static final String PLANT = "/module_main/business/home/plant";
  public static final String PLANT_BUILD = "/module_main/business/home/plant/build";
  public static final String PLANT_LIST = "/module_main/business/home/plant/list";
  public static final String PLANT_INFO = "/module_main/business/home/plant/info";
  public static final String CHART = "/module_main/business/home/chart";
  public static final String DEVICE = "/module_main/business/home/device";
  public static final String DEVICE_LIST = "/module_main/business/home/device/list";
  public static final String DEVICE_LIST_LOGGER = "/module_main/business/home/device/list/logger";
  public static final String DEVICE_LIST_INVERTER = "/module_main/business/home/device/list/inverter";
  public static final String FOLLOWING = "/module_main/business/home/following";
  public static final String DEVICE_SET = "/module_main/business/home/device/set";
  public static final String DEVICE_SET_LIST = "/module_main/business/home/device/set/setlist";
  public static final String DEVICE_SET_EDIT = "/module_main/business/home/device/set/setEdit";
  public static final String DEVICE_SET_TIME = "/module_main/business/home/device/set/time";
  public static final String ALARM = "/module_main/business/alarm";
  public static final String ALARM_HISTORY = "/module_main/business/alarm/history";
  public static final String ALARM_LIST = "/module_main/business/alarm/list";

  /**
   * The "me" pages mix the "person/info" and "personinfo" spellings, so copy a path from here
   * rather than rebuilding it by hand.
   */
  public static final String MINE = "/module_main/business/mine";
  public static final String PERSON_INFO = "/module_main/business/me/person/info";
  public static final String MOBILE_EDIT = "/module_main/business/me/personinfo/editmobile";
  public static final String PASSWORD_EDIT = "/module_main/business/me/person/info/editpassword";
  public static final String LANGUAGE = "/module_main/business/me/language";
  public static final String PRICE = "/module_main/business/me/price";
  public static final String QUICK_START = "/module_main/business/me/quickstart";
  public static final String ABOUT_US = "/module_main/business/me/aboutus";
  public static final String PROTOCOL = "/module_main/business/me/aboutus/protocol";
  public static final String PRIVACY = "/module_main/business/me/aboutus/privacy";

  /**
   * Built when the class is loaded, so get() needs no null check or locking.
   */
  private static final RouterMgr INSTANCE = new RouterMgr();

  /**
   * Starts empty and is never filled here; get() returns the shared instance, so anything added to
   * it is seen through every later get().
   */
  private List<String> routerPathNeedLogin = new ArrayList<>();

  private RouterMgr() {

  }

  /**
   * Returns the shared instance.
   */
  public static RouterMgr get() {
    return INSTANCE;
  }

  /**
   * Gives out the list object itself rather than a copy.
   */
  public List<String> getRouterPathNeedLogin() {
    return routerPathNeedLogin;
  }

  /*******************************
   * application logic
   *******************************/
  public void login() {
    // The context is fetched at call time, so the new page is stacked on whichever activity is in
    // front at that moment, not on the caller's own activity.
    ARouter.getInstance().build(LOGIN).navigation(ActivityUtils.getTopActivity());
  }

  public void forgetPWD() {
    ARouter.getInstance().build(FORGETPWD).navigation(ActivityUtils.getTopActivity());
  }

  public void forgetPwdType() {
    ARouter.getInstance().build(FORGET_PWD_TYPE).navigation(ActivityUtils.getTopActivity());
  }

  public void forgetPwdMoblie() {
    ARouter.getInstance().build(FORGET_PWD_MOBOLE).navigation(ActivityUtils.getTopActivity());
  }

  public void forgetPwdEmail() {
    ARouter.getInstance().build(FORGET_PWD_EMAIL).navigation(ActivityUtils.getTopActivity());
  }
  /**
   * The pin page has to read these four values back under exactly these key names.
   */
  public void forgetPwdPin(String randomNumber,String countryCode,String mobile,String email) {
    ARouter.getInstance().build(FORGET_PWD_PIN).withString("randomNumber",randomNumber)
        .withString("countryCode",countryCode).withString("mobile",mobile).withString("email",email)
        .navigation(ActivityUtils
        .getTopActivity());
  }
  /**
   * Passes the contact details on together with vercode, so the new-password page gets what the
   * pin page had plus the entered code.
   */
  public void forgetPwdNewPwd(String countryCode,String mobile,String email,String vercode) {
    ARouter.getInstance().build(FORGET_PWD_PWD).withString("countryCode", countryCode).withString("mobile", mobile).
        withString("email", email).withString("vercode", vercode).navigation(ActivityUtils.getTopActivity());
  }



  public void register() {
    ARouter.getInstance().build(REGISTER).navigation(ActivityUtils.getTopActivity());
  }

  public void getGuide() {
    ARouter.getInstance().build(GUIDE).navigation(ActivityUtils.getTopActivity());
  }

  /**
   * Uses a literal path in the local_mode group, not one of the constants above. The result for
   * CommonConfig.REQUEST_CODE_FOR_SCAN is delivered to the top activity, which must be the one
   * that handles it.
   */
  public void scan(int type, int deviceType) {
    ARouter.getInstance().build("/local_mode/login/scan")
            .withInt("type", type)
            .withInt("deviceType", deviceType)
            .navigation(ActivityUtils.getTopActivity(), CommonConfig.REQUEST_CODE_FOR_SCAN);
  }

  public void main() {
    ARouter.getInstance().build(MAIN).navigation(ActivityUtils.getTopActivity());
  }

  /**
   * plantId is sent as a long extra, so the receiving page must read it as a long under the same
   * key.
   */
  public void plant(long plantId) {
    ARouter.getInstance()
            .build(PLANT)
            .withLong("plantId", plantId)
            .navigation(ActivityUtils.getTopActivity());
  }

  public void plantList() {
    ARouter.getInstance()
            .build(PLANT_LIST)
            .navigation(ActivityUtils.getTopActivity());
  }

  public void plantInfo(long plantId) {
    ARouter.getInstance()
            .build(PLANT_INFO)
            .withLong("plantId", plantId)
            .navigation(ActivityUtils.getTopActivity());
  }

  /**
   * 跳转到图表页
   *
   * @param plantId
   * @param deviceId
   * @param manager  管理类类型,初始化策略
   */
  public void chart(long plantId, long deviceId, ItemChartDatasManager manager) {
    // withObject goes through ARouter's SerializationService, so the manager reaches the chart
    // page as a rebuilt copy rather than the same instance. The page's result returns under
    // Config.REQUEST_CHART.
    ARouter.getInstance()
            .build(CHART)
            .withLong("plantId", plantId)
            .withLong("deviceId", deviceId)
            .withObject("manager", manager)
            .navigation(ActivityUtils.getTopActivity(), Config.REQUEST_CHART);
  }

  public void device(long deviceId) {
    ARouter.getInstance()
            .build(DEVICE)
            .withLong("deviceId", deviceId)
            .navigation(ActivityUtils.getTopActivity());
  }

  /**
   * deviceList, deviceListLogger and deviceListInverter send the same plantId extra and differ
   * only in the route path.
   */
  public void deviceList(long plantId) {
    ARouter.getInstance()
            .build(DEVICE_LIST)
            .withLong("plantId", plantId)
            .navigation(ActivityUtils.getTopActivity());
  }

  public void deviceListLogger(long plantId) {
    ARouter.getInstance()
            .build(DEVICE_LIST_LOGGER)
            .withLong("plantId", plantId)
            .navigation(ActivityUtils.getTopActivity());
  }

  public void deviceListInverter(long plantId) {
    ARouter.getInstance()
            .build(DEVICE_LIST_INVERTER)
            .withLong("plantId", plantId)
            .navigation(ActivityUtils.getTopActivity());
  }

  public void followingList() {
    ARouter.getInstance().build(FOLLOWING).navigation(ActivityUtils.getTopActivity());
  }

  /**
   * The flag travels under the key "isStorage", not under the parameter's name.
   */
  public void deviceSet(long deviceId, boolean isDeviceStorage) {
    ARouter.getInstance()
            .build(DEVICE_SET)
            .withLong("deviceId", deviceId)
            .withBoolean("isStorage", isDeviceStorage)
            .navigation(ActivityUtils.getTopActivity());
  }

  /**
   * With no context, ARouter creates the fragment and puts the extras in its arguments rather than
   * starting an activity. The position is stored under the key "postion", and the fragment has to
   * read that spelling.
   */
  public SimpleFragment deviceSetListFrafment(long deviceId, int position) {
    return (SimpleFragment) ARouter.getInstance()
            .build(DEVICE_SET_LIST)
            .withLong("deviceId", deviceId)
            .withInt("postion", position)
            .navigation();
  }

  /**
   * Like the chart manager, the item goes through withObject, so the edit page gets a copy and
   * changes to it do not reach the caller's object.
   */
  public void deviceSetEdit(DeviceMutiSettingItem item) {
    ARouter.getInstance()
            .build(DEVICE_SET_EDIT)
            .withObject("item", item)
            .navigation(ActivityUtils.getTopActivity());
  }

  /**
   * Built the same way as deviceSetListFrafment, with only deviceId set as an argument.
   */
  public SimpleFragment deviceTimeSetFrafment(long deviceId) {
    return (SimpleFragment) ARouter.getInstance()
            .build(DEVICE_SET_TIME)
            .withLong("deviceId", deviceId)
            .navigation();
  }

  /**
   * The serial number is passed under the key "sn" for the plant-creation page.
   */
  public void plantBuild(String sn) {
    ARouter.getInstance()
            .build(PLANT_BUILD)
            .withString("sn", sn)
            .navigation(ActivityUtils.getTopActivity());
  }

  public void alarmHistory() {
    ARouter.getInstance()
            .build(ALARM_HISTORY)
            .navigation(ActivityUtils.getTopActivity());
  }

  /**
   * Both ids go along, so the alarm list can be scoped to one device within one plant.
   */
  public void alarmList(long plantId, long deviceId) {
    ARouter.getInstance()
            .build(ALARM_LIST)
            .withLong("plantId", plantId)
            .withLong("deviceId",deviceId)
            .navigation(ActivityUtils.getTopActivity());
  }

  /**
   * Like scan, this uses a local_mode path written inline rather than a constant.
   */
  public void localLogin() {
    ARouter.getInstance().build("/local_mode/logger").navigation(ActivityUtils.getTopActivity());
  }

  /**
   * personInfo through privacy carry no extras; each only opens its page from the current top
   * activity.
   */
  public void personInfo(){
    ARouter.getInstance().build(PERSON_INFO).navigation(ActivityUtils.getTopActivity());
  }

  public void editPassword(){
    ARouter.getInstance().build(PASSWORD_EDIT).navigation(ActivityUtils.getTopActivity());
  }

  public void editPrice(){
    ARouter.getInstance().build(PRICE).navigation(ActivityUtils.getTopActivity());
  }

  public void language(){
    ARouter.getInstance().build(LANGUAGE).navigation(ActivityUtils.getTopActivity());
  }

  public void EditMobile(){
    ARouter.getInstance().build(MOBILE_EDIT).navigation(ActivityUtils.getTopActivity());
  }

  public void quickStart(){
    ARouter.getInstance().build(QUICK_START).navigation(ActivityUtils.getTopActivity());
  }

  public void aboutUs(){
    ARouter.getInstance().build(ABOUT_US).navigation(ActivityUtils.getTopActivity());
  }

  public void userProtocolVc(){
    ARouter.getInstance().build(PROTOCOL).navigation(ActivityUtils.getTopActivity());
  }

  public void privacy(){
    ARouter.getInstance().build(PRIVACY).navigation(ActivityUtils.getTopActivity());
  }

  /**
   * Opens any path for a result, with the caller choosing the request code; the result goes to the
   * activity on top at call time.
   */
  public void activity(String path, int requestCode) {
    ARouter.getInstance().build(path).navigation(ActivityUtils.getTopActivity()
            , requestCode);
  }

}
